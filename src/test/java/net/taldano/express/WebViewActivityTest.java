/*
 * Tests the in-app web page, which takes its title from the name extra and loads the URL from the
 * url extra. Its back button finishes the activity.
 */
package net.taldano.express;

import static net.taldano.express.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsUrlUnderNameAndBackCloses() {
        // The extras are built by hand, as a menu row would pass them, so the activity is started
        // with this intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", AppConfig.HELP_PAGE_URL).putExtra("name", "使用帮助");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("使用帮助", text(page.getWindow().getDecorView(), R.id.navigation_title));
        assertEquals(AppConfig.HELP_PAGE_URL, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // click() also idles the main looper, so the finish has happened before it is checked.
        click(page, R.id.navigation_back);
        assertTrue(page.isFinishing());
    }
}
