/*
 * Tests the Me tab, which is fragment 1 of MainActivity, with its header and its list of six menu
 * rows. Every test runs as a later launch with consent given. tapRow builds the row's view through
 * the adapter and fires an item click with that position as both position and id, so no laid-out
 * list is needed.
 */
package net.taldano.express;

import static net.taldano.express.Support.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.taldano.express.bean.SetBean;

/** The Me page and its menu. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    private MainActivity main;
    private View me;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        reset();
        // Consent is given for every test here, so launching skips the consent screen.
        agreed();
    }

    private void open() {
        main = launch(MainActivity.class);
        me = ((Fragment) fragment(main, 1)).getView();
        list = me.findViewById(R.id.listView);
    }

    private void tapRow(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void signedOutMeShowsMenusRenamedByConfigAndOpensLogin() throws Exception {
        open();
        // Six rows exist at once; row 0's label changes only after the config reply arrives, so
        // the test polls for it.
        assertEquals(6, list.getAdapter().getCount());
        waitFor(() -> "赞助开发者".equals(((SetBean) list.getAdapter().getItem(0)).menuName));
        assertEquals("赞助开发者", text(list.getAdapter().getView(0, null, list), R.id.tv_name));
        assertEquals("注册/登录", text(me, R.id.tv_nick_name));
        // Signed out, the header shows the sign-up text and tapping it opens login.
        me.findViewById(R.id.topView).performClick();
        assertTrue(started(main, LoginActivity.class));
    }

    @Test
    public void signedInMeShowsPhoneAndOpensUserPage() {
        String phone = signUp();
        open();
        // Signed in, the header shows the phone number that signUp() registered.
        assertEquals(phone, text(me, R.id.tv_nick_name));
        me.findViewById(R.id.topView).performClick();
        assertTrue(started(main, UserActivity.class));
    }

    @Test
    public void menuRowsOpenTheirPages() {
        launch(SplashActivity.class);
        open();
        tapRow(0);
        // Row 0 needs sign-in: signed out, it gives a toast and opens login.
        assertEquals("请先登录.", ShadowToast.getTextOfLatestToast());
        assertTrue(started(main, LoginActivity.class));

        // Rows 2 to 4 open the web page with these URLs and titles, in this order, so row - 2
        // indexes the array.
        String[][] pages = {{AppConfig.HELP_PAGE_URL, "使用帮助"}, {AppConfig.PRIVACY_PAGE_URL, "隐私政策"},
                {AppConfig.PROTOCOL_PAGE_URL, "用户协议"}};
        for (int row = 2; row <= 4; row++) {
            tapRow(row);
            Intent page = next(main);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[row - 2][0], page.getStringExtra("url"));
            assertEquals(pages[row - 2][1], page.getStringExtra("name"));
        }

        // Row 5 opens the about dialog, whose version and ICP code are read from its window.
        tapRow(5);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("2.7.official", text(about.getWindow().getDecorView(), R.id.version));
        assertEquals(AppConfig.ICP_CODE, text(about.getWindow().getDecorView(), R.id.icp));
    }

    @Test
    public void signedInTipRowOpensTipPage() {
        signUp();
        open();
        tapRow(0);
        assertTrue(started(main, PayActivity.class));
    }

    @Test
    public void shareSendsTheAppPageToWeChat() {
        open();
        // Row 1 shares; sentToWeChat() only checks that a request reached the WeChat SDK's log.
        tapRow(1);
        assertTrue(sentToWeChat());
    }
}
