// Stand-in for the geocoding web service that CurrentLocation calls (not reachable here): a small
// local server answering in that service's JSON form, computed from the place list in places.txt.
// Typed text matches a place by name; "lat,lng" gives the nearest place; anything else ZERO_RESULTS.
// Run: java -cp target/classes geocode.GeocodeServer [port] [places file]
package geocode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves geocoding JSON on loopback from a semicolon-separated place list: the handler decodes the
 * address parameter, find matches it by name or, for "lat,lng" text, takes the nearest place, and
 * answer builds a single-result OK reply or ZERO_RESULTS.
 */
public class GeocodeServer {
	static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
	final List<String[]> places = new ArrayList<String[]>();

	public GeocodeServer(String placesFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(placesFile), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#"))
				places.add(line.split(";"));
		}
	}

	/** Starts the server on the loopback address; port 0 picks a free port. */
	public HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/maps/api/geocode/json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = answer(address(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	/**
	 * Reads only the address parameter and ignores any key, so no request is refused, whereas the
	 * public geocoding service denies requests without a valid key.
	 */
	static String address(String query) throws IOException {
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith("address="))
					return URLDecoder.decode(pair.substring(8), "UTF-8");
		return "";
	}

	String[] find(String address) {
		Matcher m = LAT_LNG.matcher(address);
		if (m.matches()) {
			double lat = Double.parseDouble(m.group(1)), lng = Double.parseDouble(m.group(2));
			String[] nearest = null;
			double best = Double.MAX_VALUE;
			for (String[] place : places) {
				double d = distance(lat, lng, Double.parseDouble(place[1]), Double.parseDouble(place[2]));
				if (d < best) {
					best = d;
					nearest = place;
				}
			}
			return nearest;
		}
		String name = address.split(",")[0].trim();
		for (String[] place : places)
			if (place[0].equalsIgnoreCase(name))
				return place;
		return null;
	}

	/** Great-circle distance in radians. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * Math.asin(Math.sqrt(a));
	}

	String answer(String address) {
		String[] p = find(address);
		if (p == null)
			return "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
		return "{\"status\":\"OK\",\"results\":[{\"address_components\":["
				+ component(p[3], p[3], "locality") + ","
				+ component(p[5], p[4], "administrative_area_level_1") + ","
				+ component(p[6], p[6], "country") + "],"
				+ "\"formatted_address\":\"" + p[3] + ", " + p[4] + ", " + p[6] + "\","
				+ "\"geometry\":{\"location\":{\"lat\":" + p[1] + ",\"lng\":" + p[2] + "}}}]}";
	}

	static String component(String longName, String shortName, String type) {
		return "{\"long_name\":\"" + longName + "\",\"short_name\":\"" + shortName
				+ "\",\"types\":[\"" + type + "\",\"political\"]}";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		String places = args.length > 1 ? args[1] : "stubs/geocode/places.txt";
		HttpServer server = new GeocodeServer(places).start(port);
		System.out.println("Geocoding stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
