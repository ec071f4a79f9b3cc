/*
 * Shows the user agreement and privacy notice dialogs and passes the user's choice to a
 * DialogClickInterface. In showNoticeDialog, agreeing calls onKnow, and declining opens
 * setTipsExit, a second dialog offering agree, refuse or only-watch. Both dialogs build their text
 * with setClickableSpan, whose SpannableClickable opens the agreement page for position 1 and the
 * privacy page for any other position through BFYMethod. Neither dialog closes on an outside touch
 * or the back key, so a button is the only way out. checkPermission is a separate check that every
 * given permission is granted.
 */
package com.fendalia.p768.rj9nd.utils;

import static com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy;
import static com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fendalia.p768.rj9nd.MyApplication;
import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class NoticeUtils {

    public static void showNoticeDialog(Context context, final DialogClickInterface dci) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_tips)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_30))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View v) {
                        return AnimHelper.createAlphaInAnim(v);
                    }

                    @Override
                    public Animator outAnim(View v) {
                        return AnimHelper.createAlphaOutAnim(v);
                    }
                })
                .onClick(R.id.tvKnow, (layer, v) -> {
                    layer.dismiss();
                    dci.onKnow();
                })
                .onClick(R.id.tvNotKnow, (layer, v) -> {
                    layer.dismiss();
                    setTipsExit((BaseActivity) context, dci);
                })
                .bindData(layer -> {
                    SpannableStringBuilder style = new SpannableStringBuilder();
                    style.append("我们依据相关法律制定了");
                    style.append(setClickableSpan(context, "《用户协议》", 1));
                    style.append("和");
                    style.append(setClickableSpan(context, "《隐私政策》", 2));
                    style.append("。请您仔细阅读并充分理解相关条款，方便您了解自己的权利。\n\n感谢您信任并使用！");
                    TextView disclaimer_text = layer.getView(R.id.tvContent);
                    // Unless the application has isApplyInitPermission set, the notice, storage
                    // and phone rows are hidden, leaving only the agreement text.
                    if (!MyApplication.getInstance().isApplyInitPermission) {
                        TextView tvNotice = layer.getView(R.id.tv_notice);
                        TextView tvStroge = layer.getView(R.id.tv_storage);
                        TextView tvPhone = layer.getView(R.id.tv_phone);
                        tvNotice.setVisibility(View.GONE);
                        tvStroge.setVisibility(View.GONE);
                        tvPhone.setVisibility(View.GONE);
                    }
                    // LinkMovementMethod makes the ClickableSpans respond to taps, and the
                    // transparent highlight hides the tap color.
                    disclaimer_text.setMovementMethod(LinkMovementMethod.getInstance());
                    disclaimer_text.setHighlightColor(Color.TRANSPARENT);
                    disclaimer_text.setText(style);
                })
                .show();
    }

    //退出提示
    public static void setTipsExit(BaseActivity activity, DialogClickInterface dci) {
        AnyLayer.with(activity).contentView(R.layout.dialog_tips3)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.color_000000_60))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View v) {
                        return AnimHelper.createAlphaInAnim(v);
                    }

                    @Override
                    public Animator outAnim(View v) {
                        return AnimHelper.createAlphaOutAnim(v);
                    }
                })
                .bindData(layer -> {
                    SpannableStringBuilder style = new SpannableStringBuilder();
                    style.append("我们非常重视对您个人信息的保护，承诺严格按照");
                    style.append(setClickableSpan(activity, "《用户协议》", 1));
                    style.append("和");
                    style.append(setClickableSpan(activity, "《隐私政策》", 2));
                    style.append("保护及处理您的信息。如果您不同意该政策，很遗憾，我们将无法为您提供服务。\n");
                    TextView disclaimer_text = layer.getView(R.id.tvContent);
                    disclaimer_text.setMovementMethod(LinkMovementMethod.getInstance());
                    disclaimer_text.setHighlightColor(Color.TRANSPARENT);
                    disclaimer_text.setText(style);
                })
                .onClick((layer, v) -> {
                    if (BaseActivity.isFastClick()) return;
                    layer.dismiss();
                    dci.onKnow();
                }, R.id.tvKnow)
                .onClick((layer, v) -> {
                    if (BaseActivity.isFastClick()) return;
                    dci.onRefused();
                }, R.id.tvNotKnow)
                .onClick(R.id.tv_only_watch, (layer, v) -> {
                    if (BaseActivity.isFastClick()) return;
                    dci.onOnlyWatch();
                })
                .show();
    }


    /**
     * Wraps the whole string, for example "《用户协议》", in one clickable span. position selects the
     * page: 1 opens the user agreement, and any other value opens the privacy policy.
     */
    private static SpannableString setClickableSpan(Context context, String str, int position) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new SpannableClickable(context, context.getResources().getColor(R.color.color_333333_100), position), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Underlined, colored link span. context must be a BFYBaseActivity, because onClick casts to
     * it.
     */
    private static class SpannableClickable extends ClickableSpan {

        private int position = 0;
        private int textColor;
        private Context context;

        SpannableClickable(Context context, int textColor, int position) {
            super();
            this.context = context;
            this.textColor = textColor;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The debounce is shared by all spans through the static lastClickTime.
            if (isFastClick()) return;
            BFYMethod.openUrl((BFYBaseActivity) context, position == 1 ? UrlTypeUserAgreement : UrlTypePrivacy);
        }

        private static long lastClickTime;

        /**
         * Returns true for a call within 500 ms of the last accepted click; only accepted clicks
         * update lastClickTime. For clicks at 0, 300 and 600 ms, the 300 ms click is rejected and
         * the 600 ms click is accepted, since 600 - 0 >= 500.
         */
        public static synchronized boolean isFastClick() {
            long now = System.currentTimeMillis();
            if (now - lastClickTime < 500) return true;
            lastClickTime = now;
            return false;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // clearShadowLayer removes any shadow from the link text.
            super.updateDrawState(ds);
            ds.setColor(textColor);
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    }

    /**
     * Stops at the first permission that is not granted; an empty array returns true.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public interface NotifyCallBack {
        void onClick();
    }
}
