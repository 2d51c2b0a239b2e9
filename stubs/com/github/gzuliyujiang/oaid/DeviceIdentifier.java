// Stand-in for the OAID library (device identifiers): registration and the IMEI.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdentifier {
    public static volatile Application registered;

    public static void register(Application application) {
        registered = application;
    }

    /** "" when the IMEI may not be read. */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
