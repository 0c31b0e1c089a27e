// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: a config server that has nothing
// new. Every call completes at once on a real Task, and the values are the defaults set.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

	private static FirebaseRemoteConfig instance;

	private final Map<String, Object> defaults = new HashMap<>();
	private FirebaseRemoteConfigSettings configSettings;

	private FirebaseRemoteConfig() {
	}

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) instance = new FirebaseRemoteConfig();
		return instance;
	}

	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		configSettings = settings;
		return Tasks.forResult(null);
	}

	public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
		synchronized (defaults) {
			defaults.clear();
			defaults.putAll(defaultsMap);
		}
		return Tasks.forResult(null);
	}

	/**
	 * The server has no newer values, so nothing is activated: the result is false.
	 */
	public Task<Boolean> fetchAndActivate() {
		return Tasks.forResult(false);
	}

	/**
	 * A key with no default reads as false.
	 */
	public boolean getBoolean(String key) {
		Object value;
		synchronized (defaults) {
			value = defaults.get(key);
		}
		if (value == null) return false;
		if (value instanceof Boolean) return (Boolean) value;
		// Only "true" in any case counts here, while Remote Config also reads 1, t, yes, y and on
		// as true.
		return "true".equalsIgnoreCase(value.toString().trim());
	}
}
