package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the video site's search feed, which the entry log asks for a song's video with
 * GET http://gdata.youtube.com/feeds/api/videos?vq=TITLE+ARTIST. An HTTP server on 127.0.0.1:80,
 * which that host name reaches through the test JVM's hosts file (stubs/server/hosts, given in
 * pom.xml's argLine). It answers an Atom feed of the videos of the test's catalogue whose title
 * holds every word of the query, compared without case or punctuation.
 */
public class VideoFeedServer implements AutoCloseable {

	private final HttpServer server;
	/** Video id to video title. */
	private final Map<String, String> catalogue;

	public VideoFeedServer(Map<String, String> catalogue) throws IOException {
		this.catalogue = catalogue;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/feeds/api/videos", this::search);
		server.start();
	}

	private static List<String> words(String text) {
		return Arrays.asList(text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N} ]", "").split(" +"));
	}

	private void search(HttpExchange exchange) throws IOException {
		String query = "";
		for (String param : exchange.getRequestURI().getRawQuery().split("&")) {
			if (param.startsWith("vq=")) {
				query = URLDecoder.decode(param.substring(3), StandardCharsets.UTF_8);
			}
		}
		StringBuilder feed = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<feed xmlns='http://www.w3.org/2005/Atom'><id>http://gdata.youtube.com/feeds/api/videos</id>");
		for (Map.Entry<String, String> video : catalogue.entrySet()) {
			if (words(video.getValue()).containsAll(words(query))) {
				// Each entry holds only an id and a title, fewer elements than the video site's
				// feed gave.
				feed.append("<entry><id>http://gdata.youtube.com/feeds/api/videos/").append(video.getKey())
						.append("</id><title>").append(video.getValue().replace("&", "&amp;").replace("<", "&lt;"))
						.append("</title></entry>");
			}
		}
		byte[] body = feed.append("</feed>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/atom+xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
