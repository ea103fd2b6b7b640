/*
 * Robolectric tests of the account screens, run against AGConnect auth and the test server through
 * Support's helpers. Every test starts from reset() and agreed(). Most first create an account
 * with signUp, then type into fields, click buttons and wait for toasts or for the screen to
 * finish. They check the signed-in user's phone, which is stored as "+86-" plus the number, and
 * they use ShadowSystemClock to step past the one-minute resend limit.
 */
package net.taldano.express;

import static net.taldano.express.Support.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.huawei.agconnect.auth.AGConnectAuth;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, login, the user page and the password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        reset();
        agreed();
    }

    /**
     * Sets the text straight on the EditText, with no key events, which is enough for the click
     * handlers that read getText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signUpWithLoggedCodeSignsInAndRecordsUserOnServer() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        String phone = newPhone();
        type(register, R.id.et_phoneNumber, phone);
        click(register, R.id.btn_send);
        Button send = register.findViewById(R.id.btn_send);
        // Right after sending, the button is expected to show a countdown starting at 59 s and to
        // ignore clicks.
        assertEquals("59 s", send.getText().toString());
        assertFalse(send.isClickable());

        type(register, R.id.et_verify_code, code(phone));
        type(register, R.id.et_password, PASSWORD);
        click(register, R.id.btn_register);
        // Registration goes on only after the dialog's positive button is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("注册成功.");
        // The stored phone carries the "+86-" prefix that UserActivity later cuts off with
        // substring(4).
        assertEquals("+86-" + phone, AGConnectAuth.getInstance().getCurrentUser().getPhone());
        waitFor(register::isFinishing);
        // The server write is confirmed through a log line under the XDY tag, not through the
        // server itself.
        assertTrue(ShadowLog.getLogsForTag("XDY").stream().anyMatch(item -> item.msg.equals("addUseradded")));
    }

    @Test
    public void signUpClosesWhenTheServerRefusesTheUserRecord() throws Exception {
        signUp();
        RegisterActivity register = launch(RegisterActivity.class);
        serverErrors();
        // addUser is called directly on a second RegisterActivity while server errors are switched
        // on; the screen is still expected to finish.
        register.addUser(AGConnectAuth.getInstance().getCurrentUser());
        waitFor(register::isFinishing);
    }

    @Test
    public void signUpShowsNoticesForEarlyResendWrongCodeAndTakenPhone() throws Exception {
        String phone = signUp();
        // Signing out first puts the phone into the already-registered case, not a signed-in one.
        AGConnectAuth.getInstance().signOut();
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.et_phoneNumber, "1391234567");
        click(register, R.id.btn_send);
        assertEquals("请输入正确的手机号码.", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_phoneNumber, phone);
        click(register, R.id.btn_send);
        // A second send within the same minute is refused with the too-frequent toast.
        waitForToast("发送太频繁了.");
        // Moving the clock past 61 seconds lets the next send through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        click(register, R.id.btn_send);
        String code = code(phone);
        // Only the first digit is changed, so the code always differs: "123456" becomes "223456"
        // and "456789" becomes "156789".
        type(register, R.id.et_verify_code, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        type(register, R.id.et_password, PASSWORD);
        ((RadioGroup) register.findViewById(R.id.radioGroup)).check(R.id.agreeRadio);
        click(register, R.id.btn_register);
        waitForToast("验证码错误.");
        type(register, R.id.et_verify_code, code);
        click(register, R.id.btn_register);
        // The right code for a phone that already has an account gives the registered-user toast,
        // and nobody is left signed in.
        waitForToast("已注册用户.");
        assertNull(AGConnectAuth.getInstance().getCurrentUser());
    }

    @Test
    public void loginChecksFieldsThenSignsInWithThePassword() throws Exception {
        String phone = signUp();
        AGConnectAuth.getInstance().signOut();
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phoneNumber, phone);
        // Eight letters with no digit fail the local format check, so the toast appears at once
        // without any wait.
        type(login, R.id.et_password, "abcdefgh");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的密码.", ShadowToast.getTextOfLatestToast());
        // This value passes the format check but is not the account's password, so the refusal
        // comes from the sign-in call.
        type(login, R.id.et_password, "abcd1234x");
        click(login, R.id.btn_login);
        waitForToast("手机号码或密码错误.");
        assertNull(AGConnectAuth.getInstance().getCurrentUser());

        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        waitForToast("登录成功.");
        assertTrue(login.isFinishing());
        assertEquals("+86-" + phone, AGConnectAuth.getInstance().getCurrentUser().getPhone());
    }

    @Test
    public void loginLinksToSignUp() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, "没有账号？注册");
        assertTrue(started(login, RegisterActivity.class));
    }

    @Test
    public void userPageShowsPhoneAndSignsOut() {
        String phone = signUp();
        UserActivity user = launch(UserActivity.class);
        // The page shows the bare number without the "+86-" prefix.
        assertEquals(phone, text(user.getWindow().getDecorView(), R.id.tv_phone));
        tap(user, "修改密码");
        assertTrue(started(user, ChangePwdActivity.class));
        tap(user, "退出登录");
        assertTrue(user.isFinishing());
        assertNull(AGConnectAuth.getInstance().getCurrentUser());

        MainActivity main = launch(MainActivity.class);
        // After sign-out, the fragment at index 1 shows the sign-up/login prompt as its nickname.
        assertEquals("注册/登录", text(((Fragment) fragment(main, 1)).getView(), R.id.tv_nick_name));
    }

    @Test
    public void changePasswordAsksASignedOutUserToLogIn() {
        ChangePwdActivity change = launch(ChangePwdActivity.class);
        click(change, R.id.btn_send);
        assertEquals("请先登录.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordWithResetCodeRefusesTheOldPassword() throws Exception {
        String phone = signUp();
        // A code was already sent during sign-up, so the clock moves past the resend limit before
        // the change page sends another.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        ChangePwdActivity change = launch(ChangePwdActivity.class);
        // The change page is expected to prefill the signed-in user's phone.
        assertEquals(phone, ((EditText) change.findViewById(R.id.et_phoneNumber)).getText().toString());
        click(change, R.id.btn_send);
        type(change, R.id.et_verify_code, code(phone));
        type(change, R.id.et_password, PASSWORD);
        click(change, R.id.btn_change_pwd);
        // A new password equal to the current one is refused.
        waitForToast("密码与之前相同,请输入新密码.");

        // Eight characters mixing letters and digits pass the format check and differ from
        // PASSWORD.
        type(change, R.id.et_password, "xyz98765");
        click(change, R.id.btn_change_pwd);
        waitFor(change::isFinishing);
        AGConnectAuth.getInstance().signOut();
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phoneNumber, phone);
        type(login, R.id.et_password, "xyz98765");
        click(login, R.id.btn_login);
        waitForToast("登录成功.");
    }
}
