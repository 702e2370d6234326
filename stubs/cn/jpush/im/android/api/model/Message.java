// Stand-in for the JMessage SDK's Message (cn.jpush.im.android.api.model).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;

/** A message of a single chat; its target is the other user's UserInfo. */
public class Message {
    private final Conversation conversation;
    private final MessageDirect direct;
    private final MessageContent content;
    private final long createTime = System.currentTimeMillis();

    Message(Conversation conversation, MessageDirect direct, MessageContent content) {
        this.conversation = conversation;
        this.direct = direct;
        this.content = content;
    }

    /**
     * Always a UserInfo in this stub, which has single chats only; the SDK's Message also gives a
     * GroupInfo for a group message.
     */
    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public long getCreateTime() {
        return createTime;
    }
}
