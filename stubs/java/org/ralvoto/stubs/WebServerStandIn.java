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
 * always refusing), the update server (update.vendor.example) and an APK host
 * (apk.vendor.example). A plain file server on 127.0.0.1, on a free port: GET /<host>/<path>
 * answers the file stubs/data/www/<host>/<path> with its length (the query is not read), else 404.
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
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".apk")
						? "application/vnd.android.package-archive" : "application/json");
				exchange.sendResponseHeaders(200, file.length());
				InputStream in = new FileInputStream(file);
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
