/*
 * Part of the file-store stand-in (see FileStore): the notes API of its REST server, as the notes
 * library's NotesClient calls it (/v1/notes/..., /v1/disk/notes/...). A note is a record of the
 * data-sync database ".ext.yanotes@notes" (collection "notes": title, snippet, ctime, mtime,
 * content_revision, tags, attach_resource_ids), written through DataApi, so the snapshot and deltas
 * the app syncs from are the notes' own; its content is the file <root>/notes/<id>, its attachments
 * the files <root>/notes/<id>.files/<resource id>. Content writes carry the revision they were based on
 * (If-Match); a stale one is answered 409.
 */
package server.filestore;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

class Notes {

    /** Where attachment upload and download links point; like other such links, they are their own authorization. */
    static final String LINKS = "/notes-files/";
    private static final String[] DATABASE = {"app", "databases", ".ext.yanotes@notes"};

    private final FileStore store;
    private final DataApi data;
    /** Upload-link id to the attachment it fills: note id, resource id. */
    private final Map<String, String[]> uploads = new ConcurrentHashMap<>();

    Notes(FileStore store, DataApi data) {
        this.store = store;
        this.data = data;
    }

    private Path notes() throws IOException {
        return Files.createDirectories(store.root.resolve("notes"));
    }

    Rest.Answer answer(String method, String path, Map<String, String> q, byte[] body, Function<String, String> headers)
            throws IOException, JSONException {
        String[] parts = path.split("/");
        if (parts[2].equals("disk")) {
            // GET /v1/disk/notes/{resource id}: an attachment, with the link its bytes are read from.
            Path file = attachment(parts[4]);
            if (file == null) {
                return Rest.fail(404, "DiskNotFoundError", "no such attachment");
            }
            String href = store.restUrl() + LINKS.substring(1) + parts[4];
            return new Rest.Answer(200, new JSONObject().put("resource_id", parts[4]).put("file", href).put("preview", href)
                    .put("revision", Files.getLastModifiedTime(file).toMillis()));
        }
        synchronized (data) {
            if (path.equals("/v1/notes/init") && method.equals("PUT")) {
                data.answer("PUT", DATABASE, Map.of(), new byte[0], headers);
                return new Rest.Answer(204, "");
            }
            if (path.equals("/v1/notes/notes") && method.equals("PUT")) {
                return create(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            }
            JSONObject record = parts.length > 4 ? record(parts[4]) : null;
            if (record == null) {
                return Rest.fail(404, "NotFoundError", "no such note");
            }
            String id = parts[4];
            JSONObject fields = record.getJSONObject("fields");
            long revision = fields.getJSONObject("content_revision").getLong("integer");
            String route = method + (parts.length > 5 ? " " + parts[5].trim() : "") + (parts.length > 6 ? " *" : "");
            switch (route) {
                case "GET content":
                    return new Rest.Answer(200, Files.readString(notes().resolve(id)));
                case "PUT content_with_meta":
                    String ifMatch = headers.apply("If-Match");
                    if (ifMatch != null && Long.parseLong(ifMatch) != revision) {
                        return new Rest.Answer(409, Rest.error("ConflictError", "the note is at revision " + revision))
                                .header("x-actual-revision", String.valueOf(revision));
                    }
                    JSONObject update = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    Files.writeString(notes().resolve(id), update.getString("content"));
                    change("update", id, meta(update, fields).put("content_revision", integer(revision + 1)));
                    return new Rest.Answer(204, "").header("x-actual-revision", String.valueOf(revision + 1));
                case "PATCH":
                    change("update", id, meta(new JSONObject(new String(body, StandardCharsets.UTF_8)), fields));
                    return new Rest.Answer(204, "");
                case "DELETE":
                    change("delete", id, new JSONObject());
                    Files.deleteIfExists(notes().resolve(id));
                    return new Rest.Answer(204, "");
                case "PUT clone_with_new_content":
                    return create(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                case "GET attachments":
                    JSONArray items = new JSONArray();
                    JSONObject names = fields.optJSONObject("attach_names");
                    for (String resource : list(fields, "attach_resource_ids")) {
                        String[] idAndName = names.getJSONObject(resource).getString("string").split("/", 2);
                        items.put(new JSONObject().put("resource_id", resource).put("id", idAndName[0]).put("name", idAndName[1]));
                    }
                    return new Rest.Answer(200, new JSONObject().put("items", items));
                case "PUT attachments":
                    JSONObject attach = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    String resource = UUID.randomUUID().toString();
                    String upload = UUID.randomUUID().toString();
                    uploads.put(upload, new String[]{id, resource, attach.getString("id") + "/" + attach.getString("name")});
                    return new Rest.Answer(200, new JSONObject().put("method", "PUT").put("oid", upload)
                            .put("href", store.restUrl() + LINKS.substring(1) + upload));
                case "DELETE attachments *":
                    JSONArray kept = new JSONArray();
                    boolean found = false;
                    for (String resource2 : list(fields, "attach_resource_ids")) {
                        String attachId = fields.getJSONObject("attach_names").getJSONObject(resource2).getString("string").split("/", 2)[0];
                        if (attachId.equals(parts[6])) {
                            found = true;
                            Files.deleteIfExists(notes().resolve(id + ".files").resolve(resource2));
                        } else {
                            kept.put(string(resource2));
                        }
                    }
                    if (!found) {
                        return Rest.fail(404, "NotFoundError", "no such attachment");
                    }
                    change("update", id, new JSONObject().put("attach_resource_ids", new JSONObject().put("type", "list").put("list", kept)));
                    return new Rest.Answer(204, "");
                default:
                    return Rest.fail(405, "MethodNotAllowedError", route);
            }
        }
    }

    /** A link: PUT to an upload link stores the file and lists it on its note; GET reads an attachment. */
    void link(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(LINKS.length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        Path file = exchange.getRequestMethod().equals("GET") && !id.contains("/") ? attachment(id) : null;
        if (file != null) {
            FileStore.send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
            return;
        }
        String[] target = exchange.getRequestMethod().equals("PUT") ? uploads.remove(id) : null;
        if (target == null) {
            FileStore.send(exchange, 404, null, "");
            return;
        }
        try {
            synchronized (data) {
                JSONObject fields = record(target[0]).getJSONObject("fields");
                Files.write(Files.createDirectories(notes().resolve(target[0] + ".files")).resolve(target[1]), body);
                JSONArray ids = new JSONArray();
                for (String resource : list(fields, "attach_resource_ids")) {
                    ids.put(string(resource));
                }
                JSONObject names = fields.has("attach_names") ? fields.getJSONObject("attach_names") : new JSONObject();
                change("update", target[0], new JSONObject()
                        .put("attach_resource_ids", new JSONObject().put("type", "list").put("list", ids.put(string(target[1]))))
                        .put("attach_names", names.put(target[1], string(target[2]))));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        FileStore.send(exchange, 201, null, "");
    }

    private Path attachment(String resource) throws IOException {
        try (java.util.stream.Stream<Path> files = Files.find(notes(), 2, (file, attributes) -> file.getFileName().toString().equals(resource))) {
            return files.findFirst().orElse(null);
        }
    }

    /** A new note from a create (or clone) body: its record, its content file; answers its id and revision. */
    private Rest.Answer create(JSONObject json) throws IOException, JSONException {
        String id = UUID.randomUUID().toString();
        Files.writeString(notes().resolve(id), json.optString("content", ""));
        JSONObject fields = meta(json, new JSONObject()).put("content_revision", integer(1))
                .put("ctime", datetime(json.optString("ctime", FileStore.iso(System.currentTimeMillis()))))
                .put("attach_resource_ids", new JSONObject().put("type", "list").put("list", new JSONArray()));
        JSONArray tags = json.optJSONArray("tags_with_meta");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            fields.getJSONObject("tags").getJSONArray("list").put(tag(tags.getJSONObject(i).getLong("id")));
        }
        change("insert", id, fields);
        return new Rest.Answer(201, new JSONObject().put("id", id).put("content_revision", 1)).header("x-actual-revision", "1");
    }

    /** The title, snippet, mtime and tags of a create or update body, over the note's present ones. */
    private static JSONObject meta(JSONObject json, JSONObject fields) throws JSONException {
        JSONObject meta = new JSONObject();
        meta.put("title", json.has("title") ? string(json.getString("title")) : fields.optJSONObject("title"));
        meta.put("snippet", json.has("snippet") ? string(json.getString("snippet")) : fields.optJSONObject("snippet"));
        meta.put("mtime", json.has("mtime") ? datetime(json.getString("mtime")) : fields.optJSONObject("mtime"));
        if (meta.isNull("title") || meta.isNull("mtime")) {
            meta.put("title", string("")).put("mtime", datetime(FileStore.iso(System.currentTimeMillis())));
        }
        java.util.Set<Long> tags = new java.util.LinkedHashSet<>();
        JSONObject present = fields.optJSONObject("tags");
        for (int i = 0; present != null && i < present.getJSONArray("list").length(); i++) {
            tags.add(present.getJSONArray("list").getJSONObject(i).getJSONArray("list").getJSONObject(0).getLong("integer"));
        }
        JSONArray remove = json.optJSONArray("remove_tags");
        for (int i = 0; remove != null && i < remove.length(); i++) {
            tags.remove(remove.getLong(i));
        }
        JSONArray add = json.optJSONArray("add_tags");
        for (int i = 0; add != null && i < add.length(); i++) {
            tags.add(add.getLong(i));
        }
        JSONArray list = new JSONArray();
        for (long tag : tags) {
            list.put(tag(tag));
        }
        return meta.put("tags", new JSONObject().put("type", "list").put("list", list));
    }

    private JSONObject record(String id) throws JSONException {
        JSONObject snapshot = new JSONObject(data.answer("GET", new String[]{"app", "databases", DATABASE[2], "snapshot"},
                Map.of("collection_id", "notes"), new byte[0], h -> null).body);
        JSONArray items = snapshot.optJSONObject("records") == null ? new JSONArray() : snapshot.getJSONObject("records").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString("record_id").equals(id)) {
                JSONObject fields = new JSONObject();
                JSONArray list = item.getJSONArray("fields");
                for (int j = 0; j < list.length(); j++) {
                    fields.put(list.getJSONObject(j).getString("field_id"), list.getJSONObject(j).getJSONObject("value"));
                }
                return item.put("fields", fields);
            }
        }
        return null;
    }

    /** One record change (insert, update or delete) posted as a delta on the database's present revision. */
    private void change(String type, String id, JSONObject fields) throws JSONException {
        data.answer("PUT", DATABASE, Map.of(), new byte[0], h -> null);
        long revision = new JSONObject(data.answer("GET", DATABASE, Map.of(), new byte[0], h -> null).body).getLong("revision");
        JSONArray changes = new JSONArray();
        for (java.util.Iterator<String> ids = fields.keys(); ids.hasNext(); ) {
            String field = ids.next();
            changes.put(new JSONObject().put("field_id", field).put("change_type", "set").put("value", fields.get(field)));
        }
        JSONObject delta = new JSONObject().put("base_revision", revision).put("changes", new JSONArray().put(new JSONObject()
                .put("change_type", type).put("collection_id", "notes").put("record_id", id).put("changes", changes)));
        data.answer("POST", new String[]{"app", "databases", DATABASE[2], "deltas"}, Map.of(),
                delta.toString().getBytes(StandardCharsets.UTF_8), h -> h.equals("If-Match") ? String.valueOf(revision) : null);
    }

    private static java.util.List<String> list(JSONObject fields, String field) throws JSONException {
        java.util.List<String> strings = new java.util.ArrayList<>();
        JSONObject value = fields.optJSONObject(field);
        for (int i = 0; value != null && i < value.getJSONArray("list").length(); i++) {
            strings.add(value.getJSONArray("list").getJSONObject(i).getString("string"));
        }
        return strings;
    }

    private static JSONObject string(String value) throws JSONException {
        return new JSONObject().put("type", "string").put("string", value);
    }

    private static JSONObject datetime(String value) throws JSONException {
        return new JSONObject().put("type", "datetime").put("datetime", value);
    }

    private static JSONObject integer(long value) throws JSONException {
        return new JSONObject().put("type", "integer").put("integer", value);
    }

    private static JSONObject tag(long id) throws JSONException {
        return new JSONObject().put("type", "list").put("list", new JSONArray().put(integer(id)));
    }
}
