// Replacement for per.goweii.anylayer (not served): the callback interfaces used by AnyLayer.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public class LayerManager {

    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }

    public interface OnLayerDismissListener {
        void onDismissing(AnyLayer anyLayer);

        void onDismissed(AnyLayer anyLayer);
    }
}
