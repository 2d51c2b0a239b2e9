// Stand-in for the RongCloud IM Flutter wrapper: holds the custom message types the app registers.
package cn.rongcloud.im.wrapper.flutter;

import io.rong.imlib.model.MessageContent;
import java.util.ArrayList;
import java.util.List;

public class RCIMWrapperEngine {
    private static final RCIMWrapperEngine INSTANCE = new RCIMWrapperEngine();
    private List<Class<? extends MessageContent>> messageContentClassList = new ArrayList<>();

    public static RCIMWrapperEngine getInstance() {
        return INSTANCE;
    }

    public List<Class<? extends MessageContent>> getMessageContentClassList() {
        return messageContentClassList;
    }

    public void setMessageContentClassList(List<Class<? extends MessageContent>> list) {
        messageContentClassList = new ArrayList<>(list);
    }
}
