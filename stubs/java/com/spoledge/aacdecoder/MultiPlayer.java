// Stand-in for the aacdecoder library's MultiPlayer: a small replacement that opens the stream
// (through java.net.URL, so "icy://" goes to IcyURLStreamHandler), reads its ICY headers and
// in-stream metadata and reports them with the arrival of audio to the PlayerCallback. It decodes
// no audio and plays no sound. Every callback comes on the main looper, in order.
package com.spoledge.aacdecoder;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MultiPlayer {

	/**
	 * Headers reported through playerMetadata, in this order, when the stream sends them.
	 */
	private static final String[] HEADER_METADATA = {"icy-name", "icy-genre", "icy-url", "icy-description"};

	/**
	 * Bitrate assumed when the stream sends no icy-br header, in kbit/s.
	 */
	private static final int DEFAULT_BITRATE_KBPS = 128;

	private final PlayerCallback playerCallback;
	private final int audioBufferCapacityMs;

	/**
	 * The stream being played, null when none. Guarded by this.
	 */
	private Stream current = null;

	/**
	 * The decode buffer capacity is taken for the caller's sake; nothing is decoded here.
	 */
	public MultiPlayer(PlayerCallback playerCallback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
		this.playerCallback = playerCallback;
		this.audioBufferCapacityMs = audioBufferCapacityMs;
	}

	/**
	 * Starts the stream on its own thread; a stream already playing is stopped first.
	 */
	public synchronized void playAsync(final String url) {
		stop();
		final Stream stream = new Stream();
		current = stream;
		stream.thread = new Thread(new Runnable() {
			@Override
			public void run() {
				play(stream, url);
			}
		}, "MultiPlayer");
		stream.thread.setDaemon(true);
		stream.thread.start();
	}

	/**
	 * Closes the stream being played, if any, and reports playerStopped. Callbacks of that stream
	 * not yet delivered are dropped, and its thread reports nothing more.
	 */
	public synchronized void stop() {
		if (current == null) return;
		Stream stream = current;
		current = null;
		stream.cancelled = true;
		stream.close();
		stream.thread.interrupt();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// perf is always 0 here, while the aacdecoder library uses it to report how much
				// faster than playback the decoding ran, in percent.
				playerCallback.playerStopped(0);
			}
		});
	}

	//-----------------------------------------------------------------------------------------

	/**
	 * One playAsync: its thread, its connection and whether stop() ended it.
	 */
	private static class Stream {
		Thread thread;
		volatile URLConnection connection;
		volatile boolean cancelled = false;

		void setConnection(URLConnection c) {
			connection = c;
			if (cancelled) close();
		}

		void close() {
			URLConnection c = connection;
			if (c instanceof IcyURLStreamHandler.IcyURLConnection) {
				((IcyURLStreamHandler.IcyURLConnection) c).close();
			} else if (c instanceof HttpURLConnection) {
				((HttpURLConnection) c).disconnect();
			}
		}
	}

	/**
	 * Posts a callback of the stream to the main looper; it is dropped if stop() ended the stream
	 * before it was delivered.
	 */
	private void deliver(final Stream stream, final Runnable callback) {
		// The aacdecoder library calls PlayerCallback on its own player threads, so its users post
		// to the UI themselves, while here every call is posted to the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!stream.cancelled) callback.run();
			}
		});
	}

	/**
	 * The end of a stream not stopped: playerStopped at its end, playerException on failure.
	 */
	private void finish(Stream stream, final Throwable failure) {
		stream.close();
		synchronized (this) {
			// stop() has already reported this stream
			if (current != stream) return;
			current = null;
			deliver(stream, new Runnable() {
				@Override
				public void run() {
					if (failure == null) playerCallback.playerStopped(0);
					else playerCallback.playerException(failure);
				}
			});
		}
	}

	//-----------------------------------------------------------------------------------------

	private void play(final Stream stream, String url) {
		try {
			URLConnection connection = new URL(url).openConnection();
			stream.setConnection(connection);
			connection.connect();
			InputStream in = connection.getInputStream();

			deliver(stream, new Runnable() {
				@Override
				public void run() {
					playerCallback.playerStarted();
				}
			});

			for (String key : HEADER_METADATA) {
				String value = connection.getHeaderField(key);
				if (value != null) deliverMetadata(stream, key, value);
			}

			int metaint = parseLeadingInt(connection.getHeaderField("icy-metaint"), 0);
			int bitrateKbps = parseLeadingInt(connection.getHeaderField("icy-br"), DEFAULT_BITRATE_KBPS);
			if (bitrateKbps <= 0) bitrateKbps = DEFAULT_BITRATE_KBPS;

			readStream(stream, in, metaint, bitrateKbps);
			finish(stream, null);
		} catch (Throwable t) {
			finish(stream, t);
		}
	}

	/**
	 * Reads the body to its end. With icy-metaint N, every N bytes of audio are followed by a
	 * length byte L and L*16 bytes of metadata. The audio is taken as if played: once more than
	 * the buffer capacity has arrived, reading waits for the playing to catch up.
	 */
	private void readStream(Stream stream, InputStream in, int metaint, int bitrateKbps) throws IOException, InterruptedException {
		byte[] buffer = new byte[4096];
		int audioLeft = metaint;
		long received = 0;
		long firstAudioNanos = 0;

		while (true) {
			int want = metaint > 0 ? Math.min(buffer.length, audioLeft) : buffer.length;
			int n = in.read(buffer, 0, want);
			if (n < 0) return;
			if (n == 0) continue;

			if (received == 0) firstAudioNanos = System.nanoTime();
			received += n;

			// kbit/s is bits per millisecond
			long receivedMs = received * 8 / bitrateKbps;
			long playedMs = (System.nanoTime() - firstAudioNanos) / 1000000;
			long bufferedMs = Math.max(0, receivedMs - playedMs);
			if (bufferedMs > audioBufferCapacityMs) {
				Thread.sleep(bufferedMs - audioBufferCapacityMs);
				bufferedMs = audioBufferCapacityMs;
			}
			final int bufSizeMs = (int) bufferedMs;
			deliver(stream, new Runnable() {
				@Override
				public void run() {
					// isPlaying is always true here, while the library passes false while it is
					// still filling the buffer before playback starts.
					playerCallback.playerPCMFeedBuffer(true, bufSizeMs, audioBufferCapacityMs);
				}
			});

			if (metaint > 0) {
				audioLeft -= n;
				if (audioLeft == 0) {
					int length = in.read();
					if (length < 0) return;
					if (length > 0) {
						byte[] metadata = new byte[length * 16];
						if (!readFully(in, metadata)) return;
						reportStreamMetadata(stream, metadata);
					}
					audioLeft = metaint;
				}
			}
		}
	}

	/**
	 * A metadata block such as "StreamTitle='Song';StreamUrl='http://...';" padded with zeros:
	 * each StreamTitle and StreamUrl is reported in the order found (a value may hold a quote).
	 */
	private void reportStreamMetadata(Stream stream, byte[] metadata) {
		int size = metadata.length;
		while (size > 0 && metadata[size - 1] == 0) size--;
		byte[] bytes = new byte[size];
		System.arraycopy(metadata, 0, bytes, 0, size);
		String text = IcyURLStreamHandler.decodeText(bytes);

		int pos = 0;
		while (pos < text.length()) {
			int eq = text.indexOf("='", pos);
			if (eq < 0) break;
			String key = text.substring(pos, eq).trim();
			int end = text.indexOf("';", eq + 2);
			if (end < 0) {
				end = text.lastIndexOf('\'');
				if (end < eq + 2) end = text.length();
			}
			String value = text.substring(eq + 2, end);
			if ("StreamTitle".equals(key) || "StreamUrl".equals(key)) deliverMetadata(stream, key, value);
			pos = end + 2;
		}
	}

	private void deliverMetadata(Stream stream, final String key, final String value) {
		deliver(stream, new Runnable() {
			@Override
			public void run() {
				playerCallback.playerMetadata(key, value);
			}
		});
	}

	//-----------------------------------------------------------------------------------------

	private static boolean readFully(InputStream in, byte[] bytes) throws IOException {
		int off = 0;
		while (off < bytes.length) {
			int n = in.read(bytes, off, bytes.length - off);
			if (n < 0) return false;
			off += n;
		}
		return true;
	}

	/**
	 * The number a header starts with ("128" of "128,128"), or the default.
	 */
	private static int parseLeadingInt(String value, int defaultValue) {
		if (value == null) return defaultValue;
		value = value.trim();
		int i = 0;
		while (i < value.length() && Character.isDigit(value.charAt(i))) i++;
		if (i == 0 || i > 9) return defaultValue;
		return Integer.parseInt(value.substring(0, i));
	}
}
