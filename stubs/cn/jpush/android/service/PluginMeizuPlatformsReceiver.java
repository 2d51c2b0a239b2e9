// Stand-in for the JPush SDK's Meizu plug-in: takes what the Meizu service hands over, in order.
package cn.jpush.android.service;

import android.content.Context;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import java.util.ArrayList;
import java.util.List;

public class PluginMeizuPlatformsReceiver extends MzPushMessageReceiver {
    /**
     * Each callback only appends a line to received (and tracks token), unlike the JPush plug-in,
     * which hands Meizu's registrations and messages on to its push core.
     */
    public String token;
    public final List<String> received = new ArrayList<>();

    @Override
    public void onRegister(Context context, String pushId) {
        token = pushId;
        received.add("register " + pushId);
    }

    @Override
    public void onMessage(Context context, String message) {
        received.add("message " + message);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        received.add("arrived " + message);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        received.add("clicked " + message);
    }

    @Override
    public void onUnRegister(Context context, boolean success) {
        // The stub clears token only when unregistering succeeds.
        if (success) token = null;
        received.add("unregister " + success);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {
        received.add("pushStatus " + status);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        received.add("registerStatus " + status);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        received.add("unregisterStatus " + status);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        received.add("tagsStatus " + status);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        received.add("aliasStatus " + status);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        received.add("builder");
    }
}
