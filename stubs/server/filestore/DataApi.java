/*
 * Part of the file-store stand-in (see FileStore): the data-sync databases of its REST API
 * (/v1/data/{context}/databases/...), as com.yandex.datasync's DataSyncService and the app's
 * api/datasync/DataSyncRemoteApi call them. Databases hold records (collection, record id, typed
 * fields); posted deltas change them and raise the revision; snapshots and the deltas since a
 * revision are read back. Kept in memory.
 */
package server.filestore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Routes each call by its method plus an optional fourth path segment, so "POST deltas" and "GET
 * snapshot" each pick their own case. Databases are keyed by context and id, so a context's
 * listing shows only its own databases. A posted delta must carry the current revision in If-Match
 * (quotes stripped), else it gets 412. For example, at revision 3, If-Match "3" is applied and
 * answers revision 4 with ETag 4, while "2" is refused. Each delta raises the revision once,
 * whatever number of changes it holds, and is stored with base_revision one below. The server's
 * own changes through change skip the If-Match check.
 */
class DataApi {

    private static class Database {
        final String id;
        final long created = System.currentTimeMillis();
        long modified = created;
        long revision;
        String title;
        /** "collection/record" to the record: collection_id, record_id, revision, fields (field id to value). */
        final Map<String, JSONObject> records = new LinkedHashMap<>();
        /** The deltas applied, each with the revision it made. */
        final List<JSONObject> deltas = new ArrayList<>();

        Database(String id) {
            this.id = id;
        }

        JSONObject info() throws JSONException {
            return new JSONObject().put("database_id", id).put("revision", revision).put("records_count", records.size())
                    .put("created", FileStore.iso(created)).put("modified", FileStore.iso(modified)).put("size", records.toString().length())
                    .put("title", title != null ? title : JSONObject.NULL);
        }
    }

    /** "context/database id" to the database. */
    private final Map<String, Database> databases = new LinkedHashMap<>();

    /** {@code parts}: the path after /v1/data/, i.e. context, "databases", database id, then "snapshot" or "deltas". */
    synchronized Rest.Answer answer(String method, String[] parts, Map<String, String> q, byte[] body,
                                    Function<String, String> headers) throws JSONException {
        if (parts.length < 2 || !parts[1].equals("databases")) {
            return Rest.fail(404, "NotFoundError", "no such API");
        }
        if (parts.length == 2) {
            JSONArray items = new JSONArray();
            for (Map.Entry<String, Database> database : databases.entrySet()) {
                if (database.getKey().startsWith(parts[0] + "/")) {
                    items.put(database.getValue().info());
                }
            }
            return new Rest.Answer(200, new JSONObject().put("items", items).put("total", items.length())
                    .put("offset", 0).put("limit", items.length()));
        }
        String key = parts[0] + "/" + parts[2];
        Database database = databases.get(key);
        String route = method + (parts.length > 3 ? " " + parts[3] : "");
        if (route.equals("PUT")) {
            boolean made = database == null;
            if (made) {
                database = new Database(parts[2]);
                databases.put(key, database);
            }
            return new Rest.Answer(made ? 201 : 200, database.info());
        }
        if (database == null) {
            return Rest.fail(404, "NotFoundError", "no such database");
        }
        switch (route) {
            case "GET":
                return new Rest.Answer(200, database.info());
            case "DELETE":
                databases.remove(key);
                return new Rest.Answer(204, "");
            case "PATCH":
                database.title = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("title", null);
                return new Rest.Answer(200, database.info());
            case "GET snapshot":
                return new Rest.Answer(200, snapshot(database, q.get("collection_id")));
            case "GET deltas":
                return deltas(database, Long.parseLong(q.getOrDefault("base_revision", "0")), Integer.parseInt(q.getOrDefault("limit", "100")));
            case "POST deltas":
                String ifMatch = headers.apply("If-Match");
                if (ifMatch == null || Long.parseLong(ifMatch.replace("\"", "")) != database.revision) {
                    return Rest.fail(412, "PreconditionFailedError", "the database is at revision " + database.revision);
                }
                JSONObject delta = new JSONObject(new String(body, StandardCharsets.UTF_8));
                apply(database, delta.getJSONArray("changes"));
                database.deltas.add(delta.put("base_revision", database.revision - 1).put("revision", database.revision));
                return new Rest.Answer(201, new JSONObject().put("revision", database.revision))
                        .header("ETag", String.valueOf(database.revision));
            default:
                return Rest.fail(405, "MethodNotAllowedError", route);
        }
    }

    /** Record changes the server makes itself (the feed's blocks), as a posted delta; the database made if missing. */
    synchronized void change(String context, String id, JSONArray changes) throws JSONException {
        Database database = databases.computeIfAbsent(context + "/" + id, key -> new Database(id));
        apply(database, changes);
        database.deltas.add(new JSONObject().put("delta_id", "server_" + database.revision).put("changes", changes)
                .put("base_revision", database.revision - 1).put("revision", database.revision));
    }

    /** Whether the database holds the record ("collection/record"). */
    synchronized boolean has(String context, String id, String record) {
        Database database = databases.get(context + "/" + id);
        return database != null && database.records.containsKey(record);
    }

    /** The records, of the given collections (comma-separated) if any. */
    private static JSONObject snapshot(Database database, String collections) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject record : database.records.values()) {
            if (collections == null || ("," + collections + ",").contains("," + record.getString("collection_id") + ",")) {
                JSONArray fields = new JSONArray();
                JSONObject values = record.getJSONObject("fields");
                for (java.util.Iterator<String> ids = values.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    fields.put(new JSONObject().put("field_id", id).put("value", values.get(id)));
                }
                items.put(new JSONObject().put("collection_id", record.getString("collection_id"))
                        .put("record_id", record.getString("record_id")).put("revision", record.getLong("revision")).put("fields", fields));
            }
        }
        return database.info().put("handle", database.id).put("records_count", items.length())
                .put("records", new JSONObject().put("items", items));
    }

    private static Rest.Answer deltas(Database database, long base, int limit) throws JSONException {
        if (base > database.revision) {
            return Rest.fail(410, "GoneError", "no revision " + base);
        }
        JSONArray items = new JSONArray();
        long revision = base;
        for (JSONObject delta : database.deltas) {
            if (delta.getLong("revision") > base && items.length() < limit) {
                items.put(delta);
                revision = delta.getLong("revision");
            }
        }
        return new Rest.Answer(200, new JSONObject().put("base_revision", base).put("revision", revision)
                .put("items", items).put("total", items.length()).put("limit", limit));
    }

    /** Applies record changes (insert, set, update, delete) and their field changes; raises the revision. */
    private static void apply(Database database, JSONArray changes) throws JSONException {
        database.revision++;
        database.modified = System.currentTimeMillis();
        for (int i = 0; i < changes.length(); i++) {
            JSONObject change = changes.getJSONObject(i);
            String key = change.getString("collection_id") + "/" + change.getString("record_id");
            String type = change.getString("change_type");
            if (type.equals("delete")) {
                database.records.remove(key);
                continue;
            }
            JSONObject record = database.records.get(key);
            if (record == null || !type.equals("update")) {
                record = new JSONObject().put("collection_id", change.getString("collection_id"))
                        .put("record_id", change.getString("record_id")).put("fields", new JSONObject());
                database.records.put(key, record);
            }
            record.put("revision", database.revision);
            JSONObject fields = record.getJSONObject("fields");
            JSONArray fieldChanges = change.optJSONArray("changes");
            for (int j = 0; fieldChanges != null && j < fieldChanges.length(); j++) {
                field(fields, fieldChanges.getJSONObject(j));
            }
        }
    }

    private static void field(JSONObject fields, JSONObject change) throws JSONException {
        String id = change.getString("field_id");
        String type = change.getString("change_type");
        if (type.equals("set")) {
            fields.put(id, change.get("value"));
            return;
        }
        if (type.equals("delete")) {
            fields.remove(id);
            return;
        }
        JSONObject list = fields.optJSONObject(id);
        List<Object> items = new ArrayList<>();
        JSONArray given = list != null ? list.optJSONArray("list") : null;
        for (int i = 0; given != null && i < given.length(); i++) {
            items.add(given.get(i));
        }
        int at = change.getInt("list_item");
        switch (type) {
            case "list_item_set":
                items.set(at, change.get("value"));
                break;
            case "list_item_insert":
                items.add(at, change.get("value"));
                break;
            case "list_item_delete":
                items.remove(at);
                break;
            case "list_item_move":
                items.add(change.getInt("list_item_dest"), items.remove(at));
                break;
            default:
                throw new JSONException("unknown field change " + type);
        }
        fields.put(id, new JSONObject().put("type", "list").put("list", new JSONArray(items)));
    }
}
