/*
 * Part of the file-store stand-in (see FileStore): its WebDAV server, as the app's WebdavClient and
 * IndexTransportClient (through the com.yandex.disk.client stand-in) call it. PROPFIND (depth 0 and 1,
 * several paths at once with X-Yandex-Multiple, the user's autoupload settings and default folders,
 * max-file-size), PROPPATCH of the autoupload settings, GET with Range and If-Range (public files too: a link's
 * /d/KEY paths and the /public/ paths the download queue asks), a video's cover picture (?preview), the binary folder
 * index (?index), PUT with the MD5, SHA-256 and size headers the client sends (/photostream/ is the
 * camera-uploads folder), MKCOL, MOVE, COPY, DELETE, ?publish and ?unpublish, /userinfo, the shared-folder
 * invites under /share/not_approved/, and ?push=subscribe|unsubscribe.
 */
package server.filestore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

class Webdav implements HttpHandler {

    static final String PHOTOSTREAM = "/disk/Camera Uploads";
    private static final String[][] DEFAULT_FOLDERS = {{"photostream", PHOTOSTREAM}, {"downloads", "/disk/Downloads"},
            {"screenshots", "/disk/Screenshots"}, {"social", "/disk/Social networks"}};
    private static final String INVITES = "/share/not_approved";

    private final FileStore store;
    /** The autoupload modes the user set ("always", "wifi", "never"; "not_set" before). */
    private volatile String photoAutoupload = "not_set";
    private volatile String videoAutoupload = "not_set";
    /** The push tokens subscribed, with the paths each watches. */
    final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** The folder listings that indexes were made of, by the index's ETag: path to ETag. */
    private final Map<String, Map<String, String>> indexes = new ConcurrentHashMap<>();

    Webdav(FileStore store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = FileStore.path(exchange).replaceAll("/+", "/");
        Map<String, String> query = FileStore.query(FileStore.rawQuery(exchange));
        if (method.equals("PUT")) {
            put(exchange, path);
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        switch (method) {
            case "PROPFIND":
                propfind(exchange, path, body);
                break;
            case "PROPPATCH":
                proppatch(exchange, path, body);
                break;
            case "GET":
                get(exchange, path, query);
                break;
            case "MKCOL":
                mkcol(exchange, path);
                break;
            case "MOVE":
            case "COPY":
                moveOrCopy(exchange, path, method.equals("MOVE"));
                break;
            case "DELETE":
                delete(exchange, path);
                break;
            case "POST":
                post(exchange, path, query, body);
                break;
            default:
                // HEAD, OPTIONS, LOCK and every other method get 405 in this stub. A WebDAV server
                // answers OPTIONS with its DAV compliance header, and general HTTP servers answer
                // HEAD like GET but without a body.
                FileStore.send(exchange, 405, null, "");
        }
    }

    // ---- PROPFIND, PROPPATCH

    private void propfind(HttpExchange exchange, String path, String body) throws IOException {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<d:multistatus xmlns:d=\"DAV:\" xmlns:e=\"urn:yandex:disk:meta\">");
        if (path.equals(INVITES) || path.startsWith(INVITES + "/")) {
            invites(out);
        } else if ("Y".equals(exchange.getRequestHeaders().getFirst("X-Yandex-Multiple"))) {
            Matcher resources = Pattern.compile("<resource>(.*?)</resource>").matcher(body);
            while (resources.find()) {
                Path file = store.file(unescape(resources.group(1)));
                if (file != null && Files.exists(file)) {
                    response(out, file, body);
                }
            }
        } else {
            Path file = store.file(path);
            if (file == null || !Files.exists(file) || !(path.equals("/disk") || path.startsWith("/disk/"))) {
                FileStore.send(exchange, 404, null, "");
                return;
            }
            response(out, file, body);
            // A missing Depth header or Depth: infinity lists only the direct children here. The
            // WebDAV standard treats a missing Depth as infinity, which means the whole subtree.
            if (!"0".equals(exchange.getRequestHeaders().getFirst("Depth")) && Files.isDirectory(file)) {
                try (Stream<Path> children = Files.list(file)) {
                    for (Path child : (Iterable<Path>) children.sorted()::iterator) {
                        response(out, child, body);
                    }
                }
            }
        }
        FileStore.send(exchange, 207, "application/xml; charset=utf-8", out.append("</d:multistatus>").toString());
    }

    /** One resource with the properties the app reads, and those the request asks beyond them. */
    private void response(StringBuilder out, Path file, String request) throws IOException {
        // This stub writes the same fixed set of properties whatever the request names, adding
        // extras only when the body text contains max-file-size or default-folders. A WebDAV
        // server instead answers each requested property and gives 404, in a separate propstat,
        // for any it lacks.
        boolean dir = Files.isDirectory(file);
        String path = store.diskPath(file);
        String name = file.equals(store.disk) ? "disk" : file.getFileName().toString();
        String id = FileStore.resourceId(file);
        out.append("<d:response><d:href>").append(escape(FileStore.encodePath(path) + (dir ? "/" : "")))
                .append("</d:href><d:propstat><d:status>HTTP/1.1 200 OK</d:status><d:prop>")
                .append(dir ? "<d:resourcetype><d:collection/></d:resourcetype>" : "<d:resourcetype/>");
        prop(out, "d:displayname", name);
        prop(out, "d:getlastmodified", FileStore.httpDate(Files.getLastModifiedTime(file).toMillis()));
        prop(out, "d:getetag", store.etag(file));
        prop(out, "e:mpfs_resource_id", id);
        Boolean readOnly = store.sharedReadOnly(file);
        if (readOnly != null) {
            prop(out, "e:shared", "true");
            prop(out, "e:readonly", readOnly.toString());
        }
        String key = store.publicKeys.get(id);
        if (key != null) {
            prop(out, "e:public_url", store.publicUrl(key));
        }
        if (!dir) {
            String mimeType = FileStore.mimeType(name);
            prop(out, "d:getcontentlength", String.valueOf(Files.size(file)));
            prop(out, "d:getcontenttype", mimeType);
            prop(out, "e:mediatype", FileStore.mediaType(mimeType));
            prop(out, "e:mpfs_file_id", store.hashes(file)[1]);
            prop(out, "e:hasthumbnail", String.valueOf(mimeType.startsWith("image/")));
            long etime = store.etime(file);
            if (etime > 0) {
                prop(out, "e:etime", String.valueOf(etime));
            }
            // the photo slice's album of a photo or video: camera uploads and screenshots by their default folders
            String album = path.startsWith(PHOTOSTREAM + "/") ? "camera" : path.startsWith("/disk/Screenshots/") ? "screenshots" : null;
            if (album != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {
                prop(out, "e:photoslice_album_type", album);
            }
        }
        if (request.contains("max-file-size")) {
            prop(out, "e:max-file-size", String.valueOf(FileStore.MAX_FILE_SIZE));
        }
        if (request.contains("default-folders")) {
            out.append("<e:photostream>");
            prop(out, "e:autoupload", photoAutoupload);
            prop(out, "e:video_autoupload", videoAutoupload);
            out.append("</e:photostream><e:default-folders>");
            for (String[] folder : DEFAULT_FOLDERS) {
                prop(out, "e:" + folder[0], FileStore.encodePath(folder[1]));
            }
            out.append("</e:default-folders>");
        }
        out.append("</d:prop></d:propstat></d:response>");
    }

    private void invites(StringBuilder out) {
        out.append("<d:response><d:href>" + INVITES + "/</d:href><d:propstat><d:status>HTTP/1.1 200 OK</d:status><d:prop>"
                + "<d:resourcetype><d:collection/></d:resourcetype></d:prop></d:propstat></d:response>");
        for (Map.Entry<String, FileStore.Invite> invite : store.invites.entrySet()) {
            out.append("<d:response><d:href>").append(escape(INVITES + "/" + FileStore.encodePath(invite.getKey())))
                    .append("</d:href><d:propstat><d:status>HTTP/1.1 200 OK</d:status><d:prop><d:resourcetype><d:collection/></d:resourcetype>");
            prop(out, "d:displayname", invite.getValue().folder);
            prop(out, "d:getcontentlength", "0");
            prop(out, "e:owner_name", invite.getValue().owner);
            prop(out, "e:readonly", String.valueOf(invite.getValue().readOnly));
            out.append("</d:prop></d:propstat></d:response>");
        }
    }

    private void proppatch(HttpExchange exchange, String path, String body) throws IOException {
        String photo = element(body, "autoupload");
        String video = element(body, "video_autoupload");
        if (store.file(path) == null || photo == null && video == null) {
            FileStore.send(exchange, 400, null, "");
            return;
        }
        photoAutoupload = photo != null ? photo : photoAutoupload;
        videoAutoupload = video != null ? video : videoAutoupload;
        // The answer carries only a status, with no d:prop naming the patched properties. A WebDAV
        // multistatus pairs each property with its status inside the propstat. Properties in the
        // body other than the two autoupload ones are neither checked nor reported.
        FileStore.send(exchange, 207, "application/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<d:multistatus xmlns:d=\"DAV:\"><d:response><d:href>" + escape(FileStore.encodePath(path))
                + "</d:href><d:propstat><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response></d:multistatus>");
    }

    // ---- GET

    private void get(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.equals("/userinfo")) {
            FileStore.send(exchange, 200, "text/plain; charset=utf-8", "is_b2b=false\n");
            return;
        }
        Path file;
        if (path.startsWith("/d/") || path.startsWith("/public/")) {
            // a public link (/d/KEY, /d/KEY/inside) or the path the app's download queue asks for one of its files:
            // /public/d/KEY/<name> of a published file, /public/d/KEY/<inside> of a published folder's (or /public/KEY/…)
            String[] parts = path.replaceFirst("^/public/(d/)?|^/d/", "").split("/", 2);
            Path published = store.published(parts[0]);
            file = published == null ? null : parts.length == 1 ? published
                    : Files.isRegularFile(published) && parts[1].equals(published.getFileName().toString()) ? published
                    : FileStore.inside(published, parts[1]);
        } else {
            file = path.startsWith("/trash/") ? store.trashFile(path.substring(6))
                    : path.equals("/disk") || path.startsWith("/disk/") ? store.file(path) : null;
        }
        if (file == null || !Files.exists(file)) {
            FileStore.send(exchange, 404, null, "");
        } else if (query.containsKey("index")) {
            index(exchange, file);
        } else if (query.containsKey("preview")) {
            byte[] cover = Files.isRegularFile(file) ? FileStore.cover(file) : null;
            FileStore.send(exchange, cover == null ? 404 : 200, null, cover == null ? new byte[0] : cover);
        } else if (Files.isDirectory(file)) {
            FileStore.send(exchange, 403, null, "");
        } else {
            download(exchange, file);
        }
    }

    private void download(HttpExchange exchange, Path file) throws IOException {
        long length = Files.size(file);
        String etag = store.etag(file);
        String range = exchange.getRequestHeaders().getFirst("Range");
        String ifRange = exchange.getRequestHeaders().getFirst("If-Range");
        long start = 0;
        long end = length - 1;
        boolean partial = range != null && range.startsWith("bytes=") && (ifRange == null || ifRange.replace("\"", "").equals(etag));
        exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (partial) {
            String[] bounds = range.substring(6).split("-", 2);
            try {
                // A suffix range longer than the file gives a negative start and so 416 here. For
                // example, bytes=-500 on a 100-byte file gives start -400, whereas HTTP range
                // rules serve the whole file in that case. A list of ranges such as bytes=0-1,5-6
                // fails to parse and also gets 416, where an HTTP server may send the whole file
                // or a multipart answer instead.
                start = bounds[0].isEmpty() ? length - Long.parseLong(bounds[1]) : Long.parseLong(bounds[0]);
                end = bounds[0].isEmpty() || bounds[1].isEmpty() ? end : Math.min(end, Long.parseLong(bounds[1]));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                start = length;
            }
            if (start < 0 || start >= length || start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                FileStore.send(exchange, 416, null, "");
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", FileStore.mimeType(file.getFileName().toString()));
        long count = end - start + 1;
        exchange.sendResponseHeaders(partial ? 206 : 200, count == 0 ? -1 : count);
        try (InputStream in = Files.newInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.skipNBytes(start);
            byte[] buffer = new byte[65536];
            for (long left = count; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    /**
     * The binary index of a folder: a record for the folder itself (but not for the Disk's root) and for
     * each file and folder under it, as the app's offline sync reads the folder's rows within its path.
     * With If-Match naming an earlier index of it, only what changed since (deletions too); else all of it.
     */
    private void index(HttpExchange exchange, Path dir) throws IOException {
        Map<String, String> now = new LinkedHashMap<>();
        List<Path> files = FileStore.walk(dir);
        java.util.Collections.reverse(files);
        for (Path file : files.subList(dir.equals(store.disk) ? 1 : 0, files.size())) {
            now.put(store.disk.relativize(file).toString().replace('\\', '/'), store.etag(file));
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
        digest.update((store.diskPath(dir) + now).getBytes(StandardCharsets.UTF_8));
        String etag = FileStore.hex(digest.digest());
        String since = exchange.getRequestHeaders().getFirst("If-Match");
        Map<String, String> before = since != null ? indexes.get(since) : null;
        if (before == null) {
            before = new LinkedHashMap<>();
        }
        indexes.put(etag, now);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : now.entrySet()) {
            if (entry.getValue().equals(before.get(entry.getKey()))) {
                continue;
            }
            Path file = store.disk.resolve(entry.getKey());
            boolean dirEntry = Files.isDirectory(file);
            Boolean readOnly = store.sharedReadOnly(file);
            varint(out, (dirEntry ? 2 : 1) | (readOnly != null ? 8 : 0) | (Boolean.TRUE.equals(readOnly) ? 64 : 0));
            string(out, entry.getValue());
            if (!dirEntry) {
                String[] hashes = store.hashes(file);
                out.write(unhex(hashes[0]));
                out.write(unhex(hashes[1]));
                varint(out, Files.size(file));
            }
            string(out, entry.getKey());
        }
        for (String gone : before.keySet()) {
            if (!now.containsKey(gone)) {
                varint(out, 0);
                string(out, gone);
            }
        }
        exchange.getResponseHeaders().set("Etag", etag);
        FileStore.send(exchange, 200, "application/octet-stream", out.toByteArray());
    }

    private static void varint(ByteArrayOutputStream out, long value) {
        for (; value >= 0x80; value >>>= 7) {
            out.write((int) (value & 0x7F) | 0x80);
        }
        out.write((int) value);
    }

    private static void string(ByteArrayOutputStream out, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        varint(out, bytes.length);
        out.write(bytes);
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    // ---- PUT, MKCOL, MOVE, COPY, DELETE

    /**
     * Stores the body; the client's Etag (MD5), Sha256 and Size headers must match what came. The
     * Content-Disposition's modification-date becomes the file's time, its e-date the shooting time.
     */
    private void put(HttpExchange exchange, String path) throws IOException {
        boolean photostream = path.equals("/photostream") || path.startsWith("/photostream/");
        Path file = store.file(photostream ? PHOTOSTREAM + path.substring("/photostream".length()) : path);
        String sizeHeader = exchange.getRequestHeaders().getFirst("Size");
        long size = sizeHeader != null ? Long.parseLong(sizeHeader) : -1;
        int refusal = 0;
        if (file == null || file.equals(store.disk) || !path.startsWith("/disk/") && !photostream) {
            refusal = 403;
        } else {
            if (photostream) {
                Files.createDirectories(file.getParent());
            }
            if (!Files.isDirectory(file.getParent()) || Files.isDirectory(file)) {
                refusal = 409;
            } else if (size > FileStore.MAX_FILE_SIZE) {
                refusal = 413;
            } else if (size > 0 && store.usedSpace() - (Files.exists(file) ? Files.size(file) : 0) + size > FileStore.TOTAL_SPACE) {
                refusal = 507;
            }
        }
        if (refusal != 0) {
            exchange.getRequestBody().readAllBytes();
            FileStore.send(exchange, refusal, null, "");
            return;
        }
        Path part = Files.createTempFile(store.root, "put", ".part");
        try {
            long received;
            try (InputStream in = exchange.getRequestBody()) {
                received = Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING);
            }
            String[] hashes = store.hashes(part);
            String md5 = exchange.getRequestHeaders().getFirst("Etag");
            String sha256 = exchange.getRequestHeaders().getFirst("Sha256");
            if (md5 != null && !md5.equalsIgnoreCase(hashes[0]) || sha256 != null && !sha256.equalsIgnoreCase(hashes[1])
                    || size >= 0 && size != received) {
                FileStore.send(exchange, 412, null, "");
                return;
            }
            synchronized (store) {
                Files.move(part, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            Files.deleteIfExists(part);
        }
        String disposition = exchange.getRequestHeaders().getFirst("Content-Disposition");
        String modified = disposition != null ? quoted(disposition, "modification-date") : null;
        String taken = disposition != null ? quoted(disposition, "e-date") : null;
        if (modified != null) {
            Files.setLastModifiedTime(file, FileTime.fromMillis(FileStore.parseHttpDate(modified)));
        }
        if (taken != null) {
            store.etimes.put(FileStore.resourceId(file), FileStore.parseHttpDate(taken) / 1000);
        }
        store.api.uploaded(file);
        exchange.getResponseHeaders().set("Location", FileStore.encodePath(store.diskPath(file)));
        FileStore.send(exchange, 201, null, "");
    }

    private void mkcol(HttpExchange exchange, String path) throws IOException {
        Path dir = store.file(path);
        int code;
        if (dir == null || !path.startsWith("/disk/")) {
            code = 403;
        } else if (Files.exists(dir)) {
            code = 405;
        } else if (!Files.isDirectory(dir.getParent())) {
            code = 409;
        } else {
            Files.createDirectory(dir);
            code = 201;
        }
        FileStore.send(exchange, code, null, "");
    }

    private void moveOrCopy(HttpExchange exchange, String path, boolean move) throws IOException {
        String destination = exchange.getRequestHeaders().getFirst("Destination");
        Path from = store.file(path);
        Path to = destination != null ? store.file(URI.create(destination).getPath()) : null;
        boolean overwrite = !"F".equals(exchange.getRequestHeaders().getFirst("Overwrite"));
        int code;
        if (from == null || to == null || from.equals(store.disk) || to.equals(store.disk) || to.startsWith(from)) {
            code = 403;
        } else if (!Files.exists(from)) {
            code = 404;
        } else if (!Files.isDirectory(to.getParent())) {
            code = 409;
        } else if (Files.exists(to) && !overwrite) {
            code = 412;
        } else {
            synchronized (store) {
                code = Files.exists(to) ? 204 : 201;
                if (code == 204) {
                    store.toTrash(to);
                }
                if (move) {
                    Files.move(from, to);
                } else {
                    FileStore.copy(from, to);
                }
            }
        }
        FileStore.send(exchange, code, null, "");
    }

    private void delete(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith(INVITES + "/")) {
            boolean known = store.invites.remove(path.substring(INVITES.length() + 1)) != null;
            FileStore.send(exchange, known ? 200 : 404, null, "");
            return;
        }
        Path file = store.file(path);
        if (file == null || file.equals(store.disk) || !path.startsWith("/disk/")) {
            FileStore.send(exchange, 403, null, "");
        } else if (!Files.exists(file)) {
            FileStore.send(exchange, 404, null, "");
        } else {
            store.toTrash(file);
            FileStore.send(exchange, 204, null, "");
        }
    }

    // ---- POST: publish, unpublish, invites, push

    private void post(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException {
        if (path.equals("/") && query.containsKey("push")) {
            String token = query.get("token");
            if (token == null) {
                FileStore.send(exchange, 400, null, "");
                return;
            }
            if (query.get("push").equals("subscribe")) {
                pushTokens.put(token, body);
            } else {
                pushTokens.remove(token);
            }
            FileStore.send(exchange, 200, null, "");
        } else if (path.startsWith(INVITES + "/")) {
            acceptInvite(exchange, path.substring(INVITES.length() + 1));
        } else if (query.containsKey("publish") || query.containsKey("unpublish")) {
            Path file = store.file(path);
            if (file == null || file.equals(store.disk) || !Files.exists(file)) {
                FileStore.send(exchange, 404, null, "");
            } else if (query.containsKey("publish")) {
                exchange.getResponseHeaders().set("Location", store.publicUrl(store.publish(file)));
                FileStore.send(exchange, 302, null, "");
            } else {
                store.publicKeys.remove(FileStore.resourceId(file));
                FileStore.send(exchange, 200, null, "");
            }
        } else {
            FileStore.send(exchange, 405, null, "");
        }
    }

    /** Joins the invite's folder: it is made in the Disk (under a free name) and answered as the redirect. */
    private void acceptInvite(HttpExchange exchange, String key) throws IOException {
        FileStore.Invite invite = store.invites.remove(key);
        if (invite == null) {
            FileStore.send(exchange, 404, null, "");
            return;
        }
        Path dir = store.disk.resolve(invite.folder);
        for (int i = 1; Files.exists(dir); i++) {
            dir = store.disk.resolve(invite.folder + " (" + i + ")");
        }
        Files.createDirectory(dir);
        store.sharedFolders.put(FileStore.resourceId(dir), invite.readOnly);
        exchange.getResponseHeaders().set("Location", store.webdavUrl() + FileStore.encodePath(store.diskPath(dir)));
        FileStore.send(exchange, 301, null, "");
    }

    // ---- XML

    private static void prop(StringBuilder out, String name, String value) {
        out.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** The text of the first element of that local name in the document, or null. */
    private static String element(String xml, String name) {
        Matcher matcher = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</").matcher(xml);
        return matcher.find() ? unescape(matcher.group(1).trim()) : null;
    }

    /** A quoted parameter of a header value: name="value". */
    private static String quoted(String header, String name) {
        Matcher matcher = Pattern.compile("(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(header);
        return matcher.find() ? matcher.group(1) : null;
    }
}
