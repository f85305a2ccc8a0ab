/*
 * Part of the file-store stand-in (see FileStore): its REST API, as the app's com.yandex.disk.rest
 * stand-in, remote/*Api, RemoteRepo and api/* call it. Over the same tree as the WebDAV server: the
 * disk's quota, resources (metadata, folder listings, exif only where a file has one, previews of
 * images and of videos that carry a cover picture), search by name, copy, move, delete, folder creation and the operations they answer with,
 * the trash, public resources of published links, can-delete by hashes, the batch request, the
 * feedback upload (kept under <root>/feedback), albums of chosen files (title and cover edits), the unlimited-autoupload
 * switches, the photo slice of the Disk's images and videos (Photoslice), and the feed's content blocks that uploads
 * make (a block per folder, media type and day naming the files uploaded, in the feed's data-sync database), the photo
 * selection of the latest past day's photos (made as the feed is read) and the visits of its blocks. Where the
 * tree holds no data (experiments, event history, billing: unpaid) it gives the plainest valid answer; notification and
 * data-sync subscriptions are kept, and the data-sync databases are real (DataApi).
 */
package server.filestore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class Rest implements HttpHandler {

    /** Where the upload links that the feedback call answers point; they need no token. */
    static final String UPLOADS = "/uploads/";

    private final FileStore store;
    private final DataApi data = new DataApi();
    /** Operation id to its status ("success", "in-progress"). */
    private final Map<String, String> operations = new ConcurrentHashMap<>();
    /** Subscription id to what it subscribes (notifications or data sync) and its query. */
    private final Map<String, String> subscriptions = new ConcurrentHashMap<>();
    /** Album id to the album (its id, title, cover and items). */
    private final Map<String, JSONObject> albums = new ConcurrentHashMap<>();
    private final Photoslice photoslice;
    /** The feed blocks uploads made: record id to the resource ids of the files each names; the last block's order. */
    private final Map<String, List<String>> blocks = new ConcurrentHashMap<>();
    private final AtomicInteger order = new AtomicInteger();
    /** The past days (UTC, days since the epoch) whose photo selection was made. */
    private final Set<Long> selected = ConcurrentHashMap.newKeySet();
    /** The feed blocks whose visit the app reported. */
    final Set<String> visited = ConcurrentHashMap.newKeySet();
    /** Upload-link id to the operation that tracks it. */
    private final Map<String, String> uploads = new ConcurrentHashMap<>();
    private volatile Boolean unlimited = false;
    private volatile Boolean photoUnlimited = false;
    private volatile Boolean videoUnlimited = false;
    final Notes notes;

    Rest(FileStore store) {
        this.store = store;
        this.notes = new Notes(store, data);
        this.photoslice = new Photoslice(store);
    }

    /** An answer: status, JSON body ("" for none) and headers. */
    static class Answer {
        final int code;
        final String body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int code, Object body) {
            this.code = code;
            this.body = body == null ? "" : body.toString();
        }

        Answer header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static String error(String error, String description) {
        return "{\"error\":\"" + error + "\",\"description\":\"" + description + "\"}";
    }

    static Answer fail(int code, String error, String description) {
        return new Answer(code, error(error, description));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Answer answer;
        try {
            answer = answer(exchange.getRequestMethod(), FileStore.path(exchange), FileStore.query(FileStore.rawQuery(exchange)),
                    body, exchange.getRequestHeaders()::getFirst);
        } catch (JSONException e) {
            answer = fail(400, "BadRequestError", e.getMessage());
        }
        answer.headers.forEach(exchange.getResponseHeaders()::set);
        FileStore.send(exchange, answer.code, answer.body.isEmpty() ? null : "application/json; charset=utf-8", answer.body);
    }

    /** PUT to an upload link: the body is stored with the feedback message it belongs to. */
    void upload(HttpExchange exchange) throws IOException {
        String id = FileStore.path(exchange).replaceAll("/+", "/").substring(UPLOADS.length());
        String operation = uploads.remove(id);
        if (!exchange.getRequestMethod().equals("PUT") || operation == null || !id.matches("[0-9a-f-]+")) {
            exchange.getRequestBody().readAllBytes();
            FileStore.send(exchange, 404, null, "");
            return;
        }
        Files.copy(exchange.getRequestBody(), store.root.resolve("feedback").resolve(id).resolve("report"));
        operations.put(operation, "success");
        FileStore.send(exchange, 201, null, "");
    }

    Answer answer(String method, String rawPath, Map<String, String> q, byte[] body, Function<String, String> headers)
            throws IOException, JSONException {
        String path = rawPath.replaceAll("/+", "/").replaceAll("(.)/$", "$1");
        String route = method + " " + path;
        if (path.startsWith("/v1/data/") && !path.startsWith("/v1/data/subscriptions")) {
            if ((method.equals("GET") || method.equals("PUT")) && path.startsWith("/v1/data/app/databases/.ext.lenta@lenta_blocks")) {
                select();
            }
            return data.answer(method, path.substring("/v1/data/".length()).split("/"), q, body, headers);
        }
        if (path.startsWith("/v1/notes/") || path.startsWith("/v1/disk/notes/")) {
            return notes.answer(method, path, q, body, headers);
        }
        if (path.startsWith("/v1/disk/billing/")) {
            return billing(method, path, q);
        }
        switch (route) {
            case "GET /v1/disk":
                return new Answer(200, new JSONObject().put("total_space", FileStore.TOTAL_SPACE).put("used_space", store.usedSpace())
                        .put("trash_size", FileStore.size(store.trash)).put("max_file_size", FileStore.MAX_FILE_SIZE)
                        .put("unlimited_autoupload_enabled", unlimited).put("unlimited_photo_autoupload_enabled", photoUnlimited)
                        .put("unlimited_video_autoupload_enabled", videoUnlimited));
            case "GET /v1/disk/resources":
                return get(q);
            case "PUT /v1/disk/resources":
                return makeFolder(q);
            case "DELETE /v1/disk/resources":
                return delete(q);
            case "POST /v1/disk/resources/copy":
            case "POST /v1/disk/resources/move":
                return copyOrMove(q, path.endsWith("move"));
            case "GET /v1/disk/resources/search":
                return search(q);
            case "PUT /v1/case/disk/search/warmup":
            case "GET /v1/disk/lenta/report-bad-block":
            case "PUT /v1/case/xiva/mobile/history-subscription":
            case "DELETE /v1/case/xiva/mobile/history-subscription":
                return new Answer(200, "{}");
            case "POST /v1/disk/resources/exclude-from-generated-album":
                // The tree has no generated albums, so the file is in none of them.
                return store.file(q.getOrDefault("path", "")) == null ? fail(404, "NotFoundError", "no such resource") : new Answer(200, "{}");
            case "GET /v1/disk/trash/resources":
                return trash(q);
            case "DELETE /v1/disk/trash/resources":
                return deleteFromTrash(q);
            case "PUT /v1/disk/trash/resources/restore":
                return restore(q);
            case "GET /v1/disk/public/resources":
                return publicResource(q);
            case "GET /v1/disk/public/resources/download":
                return publicDownload(q);
            case "GET /v1/disk/video/streams":
            case "GET /v1/disk/public/video/streams":
                return videoStreams(q);
            case "GET /v1/disk/clients/features":
                return new Answer(200, "{\"advertising\":{\"enabled\":" + store.advertising + "},\"disk_pro\":{\"enabled\":false}}");
            case "GET /v1/disk/experiments":
                return new Answer(200, "{\"uas_exp_flags\":[]}");
            case "PUT /v1/case/disk/unlimited-autoupload/set-state":
                unlimited = photoUnlimited = new JSONObject(utf8(body)).getBoolean("activate");
                return new Answer(200, "");
            case "PUT /v1/case/disk/unlimited-autouploads/set-state":
                JSONObject states = new JSONObject(utf8(body));
                photoUnlimited = states.getBoolean("unlimited_photo_autoupload_enabled");
                videoUnlimited = states.getBoolean("unlimited_video_autoupload_enabled");
                unlimited = photoUnlimited;
                return new Answer(200, states);
            case "POST /v1/case/disk/can-delete":
                return canDelete(new JSONObject(utf8(body)));
            case "PUT /v1/disk/clients/fos/resources/upload":
                return feedback(q, body);
            case "POST /v1/disk/photoslice":
                return photoslice.answer(method, path.split("/"), q);
            case "POST /v1/disk/photoalbums":
            case "PUT /v1/disk/lenta/resources/publish":
                return createAlbum(new JSONObject(utf8(body)));
            case "GET /v1/disk/lenta/resources":
                return feedBlock(q);
            case "GET /v1/case/lenta/report_block_visit":
                return visit(q.getOrDefault("block_id", ""));
            case "GET /v1/disk/event-history/clusterize":
                return new Answer(200, new JSONObject().put("groups", new JSONArray()).put("total_count", 0)
                        .put("page_load_date", FileStore.iso(System.currentTimeMillis())));
            case "GET /v1/disk/event-history/group":
                return new Answer(200, "{\"groups\":[]}");
            case "POST /v1/batch/request":
                return batch(new JSONObject(utf8(body)), headers);
            case "PUT /v1/disk/notifications/subscriptions/app":
            case "PUT /v1/data/subscriptions/app":
                String subscription = UUID.randomUUID().toString();
                subscriptions.put(subscription, path + "?" + q);
                return new Answer(201, new JSONObject().put("subscription_id", subscription));
            default:
                return byId(method, path, q, body);
        }
    }

    /** The routes that carry an id in their path. */
    private Answer byId(String method, String path, Map<String, String> q, byte[] body) throws IOException, JSONException {
        String[] parts = path.split("/");
        String id = parts[parts.length - 1];
        if (method.equals("DELETE") && (path.startsWith("/v1/disk/notifications/subscriptions/app/")
                || path.startsWith("/v1/data/subscriptions/app/"))) {
            return subscriptions.remove(id) != null ? new Answer(204, "") : fail(404, "NotFoundError", "no such subscription");
        }
        if (method.equals("GET") && path.startsWith("/v1/disk/operations/")) {
            String status = operations.get(id);
            return status != null ? new Answer(200, new JSONObject().put("status", status)) : fail(404, "NotFoundError", "no such operation");
        }
        if (method.equals("GET") && parts.length == 5 && path.startsWith("/v1/disk/resources/")) {
            Path file = store.byResourceId(id);
            return file != null ? new Answer(200, resource(file, q).put("users", new JSONArray())) : fail(404, "NotFoundError", "no such resource");
        }
        if (path.startsWith("/v1/disk/photoslice/")) {
            return photoslice.answer(method, parts, q);
        }
        if (path.startsWith("/v1/disk/photoalbums/")) {
            JSONObject album = albums.get(parts[4]);
            if (album == null) {
                return fail(404, "NotFoundError", "no such album");
            }
            if (method.equals("PATCH")) {
                JSONObject change = new JSONObject(utf8(body));
                album.put("title", change.optString("title", album.getString("title")));
                // the cover is given as the index of one of the album's items
                if (change.has("cover")) {
                    album.put("cover", new JSONObject().put("path", album.getJSONArray("items").getString(change.getInt("cover"))));
                }
                return new Answer(200, album);
            }
            if (method.equals("GET") && path.endsWith("/items")) {
                JSONArray items = new JSONArray();
                JSONArray paths = album.getJSONArray("items");
                for (int i = 0; i < paths.length() && i < Integer.parseInt(q.getOrDefault("limit", "1000")); i++) {
                    Path file = store.file(paths.getString(i));
                    if (file != null && Files.exists(file)) {
                        items.put(new JSONObject().put("resource", resource(file, q)));
                    }
                }
                return new Answer(200, new JSONObject().put("items", items));
            }
        }
        System.err.println("file store: no answer for " + method + " " + path + " " + q);
        return fail(404, "NotFoundError", "no such API: " + method + " " + path);
    }

    // ---- resources

    private Answer get(Map<String, String> q) throws IOException, JSONException {
        Path file = store.file(q.getOrDefault("path", "disk:/"));
        if (file == null || !Files.exists(file)) {
            return fail(404, "NotFoundError", "no such resource");
        }
        return previewed(resource(file, q), q);
    }

    /** The resource; asked for its preview (preview_size), one that has none comes without it (a 404 says the file is gone). */
    private static Answer previewed(JSONObject resource, Map<String, String> q) {
        // The preview_size asked for is not used: the resource goes back unchanged, and its
        // preview link points at the whole file over WebDAV. The Disk REST API instead answers
        // with a preview link scaled to that size.
        return new Answer(200, resource);
    }

    /** A resource of the Disk; a folder's children are embedded, paged by the query's limit, offset and sort. */
    JSONObject resource(Path file, Map<String, String> q) throws IOException, JSONException {
        JSONObject json = describe(file, store.uri(file));
        if (Files.isDirectory(file)) {
            try (Stream<Path> children = Files.list(file)) {
                json.put("_embedded", page(children.collect(Collectors.toList()), q, child -> describe(child, store.uri(child))));
            }
        }
        return json;
    }

    interface Describer {
        JSONObject describe(Path file) throws IOException, JSONException;
    }

    /** One page of the files as a resource list, in the query's order. */
    private JSONObject page(List<Path> files, Map<String, String> q, Describer describer) throws IOException, JSONException {
        int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        String sort = q.getOrDefault("sort", "name");
        Map<Path, Comparable<?>> keys = new LinkedHashMap<>();
        for (Path file : files) {
            keys.put(file, sortKey(file, sort.replace("-", "")));
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        Comparator<Path> order = Comparator.comparing(file -> (Comparable) keys.get(file));
        files.sort(sort.startsWith("-") ? order.reversed() : order);
        JSONArray items = new JSONArray();
        for (Path file : files.subList(Math.min(offset, files.size()), Math.min(offset + limit, files.size()))) {
            items.put(describer.describe(file));
        }
        return new JSONObject().put("items", items).put("total", files.size()).put("limit", limit).put("offset", offset).put("sort", sort);
    }

    private Comparable<?> sortKey(Path file, String sort) throws IOException {
        BasicFileAttributes attributes = Files.readAttributes(file, BasicFileAttributes.class);
        switch (sort) {
            case "created":
                return attributes.creationTime().toMillis();
            case "modified":
                return attributes.lastModifiedTime().toMillis();
            case "size":
                return attributes.size();
            case "deleted":
                FileStore.Trashed trashed = store.trashed.get(file.getFileName().toString());
                return trashed != null ? trashed.deleted : attributes.lastModifiedTime().toMillis();
            case "exif.date_time":
                return Files.isDirectory(file) ? 0 : store.etime(file);
            case "path":
                return file.toString();
            default:
                return file.getFileName().toString().toLowerCase();
        }
    }

    /** The fields of a file or folder, under the given path; exif only where the file has one. */
    private JSONObject describe(Path file, String path) throws IOException, JSONException {
        BasicFileAttributes attributes = Files.readAttributes(file, BasicFileAttributes.class);
        String name = file.getFileName().toString();
        String id = FileStore.resourceId(file);
        JSONObject json = new JSONObject().put("resource_id", id).put("path", path).put("name", name)
                .put("type", attributes.isDirectory() ? "dir" : "file").put("size", attributes.isDirectory() ? 0 : attributes.size())
                .put("created", FileStore.iso(attributes.creationTime().toMillis()))
                .put("modified", FileStore.iso(attributes.lastModifiedTime().toMillis()));
        String key = store.publicKeys.get(id);
        if (key != null) {
            json.put("public_key", key).put("public_url", store.publicUrl(key));
        }
        Boolean readOnly = file.startsWith(store.disk) ? store.sharedReadOnly(file) : null;
        if (readOnly != null) {
            json.put("share", new JSONObject().put("rights", readOnly ? "r" : "rw").put("is_owned", false));
        }
        if (!attributes.isDirectory()) {
            String[] hashes = store.hashes(file);
            String mimeType = FileStore.mimeType(name);
            json.put("md5", hashes[0]).put("sha256", hashes[1]).put("mime_type", mimeType).put("media_type", FileStore.mediaType(mimeType));
            boolean video = mimeType.startsWith("video/") && FileStore.cover(file) != null;
            if (mimeType.startsWith("image/") || video) {
                String where = file.startsWith(store.trash) ? "/trash/" + store.trash.relativize(file) : store.diskPath(file);
                json.put("preview", store.webdavUrl() + FileStore.encodePath(where.replace('\\', '/')) + (video ? "?preview" : ""));
            }
            String exif = Exif.date(file);
            if (exif != null) {
                json.put("exif", new JSONObject().put("date_time", exif));
            }
        }
        return json;
    }

    private Answer makeFolder(Map<String, String> q) throws IOException, JSONException {
        Path dir = store.file(q.getOrDefault("path", ""));
        if (dir == null || dir.equals(store.disk)) {
            return fail(400, "BadRequestError", "bad path");
        }
        if (Files.exists(dir)) {
            return fail(409, "ConflictError", "the resource exists already");
        }
        if (!Files.isDirectory(dir.getParent())) {
            return fail(409, "ConflictError", "the parent folder doesn't exist");
        }
        Files.createDirectory(dir);
        return new Answer(201, resourceLink(dir));
    }

    private Answer delete(Map<String, String> q) throws IOException, JSONException {
        Path file = store.file(q.getOrDefault("path", ""));
        if (file == null || file.equals(store.disk)) {
            return fail(400, "BadRequestError", "bad path");
        }
        if (!Files.exists(file)) {
            return fail(404, "NotFoundError", "no such resource");
        }
        boolean dir = Files.isDirectory(file);
        if (Boolean.parseBoolean(q.get("permanently"))) {
            store.deleteForever(file);
        } else {
            store.toTrash(file);
        }
        return dir || Boolean.parseBoolean(q.get("force_async")) ? operation() : new Answer(204, "");
    }

    private Answer copyOrMove(Map<String, String> q, boolean move) throws IOException, JSONException {
        Path from = store.file(q.getOrDefault("from", ""));
        Path to = store.file(q.getOrDefault("path", ""));
        if (from == null || to == null || from.equals(store.disk) || to.equals(store.disk) || to.startsWith(from)) {
            return fail(400, "BadRequestError", "bad path");
        }
        if (!Files.exists(from)) {
            return fail(404, "NotFoundError", "no such resource");
        }
        if (!Files.isDirectory(to.getParent())) {
            return fail(409, "ConflictError", "the parent folder doesn't exist");
        }
        synchronized (store) {
            if (Files.exists(to)) {
                if (!Boolean.parseBoolean(q.get("overwrite"))) {
                    return fail(409, "ConflictError", "the resource exists already");
                }
                store.toTrash(to);
            }
            if (move) {
                Files.move(from, to);
            } else {
                FileStore.copy(from, to);
            }
        }
        return Files.isDirectory(to) || Boolean.parseBoolean(q.get("force_async")) ? operation() : new Answer(201, resourceLink(to));
    }

    /** 202 with the link to an operation; the work is done already, so it reports success. */
    private Answer operation() throws JSONException {
        String id = UUID.randomUUID().toString();
        operations.put(id, "success");
        // Every operation made here is recorded as success at once and never reports in-progress;
        // only feedback() registers one that starts in-progress. In the Disk REST API, an
        // asynchronous copy, move or delete reports in-progress until it ends.
        return new Answer(202, link(store.restUrl() + "v1/disk/operations/" + id, "GET"));
    }

    private JSONObject resourceLink(Path file) throws JSONException {
        return link(store.restUrl() + "v1/disk/resources?path=" + FileStore.encodePath(store.uri(file)), "GET");
    }

    private static JSONObject link(String href, String method) throws JSONException {
        return new JSONObject().put("href", href).put("method", method).put("templated", false);
    }

    /** Files and folders whose name holds the query, ignoring case; a page at a time, iteration_key naming the next. */
    private Answer search(Map<String, String> q) throws IOException, JSONException {
        String query = q.getOrDefault("query", "").toLowerCase();
        String key = q.get("iteration_key");
        int offset = key != null ? Integer.parseInt(key.split(":")[0]) : 0;
        int limit = key != null ? Integer.parseInt(key.split(":")[1]) : Integer.parseInt(q.getOrDefault("limit", "20"));
        List<Path> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(store.disk)) {
            files.filter(file -> !file.equals(store.disk) && file.getFileName().toString().toLowerCase().contains(query))
                    .sorted().forEach(found::add);
        }
        JSONArray items = new JSONArray();
        for (Path file : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            items.put(describe(file, store.uri(file)));
        }
        JSONObject json = new JSONObject().put("items", items);
        if (offset + limit < found.size()) {
            json.put("iteration_key", (offset + limit) + ":" + limit);
        }
        return new Answer(200, json);
    }

    // ---- trash

    private JSONObject describeTrashed(Path file) throws IOException, JSONException {
        JSONObject json = describe(file, store.uri(file));
        FileStore.Trashed trashed = store.trashed.get(file.getFileName().toString());
        long deleted = trashed != null ? trashed.deleted : Files.getLastModifiedTime(file).toMillis();
        String origin = trashed != null ? trashed.origin : "/disk/" + file.getFileName();
        return json.put("deleted", FileStore.iso(deleted)).put("origin_path", "disk:" + origin.substring(5));
    }

    private Answer trash(Map<String, String> q) throws IOException, JSONException {
        Path file = store.trashFile(q.getOrDefault("path", "/"));
        if (file == null || !Files.exists(file)) {
            return fail(404, "NotFoundError", "no such resource");
        }
        if (!file.equals(store.trash)) {
            return previewed(describeTrashed(file), q);
        }
        JSONObject json = describe(file, "trash:/");
        try (Stream<Path> children = Files.list(file)) {
            json.put("_embedded", page(children.collect(Collectors.toList()), q, this::describeTrashed));
        }
        return new Answer(200, json);
    }

    private Answer deleteFromTrash(Map<String, String> q) throws IOException, JSONException {
        Path file = store.trashFile(q.getOrDefault("path", "/"));
        if (file == null || !Files.exists(file)) {
            return fail(404, "NotFoundError", "no such resource");
        }
        if (file.equals(store.trash)) {
            try (Stream<Path> children = Files.list(file)) {
                for (Path child : children.collect(Collectors.toList())) {
                    store.deleteForever(child);
                }
            }
            return operation();
        }
        boolean dir = Files.isDirectory(file);
        store.deleteForever(file);
        return dir ? operation() : new Answer(204, "");
    }

    /** Puts a trash entry back where it was deleted from (its folders made again if gone), under the given name if one. */
    private Answer restore(Map<String, String> q) throws IOException, JSONException {
        Path file = store.trashFile(q.getOrDefault("path", ""));
        if (file == null || file.equals(store.trash) || !Files.exists(file)) {
            return fail(404, "NotFoundError", "no such resource");
        }
        String name = file.getFileName().toString();
        FileStore.Trashed trashed = store.trashed.get(name);
        Path origin = store.file(trashed != null ? trashed.origin : "/disk/" + name);
        Path to = q.containsKey("name") ? origin.resolveSibling(q.get("name")) : origin;
        synchronized (store) {
            if (Files.exists(to)) {
                if (!Boolean.parseBoolean(q.get("overwrite"))) {
                    return fail(409, "ConflictError", "the resource exists already");
                }
                store.toTrash(to);
            }
            Files.createDirectories(to.getParent());
            Files.move(file, to);
            store.trashed.remove(name);
        }
        return Files.isDirectory(to) ? operation() : new Answer(201, resourceLink(to));
    }

    // ---- public resources

    /** The published resource of a key (or public URL) and a path inside it ("/" for itself); null if none. */
    private Path published(Map<String, String> q) throws IOException {
        Path root = store.published(q.getOrDefault("public_key", ""));
        String path = q.getOrDefault("path", "/");
        return root == null ? null : path.equals("/") || path.isEmpty() ? root : FileStore.inside(root, path);
    }

    private Answer publicResource(Map<String, String> q) throws IOException, JSONException {
        Path root = store.published(q.getOrDefault("public_key", ""));
        Path file = published(q);
        if (file == null || !Files.exists(file)) {
            return fail(404, "NotFoundError", "no such public resource");
        }
        String key = store.publicKeys.get(FileStore.resourceId(root));
        Describer describer = each -> describe(each, key + ":/" + root.relativize(each).toString().replace('\\', '/'))
                .put("public_key", key);
        JSONObject json = describer.describe(file);
        if (q.containsKey("preview_size")) {
            return previewed(json, q);
        }
        if (Files.isDirectory(file)) {
            try (Stream<Path> children = Files.list(file)) {
                json.put("_embedded", page(children.collect(Collectors.toList()), q, describer).put("public_key", key));
            }
        }
        return new Answer(200, json);
    }

    private Answer publicDownload(Map<String, String> q) throws IOException, JSONException {
        Path root = store.published(q.getOrDefault("public_key", ""));
        Path file = published(q);
        if (file == null || !Files.isRegularFile(file)) {
            return fail(404, "NotFoundError", "no such public file");
        }
        String key = store.publicKeys.get(FileStore.resourceId(root));
        String inside = root.relativize(file).toString().replace('\\', '/');
        return new Answer(200, link(store.publicUrl(key) + (inside.isEmpty() ? "" : "/" + FileStore.encodePath(inside)), "GET"));
    }

    /** The one stream of a video: the file itself, as WebDAV serves it. */
    private Answer videoStreams(Map<String, String> q) throws IOException, JSONException {
        Path file = q.containsKey("public_key") ? published(q) : store.file(q.getOrDefault("path", ""));
        if (file == null || !Files.isRegularFile(file) || !FileStore.mimeType(file.getFileName().toString()).startsWith("video/")) {
            return fail(404, "NotFoundError", "no such video");
        }
        String url = q.containsKey("public_key") ? store.publicUrl(store.publicKeys.get(FileStore.resourceId(file)))
                : store.webdavUrl() + FileStore.encodePath(store.diskPath(file));
        // The file itself is the one stream, under the resolution every client takes (adaptive: the stream decides).
        return new Answer(200, new JSONObject().put("items", new JSONArray().put(new JSONObject().put("resolution", "adaptive")
                .put("links", new JSONObject().put("http", url)))));
    }

    // ---- the rest

    /** For each file given by hashes and size: whether the Disk holds the same content (so the local copy may go). */
    private Answer canDelete(JSONObject request) throws IOException, JSONException {
        Map<String, String> held = new LinkedHashMap<>();
        for (Path file : FileStore.walk(store.disk)) {
            if (Files.isRegularFile(file)) {
                String[] hashes = store.hashes(file);
                held.put(hashes[0] + ":" + hashes[1] + ":" + Files.size(file), FileStore.resourceId(file));
            }
        }
        JSONArray items = new JSONArray();
        JSONArray asked = request.getJSONArray("items");
        for (int i = 0; i < asked.length(); i++) {
            JSONObject item = asked.getJSONObject(i);
            String id = held.get(item.optString("md5").toLowerCase() + ":" + item.optString("sha256").toLowerCase() + ":" + item.getLong("size"));
            items.put(new JSONObject().put("can_delete", id != null).put("resource_id", id != null ? id : JSONObject.NULL)
                    .put("size", item.getLong("size")));
        }
        return new Answer(200, new JSONObject().put("items", items));
    }

    /** Keeps the feedback message (body and query) and answers the link its report is to be uploaded to. */
    private Answer feedback(Map<String, String> q, byte[] body) throws IOException, JSONException {
        String id = UUID.randomUUID().toString();
        Path dir = Files.createDirectories(store.root.resolve("feedback").resolve(id));
        Files.write(dir.resolve("message.json"), new JSONObject(utf8(body)).put("query", new JSONObject(q)).toString(2)
                .getBytes(StandardCharsets.UTF_8));
        String operation = UUID.randomUUID().toString();
        operations.put(operation, "in-progress");
        uploads.put(id, operation);
        return new Answer(201, new JSONObject().put("upload_link", link(store.restUrl() + UPLOADS.substring(1) + id, "PUT"))
                .put("operation_link", link(store.restUrl() + "v1/disk/operations/" + operation, "GET")));
    }

    /** An album of the given files ({"items":[{"resource":{"path":…}}]}), titled by its first file. */
    private Answer createAlbum(JSONObject request) throws IOException, JSONException {
        JSONArray given = request.optJSONArray("items");
        JSONArray paths = new JSONArray();
        for (int i = 0; given != null && i < given.length(); i++) {
            String path = given.getJSONObject(i).getJSONObject("resource").getString("path");
            Path file = store.file(path);
            if (file == null || !Files.isRegularFile(file)) {
                return fail(404, "NotFoundError", "no such resource: " + path);
            }
            paths.put(store.uri(file));
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        JSONObject album = new JSONObject().put("album_id", id).put("items", paths)
                .put("title", request.optString("title", paths.length() > 0 ? store.file(paths.getString(0)).getFileName().toString() : ""))
                .put("public_url", store.webdavUrl() + "/a/" + id);
        if (paths.length() > 0) {
            album.put("cover", new JSONObject().put("path", paths.getString(0)));
        }
        albums.put(id, album);
        return new Answer(201, album);
    }

    /**
     * An upload's content block in the feed's data-sync database: the block of the file's folder, media type and day
     * (UTC) names it (made for the day's first such upload, anew once deleted) and comes first in the feed, as a change the server makes.
     */
    void uploaded(Path file) throws IOException {
        String folder = FileStore.resourceId(file.getParent());
        String mediaType = FileStore.mediaType(FileStore.mimeType(file.getFileName().toString()));
        long now = System.currentTimeMillis();
        String block = "upload_" + folder + "_" + mediaType + "_" + now / 86_400_000L;
        List<String> named = blocks.computeIfAbsent(block, id -> new CopyOnWriteArrayList<>());
        synchronized (named) {
            if (!data.has("app", ".ext.lenta@lenta_blocks", "index/" + block)) {
                named.clear();
            }
            boolean made = named.isEmpty();
            named.add(FileStore.resourceId(file));
            long from = Long.MAX_VALUE;
            long till = 0;
            int count = 0;
            try (Stream<Path> children = Files.list(file.getParent())) {
                for (Path each : (Iterable<Path>) children::iterator) {
                    if (named.contains(FileStore.resourceId(each))) {
                        long modified = Files.getLastModifiedTime(each).toMillis();
                        from = Math.min(from, modified);
                        till = Math.max(till, modified);
                        count++;
                    }
                }
            }
            try {
                JSONArray fields = new JSONArray().put(field("type", "string", "content_block")).put(field("folder_id", "string", folder))
                        .put(field("media_type", "string", mediaType)).put(field("files_count", "integer", count))
                        .put(field("order", "integer", order.incrementAndGet())).put(field("mtime", "datetime", FileStore.iso(now)))
                        .put(field("mfrom", "datetime", FileStore.iso(from))).put(field("mtill", "datetime", FileStore.iso(till)));
                data.change("app", ".ext.lenta@lenta_blocks", new JSONArray().put(new JSONObject().put("change_type", made ? "insert" : "set")
                        .put("collection_id", "index").put("record_id", block).put("changes", fields)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }

    /**
     * The photo selection of the latest past day (UTC) of the Disk's photos, made once, as the feed's blocks are read: a
     * photo_selection_block in the feed's data-sync database naming the day's pictures, the best (the most pixels) first,
     * titled with the day in the feed's languages. Files that don't decode as pictures are no photos to choose from.
     */
    private synchronized void select() throws IOException, JSONException {
        long today = Math.floorDiv(System.currentTimeMillis(), Photoslice.DAY);
        long day = Long.MIN_VALUE;
        Map<Path, Integer> photos = new LinkedHashMap<>();
        for (Path file : FileStore.walk(store.disk)) {
            long taken = Files.isRegularFile(file) && FileStore.mimeType(file.getFileName().toString()).startsWith("image/")
                    ? Math.floorDiv(photoslice.taken(file), Photoslice.DAY) : today;
            JSONObject picture = taken < today && taken >= day ? photoslice.item(store.uri(file)) : new JSONObject();
            if (picture.has("width")) {
                if (taken > day) {
                    photos.clear();
                }
                day = taken;
                photos.put(file, picture.getInt("width") * picture.getInt("height"));
            }
        }
        if (photos.isEmpty() || !selected.add(day)) {
            return;
        }
        List<Path> best = new ArrayList<>(photos.keySet());
        best.sort(Comparator.comparing(photos::get).reversed());
        JSONArray ids = new JSONArray();
        long from = Long.MAX_VALUE;
        long till = 0;
        for (Path file : best) {
            ids.put(new JSONObject().put("type", "string").put("string", FileStore.resourceId(file)));
            from = Math.min(from, photoslice.taken(file));
            till = Math.max(till, photoslice.taken(file));
        }
        JSONArray fields = new JSONArray().put(field("type", "string", "photo_selection_block")).put(field("subtype", "string", "day"))
                .put(field("enabled_platforms", "string", "android")).put(field("resource_ids", "list", ids))
                .put(field("best_resource_id", "string", FileStore.resourceId(best.get(0))))
                .put(field("order", "integer", order.incrementAndGet())).put(field("mtime", "datetime", FileStore.iso(System.currentTimeMillis())))
                .put(field("interval_start", "datetime", FileStore.iso(from))).put(field("interval_end", "datetime", FileStore.iso(till)))
                .put(field("photoslice_date", "datetime", FileStore.iso(day * Photoslice.DAY)));
        for (String language : new String[]{"ru", "en", "uk", "tr"}) {
            String title = LocalDate.ofEpochDay(day).format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.forLanguageTag(language)));
            fields.put(field("title_" + language, "string", title));
        }
        data.change("app", ".ext.lenta@lenta_blocks", new JSONArray().put(new JSONObject().put("change_type", "insert")
                .put("collection_id", "index").put("record_id", "selection_" + LocalDate.ofEpochDay(day)).put("changes", fields)));
    }

    /** A visit of a block of the feed's database, kept. */
    private Answer visit(String block) {
        if (!data.has("app", ".ext.lenta@lenta_blocks", "index/" + block)) {
            return fail(404, "NotFoundError", "no such block");
        }
        visited.add(block);
        return new Answer(200, "{}");
    }

    private static JSONObject field(String id, String type, Object value) throws JSONException {
        return new JSONObject().put("change_type", "set").put("field_id", id).put("value", new JSONObject().put("type", type).put(type, value));
    }

    /**
     * The files of a feed block: those an upload's block names, else those of the folder with the given id, of the media
     * type, changed in the range.
     */
    private Answer feedBlock(Map<String, String> q) throws IOException, JSONException {
        Path dir = store.byResourceId(q.getOrDefault("resource_id", ""));
        if (dir == null || !Files.isDirectory(dir)) {
            return fail(404, "NotFoundError", "no such resource");
        }
        String from = q.get("modified_gte");
        String to = q.get("modified_lte");
        String media = q.get("media_type");
        List<String> named = blocks.get(q.getOrDefault("lenta_block_id", ""));
        List<Path> files = new ArrayList<>();
        try (Stream<Path> children = Files.list(dir)) {
            for (Path file : (Iterable<Path>) children::iterator) {
                String modified = FileStore.iso(Files.getLastModifiedTime(file).toMillis());
                if (Files.isRegularFile(file) && (named != null ? named.contains(FileStore.resourceId(file))
                        : (media == null || media.contains(FileStore.mediaType(FileStore.mimeType(file.getFileName().toString()))))
                        && (from == null || modified.compareTo(from) >= 0) && (to == null || modified.compareTo(to) <= 0))) {
                    files.add(file);
                }
            }
        }
        JSONObject json = describe(dir, store.uri(dir));
        q.put("sort", "-modified");
        return new Answer(200, json.put("_embedded", page(files, q, file -> describe(file, store.uri(file)))).put("users", new JSONArray()));
    }

    /** Each item's relative URL answered as its own request, with the same authorization. */
    private Answer batch(JSONObject request, Function<String, String> headers) throws IOException, JSONException {
        JSONArray items = new JSONArray();
        JSONArray asked = request.getJSONArray("items");
        for (int i = 0; i < asked.length(); i++) {
            JSONObject item = asked.getJSONObject(i);
            URI url = URI.create(item.getString("relative_url"));
            Answer answer = answer(item.getString("method"), url.getPath(), FileStore.query(url.getRawQuery()), new byte[0], headers);
            items.put(new JSONObject().put("code", answer.code).put("body", answer.body).put("headers", new JSONObject(answer.headers)));
        }
        return new Answer(200, new JSONObject().put("items", items));
    }

    /** The billing stand-in: one tariff on sale, no subscriptions, and no receipt is accepted (unpaid). */
    private Answer billing(String method, String path, Map<String, String> q) throws JSONException {
        switch (method + " " + path) {
            case "GET /v1/disk/billing/in-app/products":
                return new Answer(200, "{\"items\":[]}");
            case "GET /v1/disk/billing/in-app/tariffs":
                // One tariff: a month and a year of 100 GB, as the billing client stand-in's store sells them.
                JSONObject periods = new JSONObject().put("month", new JSONObject().put("product_id", "disk_100gb_month"))
                        .put("year", new JSONObject().put("product_id", "disk_100gb_year"));
                return new Answer(200, new JSONObject().put("payment_method", q.getOrDefault("store_id", "")).put("items",
                        new JSONArray().put(new JSONObject().put("id", "100gb").put("is_best_offer", true).put("periods", periods))));
            case "GET /v1/disk/billing/subscriptions":
                return new Answer(200, new JSONObject().put("limit", Integer.parseInt(q.getOrDefault("limit", "0")))
                        .put("offset", Integer.parseInt(q.getOrDefault("offset", "0"))).put("total", 0).put("items", new JSONArray()));
            case "PUT /v1/disk/billing/in-app/receipt":
                return fail(402, "PaymentRequiredError", "the receipt can't be verified");
            default:
                return fail(404, "NotFoundError", "no such API");
        }
    }

    private static String utf8(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }
}
