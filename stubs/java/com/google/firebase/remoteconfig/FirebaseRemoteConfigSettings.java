// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings: holds the settings the app
// builds; the stand-in config server has nothing to fetch, so they change nothing.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

	private final long minimumFetchIntervalInSeconds;

	private FirebaseRemoteConfigSettings(Builder builder) {
		minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
	}

	public static class Builder {

		private long minimumFetchIntervalInSeconds;

		public Builder() {
		}

		public Builder setMinimumFetchIntervalInSeconds(long seconds) {
			// Negative values are kept here, while Remote Config's builder throws
			// IllegalArgumentException for them.
			minimumFetchIntervalInSeconds = seconds;
			return this;
		}

		public FirebaseRemoteConfigSettings build() {
			return new FirebaseRemoteConfigSettings(this);
		}
	}
}
