package net.taldano.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.PhoneUser;
import com.huawei.agconnect.auth.VerifyCodeSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import net.taldano.express.utils.CommonUtils;

/** Test helpers: one stub app server for the run, waits, and sign-up through the sign-in SDK. */
final class Support {
    static final String PASSWORD = "abc12345";
    private static String host;
    private static int phones;

    /** Starts the stub app server once for the run and points the app at it. */
    static void server() throws Exception {
        if (host == null) {
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/ExpressServer.java", "0").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            host = line.substring(line.indexOf("http://"));
        }
        AppConfig.API_HOST = host;
    }

    /** Points the app at the stub server and clears the app-wide state that outlives a test. */
    static void reset() throws Exception {
        server();
        AppConfig.BU_OPEN_SCREEN_ID = "";
        AppConfig.BU_BANNER_ID = "";
        AppConfig.BU_HALF_SCREEN_INTERSTITIL_ID = "";
        BaseApplication.config = null;
        AGConnectInstance.initialize(RuntimeEnvironment.getApplication());
        AGConnectAuth.getInstance().signOut();
    }

    /** A later launch: the consent was given before. */
    static void agreed() {
        CommonUtils.setNotFirstLaunch();
    }

    static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            return in.readLine();
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last verify code that the sign-in SDK logged for the phone. */
    static String code(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AGConnectAuth.TAG)) {
            if (item.msg.startsWith("verify code for " + phone + ": ")) {
                code = item.msg.substring(item.msg.length() - 6);
            }
        }
        return code;
    }

    /** Whether a request reached WeChat's SDK (it goes no further: the WeChat app is absent here). */
    static boolean sentToWeChat() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(item -> item.msg.startsWith("sendReq"));
    }

    static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
    }

    /** Signs up a new phone account, which signs it in; returns the phone. */
    static String signUp() {
        String phone = newPhone();
        AGConnectAuth auth = AGConnectAuth.getInstance();
        auth.requestVerifyCode("86", phone, new VerifyCodeSettings.Builder()
                .action(VerifyCodeSettings.ACTION_REGISTER_LOGIN).sendInterval(60).build());
        auth.createUser(new PhoneUser.Builder().setCountryCode("86").setPhoneNumber(phone)
                .setVerifyCode(code(phone)).setPassword(PASSWORD).build());
        return phone;
    }

    static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the given one started, or null. */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether the activity started one of this type, passing over others that it started. */
    static boolean started(Activity activity, Class<?> type) {
        for (Intent intent; (intent = next(activity)) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    static <T> T fragment(MainActivity main, int index) {
        return (T) main.getSupportFragmentManager().getFragments().get(index);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view showing exactly this text, or null. */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(Activity activity, String text) {
        byText(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
