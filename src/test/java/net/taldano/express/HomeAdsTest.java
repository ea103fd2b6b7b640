/*
 * Robolectric tests of the home screen's ads and the pay-status check. Each test resets state and
 * sets the two ad slot ids in AppConfig, which are static and carry over between tests unless set
 * again. Tests then launch MainActivity, wait for the banner, a dialog or a started activity, and
 * count HomeFragment's log lines for status replies. Payment is simulated through the test
 * server's order and notify endpoints.
 */
package net.taldano.express;

import static net.taldano.express.Support.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.agconnect.auth.AGConnectAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The server config, the ads on Home, and the pay-status check on resume. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {

    @Before
    public void setUp() throws Exception {
        reset();
        // These AppConfig fields are static, so every test sets them again rather than relying on
        // what an earlier test left.
        AppConfig.BU_BANNER_ID = "946001";
        AppConfig.BU_HALF_SCREEN_INTERSTITIL_ID = "946002";
    }

    @Test
    public void configTurnsAdsOnAndFullScreenCloseAsksSignedOutUserToLogin() throws Exception {
        agreed();
        MainActivity main = launch(MainActivity.class);
        ViewGroup banner = ((Fragment) fragment(main, 0)).getView().findViewById(R.id.bannerView);
        // Both the banner's children and the dialog appear asynchronously, so the test waits for
        // both together.
        waitFor(() -> banner.getChildCount() > 0 && ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server config is expected to turn ads on with ad equal to 1.
        assertEquals(1, BaseApplication.config.ad);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(login.isShowing());
        // For a signed-out user, confirming this dialog opens LoginActivity.
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> started(main, LoginActivity.class));

        // Clicking the banner's "×" empties the banner container.
        byText(banner, "×").performClick();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void serverErrorsCountAsAFailedFetchSoAdsStillShow() throws Exception {
        agreed();
        signUp();
        serverErrors();
        MainActivity main = launch(MainActivity.class);
        ViewGroup banner = ((Fragment) fragment(main, 0)).getView().findViewById(R.id.bannerView);
        waitFor(() -> banner.getChildCount() > 0);
        // The banner shows even though three server errors are logged and config stays null.
        waitForErrors(3);
        assertNull(BaseApplication.config);
    }

    @Test
    public void noAdsOnFirstLaunch() throws Exception {
        // Without agreed(), this is a first launch: config still arrives, but no banner is filled
        // and no dialog appears.
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> BaseApplication.config != null);
        ViewGroup banner = ((Fragment) fragment(main, 0)).getView().findViewById(R.id.bannerView);
        assertEquals(0, banner.getChildCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fullScreenCloseOpensTipPageForSignedInPaidUser() throws Exception {
        agreed();
        signUp();
        pay(AGConnectAuth.getInstance().getCurrentUser().getUid());
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> started(main, PayActivity.class));
    }

    @Test
    public void unpaidUserGetsTipPageOnResumeOncePerHour() throws Exception {
        agreed();
        // This test sets the interstitial slot id to an empty value, and the tip page is then
        // awaited from the resume check.
        AppConfig.BU_HALF_SCREEN_INTERSTITIL_ID = "";
        signUp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> started(main, PayActivity.class));
        controller.pause().resume();
        // The second resume still asks the server and gets status 0, but the tip page is not
        // opened again within the hour.
        waitFor(() -> statusReplies("payStatusResp.status=0") == 2);
        assertFalse(started(main, PayActivity.class));

        pay(AGConnectAuth.getInstance().getCurrentUser().getUid());
        // Removing this key from the same "data" preferences that CommonUtils uses lets the next
        // resume check again without waiting an hour.
        main.getSharedPreferences("data", 0).edit().remove("can_checked_pay_status").commit();
        controller.pause().resume();
        // After payment the check replies with status 1, and no tip page follows.
        waitFor(() -> statusReplies("payStatusResp.status=1") == 1);
        assertFalse(started(main, PayActivity.class));
    }

    private static long statusReplies(String text) {
        // Counts only log lines under HomeFragment.TAG whose message matches exactly.
        return ShadowLog.getLogsForTag(HomeFragment.TAG).stream().filter(item -> item.msg.equals(text)).count();
    }

    /** An order for the user, marked paid by the payment provider's callback. */
    private static void pay(String uid) throws Exception {
        // Creates an order for 100 fen, which is 1.00 yuan. The regex then reduces a reply such as
        // {"orderid":"123"} to "123" and calls notify with it. If the pattern is not found,
        // replaceAll leaves the reply unchanged.
        String order = get("createOrder?price=100&uid=" + uid);
        get("notify?orderid=" + order.replaceAll(".*\"orderid\":\"(\\d+)\".*", "$1"));
    }
}
