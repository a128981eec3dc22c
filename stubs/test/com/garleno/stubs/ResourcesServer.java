// Stand-in for the game's resources server, for the start (RunApp) and the tests: a JDK
// HttpServer on 127.0.0.1 that answers GET or POST of
// android/V1/{NormalScreen,LargeScreen,XlargeScreen}/<name>/<name>.zip with a zip of
// stubs/recursos/ (directory entries before their files), and 404 to anything else.
package com.garleno.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Binds the JDK HttpServer to a free loopback port (port 0) and sends every request to one
 * handler, which records its path in paths first; a matching path gets a zip of the recursos tree
 * built fresh from disk, any other a bodiless 404.
 */
public class ResourcesServer implements AutoCloseable {

	private static final Pattern ZIP = Pattern
			.compile("/android/V1/(NormalScreen|LargeScreen|XlargeScreen)/(\\w+)/\\2\\.zip");

	/** Every path asked, in order. */
	public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
	private final File recursos;
	private final HttpServer server;

	public ResourcesServer(File recursos) throws IOException {
		this.recursos = recursos;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				paths.add(path);
				byte[] body = ZIP.matcher(path).matches() ? zip() : null;
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
	}

	/** The base address the app puts before android/V1/... */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private byte[] zip() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		add(zip, recursos, "");
		zip.close();
		return bytes.toByteArray();
	}

	private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				zip.putNextEntry(new ZipEntry(prefix + f.getName() + "/"));
				zip.closeEntry();
				add(zip, f, prefix + f.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + f.getName()));
				zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
