// Stand-in for the aacdecoder library's PlayerCallback: what MultiPlayer reports to its user.
// Every call comes on the main looper.
package com.spoledge.aacdecoder;

import android.media.AudioTrack;

public interface PlayerCallback {

	/**
	 * The stream answered and its headers were read.
	 */
	void playerStarted();

	/**
	 * Audio arrived: bufSizeMs of audio is buffered out of bufCapacityMs.
	 */
	void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs, int bufCapacityMs);

	/**
	 * The stream ended or stop() was called.
	 */
	void playerStopped(int perf);

	/**
	 * The stream could not be opened or read.
	 */
	void playerException(Throwable t);

	/**
	 * A header (icy-name, icy-genre, icy-url, icy-description) or an in-stream value
	 * (StreamTitle, StreamUrl).
	 */
	void playerMetadata(String key, String value);

	/**
	 * Would tell of a sound device; this replacement plays no sound, so it is never called.
	 */
	void playerAudioTrackCreated(AudioTrack audioTrack);
}
