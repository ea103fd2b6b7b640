/*
 * Stand-in for the sign-in SDK's failure listener (the real SDK is not served here).
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
