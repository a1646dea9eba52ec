/*
 * Runs the launch path under Robolectric with native graphics. It starts a local PromoServer and
 * points RequestHelper at it, then builds the splash screen. It advances the main looper six
 * seconds so the splash hands over, and builds whatever activity the started intent names. After
 * giving that screen's background work time to post back, it lays out the decor view at 480×800
 * and draws it into a bitmap written as PNG. The server is stopped in finally even when a step
 * throws.
 */
package launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import network.RequestHelper;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.Splash_activity;
import promo.PromoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start as the launcher does it, under Robolectric: Splash_activity, its 6 s hand-over,
 * then the next screen. Prints that screen's name and saves a screenshot to target/launch-screen.png.
 * Run with: mvn -q test -Dtest=LaunchExample -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        PromoServer.start(0);
        // baseUrl is read only after start, so requests go to the running server.
        RequestHelper.baseUrl = PromoServer.baseUrl();
        try {
            Activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
            System.out.println("Screen shown: " + splash.getClass().getSimpleName());
            // idleFor moves the paused looper's clock forward, so posts delayed up to 6 s run
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The class is loaded from the name in the intent, so the example follows whichever
            // screen the splash chose. The same intent is passed so its extras reach the new
            // screen.
            Activity screen = (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Twenty 100 ms sleeps, each followed by an idle, give worker threads about 2 s to
            // post results to the main looper.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Splash finished: " + splash.isFinishing());
            System.out.println("Screen shown: " + screen.getClass().getSimpleName());
            View root = screen.getWindow().getDecorView();
            // An unattached view has no size until it is measured and laid out; without these two
            // calls draw would paint nothing into the bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File out = new File("target", "launch-screen.png");
            // Creates target if it is missing so the stream can open the file.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            PromoServer.stop();
        }
    }
}
