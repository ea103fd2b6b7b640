/*
 * Stand-in for the sign-in SDK's user (the real SDK is not served here).
 */
package com.huawei.agconnect.auth;

import com.huawei.hmf.tasks.Task;

public class AGConnectUser {
    private final String uid;
    final String phoneNumber;
    String password;

    AGConnectUser(String uid, String phoneNumber, String password) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return "+86-" + phoneNumber;
    }

    public String getDisplayName() {
        return null;
    }

    public Task<Void> updatePassword(String newPassword, String verifyCode, int provider) {
        return AGConnectAuth.getInstance().updatePassword(this, newPassword, verifyCode);
    }
}
