// Stand-in for the JMessage SDK's OfflineMessageEvent (cn.jpush.im.android.api.event).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

/** Messages that arrived while offline were added to a conversation. */
public class OfflineMessageEvent {
    private final Conversation conversation;

    public OfflineMessageEvent(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
