// A small working replacement for the ThinkingData analytics SDK (not served by any registry): POSTs each record as JSON to serverUrl + "/sync" with OkHttp (async).
package cn.thinkingdata.analytics;

import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final TDConfig config;
    private final String distinctId = UUID.randomUUID().toString();

    // Set through TDAnalytics.
    volatile long timeOffsetMillis;
    volatile String accountId;
    volatile TDDynamicSuperPropertiesHandler dynamicHandler;
    volatile boolean logEnabled;

    ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public String getTimeString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        TimeZone zone = config.getDefaultTimeZone();
        format.setTimeZone(zone != null ? zone : TimeZone.getDefault());
        return format.format(date);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        try {
            TDDynamicSuperPropertiesHandler handler = dynamicHandler;
            if (handler != null) copyInto(handler.getDynamicSuperProperties(), merged);
            copyInto(properties, merged);
        } catch (JSONException e) {
            Log.w(TAG, "bad properties for " + eventName, e);
        }
        send("track", eventName, merged);
    }

    public void user_set(JSONObject properties) {
        send("user_set", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", null, properties);
    }

    private static void copyInto(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    /**
     * Here each record is posted at once in its own request, and a failed send is only logged and
     * dropped. The ThinkingData SDK instead keeps records in a local store, uploads them in
     * batches and sends them again after a failure.
     */
    private void send(String type, String eventName, JSONObject properties) {
        String body;
        try {
            JSONObject record = new JSONObject();
            record.put("#type", type);
            if (eventName != null) record.put("#event_name", eventName);
            record.put("#time", getTimeString(new Date(System.currentTimeMillis() + timeOffsetMillis)));
            if (accountId != null) record.put("#account_id", accountId);
            // The distinct id is a new random UUID for each instance in this stub, whereas the
            // ThinkingData SDK keeps it on the device across starts.
            record.put("#distinct_id", distinctId);
            record.put("properties", properties != null ? properties : new JSONObject());
            body = new JSONObject().put("#app_id", config.getAppId())
                    .put("data", new JSONArray().put(record)).toString();
        } catch (JSONException e) {
            Log.w(TAG, "cannot build record", e);
            return;
        }
        if (logEnabled) Log.i(TAG, "send: " + body);
        String url = config.getServerUrl();
        if (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        Request request;
        try {
            request = new Request.Builder().url(url + "/sync").post(RequestBody.create(body, JSON)).build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad server url: " + url, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Log.w(TAG, "send failed: " + call.request().url(), e);
            }

            @Override public void onResponse(Call call, Response response) {
                try (response) {
                    if (!response.isSuccessful()) {
                        Log.w(TAG, "send failed: HTTP " + response.code() + " " + call.request().url());
                    }
                }
            }
        });
    }
}
