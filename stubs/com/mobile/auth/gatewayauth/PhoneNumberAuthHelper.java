// Stand-in for the Aliyun number-auth SDK (one-click sign-in): refuses every check and login
// unless a test's own call to answer(...) sets the next outcome.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    public static final String REFUSED = "{\"code\":\"600011\",\"msg\":\"refused\"}";
    private static PhoneNumberAuthHelper instance;
    private static Boolean nextSuccess;
    private static String nextData;

    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;
    private boolean loginPageShown;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /** Test hook: the next check or login answers data, through onTokenSuccess when success. */
    public static synchronized void answer(boolean success, String data) {
        nextSuccess = success;
        nextData = data;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public AuthUIConfig getAuthUIConfig() {
        return uiConfig;
    }

    public void checkEnvAvailable(int type) {
        deliver();
    }

    /** The login page opens when a login is answered with success. */
    public void getLoginToken(Context context, int timeout) {
        loginPageShown = deliver();
    }

    public boolean isLoginPageShown() {
        return loginPageShown;
    }

    public void quitLoginPage() {
        loginPageShown = false;
    }

    /** Hides the page's loading indicator; the page stays. */
    public void hideLoginLoading() {
    }

    private boolean deliver() {
        boolean success;
        String data;
        synchronized (PhoneNumberAuthHelper.class) {
            success = sdkInfo != null && nextSuccess != null && nextSuccess;
            data = sdkInfo != null && nextData != null ? nextData : REFUSED;
            nextSuccess = null;
            nextData = null;
        }
        // The listener runs on the caller's thread before checkEnvAvailable or getLoginToken
        // returns, whereas the SDK answers later, asynchronously.
        if (success) {
            listener.onTokenSuccess(data);
        } else {
            listener.onTokenFailed(data);
        }
        return success;
    }
}
