// Stand-in for the Umeng crash SDK: keeps the crash config it was given.
package com.umeng.umcrash;

import android.os.Bundle;

public class UMCrash {
    public static volatile Bundle config;

    /**
     * Only keeps the bundle; the real SDK sets up crash capture with it.
     */
    public static void initConfig(Bundle bundle) {
        config = bundle;
    }
}
