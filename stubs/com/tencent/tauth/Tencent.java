// Stand-in for the QQ Connect SDK (QQ sign-in): login opens the QQ login screen for a result; the
// result refuses (onError) or, when the user backs out, cancels, unless a test's own call to
// answer(...) sets the next sign-in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "com.tencent.open.login";
    private static JSONObject next;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Test hook: the next login that comes back with RESULT_OK completes with this response. */
    public static synchronized void answer(JSONObject response) {
        next = response;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("appid", appId).putExtra("scope", scope), REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        // The data intent is ignored and the response comes only from answer(...), whereas the QQ
        // SDK reads it from data.
        JSONObject response;
        synchronized (Tencent.class) {
            response = next;
            next = null;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (response == null) {
            listener.onError(new UiError(-1, "refused", null));
        } else {
            listener.onComplete(response);
        }
        return true;
    }
}
