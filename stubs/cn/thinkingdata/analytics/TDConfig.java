// A small working replacement for the ThinkingData analytics SDK (not served by any registry): per-app id configuration (server URL, time zone).
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TDConfig {
    public enum ModeEnum { NORMAL }

    private static final Map<String, TDConfig> INSTANCES = new HashMap<>();

    private final String appId;
    private final String serverUrl;
    private TimeZone defaultTimeZone;

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl) {
        TDConfig config = INSTANCES.get(appId);
        if (config == null) {
            config = new TDConfig(appId, serverUrl);
            INSTANCES.put(appId, config);
        }
        return config;
    }

    public String getName() { return appId; }
    public String getAppId() { return appId; }
    public String getServerUrl() { return serverUrl; }
    public TimeZone getDefaultTimeZone() { return defaultTimeZone; }
    public void setDefaultTimeZone(TimeZone timeZone) { this.defaultTimeZone = timeZone; }
    /**
     * This stub ignores the mode, whereas ThinkingData's setMode stores it, and a debug mode
     * changes how records are sent.
     */
    public void setMode(ModeEnum mode) {}
}
