package org.ralvoto.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the vendor's web servers: the licence server (auth.license-server.example,
 * always refusing), the update server (update.vendor.example), the app hub's app-list server
 * (apphub.vendor.example), the app-notes server (notes.example) and an APK host
 * (apk.vendor.example). A plain file server on 127.0.0.1, on a free port: GET /<host>/<path>
 * answers the file stubs/data/www/<host>/<path> with its length (from byte N on, 206, for a
 * "Range: bytes=N-" header, as a download that goes on asks), else 404. Asked with a
 * lastNotificationID=N parameter, as the notes server is, it answers the notes of that
 * file whose bID is greater than N; no other use is made of the query.
 * The app reaches it with the system property ralvoto.server set to address().
 * Run alone (main) it prints its address and serves until stopped.
 */
public final class WebServerStandIn {

	private final HttpServer server;

	public WebServerStandIn(final File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				String query = exchange.getRequestURI().getRawQuery();
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				Matcher after = Pattern.compile("(^|&)lastNotificationID=(\\d+)").matcher(query == null ? "" : query);
				if (after.find()) {
					byte[] notes = notesAfter(file, Long.parseLong(after.group(2)));
					exchange.getResponseHeaders().set("Content-Type", "application/json");
					exchange.sendResponseHeaders(200, notes.length);
					exchange.getResponseBody().write(notes);
					exchange.close();
					return;
				}
				exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".apk")
						? "application/vnd.android.package-archive"
						: file.getName().endsWith(".html") ? "text/html" : "application/json");
				String range = exchange.getRequestHeaders().getFirst("Range");
				long from = (range == null) ? 0 : Long.parseLong(range.substring(6, range.length() - 1));
				if (from > 0) {
					exchange.getResponseHeaders().set("Content-Range",
							"bytes " + from + "-" + (file.length() - 1) + "/" + file.length());
				}
				exchange.sendResponseHeaders((from > 0) ? 206 : 200, file.length() - from);
				InputStream in = new FileInputStream(file);
				in.skip(from);
				OutputStream out = exchange.getResponseBody();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
				exchange.close();
			}
		});
		server.start();
	}

	/** the notes server's answer: the file's notes whose bID is greater than after */
	private static byte[] notesAfter(File file, long after) throws IOException {
		String all = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Matcher note = Pattern.compile("\\{\"bID\":(\\d+),[^{}]*\\}").matcher(all);
		StringBuilder notes = new StringBuilder();
		while (note.find()) {
			if (Long.parseLong(note.group(1)) > after) {
				notes.append(notes.length() > 0 ? ",\n" : "\n").append(note.group());
			}
		}
		return ("{\"status\":\"ok\",\"latest_notification_info\":[" + notes + "\n]}\n")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** data in stubs/data/www, from the project's folder */
	public WebServerStandIn() throws IOException {
		this(new File("stubs/data/www"));
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new WebServerStandIn().address());
	}
}
