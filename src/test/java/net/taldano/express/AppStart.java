package net.taldano.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: `mvn test -Dtest=AppStart` runs the app as its host does. It
 * points the app at the stub app server, launches the manifest's launcher activity, lets the main
 * looper run, and prints each screen the app opens with its visible texts. It taps nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Support.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each screen's first started activity becomes the next screen. The walk ends at a screen
        // that starts none.
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // 100 rounds of idling with 20 ms sleeps give about 2 s for server replies. ApiService
            // posts those replies to the main looper.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            StringBuilder texts = new StringBuilder();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void visibleTexts(View view, StringBuilder out) {
        // isShown() is false when this view or any ancestor is hidden, so texts on hidden tabs are
        // left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            visibleTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
