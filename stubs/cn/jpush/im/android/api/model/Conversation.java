// Stand-in for the JMessage SDK's Conversation (cn.jpush.im.android.api.model).
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;

/** A single chat with one user and its messages, oldest first. */
public class Conversation {
    private final UserInfo targetInfo;
    private final String targetAppKey;
    private final List<Message> messages = new ArrayList<>();
    private long lastMsgDate = System.currentTimeMillis();

    public Conversation(UserInfo targetInfo, String targetAppKey) {
        this.targetInfo = targetInfo;
        this.targetAppKey = targetAppKey;
    }

    /** Returns the single chat with that user, creating it if there is none. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        return JMessageClient.singleConversation(userName, true);
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public String getTargetId() {
        return targetInfo.getUserName();
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public String getTitle() {
        String nick = targetInfo.getNickname();
        return nick == null || nick.isEmpty() ? targetInfo.getUserName() : nick;
    }

    public long getLastMsgDate() {
        return lastMsgDate;
    }

    /** The text of the newest message ("[语音]" for a voice message), or "" when there is none. */
    public synchronized String getLatestText() {
        if (messages.isEmpty()) {
            return "";
        }
        MessageContent content = messages.get(messages.size() - 1).getContent();
        return content instanceof TextContent ? ((TextContent) content).getText() : "[语音]";
    }

    /** No message is ever received here, so none is unread. */
    public int getUnReadMsgCnt() {
        return 0;
    }

    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }

    /** Makes an outgoing message and keeps it in this conversation. */
    public synchronized Message createSendMessage(MessageContent content) {
        Message message = new Message(this, MessageDirect.send, content);
        messages.add(message);
        lastMsgDate = message.getCreateTime();
        return message;
    }
}
