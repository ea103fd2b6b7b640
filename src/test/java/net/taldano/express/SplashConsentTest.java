/*
 * Tests the first-launch consent screen, since these tests never call agreed(). Continuing records
 * the launch, starts both SDKs and opens main. Refusing shows a dialog: its negative button opens
 * main but leaves the first-launch flag set, so consent is asked again, and its positive button
 * records the launch. The agreement and privacy links open the in-app web page.
 */
package net.taldano.express;

import static net.taldano.express.Support.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.huawei.agconnect.AGConnectInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import net.taldano.express.utils.CommonUtils;

/** The first-launch consent screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashConsentTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void continueMarksLaunchedStartsSdksAndOpensMain() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        // On first launch the consent layout and its button show, and the ad container is hidden.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_continue).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layoutView).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_container).getVisibility());
        // The back key is consumed on this screen, so it does not leave the consent step.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        click(splash, R.id.btn_continue);
        waitFor(splash::isFinishing);
        // Continuing clears the first-launch flag and starts the sign-in and ad SDKs before main
        // opens.
        assertFalse(CommonUtils.isFirstLaunch());
        assertNotNull(AGConnectInstance.getInstance());
        assertTrue(TTAdSdk.isSdkReady());
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void refuseAsksAgainAndDisagreeBrowsesOnly() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        tap(splash, "不同意");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button browses without consent: main opens but the first-launch flag stays
        // set.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(CommonUtils.isFirstLaunch());

        // Because the flag is still set, a second launch shows the consent screen again.
        splash = launch(SplashActivity.class);
        tap(splash, "不同意");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(splash::isFinishing);
        // The positive button in the refusal dialog counts as consent and clears the flag.
        assertFalse(CommonUtils.isFirstLaunch());
    }

    @Test
    public void linksOpenTheWebPage() {
        SplashActivity splash = launch(SplashActivity.class);
        tap(splash, "《用户协议》");
        // The web page's intent carries the same url and name extras that the Me menu rows use.
        Intent intent = next(splash);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppConfig.PROTOCOL_PAGE_URL, intent.getStringExtra("url"));
        assertEquals("用户协议", intent.getStringExtra("name"));
        tap(splash, "《隐私政策》");
        assertEquals(AppConfig.PRIVACY_PAGE_URL, next(splash).getStringExtra("url"));
    }
}
