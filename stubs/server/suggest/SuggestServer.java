/*
 * Stand-in for the suggest server that the search library's suggest SDK (com.yandex.suggest) asks,
 * an outside server: query suggestions, the user's search history (export, import, delete, delete
 * up to a time) and the click statistics. Suggestions are the words it is given at start that begin
 * with the typed text, after the queries the same user (uuid, else device id) exported to its
 * history. Java SE only, on 127.0.0.1, port 0: plain HTTP/1.1 on a server socket, one request a
 * connection, the request target taken as sent (the click statistics' path carries brackets,
 * which com.sun.net.httpserver refuses).
 * Start: java -cp target/classes server.suggest.SuggestServer WORD...  (prints its suggest URL)
 */
package server.suggest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves one connection at a time on a single thread: serve accepts a socket, handle reads the
 * request line, the headers up to the blank line and a body of Content-Length bytes, then chooses
 * the answer by the path while holding the instance's lock, so the shared histories are never read
 * and changed at once. Each user's history is a LinkedHashMap, created empty on first use by
 * historyOf; requests that carry neither uuid nor device_id all share the one history kept under a
 * null key. A RuntimeException during handling, such as a missing target or a non-numeric time or
 * n, gets a 400 answer and the loop goes on to the next connection.
 */
public final class SuggestServer {

    private static final Pattern ENTRY = Pattern.compile(
            "\\{\\s*\"(text|deleted-text)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*,\\s*\"time\"\\s*:\\s*(\\d+)\\s*\\}");

    private final ServerSocket server;
    private final List<String> words;
    /** Per user: query -> time (seconds), oldest first. */
    private final Map<String, LinkedHashMap<String, Long>> histories = new HashMap<>();
    private final List<String> clicks = new CopyOnWriteArrayList<>();

    private SuggestServer(final Collection<String> words) throws IOException {
        this.words = new ArrayList<>(words);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(this::serve, "suggest-server").start();
    }

    public static SuggestServer start(final Collection<String> words) throws IOException {
        return new SuggestServer(words);
    }

    /** The suggest URL to configure (searchlib_suggest_url); history is asked on the same server. */
    public String suggestUrl() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/suggest";
    }

    /** The click-statistics paths received, oldest first. */
    public List<String> clicks() {
        return clicks;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // Already closed.
        }
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                client.setSoTimeout(10000);
                try {
                    handle(client.getInputStream(), client.getOutputStream());
                } catch (RuntimeException e) {
                    // A malformed request (no target, a parameter missing or not a number): 400, and on to the next.
                    client.getOutputStream().write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                }
            } catch (IOException e) {
                // Closed, or the client went away mid-request.
            }
        }
    }

    private void handle(final InputStream in, final OutputStream out) throws IOException {
        final String target = readLine(in).split(" ")[1];
        int length = 0;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        final byte[] request = in.readNBytes(length);
        final int mark = target.indexOf('?');
        final String path = mark < 0 ? target : target.substring(0, mark);
        final Map<String, String> query = parseQuery(mark < 0 ? null : target.substring(mark + 1));
        final String user = query.containsKey("uuid") ? query.get("uuid") : query.get("device_id");
        final String answer;
        synchronized (this) {
            final LinkedHashMap<String, Long> history = historyOf(user);
            if (path.contains("/clck/")) {
                clicks.add(path);
                answer = "";
            } else if (path.endsWith("/history/export")) {
                final Matcher m = ENTRY.matcher(new String(request, StandardCharsets.UTF_8));
                while (m.find()) {
                    final String text = unescape(m.group(2));
                    history.remove(text);
                    if ("text".equals(m.group(1))) {
                        history.put(text, Long.parseLong(m.group(3)));
                    }
                }
                answer = "{}";
            } else if (path.endsWith("/history/import")) {
                final StringBuilder items = new StringBuilder();
                for (Map.Entry<String, Long> e : history.entrySet()) {
                    items.append(items.length() > 0 ? "," : "").append("{\"text\":").append(quote(e.getKey()))
                            .append(",\"time\":").append(e.getValue()).append('}');
                }
                answer = "{\"status\":200,\"items\":[" + items + "]}";
            } else if (path.endsWith("/history/delete")) {
                history.remove(query.get("text_to_delete"));
                answer = "{}";
            } else if (path.endsWith("/history/delete-by-time")) {
                final long upTo = Long.parseLong(query.get("time"));
                history.values().removeIf(time -> time <= upTo);
                answer = "{}";
            } else {
                answer = suggest(query, history);
            }
        }
        final byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** [query, request id, words, {"suggestions": [[text, weight, {"src": ...}], ...]}] */
    private String suggest(final Map<String, String> query, final LinkedHashMap<String, Long> history) {
        final String part = query.containsKey("part") ? query.get("part") : "";
        final String prefix = part.trim().toLowerCase(Locale.ROOT);
        final int limit = query.containsKey("n") ? Integer.parseInt(query.get("n")) : 10;
        final LinkedHashMap<String, String> found = new LinkedHashMap<>();
        if ("1".equals(query.get("history"))) {
            final List<String> recent = new ArrayList<>(history.keySet());
            for (int i = recent.size() - 1; i >= 0; i--) {
                if (recent.get(i).toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    found.put(recent.get(i), "Pers");
                }
            }
        }
        for (String word : words) {
            if (word.toLowerCase(Locale.ROOT).startsWith(prefix) && !found.containsKey(word)) {
                found.put(word, "Online");
            }
        }
        final StringBuilder items = new StringBuilder();
        int weight = found.size();
        final Iterator<Map.Entry<String, String>> it = found.entrySet().iterator();
        for (int n = 0; n < limit && it.hasNext(); n++) {
            final Map.Entry<String, String> e = it.next();
            items.append(n > 0 ? "," : "").append('[').append(quote(e.getKey())).append(',').append(weight--)
                    .append(",{\"src\":\"").append(e.getValue()).append("\"}]");
        }
        final String reqId = query.containsKey("suggest_reqid") ? query.get("suggest_reqid") : "";
        return "[" + quote(part) + "," + quote(reqId) + ",[],{\"suggestions\":[" + items + "]}]";
    }

    private LinkedHashMap<String, Long> historyOf(final String user) {
        LinkedHashMap<String, Long> history = histories.get(user);
        if (history == null) {
            history = new LinkedHashMap<>();
            histories.put(user, history);
        }
        return history;
    }

    private static Map<String, String> parseQuery(final String raw) {
        final Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                final int eq = pair.indexOf('=');
                final String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String readLine(final InputStream in) throws IOException {
        final ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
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

    private static String unescape(final String text) {
        final StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i);
                if (c == 'u' && i + 4 < text.length()) {
                    c = (char) Integer.parseInt(text.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    public static void main(final String[] args) throws IOException {
        final SuggestServer server = start(Arrays.asList(args));
        System.out.println(server.suggestUrl());
    }
}
