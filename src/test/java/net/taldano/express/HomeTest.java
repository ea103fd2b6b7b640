/*
 * Tests the main screen's two tabs, the home web view's client callbacks and the links that are
 * gated behind free uses and sign-in. Each test first sets consent and sign-in state, then calls
 * open(), which launches MainActivity and fills the three shared fields. The tests drive the
 * WebViewClient and WebChromeClient callbacks directly rather than loading real pages. The
 * shadow's last loaded URL and started intents show what each callback did.
 */
package net.taldano.express;

import static net.taldano.express.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The main screen's tabs, the home web page and its gated links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Null until open() runs; each test calls open() only after agreed() or signUp(), so the
     * activity launches with that state already in place.
     */
    private MainActivity main;
    private WebView web;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        // reset() points the app at the local server, signs out and clears any fetched config, so
        // every test starts signed out, with consent not yet given unless it calls agreed().
        reset();
    }

    private void open() {
        main = launch(MainActivity.class);
        // Fragment 0 in the manager's list is the home page, and its web view is the one the
        // callbacks act on.
        web = ((Fragment) fragment(main, 0)).getView().findViewById(R.id.webview);
        // The client is taken from the shadow so the tests can call onPageFinished and
        // shouldOverrideUrlLoading themselves.
        client = shadowOf(web).getWebViewClient();
    }

    @Test
    public void tabsSwitchBetweenHomeAndMe() {
        open();
        Fragment home = fragment(main, 0), me = fragment(main, 1);
        assertTrue(home instanceof HomeFragment && me instanceof SetFragment);
        assertEquals("查快递", text(home.getView(), R.id.navigation_title));
        assertEquals("我的", text(me.getView(), R.id.navigation_title));
        // At launch the home tab shows and the Me tab is hidden; each tab click swaps which
        // fragment is hidden.
        assertTrue(!home.isHidden() && me.isHidden());
        click(main, R.id.tab_set);
        assertTrue(home.isHidden() && !me.isHidden());
        click(main, R.id.tab_home);
        assertTrue(!home.isHidden() && me.isHidden());
    }

    @Test
    public void homePageLoadsWithItsRules() {
        open();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(AppConfig.HOME_PAGE_URL, shadow.getLastLoadedUrl());

        // An array lets the lambdas record each callback's answer: slot 0 for the origin without a
        // port, slot 1 for the origin with port 8443.
        boolean[] allowed = new boolean[2];
        shadow.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://kd.vendor.example",
                (origin, allow, retain) -> allowed[0] = allow);
        shadow.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://kd.vendor.example:8443",
                (origin, allow, retain) -> allowed[1] = allow);
        // Only the origin with no port is granted; the same host on port 8443 is refused.
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);

        View back = main.findViewById(R.id.navigation_back);
        // The back button's visibility is set from canGoBack each time a page finishes, so both
        // states are tried on the same URL.
        shadow.setCanGoBack(false);
        client.onPageFinished(web, AppConfig.HOME_PAGE_URL);
        // Finishing a page also loads a javascript: URL that calls setCookies, which becomes the
        // last loaded URL.
        assertEquals("javascript:setCookies('app','1');", shadow.getLastLoadedUrl());
        assertEquals(View.GONE, back.getVisibility());
        shadow.setCanGoBack(true);
        client.onPageFinished(web, AppConfig.HOME_PAGE_URL);
        assertEquals(View.VISIBLE, back.getVisibility());

        // A tel: link is consumed and becomes a dial intent carrying the same number.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:95338"));
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95338", dial.getDataString());
        // Other https links are consumed too, but are loaded into this same web view instead of
        // being started elsewhere.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.vendor.example/other"));
        assertEquals("https://m.vendor.example/other", shadow.getLastLoadedUrl());
    }

    @Test
    public void gatedLinksGiveThreeFreeUsesThenLogin() {
        agreed();
        open();
        // Each of the three link kinds uses one free use, showing the toast and a dialog and
        // starting nothing.
        for (String link : new String[]{"beido://goSearchPage", "beido://goCompanyPage", "beido://goCompanyInfoPage"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            assertEquals("免费试用", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The dialog is dismissed so that the next loop's latest dialog is a new one.
            ShadowDialog.getLatestDialog().dismiss();
            assertNull(next(main));
        }
        // A fourth use, even of a kind already used, opens login, so the count is shared by all
        // three kinds.
        assertTrue(client.shouldOverrideUrlLoading(web, "beido://goSearchPage"));
        assertTrue(started(main, LoginActivity.class));
    }

    @Test
    public void gatedLinksOpenTipPageForSignedInUserOnlyWhenAdsOn() throws Exception {
        agreed();
        signUp();
        open();
        // A signed-in launch starts PayActivity at once; started() drains that intent, so the
        // later check sees only what the links start.
        waitFor(() -> started(main, PayActivity.class) && BaseApplication.config != null);
        for (int i = 0; i < 3; i++) {
            // Clearing the toast makes each loop prove its own toast.
            ShadowToast.reset();
            assertTrue(client.shouldOverrideUrlLoading(web, "beido://goCompanyPage"));
            assertEquals("免费试用", ShadowToast.getTextOfLatestToast());
        }
        // After three free uses, a signed-in user gets the tip page instead of login.
        assertTrue(client.shouldOverrideUrlLoading(web, "beido://goCompanyPage"));
        assertTrue(started(main, PayActivity.class));

        // With the fetched config's ad set to 0, the link is still consumed but nothing is
        // started.
        BaseApplication.config.ad = 0;
        assertTrue(client.shouldOverrideUrlLoading(web, "beido://goCompanyPage"));
        assertNull(next(main));
    }
}
