/*
 * Tests the tip page and the tip history against the local app server. Amounts show in yuan on
 * screen but are stored in fen on the server: the 10元 preset is recorded as paytotal 1000, and a
 * typed 7 as 700. Results are checked through the server's payList, the WeChat SDK log and a
 * private field. Server errors are made by switching the front server to answer 500.
 */
package net.taldano.express;

import static net.taldano.express.Support.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.agconnect.auth.AGConnectAuth;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.taldano.express.model.WXCodeResp;

/** The tip page and the tip history. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        reset();
        // Every test here is a later launch, so no consent screen appears.
        agreed();
    }

    @Test
    public void tipPageShowsConfigAndPaysAPresetThroughWeChat() throws Exception {
        signUp();
        // The uid from the sign-in SDK is the key that the server's payList query uses.
        String uid = AGConnectAuth.getInstance().getCurrentUser().getUid();
        PayActivity pay = launch(PayActivity.class);
        View root = pay.getWindow().getDecorView();
        // The preset labels fill in only after the config reply, so the test polls for the first
        // one.
        waitFor(() -> text(root, R.id.firstPay).equals("5元"));
        assertEquals("10元", text(root, R.id.secondPay));
        assertEquals("20元", text(root, R.id.thirdPay));
        assertEquals("您的打赏是我们持续更新的动力，感谢支持！", text(root, R.id.tipsView));

        click(pay, R.id.secondPay);
        // weChatData is private, so it is read by reflection once the order reply has been
        // handled.
        Field field = PayActivity.class.getDeclaredField("weChatData");
        field.setAccessible(true);
        // The WeChat send happens only after the order reply, so waiting for it also means the
        // field is set.
        waitFor(() -> sentToWeChat());
        WXCodeResp order = (WXCodeResp) field.get(pay);
        assertEquals("Sign=WXPay", order.packageValue);
        assertEquals(32, order.sign.length());
        // The second preset, 10元, is stored as 1000 fen.
        assertTrue(get("payList?uid=" + uid).contains("\"paytotal\":1000"));

        ((EditText) pay.findViewById(R.id.et_pay_price)).setText("");
        // An empty amount is refused at once with a toast, before any order is made.
        tap(pay, "立即打赏");
        assertEquals("请输入打赏金额.", ShadowToast.getTextOfLatestToast());

        tap(pay, "《VIP会员协议》");
        Intent vip = next(pay);
        assertEquals(AppConfig.VIP_PROTOCOL_PAGE_URL, vip.getStringExtra("url"));
        // Both links are found by their visible text; the history link starts PayListActivity.
        tap(pay, "打赏记录");
        assertTrue(started(pay, PayListActivity.class));
    }

    @Test
    public void typedAmountOrdersInFen() throws Exception {
        signUp();
        String uid = AGConnectAuth.getInstance().getCurrentUser().getUid();
        PayActivity pay = launch(PayActivity.class);
        ((EditText) pay.findViewById(R.id.et_pay_price)).setText("7");
        tap(pay, "立即打赏");
        waitFor(() -> sentToWeChat());
        // A typed 7 yuan is ordered as 700 fen.
        assertTrue(get("payList?uid=" + uid).contains("\"paytotal\":700"));

        ((EditText) pay.findViewById(R.id.et_pay_price)).setText("0");
        tap(pay, "立即打赏");
        // A zero amount gives its toast only after a wait, from the order step failing rather than
        // a check on the field.
        waitForToast("下单失败.");
    }

    @Test
    public void signedOutTipPageShowsConfigButOrdersNothing() throws Exception {
        // Signed out, the config still loads and shows, but a preset tap only gives the sign-in
        // toast.
        PayActivity pay = launch(PayActivity.class);
        View root = pay.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.firstPay).equals("5元"));
        click(pay, R.id.firstPay);
        assertEquals("请先登录.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorsGiveNoticesOnTipPageAndHistory() throws Exception {
        signUp();
        // From here on the front server answers every request with 500 and no body.
        serverErrors();
        PayActivity pay = launch(PayActivity.class);
        waitForToast("网络错误.");
        // After the error the preset labels stay empty.
        assertEquals("", text(pay.getWindow().getDecorView(), R.id.firstPay));
        // Clearing the toast keeps the history's wait from matching the tip page's toast.
        ShadowToast.reset();
        PayListActivity history = launch(PayListActivity.class);
        waitForToast("网络错误.");
        assertEquals(0, ((ListView) history.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void historyListsTheUsersOrdersNewestFirst() throws Exception {
        signUp();
        String uid = AGConnectAuth.getInstance().getCurrentUser().getUid();
        get("createOrder?price=100&uid=" + uid);
        get("createOrder?price=250&uid=" + uid);
        // The two orders were made straight on the server, so the history lists them newest first:
        // 250 fen shows as 2.50元 at row 0, and 100 as 1.00元 at row 1.
        PayListActivity history = launch(PayListActivity.class);
        ListView list = history.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("2.50元", text(newest, R.id.tv_price));
        assertEquals("未支付", text(newest, R.id.tv_status));
        assertEquals("1.00元", text(list.getAdapter().getView(1, null, list), R.id.tv_price));
    }

    @Test
    public void signedOutHistoryOpensLogin() {
        PayListActivity history = launch(PayListActivity.class);
        // Signed out, opening the history starts login.
        assertTrue(started(history, LoginActivity.class));
    }
}
