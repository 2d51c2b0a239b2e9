// Stand-in for the OAID library (device identifiers): reads the OAID from the device's id provider
// and answers on the main thread afterwards.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class DeviceID {
    public static final Uri PROVIDER = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

    public static void getOAID(Context context, IGetter getter) {
        String oaid = null;
        Exception error = null;
        // Only this one provider is queried, whereas the OAID library covers many manufacturers,
        // so other devices get an error here.
        try (Cursor c = context.getContentResolver().query(PROVIDER, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                oaid = c.getString(c.getColumnIndexOrThrow("value"));
            }
        } catch (Exception e) {
            error = e;
        }
        final String found = oaid;
        final Exception failure = error != null ? error : new IllegalStateException("No OAID provider");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (found != null && !found.isEmpty()) {
                getter.onOAIDGetComplete(found);
            } else {
                getter.onOAIDGetError(failure);
            }
        });
    }
}
