package com.torletia.video.app;

import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StringUtil;
import com.torletia.video.utils.SharedPreferUtil;

import org.json.JSONObject;

/**
 * Configuration of the older logic layer: feature switches kept in the app-config preference
 * file, API addresses by logic name, and the host of the H5 pages.
 */
public class AppConfig {

    /**
     * Base of the contact, about and feedback pages; ends with "/". The configuration's
     * ip_webview_host, set when PropertiesUtil loads it.
     */
    public static String webViewHost = "";

    private static final String SWITCH_CONFIG_KEY = "switch_config";
    private static AppConfig instance;
    private final SharedPreferenceUtil preference;

    private AppConfig(SharedPreferenceUtil preference) {
        this.preference = preference;
    }

    public static AppConfig getInstance(SharedPreferenceUtil appConfigPrefs) {
        if (instance == null) {
            instance = new AppConfig(appConfigPrefs);
        }
        return instance;
    }

    /**
     * The instance created by getInstance(SharedPreferenceUtil); null before it.
     */
    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Back to the defaults: every switch on.
     */
    public void initSwitchConfig() {
        preference.remove(SWITCH_CONFIG_KEY);
    }

    /**
     * @param switchString JSON object of switch name to value ("1"/"0" or true/false)
     */
    public void setSwitchConfig(String switchString) {
        preference.putString(SWITCH_CONFIG_KEY, switchString);
    }

    /**
     * A switch the stored configuration does not name is on.
     */
    public boolean getSwitchConfig(String switchName) {
        try {
            JSONObject config = new JSONObject(preference.getString(SWITCH_CONFIG_KEY, "{}"));
            String value = config.optString(switchName, "1");
            return "1".equals(value) || "true".equals(value);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * URL of a logic API on the video host: "user_concern" reads the configured path
     * "interface_userConcern". Empty when no path is configured.
     */
    public String getApiUrl(String apiName) {
        StringBuilder key = new StringBuilder("interface_");
        for (String part : apiName.split("_")) {
            if (key.length() == "interface_".length() || part.isEmpty()) {
                key.append(part);
            } else {
                key.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        String name = key.toString();
        if (StringUtil.isEmpty(SharedPreferUtil.getInstance().getString(name))) {
            return "";
        }
        return SharedPreferUtil.getInstance().getInterfaceUrl(name);
    }
}
