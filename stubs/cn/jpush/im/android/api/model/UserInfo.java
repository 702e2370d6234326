// Stand-in for the JMessage SDK's UserInfo (cn.jpush.im.android.api.model).
package cn.jpush.im.android.api.model;

import java.util.HashMap;
import java.util.Map;

/** An IM user: user name, nickname and extra fields. */
public class UserInfo {
    /** The parts of the profile updateMyInfo can change. */
    public enum Field {
        nickname, extras
    }

    private final String userName;
    private String nickname = "";
    private final Map<String, String> extras = new HashMap<>();

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void setUserExtras(String key, String value) {
        extras.put(key, value);
    }
}
