// Replacement for jaygoo.widget.wlv (not served): a plain View stand-in for the animated wave line;
// it draws nothing and only tracks whether the animation is on.
package jaygoo.widget.wlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WaveLineView extends View {

    private boolean running;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        running = true;
    }

    public void stopAnim() {
        running = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        running = false;
    }
}
