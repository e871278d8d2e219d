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

/**
 * Stands in for the vendor's web servers: the licence server (auth.license-server.example,
 * always refusing), the update server (update.vendor.example), the app hub's app-list server
 * (apphub.vendor.example), the app-notes server (notes.example) and an APK host
 * (apk.vendor.example). A plain file server on 127.0.0.1, on a free port: GET /<host>/<path>
 * answers the file stubs/data/www/<host>/<path> with its length (from byte N on, 206, for a
 * "Range: bytes=N-" header, as a download that goes on asks), else 404. Where that is a
 * folder, the answer is its file named after one of the query's parameters (e.g.
 * lastNotificationID=2); no other use is made of the query.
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
				if (file.isDirectory() && query != null) {
					for (String parameter : query.split("&")) {
						if (new File(file, parameter).isFile()) {
							file = new File(file, parameter);
						}
					}
				}
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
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
