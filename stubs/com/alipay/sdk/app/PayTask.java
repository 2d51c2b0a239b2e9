// Stand-in for the Alipay payment SDK (billing): every order answers unpaid (user cancelled)
// unless a test's own call to answer(...) sets the next result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> next;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 answers this result. */
    public static synchronized void answer(Map<String, String> result) {
        next = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            Map<String, String> result = next;
            next = null;
            if (result != null) {
                return result;
            }
        }
        // Answers at once with no payment screen, whereas Alipay's payV2 blocks while its cashier
        // runs.
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("memo", "cancelled");
        unpaid.put("result", "");
        return unpaid;
    }
}
