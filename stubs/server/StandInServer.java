/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server on this machine that
 * answers the endpoints the app calls, in the JSON shapes its code parses. It keeps accounts,
 * patients, templates, uploaded voice files and their transcripts in memory. What only the office
 * makes (locations, appointments, typed documents, blocked accounts) comes from the JSON data file
 * its caller gives; credit is billing and stays at none unless a test sets it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class StandInServer {

    /** A request's fields; uploaded files are kept apart by field name. */
    public static final class Request {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String name) {
            return fields.get(name);
        }
    }

    private final HttpServer http;
    private final Map<String, Function<Request, Object>> endpoints = new HashMap<>();
    private final Gson gson = new Gson();
    private final String base;

    /** Everything the app sent to the server, in order: the path and the request. */
    public final List<Map.Entry<String, Request>> received = new CopyOnWriteArrayList<>();

    final List<JsonObject> accounts = new ArrayList<>();
    final JsonArray locations;
    final JsonArray appointments;
    final Map<String, Double> credit = new HashMap<>();
    /** The voice files uploaded, in order. */
    final List<Records.VoiceFile> voiceFiles = new ArrayList<>();

    /** Starts the server on the address of the setting "easydictate.server", with the data file (or none). */
    public StandInServer(Path dataFile) throws IOException {
        URI uri = URI.create(System.getProperty("easydictate.server", "http://127.0.0.1:8088/"));
        base = uri.toString();
        JsonObject data = dataFile == null ? new JsonObject()
                : JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        for (JsonElement account : array(data, "accounts")) {
            accounts.add(account.getAsJsonObject());
        }
        locations = array(data, "locations");
        appointments = array(data, "appointments");
        Accounts.register(this);
        Records.register(this, data);
        Transcripts.register(this);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    static JsonArray array(JsonObject data, String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    public void stop() {
        http.stop(0);
    }

    /** The site root that the app reaches the server under. */
    public String base() {
        return base;
    }

    /** The office types the document of the voice file named fileName (a test's call). */
    public synchronized void typeDocument(String fileName, String document) {
        Transcripts.type(this, fileName, document);
    }

    /** The typed document of the voice file, as last sent to the server, or null. */
    public synchronized String document(String fileName) {
        for (Records.VoiceFile file : voiceFiles) {
            if (file.request.get("file_name").equals(fileName)) {
                return file.document;
            }
        }
        return null;
    }

    /** Whether the voice file's document was sent back verified. */
    public synchronized boolean verified(String fileName) {
        return voiceFiles.stream().anyMatch(f -> f.request.get("file_name").equals(fileName) && f.verified);
    }

    /** For tests only: the credit balance of the user. */
    public void setCredit(String userId, double balance) {
        credit.put(userId, balance);
    }

    void on(String path, Function<Request, Object> endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The last request sent to the path, or null. */
    public synchronized Request last(String path) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).getKey().equals(path)) {
                return received.get(i).getValue();
            }
        }
        return null;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** The ResponseData envelope with an error. */
    static Map<String, Object> error(String message, String userStatus) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", message);
        answer.put("user_status", userStatus);
        return answer;
    }

    /** The ResponseData envelope with data. */
    static Map<String, Object> data(Object returnData) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user_status", "1");
        answer.put("return_data", returnData);
        return answer;
    }

    /** The {"status", "msg"} answer of the hand-written calls. */
    static Map<String, Object> status(String status, Object msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/(api/)?", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Request request = parse(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        if (path.startsWith("documents/")) {
            request.fields.put("path", path);
            path = "documents/";
        }
        Function<Request, Object> endpoint = endpoints.get(path);
        int code = 200;
        byte[] answer;
        if (endpoint == null) {
            code = 404;
            answer = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Object result;
            synchronized (this) {
                received.add(Map.entry(path, request));
                result = endpoint.apply(request);
            }
            answer = result instanceof byte[] ? (byte[]) result : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    static Request parse(String contentType, byte[] body) {
        Request request = new Request();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            byte[] boundary = ("--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headersStart = start + boundary.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, boundary, headersStart);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = headers.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=\"")) {
                    request.files.put(name, content);
                } else {
                    request.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return request;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

}
