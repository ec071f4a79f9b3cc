// Replacement for per.goweii.anylayer (not served): a working overlay dialog placed over the
// activity's content view (android.R.id.content), with a background, gravity, click binding and
// in/out animations. While it shows, the back key goes to it and closes it only when
// cancelableOnClickKeyBack is true.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.List;

public class AnyLayer {

    private static class ClickEntry {
        final int[] ids;
        final LayerManager.OnLayerClickListener listener;
        final boolean dismiss;

        ClickEntry(int[] ids, LayerManager.OnLayerClickListener listener, boolean dismiss) {
            this.ids = ids;
            this.listener = listener;
            this.dismiss = dismiss;
        }
    }

    private final Activity activity;
    private int layoutId;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private LayerManager.IAnim contentAnim;
    private LayerManager.IDataBinder dataBinder;
    private LayerManager.OnLayerDismissListener dismissListener;
    private final List<ClickEntry> clicks = new ArrayList<>();

    private FrameLayout container;
    private View content;
    private Animator inAnimator;
    private boolean shown;
    private boolean dismissing;
    private boolean removed;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (cancelableOnClickKeyBack) dismiss();
        }
    };

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            throw new IllegalArgumentException("AnyLayer needs an Activity context");
        }
        return new AnyLayer((Activity) c);
    }

    public AnyLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        this.cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        this.backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        this.contentAnim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        this.dataBinder = binder;
        return this;
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int... ids) {
        clicks.add(new ClickEntry(ids, listener, false));
        return this;
    }

    public AnyLayer onClick(int id, LayerManager.OnLayerClickListener listener) {
        clicks.add(new ClickEntry(new int[]{id}, listener, false));
        return this;
    }

    public AnyLayer onClickToDismiss(int... ids) {
        clicks.add(new ClickEntry(ids, null, true));
        return this;
    }

    public AnyLayer onClickToDismiss(LayerManager.OnLayerClickListener listener, int... ids) {
        clicks.add(new ClickEntry(ids, listener, true));
        return this;
    }

    public AnyLayer onClickToDismiss(int id, LayerManager.OnLayerClickListener listener) {
        clicks.add(new ClickEntry(new int[]{id}, listener, true));
        return this;
    }

    public void show() {
        if (shown) return;
        shown = true;
        ViewGroup root = activity.findViewById(android.R.id.content);

        container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(backgroundColor);
        container.setClickable(true);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });

        content = LayoutInflater.from(activity).inflate(layoutId, container, false);
        FrameLayout.LayoutParams lp;
        ViewGroup.LayoutParams old = content.getLayoutParams();
        if (old instanceof FrameLayout.LayoutParams) {
            lp = (FrameLayout.LayoutParams) old;
        } else if (old != null) {
            lp = new FrameLayout.LayoutParams(old.width, old.height);
        } else {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = gravity;
        // Taps on the content itself must not reach the background and dismiss the layer.
        content.setClickable(true);
        container.addView(content, lp);
        root.addView(container);
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP) backCallback.handleOnBackPressed();
            return true;
        });
        container.requestFocus();
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }

        if (dataBinder != null) dataBinder.bind(this);

        for (ClickEntry entry : clicks) {
            if (entry.ids == null) continue;
            for (int id : entry.ids) {
                View v = content.findViewById(id);
                if (v == null) continue;
                v.setOnClickListener(view -> {
                    if (entry.dismiss) dismiss();
                    if (entry.listener != null) entry.listener.onClick(this, view);
                });
            }
        }

        if (contentAnim != null) {
            inAnimator = contentAnim.inAnim(content);
            if (inAnimator != null) inAnimator.start();
        }
    }

    public void dismiss() {
        if (!shown || dismissing) return;
        dismissing = true;
        if (dismissListener != null) dismissListener.onDismissing(this);
        if (inAnimator != null && inAnimator.isRunning()) inAnimator.cancel();
        Animator out = contentAnim != null ? contentAnim.outAnim(content) : null;
        if (out == null) {
            removeLayer();
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeLayer();
            }
        });
        out.start();
    }

    private void removeLayer() {
        if (removed) return;
        removed = true;
        backCallback.remove();
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) parent.removeView(container);
        if (dismissListener != null) dismissListener.onDismissed(this);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        if (content == null) return null;
        return (V) content.findViewById(id);
    }
}
