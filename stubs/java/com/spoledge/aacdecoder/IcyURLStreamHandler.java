// Stand-in for the aacdecoder library's IcyURLStreamHandler: opens "icy://host:port/path" URLs
// (SHOUTcast/Icecast streams) over a plain socket, asking for in-stream metadata, and accepts the
// "ICY 200 OK" status line as well as "HTTP/1.x 200".
package com.spoledge.aacdecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IcyURLStreamHandler extends URLStreamHandler {

	@Override
	protected int getDefaultPort() {
		return 80;
	}

	@Override
	protected URLConnection openConnection(URL url) throws IOException {
		return new IcyURLConnection(url);
	}

	//-----------------------------------------------------------------------------------------

	/**
	 * One stream request: "GET <path> HTTP/1.0" with Host and "Icy-MetaData: 1". After connect()
	 * the header lines are read (getHeaderField, names in any case) and getInputStream() gives the
	 * body. close() ends it from any thread, also while it connects or reads.
	 */
	static class IcyURLConnection extends URLConnection {

		private static final int MAX_LINE = 8192;

		private final Map<String, String> headers = new HashMap<>();
		private volatile Socket socket;
		private volatile boolean closed = false;
		private InputStream inputStream;

		IcyURLConnection(URL url) {
			super(url);
		}

		@Override
		public synchronized void connect() throws IOException {
			if (connected) return;

			Socket s = new Socket();
			socket = s;
			try {
				if (closed) throw new SocketException("Socket closed");

				String host = url.getHost();
				int port = url.getPort() != -1 ? url.getPort() : 80;
				s.connect(new InetSocketAddress(host, port), getConnectTimeout());
				s.setSoTimeout(getReadTimeout());

				String path = url.getFile();
				if (path == null || "".equals(path)) path = "/";
				String request = "GET " + path + " HTTP/1.0\r\n"
						+ "Host: " + host + (url.getPort() != -1 ? ":" + port : "") + "\r\n"
						+ "Icy-MetaData: 1\r\n"
						+ "\r\n";
				OutputStream out = s.getOutputStream();
				out.write(request.getBytes(StandardCharsets.UTF_8));
				out.flush();

				InputStream in = new BufferedInputStream(s.getInputStream());

				// "ICY 200 OK" or "HTTP/1.0 200 OK" (or HTTP/1.1)
				String status = readLine(in);
				if (status == null) throw new IOException("No answer from " + host + ":" + port);
				String[] parts = status.trim().split("\\s+");
				boolean knownProtocol = parts.length >= 2 && ("ICY".equals(parts[0]) || parts[0].startsWith("HTTP/"));
				if (!knownProtocol || !"200".equals(parts[1])) throw new IOException("Stream not served: " + status);

				String line;
				while ((line = readLine(in)) != null && line.length() > 0) {
					int colon = line.indexOf(':');
					if (colon > 0) {
						headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
					}
				}

				inputStream = in;
				connected = true;
			} catch (IOException e) {
				close();
				throw e;
			}
		}

		@Override
		public String getHeaderField(String name) {
			if (name == null) return null;
			return headers.get(name.toLowerCase(Locale.US));
		}

		@Override
		public InputStream getInputStream() throws IOException {
			connect();
			return inputStream;
		}

		/**
		 * Closes the socket; a connect or read in progress on another thread fails at once.
		 */
		void close() {
			closed = true;
			Socket s = socket;
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {}
			}
		}

		/**
		 * A header line up to "\n" (a "\r" before it is dropped); null at the end of the stream.
		 */
		private static String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				if (b == '\n') break;
				if (line.size() >= MAX_LINE) throw new IOException("Header line too long");
				line.write(b);
			}
			if (b == -1 && line.size() == 0) return null;
			String s = decodeText(line.toByteArray());
			if (s.endsWith("\r")) s = s.substring(0, s.length() - 1);
			return s;
		}
	}

	//-----------------------------------------------------------------------------------------

	/**
	 * Stream texts (headers, metadata) are UTF-8 when they are valid UTF-8, else ISO-8859-1.
	 */
	static String decodeText(byte[] bytes) {
		try {
			return StandardCharsets.UTF_8.newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
	}
}
