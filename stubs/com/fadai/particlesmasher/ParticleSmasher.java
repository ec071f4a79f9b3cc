// Replacement for com.fadai.particlesmasher (not served): a plain stand-in that draws no particles;
// smashing a view just hides it and reShowView shows it again.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

public class ParticleSmasher {

    public ParticleSmasher(Activity activity) {
    }

    public SmashAnimator with(View view) {
        return new SmashAnimator(view);
    }

    public void reShowView(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
