// Stand-in for the Xiaomi push SDK: a pushed message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    /**
     * Public fields stand in for the getters of Xiaomi's class.
     */
    public String messageId;
    public String title;
    public String content;

    @Override
    public String toString() {
        return "MiPushMessage{messageId='" + messageId + "', title='" + title + "', content='" + content + "'}";
    }
}
