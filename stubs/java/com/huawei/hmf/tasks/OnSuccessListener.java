/*
 * Stand-in for the sign-in SDK's success listener (the real SDK is not served here).
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
