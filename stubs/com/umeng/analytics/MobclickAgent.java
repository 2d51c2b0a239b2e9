// Stand-in for the Umeng analytics SDK (statistics): records the page mode, pages and events.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public enum PageMode { MANUAL }

    public static volatile PageMode pageMode;
    /** What was reported, oldest first: "pageStart:x", "pageEnd:x", "event:x". */
    public static final List<String> recorded = new CopyOnWriteArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onPageStart(String page) {
        recorded.add("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        recorded.add("pageEnd:" + page);
    }

    public static void onEvent(Context context, String event) {
        // Only appends to recorded and ignores the context; the real SDK reports the event to
        // Umeng.
        recorded.add("event:" + event);
    }
}
