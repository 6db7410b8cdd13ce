/*
 * Stand-in for the three servers that the app calls and that cannot be had here: the tow server
 * (www.towinfo.example), the street-cleaning server (cleaning-schedule.example) and the reverse
 * geocoder (maps.googleapis.com). stubs/hosts points those names at 127.0.0.1, where this one
 * server answers all three on port 80 by path, from the data files of a folder (stubs/data by
 * default): towed.csv, zones.txt and addresses.csv.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;

public final class StandInServer {

	public static final File DEFAULT_DATA = new File("stubs/data");
	private static final DateTimeFormatter DATE_TEXT =
			DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US);
	/** Greatest distance, in metres, at which the geocoder still names an address. */
	private static final double GEOCODE_RANGE = 300;

	private static HttpServer server;

	private StandInServer() {
	}

	/** Starts the server on 127.0.0.1:80 with the data of dataDir, stopping any earlier one. */
	public static synchronized void start(final File dataDir) throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/sweep/getCarTow/", new Handler() {
			String answer(String path, String query) throws IOException {
				return towInfo(dataDir, path);
			}
		});
		server.createContext("/sweep/", new Handler() {
			String answer(String path, String query) throws IOException {
				return cleaning(dataDir, path);
			}
		});
		server.createContext("/maps/api/geocode/json", new Handler() {
			String answer(String path, String query) throws IOException {
				return geocode(dataDir, query);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private abstract static class Handler implements HttpHandler {
		abstract String answer(String path, String query) throws IOException;

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			int code = 200;
			String body;
			try {
				body = answer(exchange.getRequestURI().getPath(),
						exchange.getRequestURI().getQuery());
			} catch (RuntimeException e) {
				code = 400;
				body = "{\"error\":" + quote(String.valueOf(e.getMessage())) + "}";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(code, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	/** /sweep/getCarTow/{state}/{plate}/ against towed.csv: state,plate,date,address,phone. */
	static String towInfo(File dataDir, String path) throws IOException {
		String[] parts = path.substring("/sweep/getCarTow/".length()).split("/");
		String state = parts.length > 0 ? parts[0].trim() : "";
		String plate = parts.length > 1 ? parts[1].trim() : "";
		for (String line : lines(dataDir, "towed.csv")) {
			String[] row = line.split(",", 5);
			if (row.length == 5 && row[0].trim().equalsIgnoreCase(state)
					&& row[1].trim().equalsIgnoreCase(plate)) {
				return "{\"status\":\"yes\",\"date\":" + quote(row[2].trim()) + ",\"location\":"
						+ quote(row[3].trim()) + ",\"contact\":" + quote(row[4].trim()) + "}";
			}
		}
		return "{\"status\":\"no\",\"date\":\"\",\"location\":\"\",\"contact\":\"\"}";
	}

	/**
	 * /sweep/{lat}/{lng} against zones.txt, one zone a line: name | cleaning dates (yyyy-MM-dd, by
	 * commas) | corners (lat lng, by semicolons).
	 */
	static String cleaning(File dataDir, String path) throws IOException {
		String[] parts = path.substring("/sweep/".length()).split("/");
		double lat = Double.parseDouble(parts[0]);
		double lng = Double.parseDouble(parts[1]);
		LocalDate today = LocalDate.now();
		for (String line : lines(dataDir, "zones.txt")) {
			String[] zone = line.split("\\|");
			String[] corners = zone[2].trim().split(";");
			double[][] polygon = new double[corners.length][];
			for (int i = 0; i < corners.length; i++) {
				String[] c = corners[i].trim().split("\\s+");
				polygon[i] = new double[] { Double.parseDouble(c[0]), Double.parseDouble(c[1]) };
			}
			if (!contains(polygon, lat, lng)) {
				continue;
			}
			LocalDate next = null;
			for (String d : zone[1].split(",")) {
				LocalDate date = d.isBlank() ? null : LocalDate.parse(d.trim());
				if (date != null && !date.isBefore(today) && (next == null || date.isBefore(next))) {
					next = date;
				}
			}
			StringBuilder coordinates = new StringBuilder();
			for (double[] corner : polygon) {
				coordinates.append(coordinates.length() == 0 ? "" : ",")
						.append("[").append(corner[0]).append(",").append(corner[1]).append("]");
			}
			return "{\"status\":\"true\",\"days\":"
					+ (next == null ? -99 : ChronoUnit.DAYS.between(today, next)) + ",\"date\":"
					+ (next == null ? "null" : quote(DATE_TEXT.format(next)))
					+ ",\"coordinates\":[" + coordinates + "]}";
		}
		return "{\"status\":\"false\"}";
	}

	/** latlng={lat},{lng} against addresses.csv: lat,lng,number,street,city. */
	static String geocode(File dataDir, String query) throws IOException {
		String latlng = "";
		// Only latlng is read; other parameters such as language change nothing here, whereas
		// Google's geocoder heeds them.
		for (String pair : query.split("&")) {
			if (pair.startsWith("latlng=")) {
				latlng = pair.substring("latlng=".length());
			}
		}
		String[] point = latlng.split(",");
		double lat = Double.parseDouble(point[0]);
		double lng = Double.parseDouble(point[1]);
		String[] nearest = null;
		double best = GEOCODE_RANGE;
		for (String line : lines(dataDir, "addresses.csv")) {
			String[] row = line.split(",");
			double metres = distance(lat, lng, Double.parseDouble(row[0]), Double.parseDouble(row[1]));
			if (metres <= best) {
				best = metres;
				nearest = row;
			}
		}
		if (nearest == null) {
			return "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
		}
		// Google's geocoder also gives each component its types, gives each result a
		// formatted_address and geometry, and may return several results; here there is one result
		// of bare names, with long and short name alike.
		StringBuilder components = new StringBuilder();
		for (int i = 2; i < nearest.length; i++) {
			String name = quote(nearest[i].trim());
			components.append(i == 2 ? "" : ",").append("{\"long_name\":").append(name)
					.append(",\"short_name\":").append(name).append("}");
		}
		return "{\"status\":\"OK\",\"results\":[{\"address_components\":[" + components + "]}]}";
	}

	/** Ray casting: whether the point lies inside the polygon of [lat, lng] corners. */
	static boolean contains(double[][] polygon, double lat, double lng) {
		boolean inside = false;
		for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
			double[] a = polygon[i];
			double[] b = polygon[j];
			if ((a[0] > lat) != (b[0] > lat)
					&& lng < (b[1] - a[1]) * (lat - a[0]) / (b[0] - a[0]) + a[1]) {
				inside = !inside;
			}
		}
		return inside;
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371000;
	}

	private static List<String> lines(File dataDir, String name) throws IOException {
		List<String> lines = Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8);
		lines.removeIf(line -> line.isBlank() || line.startsWith("#"));
		return lines;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
