/*
 * Stand-in for the cloud file store's servers, which can't be had here: its WebDAV server (the app's
 * webdav_url) and its REST API (rest_url: /v1/disk..., the batch, data-sync, feedback and billing
 * calls). Written from the app's callers (remote/webdav/WebdavClient through the com.yandex.disk.client
 * stand-in, client/IndexTransportClient, the com.yandex.disk.rest stand-in, remote/*Api, RemoteRepo,
 * api/*, com.yandex.datasync) and the parsers that read the answers. Both servers work on one real file
 * tree, a folder on disk that whoever starts them gives and may seed beforehand: <root>/disk is the
 * user's Disk ("/disk" in WebDAV, "disk:/" in REST), <root>/trash its trash, <root>/feedback the
 * feedback messages and reports received. Every request must carry "Authorization: OAuth <token>" with
 * a token the given predicate accepts, else it is answered 401 (an upload link that the REST API hands
 * out is its own authorization, as a pre-signed link is).
 *
 * Start: new FileStore(root, tokens), then point the app at webdavUrl() and restUrl() through its
 * developer settings webdav_url and rest_url; or run main(root, token...).
 */
package server.filestore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FileStore {

    /** The space the user has, and the largest file one PUT may store. */
    static final long TOTAL_SPACE = 10L << 30;
    static final long MAX_FILE_SIZE = 1L << 30;

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .withZone(ZoneOffset.UTC);

    public final HttpServer webdav;
    public final HttpServer rest;
    final Path root;
    final Path disk;
    final Path trash;
    private final Predicate<String> tokens;
    /** Whether the account's features turn advertising on (the clients' features answer); off unless seeded. */
    public volatile boolean advertising;
    /** The REST API, which the WebDAV server tells of uploads (the feed's blocks). */
    final Rest api;

    /** Per-resource state the files themselves don't hold, by resource id. */
    final Map<String, String> publicKeys = new ConcurrentHashMap<>();
    final Map<String, Long> etimes = new ConcurrentHashMap<>();
    /** Folders joined through an invite: resource id to read-only. */
    final Map<String, Boolean> sharedFolders = new ConcurrentHashMap<>();
    /** Trash entries by their name in the trash: the path they were deleted from and when. */
    final Map<String, Trashed> trashed = new ConcurrentHashMap<>();
    /** Pending shared-folder invites by key. */
    final Map<String, Invite> invites = new ConcurrentHashMap<>();
    private final Map<String, String[]> hashes = new ConcurrentHashMap<>();

    static class Trashed {
        final String origin;
        final long deleted;

        Trashed(String origin, long deleted) {
            this.origin = origin;
            this.deleted = deleted;
        }
    }

    static class Invite {
        final String folder;
        final String owner;
        final boolean readOnly;

        Invite(String folder, String owner, boolean readOnly) {
            this.folder = folder;
            this.owner = owner;
            this.readOnly = readOnly;
        }
    }

    /**
     * Serves the tree under {@code root} (made if missing) on two ports of 127.0.0.1 chosen now;
     * {@code tokens} says which OAuth tokens are accepted.
     */
    public FileStore(Path root, Predicate<String> tokens) throws IOException {
        this.root = root;
        this.disk = Files.createDirectories(root.resolve("disk"));
        this.trash = Files.createDirectories(root.resolve("trash"));
        this.tokens = tokens;
        webdav = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rest = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Webdav webdavHandler = new Webdav(this);
        Rest restHandler = api = new Rest(this);
        webdav.createContext("/", authorized(webdavHandler));
        rest.createContext("/", authorized(restHandler));
        rest.createContext(Rest.UPLOADS, guarded(restHandler::upload));
        rest.createContext(Notes.LINKS, guarded(restHandler.notes::link));
        for (HttpServer server : new HttpServer[]{webdav, rest}) {
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "file store");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
    }

    /** The user's Disk, to seed files into. */
    public Path disk() {
        return disk;
    }

    /** The WebDAV server, e.g. "http://127.0.0.1:40123". */
    public String webdavUrl() {
        return "http://127.0.0.1:" + webdav.getAddress().getPort();
    }

    /** The REST API's base, e.g. "http://127.0.0.1:40124/". */
    public String restUrl() {
        return "http://127.0.0.1:" + rest.getAddress().getPort() + "/";
    }

    /** A pending invite to a shared folder of {@code owner}; accepting it makes /disk/{@code folder}. */
    public void invite(String key, String folder, String owner, boolean readOnly) {
        invites.put(key, new Invite(folder, owner, readOnly));
    }

    /** The feed blocks whose visit the app reported. */
    public Set<String> visited() {
        return api.visited;
    }

    public void stop() {
        webdav.stop(0);
        rest.stop(0);
    }

    /** Serves the folder args[0] for the tokens args[1..] until the process ends. */
    public static void main(String[] args) throws IOException {
        List<String> accepted = java.util.Arrays.asList(args).subList(1, args.length);
        FileStore store = new FileStore(Paths.get(args[0]), accepted::contains);
        System.out.println("webdav_url " + store.webdavUrl() + "\nrest_url " + store.restUrl());
    }

    private HttpHandler authorized(HttpHandler handler) {
        return guarded(exchange -> {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("OAuth ") || !tokens.test(authorization.substring(6))) {
                exchange.getRequestBody().readAllBytes();
                System.err.println("file store: 401 for " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                send(exchange, 401, "application/json", Rest.error("UnauthorizedError", "Unauthorized"));
            } else {
                handler.handle(exchange);
            }
        });
    }

    /** Answers 500 for what the handler throws, and closes the exchange. */
    private static HttpHandler guarded(HttpHandler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception | Error e) {
                System.err.println("file store: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + e);
                try {
                    send(exchange, 500, null, new byte[0]);
                } catch (IOException | RuntimeException ignored) {
                    // the answer had begun already
                }
            } finally {
                exchange.close();
            }
        };
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The request's path, decoded ("//v1/x" is a path here, not an authority). */
    static String path(HttpExchange exchange) {
        String target = exchange.getRequestURI().toString();
        int query = target.indexOf('?');
        return decode(query < 0 ? target : target.substring(0, query));
    }

    /** The request's raw query, or null. */
    static String rawQuery(HttpExchange exchange) {
        String target = exchange.getRequestURI().toString();
        int query = target.indexOf('?');
        return query < 0 ? null : target.substring(query + 1);
    }

    /** The query's parameters, decoded; a name without '=' has the value "". */
    static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** Each segment of a slash path percent-encoded. */
    static String encodePath(String path) {
        StringBuilder out = new StringBuilder();
        String[] segments = path.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            try {
                out.append(i > 0 ? "/" : "").append(URLEncoder.encode(segments[i], "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
        return out.toString();
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    static String httpDate(long millis) {
        return HTTP_DATE.format(Instant.ofEpochMilli(millis));
    }

    static long parseHttpDate(String value) {
        return Instant.from(HTTP_DATE.parse(value)).toEpochMilli();
    }

    // ---- the tree

    /**
     * The file of a Disk path ("/disk/a/b", "disk:/a/b", or "/a/b" relative to the Disk); null for one
     * outside the Disk.
     */
    Path file(String path) {
        if (path.startsWith("disk:")) {
            path = path.substring(5);
        } else if (path.equals("/disk") || path.startsWith("/disk/")) {
            path = path.substring(5);
        }
        return inside(disk, path);
    }

    /** The file of a trash path ("trash:/a" or "/a"); null outside the trash. */
    Path trashFile(String path) {
        return inside(trash, path.startsWith("trash:") ? path.substring(6) : path);
    }

    static Path inside(Path base, String path) {
        String relative = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        Path file = base.resolve(relative).normalize();
        return file.startsWith(base) ? file : null;
    }

    /** "/disk/a/b" of a file of the Disk ("/disk" of its root). */
    String diskPath(Path file) {
        String relative = disk.relativize(file).toString().replace('\\', '/');
        return relative.isEmpty() ? "/disk" : "/disk/" + relative;
    }

    /** "disk:/a/b" or "trash:/a" of a file of the Disk or the trash. */
    String uri(Path file) {
        Path base = file.startsWith(trash) ? trash : disk;
        return (base == trash ? "trash:/" : "disk:/") + base.relativize(file).toString().replace('\\', '/');
    }

    /** A resource's id: its file's inode, which a rename or a move keeps. */
    static String resourceId(Path file) throws IOException {
        try {
            return String.valueOf(Files.getAttribute(file, "unix:ino"));
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            return Integer.toHexString(file.toAbsolutePath().toString().hashCode());
        }
    }

    /** The file of the Disk with the given resource id, or null. */
    Path byResourceId(String id) throws IOException {
        try (Stream<Path> files = Files.walk(disk)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (resourceId(file).equals(id)) {
                    return file;
                }
            }
        }
        return null;
    }

    /** The files under {@code dir}, itself included, deepest first. */
    static List<Path> walk(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            return files.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
        }
    }

    static long size(Path dir) throws IOException {
        long size = 0;
        for (Path file : walk(dir)) {
            if (Files.isRegularFile(file)) {
                size += Files.size(file);
            }
        }
        return size;
    }

    /** {md5, sha256} of a file's content, in hex. */
    String[] hashes(Path file) throws IOException {
        BasicFileAttributes attributes = Files.readAttributes(file, BasicFileAttributes.class);
        String stamp = attributes.size() + ":" + attributes.lastModifiedTime().toMillis();
        String[] known = hashes.get(file.toString());
        if (known != null && known[0].equals(stamp)) {
            return new String[]{known[1], known[2]};
        }
        try (InputStream in = Files.newInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
                sha256.update(buffer, 0, n);
            }
            known = new String[]{stamp, hex(md5.digest()), hex(sha256.digest())};
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
        hashes.put(file.toString(), known);
        return new String[]{known[1], known[2]};
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    /** A file's ETag: its MD5; a folder's: its id and last change. */
    String etag(Path file) throws IOException {
        if (!Files.isDirectory(file)) {
            return hashes(file)[0];
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest((resourceId(file) + ":" + Files.getLastModifiedTime(file).toMillis())
                    .getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    static String mimeType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "heic": return "image/heic";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "mov": return "video/quicktime";
            case "3gp": return "video/3gpp";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            default:
                String guessed = URLConnection.guessContentTypeFromName(name);
                return guessed != null ? guessed : "application/octet-stream";
        }
    }

    /** The picture an MP4 video carries as its cover (moov/udta/meta/ilst/covr/data, as ffmpeg writes an attached picture), null if none. */
    static byte[] cover(Path file) throws IOException {
        byte[] b = Files.readAllBytes(file);
        int at = 0;
        int end = b.length;
        for (String box : new String[]{"moov", "udta", "meta", "ilst", "covr", "data"}) {
            while (at + 8 <= end && !new String(b, at + 4, 4, StandardCharsets.ISO_8859_1).equals(box)) {
                at = ByteBuffer.wrap(b, at, 4).getInt() < 8 ? end : at + ByteBuffer.wrap(b, at, 4).getInt();
            }
            if (at + 8 > end) {
                return null;
            }
            end = Math.min(end, at + ByteBuffer.wrap(b, at, 4).getInt());
            at += box.equals("meta") ? 12 : 8; // meta's version and flags
        }
        return at + 8 < end ? Arrays.copyOfRange(b, at + 8, end) : null; // after data's type and locale
    }

    static String mediaType(String mimeType) {
        String kind = mimeType.substring(0, mimeType.indexOf('/'));
        if (kind.equals("image") || kind.equals("video") || kind.equals("audio")) {
            return kind;
        }
        if (kind.equals("text") || mimeType.contains("pdf") || mimeType.contains("document") || mimeType.contains("sheet")
                || mimeType.contains("msword")) {
            return "document";
        }
        return mimeType.contains("zip") ? "compressed" : "unknown";
    }

    /** Whether the file lies in a folder joined through an invite; its read-only flag, else null. */
    Boolean sharedReadOnly(Path file) throws IOException {
        for (Path dir = file; dir != null && dir.startsWith(disk) && !dir.equals(disk); dir = dir.getParent()) {
            Boolean readOnly = Files.exists(dir) ? sharedFolders.get(resourceId(dir)) : null;
            if (readOnly != null) {
                return readOnly;
            }
        }
        return null;
    }

    /** The shooting time of a file in epoch seconds: its EXIF date, else the e-date its upload gave; 0 if neither. */
    long etime(Path file) throws IOException {
        String exif = Exif.date(file);
        if (exif != null) {
            return Instant.from(ISO.parse(exif)).getEpochSecond();
        }
        Long given = etimes.get(resourceId(file));
        return given != null ? given : 0;
    }

    String publicUrl(String key) {
        return webdavUrl() + "/d/" + key;
    }

    /** The public key of a resource, made now if it has none. */
    synchronized String publish(Path file) throws IOException {
        return publicKeys.computeIfAbsent(resourceId(file), id -> UUID.randomUUID().toString().replace("-", ""));
    }

    /** The published resource of a public key, a file hash ("KEY:/…", as public resources give it) or a public URL ("…/d/KEY"), or null. */
    Path published(String keyOrUrl) throws IOException {
        String key = keyOrUrl.contains("/d/") ? keyOrUrl.substring(keyOrUrl.lastIndexOf("/d/") + 3) : keyOrUrl.split(":/", 2)[0];
        for (Map.Entry<String, String> entry : publicKeys.entrySet()) {
            if (entry.getValue().equals(key)) {
                return byResourceId(entry.getKey());
            }
        }
        return null;
    }

    /** Moves a file of the Disk to the trash, under a name the trash doesn't hold yet; returns it there. */
    synchronized Path toTrash(Path file) throws IOException {
        String name = file.getFileName().toString();
        Path target = trash.resolve(name);
        for (int i = 1; Files.exists(target); i++) {
            target = trash.resolve(name + "_" + i);
        }
        String origin = diskPath(file);
        Files.move(file, target);
        trashed.put(target.getFileName().toString(), new Trashed(origin, System.currentTimeMillis()));
        return target;
    }

    /** Deletes a file or a folder for good, with the state kept for it. */
    void deleteForever(Path file) throws IOException {
        for (Path each : walk(file)) {
            String id = resourceId(each);
            publicKeys.remove(id);
            etimes.remove(id);
            sharedFolders.remove(id);
            Files.delete(each);
        }
        if (file.getParent().equals(trash)) {
            trashed.remove(file.getFileName().toString());
        }
    }

    /** Copies a file or a folder with all it holds. */
    static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
    }

    long usedSpace() throws IOException {
        return size(disk) + size(trash);
    }
}
