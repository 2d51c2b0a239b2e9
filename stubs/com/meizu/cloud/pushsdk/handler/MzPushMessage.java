// Stand-in for the Meizu push SDK: a notification message.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    public String title;
    public String content;

    @Override
    public String toString() {
        return "MzPushMessage{title='" + title + "', content='" + content + "'}";
    }
}
