package com.helper.remoteconfig;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigHelper {


	FirebaseRemoteConfig mFirebaseRemoteConfig;

	// ############################################################################
	// # OVOO SU PROMENLJIVE KOJE SE PRIMAJU SA CLOUDA
	// #
	// ############################################################################
	private static final String interstitial_first_on_entry = "interstitial_first_on_entry";


	Activity activityInstance;
	boolean taskStarted=false;

	public RemoteConfigHelper(Activity acitivityInstanceINIT) {
		activityInstance = acitivityInstanceINIT;
		InitializeRemoteConfig();
	}

	private void InitializeRemoteConfig() {

		// Get Remote Config instance.
		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

// Allow at most one fetch per hour.
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(
						3600
				)
				.build();
		mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

// Set default Remote Config parameter values. An app uses the in-app default values, and
// when you need to adjust those defaults, you set an update in the Remote Config console.
		Map<String, Object> remoteConfigMap = new HashMap<>();
		// Until a fetched value is activated, this default of true is what
		// isInterstitialFirstOnEntry returns.
		remoteConfigMap.put(interstitial_first_on_entry, true);

		mFirebaseRemoteConfig.setDefaultsAsync(remoteConfigMap);


	}

	private void StartFRCFetchTask() {


		// Guards against overlapping fetches when onResume runs again before the previous fetch
		// has completed.
		if(taskStarted){
			LogToConsole("task allready started");
			return;
		}
		else taskStarted=true;

		LogToConsole("task_started");


		mFirebaseRemoteConfig.fetchAndActivate()
				.addOnCompleteListener(activityInstance, new OnCompleteListener<Boolean>() {
					@Override
					public void onComplete(Task<Boolean> task) {
						task.isSuccessful();
						LogToConsole("task_finished");
						// Cleared on both success and failure, so the next onResume can fetch
						// again.
						taskStarted=false;

					}
				});


	}

	public void onResume() {
		StartFRCFetchTask();
	}


	/**
	 * Static and reads the shared instance, so it works without a helper object. It returns false
	 * until the defaults have been applied.
	 */
	public static boolean isInterstitialFirstOnEntry() {
		return FirebaseRemoteConfig.getInstance().getBoolean(interstitial_first_on_entry);
	}

	private void LogToConsole(String LOGSTRING) {
	}
}
