// Stand-in for the JMessage SDK's JMessageClient (cn.jpush.im.android.api): an in-memory IM
// without a server; users, the signed-in user and conversations live in this process.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/** Registers and signs in IM users and keeps their conversations, all in memory. */
public final class JMessageClient {
    /** Login answer for a user name that was never registered. */
    public static final int USER_NOT_EXIST = 801003;
    /** Login answer for a wrong password. */
    public static final int WRONG_PASSWORD = 801004;
    /** Register answer for a user name already taken. */
    public static final int USER_EXIST = 898001;

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final List<Conversation> conversations = new ArrayList<>();
    private static final List<Object> receivers = new ArrayList<>();
    private static String appKey = "";
    private static UserInfo myInfo;

    private JMessageClient() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        appKey = context.getPackageName();
    }

    public static synchronized void register(String userName, String password, BasicCallback callback) {
        int code = 0;
        if (passwords.containsKey(userName)) {
            code = USER_EXIST;
        } else {
            passwords.put(userName, password);
            users.put(userName, new UserInfo(userName));
        }
        answer(callback, code);
    }

    public static synchronized void login(String userName, String password, BasicCallback callback) {
        int code = 0;
        if (!passwords.containsKey(userName)) {
            code = USER_NOT_EXIST;
        } else if (!passwords.get(userName).equals(password)) {
            code = WRONG_PASSWORD;
        } else {
            myInfo = users.get(userName);
        }
        answer(callback, code);
    }

    public static synchronized void logout() {
        myInfo = null;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static synchronized UserInfo getMyInfo() {
        return myInfo;
    }

    /** Stores info as the signed-in user's profile (the changed field is in it). */
    public static synchronized void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        int code = USER_NOT_EXIST;
        if (myInfo != null && myInfo.getUserName().equals(info.getUserName())) {
            myInfo = info;
            users.put(info.getUserName(), info);
            code = 0;
        }
        answer(callback, code);
    }

    /** The conversations, newest first. */
    public static synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(conversations);
        list.sort((a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return list;
    }

    public static Conversation getSingleConversation(String userName) {
        return singleConversation(userName, false);
    }

    /** There is one app here, so the app key does not narrow the search. */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return singleConversation(userName, false);
    }

    /** Messages are kept in their conversation when created; there is no server to send them to. */
    public static void sendMessage(Message message) {
    }

    /** Finds the single chat with userName; when create is true a missing one is made (Conversation.createSingleConversation). */
    public static synchronized Conversation singleConversation(String userName, boolean create) {
        for (Conversation c : conversations) {
            if (c.getTargetId().equals(userName)) {
                return c;
            }
        }
        if (!create) {
            return null;
        }
        UserInfo target = users.containsKey(userName) ? users.get(userName) : new UserInfo(userName);
        Conversation c = new Conversation(target, appKey);
        conversations.add(c);
        return c;
    }

    public static synchronized void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static synchronized void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    private static void answer(BasicCallback callback, int code) {
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, code == 0 ? "Success" : "error " + code));
    }
}
