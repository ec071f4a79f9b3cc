/*
 * Starts the app the way the launcher does: it looks up the launch intent, builds the activity it
 * names, taps the notice's agree button and follows the intent the splash starts to MainActivity.
 * It checks the four tab labels and that the effects list has one item for each SOUND_EFFECTS_NAME
 * entry. It then draws the decor view with native graphics on a 360 × 640 dp xxhdpi screen and
 * writes it out as a PNG.
 */
package com.fendalia.p768.rj9nd;

import static com.fendalia.p768.rj9nd.TestSupport.click;
import static com.fendalia.p768.rj9nd.TestSupport.idle;
import static com.fendalia.p768.rj9nd.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fendalia.p768.rj9nd.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the launcher activity as Android opens it, a user who agrees to the notice, and the
 * main screen it reaches, saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {

    @After
    public void tearDown() throws Exception {
        // Unregisters the activities this test leaves alive from EventBus and clears the shared
        // click and dialog state.
        TestSupport.reset();
    }

    @Test
    public void startsThroughTheNoticeToTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved from the package's launch intent; asSubclass lets
        // buildActivity take it, and the intent is passed on as the launch would.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idle(300);
        click(splash, R.id.tvKnow);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after handing over.
        assertTrue(splash.isFinishing());
        // Built from the splash's own intent, so any extras it set reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(500);

        assertEquals(java.util.Arrays.asList("音效变声", "语音资源", "有趣百科", "我的语音"), texts(main.findViewById(R.id.tabbar)));
        RecyclerView effects = main.findViewById(R.id.recyclerView);
        assertEquals(Constants.SOUND_EFFECTS_NAME.length, effects.getAdapter().getItemCount());

        View decor = main.getWindow().getDecorView();
        // At 3x density the configured screen is 1080 × 1920 px, so the bitmap follows the
        // laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; FileOutputStream throws
        // FileNotFoundException if target doesn't exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
