// Stand-in for the Meizu push SDK: settings for the notifications it shows.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    public int statusBarIcon;
}
