/*
 * Launches the app as a fresh install from the splash screen and follows each activity it opens,
 * printing every class name, until nothing new starts within three seconds; the last screen is
 * drawn into a PNG under target and must be the onboarding screen.
 */
package in.zalbelia.near;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import in.zalbelia.near.controller.OnboardingActivity;
import in.zalbelia.near.controller.SplashActivity;

/**
 * The start command: starts the backend stand-in, then the launcher activity, follows the activities
 * it starts (printing each one's class name) and saves a screenshot of the last to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void newInstallGoesFromSplashToOnboarding() throws Exception {
        TestSupport.startBackend();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        Intent next;
        // nextStarted returns null only after three quiet seconds, which ends the chain.
        while ((next = nextStarted(activity)) != null) {
            // Each next activity is built from the captured intent itself, so its extras arrive as
            // the app sent them.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Started " + activity.getClass().getName());
        }
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's size after setup; native graphics mode makes the drawing hold real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        // Checked after saving, so a screenshot exists even when this fails.
        assertEquals(OnboardingActivity.class, activity.getClass());
    }

    /** The activity that this one starts within three seconds, or null. */
    private static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda hand the intent out.
        Intent[] found = new Intent[1];
        try {
            TestSupport.waitUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null, 3000);
        } catch (AssertionError timedOut) {
            return null;
        }
        return found[0];
    }
}
