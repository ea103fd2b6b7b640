/*
 * Tests later launches of the splash screen. With a splash_rit extra, an ad view is put into the
 * container and the main screen starts only when that ad closes. Without the extra, the
 * open-screen id that reset() leaves empty means no ad, so the splash finishes and starts main at
 * once with the container still empty.
 */
package net.taldano.express;

import static net.taldano.express.Support.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A later launch shows the splash ad, or opens the main screen at once without one. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Before
    public void setUp() throws Exception {
        reset();
        agreed();
    }

    @Test
    public void splashAdShowsAndItsCloseOpensMain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("splash_rit", "887001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        waitFor(() -> container.getChildCount() > 0);
        // While the ad is shown, nothing has been started yet.
        assertNull(next(splash));

        // The ad's view is found by its text; tapping it closes the ad, which finishes the splash
        // and opens main.
        byText(container, "广告").performClick();
        assertTrue(splash.isFinishing());
        assertTrue(started(splash, MainActivity.class));
    }

    @Test
    public void emptySlotOpensMainAtOnce() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        waitFor(splash::isFinishing);
        assertTrue(started(splash, MainActivity.class));
        // The container stays empty because no ad view was ever added.
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
    }
}
