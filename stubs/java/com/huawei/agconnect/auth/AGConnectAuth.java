/*
 * Stand-in for the sign-in SDK's phone accounts (the real SDK is not served here). Accounts live in
 * memory; there is no SMS here, so each verify code is written to the log.
 */
package com.huawei.agconnect.auth;

import android.os.SystemClock;
import android.util.Log;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hmf.tasks.Task;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AGConnectAuth {
    public static final String TAG = "AGConnectAuth";
    private static final int INVALID_PHONE = 203817224;
    private static final int SENT_TOO_OFTEN = 203818048;
    private static final int WRONG_CODE = 203818032;
    private static final int ALREADY_REGISTERED = 203818130;
    private static final int SAME_PASSWORD = 203818067;
    private static final int WRONG_LOGIN = 203817220;

    private static final AGConnectAuth INSTANCE = new AGConnectAuth();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, AGConnectUser> users = new HashMap<>();
    /** Last code sent, keyed by action and phone. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> lastSent = new HashMap<>();
    private AGConnectUser currentUser;

    public static AGConnectAuth getInstance() {
        return AGConnectInstance.getInstance() == null ? null : INSTANCE;
    }

    public synchronized Task<VerifyCodeResult> requestVerifyCode(String countryCode, String phone, VerifyCodeSettings settings) {
        if (phone == null || !phone.matches("\\d{11}")) {
            return failed(INVALID_PHONE, "invalid phone number");
        }
        long now = SystemClock.elapsedRealtime();
        Long last = lastSent.get(phone);
        if (last != null && now - last < settings.sendInterval * 1000L) {
            return failed(SENT_TOO_OFTEN, "verify code requested too often");
        }
        lastSent.put(phone, now);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(settings.action + ":" + phone, code);
        Log.i(TAG, "verify code for " + phone + ": " + code);
        return new Task<>(new VerifyCodeResult(), null);
    }

    public synchronized Task<SignInResult> createUser(PhoneUser user) {
        String code = codes.get(VerifyCodeSettings.ACTION_REGISTER_LOGIN + ":" + user.phoneNumber);
        if (code == null || !code.equals(user.verifyCode)) {
            return failed(WRONG_CODE, "wrong verify code");
        }
        if (users.containsKey(user.phoneNumber)) {
            return failed(ALREADY_REGISTERED, "phone already registered");
        }
        currentUser = new AGConnectUser(UUID.randomUUID().toString().replace("-", ""),
                user.phoneNumber, user.password);
        users.put(user.phoneNumber, currentUser);
        return new Task<>(new SignInResult(), null);
    }

    public synchronized Task<SignInResult> signIn(AGConnectAuthCredential credential) {
        AGConnectUser user = users.get(credential.phone);
        if (user == null || !user.password.equals(credential.password)) {
            return failed(WRONG_LOGIN, "wrong phone or password");
        }
        currentUser = user;
        return new Task<>(new SignInResult(), null);
    }

    public synchronized AGConnectUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized Task<Void> updatePassword(AGConnectUser user, String newPassword, String verifyCode) {
        String code = codes.get(VerifyCodeSettings.ACTION_RESET_PASSWORD + ":" + user.phoneNumber);
        if (code == null || !code.equals(verifyCode)) {
            return failed(WRONG_CODE, "wrong verify code");
        }
        if (user.password.equals(newPassword)) {
            return failed(SAME_PASSWORD, "new password equals the old one");
        }
        user.password = newPassword;
        return new Task<>(null, null);
    }

    private static <T> Task<T> failed(int code, String message) {
        return new Task<>(null, new AGCAuthException(code, message));
    }
}
