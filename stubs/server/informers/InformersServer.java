/*
 * Stand-in for the informers server that the search library's widget and notification bar ask for
 * their weather, traffic and currency informers (searchlib_informers_url), an outside server.
 * Written from the library's request (informers/main/homeapi/CombinableInformersSourceImpl: a POST
 * whose "block" parameter names the blocks wanted, comma-separated) and the parsers that read the
 * answer (json/HomeApiJsonReaderMainInformersResponseJsonAdapter with the weather, traffic and rates
 * block adapters): {"block": [[name, ...], {block}, ...], "geo": region id, "city": region name}.
 * It answers the blocks asked for from the state it holds: the region, the weather, the traffic
 * level (its colour follows the level) and the currency rates (each rate's trend follows its
 * previous value), set at start and changeable while it runs. Java SE only (com.sun.net.httpserver),
 * on 127.0.0.1, port 0.
 * Start: java -cp target/classes server.informers.InformersServer GEO_ID CITY TEMPERATURE CONDITION
 * TRAFFIC_LEVEL [CURRENCY=VALUE ...]  (prints its informers URL)
 */
package server.informers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class InformersServer {

    /** How long, in seconds, the client may keep a block before asking again. */
    private static final int TTL = 900;

    private final HttpServer server;
    private int geoId;
    private String city;
    private int temperature;
    private String condition;
    private String weatherText;
    private int trafficLevel;
    private String trafficText;
    /** Currency code -> {value, previous value or NaN}. */
    private final Map<String, float[]> rates = new LinkedHashMap<>();

    private InformersServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** A server for the region; set its weather, traffic and rates before the app asks. */
    public static InformersServer start(final int geoId, final String city) throws IOException {
        final InformersServer server = new InformersServer();
        server.geoId = geoId;
        server.city = city;
        return server;
    }

    /** The URL to configure (searchlib_informers_url). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/informers/";
    }

    /** Temperature in degrees Celsius, the condition's icon name ("ovc", "skc_d", ...) and its description. */
    public synchronized InformersServer weather(final int temperature, final String condition, final String text) {
        this.temperature = temperature;
        this.condition = condition;
        this.weatherText = text;
        return this;
    }

    /** Traffic level from 0 (free) to 10. */
    public synchronized InformersServer traffic(final int level, final String text) {
        this.trafficLevel = level;
        this.trafficText = text;
        return this;
    }

    public synchronized InformersServer rate(final String currency, final float value) {
        final float[] old = rates.get(currency);
        rates.put(currency, new float[] {value, old != null ? old[0] : Float.NaN});
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        List<String> wanted = Arrays.asList("weather", "traffic", "stocks");
        final String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query != null ? query.split("&") : new String[0]) {
            if (pair.startsWith("block=")) {
                wanted = Arrays.asList(URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8).split(","));
            }
        }
        final List<String> names = new ArrayList<>();
        final StringBuilder blocks = new StringBuilder();
        synchronized (this) {
            for (String name : wanted) {
                final String data = data(name);
                if (data != null) {
                    names.add(quote(name));
                    blocks.append(",{\"id\":").append(quote(name)).append(",\"ttl\":").append(TTL)
                            .append(",\"data\":").append(data).append('}');
                }
            }
        }
        final byte[] body = ("{\"block\":[[" + String.join(",", names) + "]" + blocks + "],\"geo\":" + geoId
                + ",\"city\":" + quote(city) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A block's data as the library's block adapters read it; null for a block it has nothing for. */
    private String data(final String name) {
        switch (name) {
            case "weather":
                return condition == null ? null : "{\"t1\":{\"value\":" + temperature + ",\"unit\":\"\u00b0C\"},\"iv3u1\":"
                        + quote(condition) + ",\"important_info\":" + quote(weatherText) + "}";
            case "traffic":
                final String colour = trafficLevel <= 3 ? "green" : trafficLevel <= 6 ? "yellow" : "red";
                return trafficText == null ? null : "{\"rate\":" + trafficLevel + ",\"icon\":\"" + colour
                        + "\",\"description\":" + quote(trafficText) + "}";
            case "stocks":
                if (rates.isEmpty()) {
                    return null;
                }
                final StringBuilder rows = new StringBuilder();
                for (Map.Entry<String, float[]> rate : rates.entrySet()) {
                    final float value = rate.getValue()[0];
                    final float previous = rate.getValue()[1];
                    rows.append(rows.length() > 0 ? "," : "").append("{\"t\":").append(quote(rate.getKey()))
                            .append(",\"v1\":\"").append(String.format(Locale.ROOT, "%.2f", value))
                            .append("\",\"format\":\".2\"");
                    if (previous == previous && previous != value) {
                        rows.append(",\"trend\":\"").append(value > previous ? "UPWARDS" : "DOWNWARDS").append('"');
                    }
                    rows.append('}');
                }
                return "{\"groups\":[{\"rows\":[" + rows + "]}]}";
            default:
                return null;
        }
    }

    private static String quote(final String text) {
        final StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    public static void main(final String[] args) throws IOException {
        final InformersServer server = start(Integer.parseInt(args[0]), args[1])
                .weather(Integer.parseInt(args[2]), args[3], args[3])
                .traffic(Integer.parseInt(args[4]), args[4] + " points");
        for (int i = 5; i < args.length; i++) {
            final String[] rate = args[i].split("=");
            server.rate(rate[0], Float.parseFloat(rate[1]));
        }
        System.out.println(server.url());
    }
}
