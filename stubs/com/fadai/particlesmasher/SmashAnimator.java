// Replacement for com.fadai.particlesmasher (not served): stand-in smash animation; start() only
// hides the view, the style and multiples are ignored.
package com.fadai.particlesmasher;

import android.view.View;

public class SmashAnimator {

    private final View view;

    SmashAnimator(View view) {
        this.view = view;
    }

    public SmashAnimator setStyle(int style) {
        return this;
    }

    public SmashAnimator setHorizontalMultiple(float multiple) {
        return this;
    }

    public SmashAnimator setVerticalMultiple(float multiple) {
        return this;
    }

    public void start() {
        view.setVisibility(View.INVISIBLE);
    }
}
