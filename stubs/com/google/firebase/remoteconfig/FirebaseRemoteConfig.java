// Stand-in (stubs/) for Firebase Remote Config: fetches a JSON object of key -> string value from the URL in the system property remoteconfig.url.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String URL_PROPERTY = "remoteconfig.url";
    private static final int TIMEOUT_MILLIS = 10000;

    private static volatile FirebaseRemoteConfig instance;

    private volatile Map<String, String> activated = Collections.emptyMap();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            synchronized (FirebaseRemoteConfig.class) {
                if (instance == null) {
                    instance = new FirebaseRemoteConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Completes on a background thread: true when the fetched values differ from the activated
     * ones, which they then replace. A missing or unreadable source fails the task and keeps the
     * activated values.
     */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                Map<String, String> fetched = fetch();
                boolean changed = !fetched.equals(activated);
                activated = Collections.unmodifiableMap(fetched);
                source.setResult(changed);
            } catch (Exception e) {
                source.setException(e);
            }
        }, "remote-config-fetch").start();
        return source.getTask();
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> fetch() throws IOException {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            throw new IOException("No remote config source: " + URL_PROPERTY + " is not set");
        }
        URLConnection connection = new URL(url.trim()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        JsonElement root;
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader);
        }
        if (!root.isJsonObject()) {
            throw new IOException("Remote config from " + url + " is not a JSON object");
        }
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            // A nested object or array is kept as its JSON text.
            values.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return values;
    }
}
