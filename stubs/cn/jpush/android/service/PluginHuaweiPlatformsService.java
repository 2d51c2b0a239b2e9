// Stand-in for the JPush SDK's Huawei plug-in: takes what HMS hands over, in order.
package cn.jpush.android.service;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import java.util.ArrayList;
import java.util.List;

public class PluginHuaweiPlatformsService extends HmsMessageService {
    /**
     * The token and received fields exist only in this stub: each callback is recorded here as a
     * string, unlike the JPush plug-in, which passes tokens and messages on to its push core.
     */
    public String token;
    public final List<String> received = new ArrayList<>();

    @Override
    public void onNewToken(String token) {
        this.token = token;
        received.add("token " + token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        received.add("message " + message);
    }

    @Override
    public void onMessageSent(String msgId) {
        received.add("sent " + msgId);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        received.add("sendError " + msgId + " " + exception.getMessage());
    }

    @Override
    public void onDeletedMessages() {
        received.add("deleted");
    }
}
