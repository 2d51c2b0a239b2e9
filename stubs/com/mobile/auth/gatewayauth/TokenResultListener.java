// Stand-in for the Aliyun number-auth SDK (one-click sign-in): the listener that gets every token answer.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String data);

    void onTokenFailed(String data);
}
