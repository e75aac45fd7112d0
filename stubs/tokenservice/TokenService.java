/*
 * Stand-in for the token service, a server that can't be had here. It serves the stamps and
 * settings of a data file on 127.0.0.1 under the library's /v3/ paths, checks the api key, pages
 * the stamps changed since the request's timestamp, and keeps the reports it receives.
 */
package tokenservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class TokenService {
    public static final String DATA_FILE = "stubs/tokenservice/token-service.json";

    /** Served on every page; a caller may change it. */
    public final JsonObject settings;
    /** The body of every getstamps request with a known key, in order. */
    public final List<JsonObject> stampRequests = new CopyOnWriteArrayList<>();
    /** Every report received with a known key, in order. */
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();

    private final Set<String> apiKeys = new HashSet<>();
    private final int pageSize;
    private final Map<String, JsonObject> stamps = new LinkedHashMap<>();
    private final Map<String, Long> changed = new HashMap<>();
    private final Map<String, Listing> listings = new HashMap<>();
    private final HttpServer server;

    private static class Listing {
        final long time;
        final List<JsonObject> stamps;

        Listing(long time, List<JsonObject> stamps) {
            this.time = time;
            this.stamps = stamps;
        }
    }

    /** Starts on the given port of 127.0.0.1; 0 takes any free one. */
    public TokenService(String dataFile, int port) throws IOException {
        JsonObject data;
        try (FileReader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement key : data.getAsJsonArray("apiKeys")) {
            apiKeys.add(key.getAsString());
        }
        pageSize = data.get("pageSize").getAsInt();
        settings = data.getAsJsonObject("localAuth_Settings");
        for (JsonElement stamp : data.getAsJsonArray("stamps")) {
            putStamp(stamp.getAsJsonObject());
        }

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v3/getstamps", exchange -> answer(exchange, this::getStamps));
        server.createContext("/v3/reportstamps", exchange -> answer(exchange, this::reportStamps));
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v3/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a stamp, or replaces the one with its serial, as changed now. */
    public synchronized void putStamp(JsonObject stamp) {
        String serial = stamp.get("serial").getAsString();
        stamps.put(serial, stamp);
        changed.put(serial, System.currentTimeMillis());
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A first request lists what changed since its timestamp; a token continues its listing. */
    private synchronized JsonObject getStamps(JsonElement body) {
        JsonObject request = body.getAsJsonObject();
        stampRequests.add(request);
        String token = text(request, "continuationToken");
        Listing listing;
        if (token.isEmpty()) {
            long since;
            try {
                String timestamp = text(request, "timestamp");
                since = timestamp.isEmpty() ? Long.MIN_VALUE : format().parse(timestamp).getTime();
            } catch (ParseException e) {
                return null;
            }
            List<JsonObject> found = new ArrayList<>();
            for (Map.Entry<String, JsonObject> stamp : stamps.entrySet()) {
                if (changed.get(stamp.getKey()) > since) {
                    found.add(stamp.getValue());
                }
            }
            listing = new Listing(System.currentTimeMillis(), found);
        } else {
            listing = listings.remove(token);
            if (listing == null) {
                return null;
            }
        }

        JsonObject result = new JsonObject();
        result.addProperty("timeStamp", format().format(listing.time));
        result.add("localAuth_Settings", settings);
        JsonArray page = new JsonArray();
        while (page.size() < pageSize && !listing.stamps.isEmpty()) {
            page.add(listing.stamps.remove(0));
        }
        result.add("stamps", page);
        if (!listing.stamps.isEmpty()) {
            String next = UUID.randomUUID().toString();
            listings.put(next, listing);
            result.addProperty("continuationToken", next);
        }
        return result;
    }

    private JsonObject reportStamps(JsonElement body) {
        for (JsonElement report : body.getAsJsonArray()) {
            reports.add(report.getAsJsonObject());
        }
        return new JsonObject();
    }

    /** 401 for an unknown api key, 400 for a request that can't be answered, each with {}; else the reply. */
    private void answer(HttpExchange exchange, Function<JsonElement, JsonObject> work) throws IOException {
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        boolean known = apiKeys.contains(exchange.getRequestHeaders().getFirst("x-api-key"));
        JsonObject reply = known ? work.apply(body) : null;
        byte[] bytes = (reply == null ? new JsonObject() : reply).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(!known ? 401 : reply == null ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
