// Stand-in for the JPush SDK (push service): start-up, registration ID and the device's tags and alias.
package cn.jpush.android.api;

import android.content.Context;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static boolean debugMode;
    public static String registrationId;
    public static final Set<String> tags = new LinkedHashSet<>();
    public static String alias;
    public static int tagSequence = -1;
    public static int aliasSequence = -1;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (registrationId == null) registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
    }

    public static String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    /**
     * Tag and alias calls here change static fields at once and report nothing, unlike the JPush
     * SDK, which works asynchronously and answers through JPushMessageReceiver callbacks.
     */
    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tagSequence = sequence;
        tags.clear();
        tags.addAll(newTags);
    }

    public static void addTags(Context context, int sequence, Set<String> added) {
        tagSequence = sequence;
        tags.addAll(added);
    }

    public static void deleteTags(Context context, int sequence, Set<String> removed) {
        tagSequence = sequence;
        tags.removeAll(removed);
    }

    public static void cleanTags(Context context, int sequence) {
        tagSequence = sequence;
        tags.clear();
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        aliasSequence = sequence;
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        aliasSequence = sequence;
        alias = null;
    }
}
