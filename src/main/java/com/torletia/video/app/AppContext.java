/*
 * Application subclass that, when the process starts, stores itself in a static field, opens the
 * shared SharedPreferenceCache, and restores the saved login (uid, loginKey, role_type) from the
 * app-config preferences into a User. Per-user preference stores are chosen by uid through
 * setUserData and setUserCache, so they must be bound before any red-dot method reads the
 * user-data store. Red-dot counts live as one JSON object string under red_dot in that store,
 * mapping each key to a count; setRedDot, clearRedDot and megerRedDot each re-read, change and
 * write back the whole object, and pass changes to the parent named in
 * AppConstants.redDotRelationMap.
 */
package com.torletia.video.app;

import android.app.Application;
import android.util.Log;

import com.torletia.video.entity.User;
import com.lanmenex.library.cache.SharedPreferenceCache;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局 Application，主要用来管理一些全局的配置信息
 * 
 * <ul>
 * <li>App配置</li>
 * <li>App当前保存在本地的用户数据</li>
 * <li>App当前登录用户</li>
 * </ul>
 * 
 * <p>
 * 特别包含 initSwitchConfig()、setSwitchConfig()、getSwitchConfig()、initUser()
 * 方法，使用这些方法，应自定义相应的成员变量，并在 AppContext 的 init() 方法中实例化
 * </p>
 * 
 */
public class AppContext extends Application {
	/** 红点数据的存储 key */
    private static final String RED_DOT_DATA_KEY = "red_dot";
    public static final int LOGIN_REFERENCE_AUTH_FAILED = 0;
    /**
     * Static and assigned only in init, so every preference getter below fails with a null
     * dereference if called before onCreate.
     */
    private static SharedPreferenceCache SP_CACHE = null;
    private static AppContext appContext;
    private AppConfig appConfig = null;
    /**
     * Created eagerly, yet initUser and getLoginUser still replace a null user, so getLoginUser
     * never returns null.
     */
    private User user = new User();

    /**
     * 初始化应用程序上下文
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init so anything reached during initialisation that calls getAppContext
        // already sees this instance.
        appContext = this;
        init();
    }

    /**
     * 初始化应用管理类
     */
    private void init() {
        // The cache must exist first: initConfig, initUserCache and initUser all read the
        // app-config preferences through SP_CACHE.
        SP_CACHE = SharedPreferenceCache.getInstance(getApplicationContext());
        initConfig();
        initUserCache();
        initUser();
    }

    /**
     * 初始化 AppConfig
     */
    private void initConfig() {
        appConfig = AppConfig.getInstance(getAppConfigSharedPreference());
    }

    /**
     * 初始化 UserCache
     */
    private void initUserCache() {
        // An empty uid means no login has been saved, and then no per-user store is bound here.
        String uid = getAppConfigSharedPreference().getString("uid", "");
        if (!StringUtil.isEmpty(uid)) {
            // Binds both per-user stores to the saved uid, so red-dot data read later belongs to
            // that user.
            setUserData(uid);
            setUserCache(uid);
        }
    }

    /**
     * 获取应用程序实例
     * 
     * @return
     */
    public static AppContext getAppContext() {
        return appContext;
    }

    /**
     * 获取 SharedPreferenceCache
     * 
     * @return
     */
    public SharedPreferenceCache getSPCache() {
        return SP_CACHE;
    }

    public SharedPreferenceUtil getDefaultSharedPreference() {
        return SP_CACHE.getDefaultSharedPreference();
    }

    public SharedPreferenceUtil getAppConfigSharedPreference() {
        return SP_CACHE.getAppConfigSharedPreference();
    }

    public SharedPreferenceUtil getAppCacheSharedPreference() {
        return SP_CACHE.getAppCacheSharedPreference();
    }

    public SharedPreferenceUtil getUserDataSharedPreference() {
        return SP_CACHE.getUserDataSharedPreference();
    }

    public SharedPreferenceUtil getUserCacheSharedPreference() {
        return SP_CACHE.getUserCacheSharedPreference();
    }

    /**
     * 根据登录用户的 uid 设置用户数据文件
     * 
     * @param uid
     */
    public SharedPreferenceUtil setUserData(String uid) {
        return SP_CACHE.setUserData(getApplicationContext(), uid);
    }

    /**
     * 根据登录用户的 uid 设置用户缓存文件
     * 
     * @param uid
     */
    public SharedPreferenceUtil setUserCache(String uid) {
        return SP_CACHE.setUserCache(getApplicationContext(), uid);
    }

    /**
     * 初始化开关量配置
     */
    public void initSwitchConfig() {
        // 应用 SwitchConfig 初始化开关
        appConfig.initSwitchConfig();
    }

    /**
     * 设置开关量
     * 
     * @param switchString
     *            开关字符串
     */
    public void setSwitchConfig(String switchString) {
        // 应用 SwitchConfig 设置开关
        appConfig.setSwitchConfig(switchString);
    }

    /**
     * 根据 switchName 获取开关量
     * 
     * @param switchName
     * @return
     */
    public boolean getSwitchConfig(String switchName) {
        // 应用 SwitchConfig 获取开关量配置
        return appConfig.getSwitchConfig(switchName);
    }

    /**
     * 初始化用户
     */
    public void initUser() {
        if (user == null) {
            user = new User();
        }
        // Missing entries become empty strings; after userLogout, for example, uid is still stored
        // while loginKey and role_type read back as empty.
        user.setUid(getAppConfigSharedPreference().getString("uid", ""));
        user.setLoginkey(getAppConfigSharedPreference().getString("loginKey",
                ""));
        user.setRoleType(getAppConfigSharedPreference().getString("role_type",
                ""));
        Log.d("user data role", user.getRoleType());
        Log.d("user data uid", user.getUid());
    }

    /**
     * 获取 User 对象
     * 
     * @return
     */
    public User getLoginUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }
    
    /**
     * 保存登录用户信息并初始化用户
     */
    public void userLogin(String uid, String loginKey, String roleType) {
        // The values are written before initUser because initUser reads them back from
        // preferences, not from these parameters.
        getAppConfigSharedPreference().putString("uid", uid);
        getAppConfigSharedPreference().putString("loginKey", loginKey);
        getAppConfigSharedPreference().putString("role_type", roleType);

        setUserData(uid);
        setUserCache(uid);
        initUser();
    }

    /**
     * 用户退出登录
     */
    public void userLogout() {
        // The uid entry is kept, so on the next start initUserCache binds the same user's stores
        // again; the user-data store, which holds the red-dot JSON, is left as is, and only the
        // user cache store is emptied.
        user = new User();
        getAppConfigSharedPreference().remove("loginKey");
        getAppConfigSharedPreference().remove("role_type");
        appContext.getUserCacheSharedPreference().removeAll();
    }

    /**
     * 获取红点数据
     * @return
     */
    public int getRedDotCount(String redDotKey) {
        String redDotDataStr = getUserDataSharedPreference().getString(
                RED_DOT_DATA_KEY, "{}");
        // The empty object is the fallback when the stored string is not valid JSON, so the count
        // is then 0.
        JSONObject redDotDataJSONObject = new JSONObject();
        try {
            redDotDataJSONObject = new JSONObject(redDotDataStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: with stored {"my_work":1}, my_work gives 1 and config gives 0; a non-numeric
        // value also gives 0 through optInt.
        if (redDotDataJSONObject.has(redDotKey)) {
            return redDotDataJSONObject.optInt(redDotKey, 0);
        }
        return 0;
    }

    /**
     * 判断是否含有某个红点标记
     * @param redDotKey
     * @return
     */
    public boolean getRedDot(String redDotKey) {
        // 获取红点数据
        String redDotDataStr = getUserDataSharedPreference().getString(
                RED_DOT_DATA_KEY, "{}");
        JSONObject redDotDataJSONObject = new JSONObject();
        try {
            redDotDataJSONObject = new JSONObject(redDotDataStr);
            Log.d("getRedDot", "redDotDataStr = " + redDotDataStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        if (redDotDataJSONObject.has(redDotKey)) {
            int notifyCount = redDotDataJSONObject.optInt(redDotKey, 0);
            // Only a positive count counts as a mark; a stored 0 or negative value reads as false.
            return notifyCount > 0;
        }
        
        return false;
    }
    
    /**
     * 保存红点标记
     * @param redDotKey
     * @return
     */
    public boolean setRedDot(String redDotKey) {
        // A key that appears as a parent in redDotRelationMap, user_center with the current
        // tables, is never set directly and returns false.
        Log.i("setRedDot", "setRedDot, redDotKey = " + redDotKey);
        // 父级红点不允许直接设置
        if (AppConstants.redDotRelationMap.containsValue(redDotKey)) {
            Log.i("setRedDot", "containsValue, redDotKey = " + redDotKey);
            return false;
        } else {
            // 获取红点数据
            String redDotDataStr = getUserDataSharedPreference().getString(
                    RED_DOT_DATA_KEY, "{}");
            JSONObject redDotDataJSONObject = new JSONObject();
            try {
                redDotDataJSONObject = new JSONObject(redDotDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            // 设置指定的红点数量数据
            try {
                int oldCount = redDotDataJSONObject.optInt(redDotKey, 0);
                // The child is stored as 1 however often it is set, so repeating setRedDot does
                // not grow its count.
                redDotDataJSONObject.put(redDotKey, 1);
                // Written before megerRedDot runs, because megerRedDot re-reads the stored string;
                // writing afterwards would overwrite the parent's new count.
                getUserDataSharedPreference().putString(RED_DOT_DATA_KEY, redDotDataJSONObject.toString());

                // 设置父级红点
                if (oldCount == 0 && AppConstants.redDotRelationMap.containsKey(redDotKey)) {
                    String parentRedDotKey = AppConstants.redDotRelationMap.get(redDotKey);
                    megerRedDot(parentRedDotKey, 1);
                }
                
                // True once the child is stored, whether or not the parent changed; reaching the
                // false below means a JSON put failed.
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return false;
    }
    
    /**
     * 合并红点
     * <p>
     * 如果子级的红点标记新增了 1，父级也应该新增一个红点标记，
     * 需要标记的红点如果有父级，才递归调用父级
     * </p>
     * <p>
     * 如果子级的红点标记减少了 1，先判断父级标记个数是否能减少 1，避免
     * 父级红点个数为负数
     * </p>
     * @param newRedDotKey 需要新增数量的红点标记
     * @param newDotCount 需要新增的红点标记，为负数表示减少数量
     */
    public void megerRedDot(String newRedDotKey, int newDotCount) {
        // 获取数据
        String redDotDataStr = getUserDataSharedPreference().getString(
                RED_DOT_DATA_KEY, "{}");
        JSONObject redDotDataJSONObject = new JSONObject();
        
        try {
            // Here an unparsable stored string ends the whole method through the outer catch, so
            // nothing is written, whereas the other red-dot methods fall back to an empty object.
            redDotDataJSONObject = new JSONObject(redDotDataStr);
            int oldCount = redDotDataJSONObject.optInt(newRedDotKey, 0);
            // A decrease that would go below zero is dropped entirely: a parent at 0 asked for -1
            // returns without writing.
            if (newDotCount < 0 && (oldCount - Math.abs(newDotCount)) < 0) {
                return;
            }
            
            // 更新新增的红点标记
            try {
                // Adds newDotCount to the current value, so a negative count subtracts, e.g. 2
                // with -1 becomes 1.
                redDotDataJSONObject.put(newRedDotKey, redDotDataJSONObject.optInt(newRedDotKey, 0) + newDotCount);
                getUserDataSharedPreference().putString(RED_DOT_DATA_KEY, redDotDataJSONObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            // 合并父级红点
            if (AppConstants.redDotRelationMap.containsKey(newRedDotKey)) {
                String parentRedDotKey = AppConstants.redDotRelationMap.get(newRedDotKey);
                // Propagation is one step per call: +1 to the parent only when this key rises from
                // 0, -1 only when it drops exactly to 0; a change of 0 or a move between nonzero
                // values leaves the parent alone. Recursion ends at a key with no parent entry.
                if (newDotCount > 0 && oldCount == 0) {
                    megerRedDot(parentRedDotKey, 1);
                } else if (newDotCount < 0 && (oldCount - Math.abs(newDotCount)) == 0) {
                    megerRedDot(parentRedDotKey, -1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 删除指定的红点标记
     * @param redDotKey
     */
    public void clearRedDot(String redDotKey) {
        // 如果不是父级红点
        if (!AppConstants.redDotRelationMap.containsValue(redDotKey)) {
            // 获取红点数据
            String redDotDataStr = getUserDataSharedPreference().getString(
                    RED_DOT_DATA_KEY, "{}");
            JSONObject redDotDataJSONObject = new JSONObject();
            try {
                redDotDataJSONObject = new JSONObject(redDotDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            // 删除指定的红点数量数据
            boolean hasRedDot = false;
            // Only a positive count is removed; a missing or zero key writes nothing and leaves
            // the parent unchanged, and a parent key is skipped by the check above.
            if (redDotDataJSONObject.optInt(redDotKey, 0) > 0) {
                hasRedDot = true;
                redDotDataJSONObject.remove(redDotKey);
                getUserDataSharedPreference().putString(RED_DOT_DATA_KEY, redDotDataJSONObject.toString());
            }
            
            // 设置父级红点
            if (hasRedDot && AppConstants.redDotRelationMap.containsKey(redDotKey)) {
                String parentRedDotKey = AppConstants.redDotRelationMap.get(redDotKey);
                // Example: {"my_work":1,"user_center":1} becomes {"user_center":0} after
                // clearRedDot("my_work"); the parent keeps a 0 entry rather than being removed.
                megerRedDot(parentRedDotKey, -1);
            }
        }
    }
}
