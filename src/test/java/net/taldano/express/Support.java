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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import net.taldano.express.utils.CommonUtils;

/** Test helpers: one stub app server for the run, waits, and sign-up through the sign-in SDK. */
final class Support {
    /**
     * Every account that signUp creates uses this password.
     */
    static final String PASSWORD = "abc12345";
    private static String host;
    private static String front;
    /**
     * Mixed into each new phone number so that two sign-ups within the same microsecond still get
     * different numbers.
     */
    private static int phones;
    /**
     * Set on the test thread and read on the front server's threads, so it is volatile.
     */
    private static volatile boolean failing;
    /**
     * Counts the 500 replies, both those forced by serverErrors and those the stub server gave
     * itself.
     */
    private static final AtomicInteger errors = new AtomicInteger();

    /**
     * Starts the stub app server once for the run and points the app at it, through a front that
     * hands each request on, or answers 500 while {@link #serverErrors} is on.
     */
    static void server() throws Exception {
        // The server process and the front are started only once and are shared by every test in
        // this JVM.
        if (host == null) {
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/ExpressServer.java", "0").redirectErrorStream(true).start();
            // Kills the child server when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // This blocks until the server prints. If it exits without printing, line is null and
            // the next line throws.
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            host = line.substring(line.indexOf("http://"));
            // The front takes its own free port. A backlog of 0 means the system default.
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", Support::forward);
            http.start();
            front = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }
        // Every reset turns forced failures back off.
        failing = false;
        // The app talks to the front and not to the server directly, so serverErrors reaches the
        // app's requests while get() still reaches the server.
        AppConfig.API_HOST = front;
    }

    private static void forward(HttpExchange exchange) throws IOException {
        // While failing, the reply is 500 with an empty body.
        int code = 500;
        byte[] body = new byte[0];
        if (!failing) {
            HttpURLConnection c = (HttpURLConnection) new URL(host + exchange.getRequestURI().toString().substring(1)).openConnection();
            c.setRequestMethod(exchange.getRequestMethod());
            byte[] form = exchange.getRequestBody().readAllBytes();
            // Output is enabled only when there is a body, because HttpURLConnection turns a GET
            // with output into a POST.
            if (form.length > 0) {
                c.setDoOutput(true);
                // The Content-Type is copied so the server parses the form body as the app sent
                // it.
                c.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
                c.getOutputStream().write(form);
            }
            code = c.getResponseCode();
            // For codes of 400 and above, getInputStream throws, so the error stream is read
            // instead.
            body = (code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // For HttpExchange, -1 means no body, while 0 would mean a chunked body.
        exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
        exchange.getResponseBody().write(body);
        exchange.close();
        if (code == 500) {
            errors.incrementAndGet();
        }
    }

    /** From now on the app server answers each request with 500 and no body. */
    static void serverErrors() {
        // The counter is cleared first so that waitForErrors counts from this call.
        errors.set(0);
        failing = true;
    }

    /** Waits until the app server has answered this many requests with 500, and their replies are handled. */
    static void waitForErrors(int count) throws InterruptedException {
        waitFor(() -> errors.get() == count);
        // After the count is reached, the main looper is idled 30 times over about 300 ms so that
        // the callbacks handling those replies run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Points the app at the stub server and clears the app-wide state that outlives a test. */
    static void reset() throws Exception {
        server();
        // Blank ad ids mean no ad is requested unless a test supplies one.
        AppConfig.BU_OPEN_SCREEN_ID = "";
        AppConfig.BU_BANNER_ID = "";
        AppConfig.BU_HALF_SCREEN_INTERSTITIL_ID = "";
        // Cleared so that tests can wait for the config to load again from the server.
        BaseApplication.config = null;
        AGConnectInstance.initialize(RuntimeEnvironment.getApplication());
        // Sign-in state would outlive the test without this, so each test starts signed out.
        AGConnectAuth.getInstance().signOut();
    }

    /** A later launch: the consent was given before. */
    static void agreed() {
        CommonUtils.setNotFirstLaunch();
    }

    /**
     * Goes straight to the stub server and bypasses the front, so it works while serverErrors is
     * on and adds nothing to the error count.
     */
    static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            // Only the first line of the reply is returned.
            return in.readLine();
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give about 5 s plus the idle time, after which the wait fails with
        // "timed out".
        for (int i = 0; i < 500; i++) {
            // Idling before every check lets main-thread work posted by background replies run.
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
            // If the phone has several codes logged, the last one wins.
            if (item.msg.startsWith("verify code for " + phone + ": ")) {
                // The code is taken to be the last 6 characters of the message.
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
        // "139" followed by eight zero-padded digits. For example, nanoTime 1234567890123000 /
        // 1000 + 1 = 1234567890124, and modulo 10^8 that gives "13967890124".
        return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
    }

    /** Signs up a new phone account, which signs it in; returns the phone. */
    static String signUp() {
        String phone = newPhone();
        AGConnectAuth auth = AGConnectAuth.getInstance();
        // The code must be requested first so that the SDK logs it for code(phone) to find.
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
        // Idling lets the work posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the given one started, or null. */
    static Intent next(Activity activity) {
        // Each call removes the intent it returns, so intents it has already returned are not seen
        // again.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether the activity started one of this type, passing over others that it started. */
    static boolean started(Activity activity, Class<?> type) {
        // Consumes intents up to and including the first match. When it returns false, the queue
        // is left empty.
        for (Intent intent; (intent = next(activity)) != null; ) {
            // Intents with no component, such as the dial intent, are passed over.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    static <T> T fragment(MainActivity main, int index) {
        // The cast is unchecked, so a wrong index or type fails only where the caller uses the
        // result.
        return (T) main.getSupportFragmentManager().getFragments().get(index);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view showing exactly this text, or null. */
    static View byText(View root, String text) {
        // contentEquals also matches spanned text. The search is depth-first and returns the first
        // match in child order.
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
        // Throws NullPointerException when no view shows the text.
        byText(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
