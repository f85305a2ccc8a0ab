/*
 * Part of the file-store stand-in (see FileStore): the photo slice of its REST API (/v1/disk/photoslice…), as the
 * app's remote/PhotosliceApi and photoslice/PhotosliceSyncer read it. The slice is the Disk's images and videos in
 * clusters (moments), one a UTC day of their shooting time (the EXIF date or the upload's e-date, else the file's
 * time); an item's id carries that time in milliseconds (characters 2 to 20, as the app reads it). Each request that
 * finds the Disk's slice changed makes a new revision, and the deltas from a revision are the items and clusters
 * added, changed or removed since.
 */
package server.filestore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

class Photoslice {

    static final long DAY = 86_400_000L;

    private final FileStore store;
    private final Set<String> ids = ConcurrentHashMap.newKeySet();
    /** Revision n's items (item id to path) at n - 1. */
    private final List<Map<String, String>> revisions = new ArrayList<>();

    Photoslice(FileStore store) {
        this.store = store;
    }

    /** POST /v1/disk/photoslice, and GET …/{id} (index or the named clusters at a revision) or …/{id}/deltas. */
    synchronized Rest.Answer answer(String method, String[] parts, Map<String, String> q) throws IOException, JSONException {
        int revision = revision();
        if (method.equals("POST")) {
            String id = UUID.randomUUID().toString();
            ids.add(id);
            return new Rest.Answer(201, new JSONObject().put("photoslice_id", id).put("revision", String.valueOf(revision)));
        }
        if (!method.equals("GET") || parts.length < 5 || !ids.contains(parts[4])) {
            return Rest.fail(404, "NotFoundError", "no such photo slice");
        }
        String asked = parts.length > 5 ? q.get("base_revision") : q.getOrDefault("revision", String.valueOf(revision));
        int at = asked != null && asked.matches("\\d{1,9}") ? Integer.parseInt(asked) : 0;
        if (at < 1 || at > revision) {
            return Rest.fail(410, "GoneError", "no revision " + asked);
        }
        Map<String, String> items = revisions.get(at - 1);
        if (parts.length > 5) {
            return new Rest.Answer(200, deltas(items, revisions.get(revision - 1)).put("revision", String.valueOf(revision)));
        }
        Map<String, List<String>> clusters = clusters(items);
        JSONArray answered = new JSONArray();
        if (!q.containsKey("cluster_ids")) {
            for (String cluster : clusters.keySet()) {
                answered.put(cluster(clusters.get(cluster)).put("cluster_id", cluster));
            }
            return new Rest.Answer(200, new JSONObject().put("index", new JSONObject().put("items", answered)));
        }
        for (String cluster : q.get("cluster_ids").split(",")) {
            JSONArray clusterItems = new JSONArray();
            for (String item : clusters.getOrDefault(cluster, new ArrayList<>())) {
                clusterItems.put(item(items.get(item)).put("item_id", item));
            }
            answered.put(new JSONObject().put("cluster_id", cluster).put("items", clusterItems));
        }
        return new Rest.Answer(200, new JSONObject().put("clusters", new JSONObject().put("items", answered)));
    }

    /** The current revision: a new one if the Disk's images and videos aren't those of the last. */
    private int revision() throws IOException {
        Map<String, String> items = new TreeMap<>();
        for (Path file : FileStore.walk(store.disk)) {
            String mediaType = FileStore.mediaType(FileStore.mimeType(file.getFileName().toString()));
            if (Files.isRegularFile(file) && (mediaType.equals("image") || mediaType.equals("video"))) {
                items.put(String.format("0_%019d_%s", taken(file), FileStore.resourceId(file)), store.uri(file));
            }
        }
        if (revisions.isEmpty() || !revisions.get(revisions.size() - 1).equals(items)) {
            revisions.add(items);
        }
        return revisions.size();
    }

    /** When the file was shot, in milliseconds: its EXIF date or the upload's e-date, else its file time. */
    long taken(Path file) throws IOException {
        long etime = store.etime(file);
        return etime > 0 ? etime * 1000 : Files.getLastModifiedTime(file).toMillis();
    }

    private static long time(String item) {
        return Long.parseLong(item.substring(2, 21));
    }

    /** An item's cluster: its day's start, so that cluster ids sort by time as item ids do. */
    private static String cluster(String item) {
        long time = time(item);
        return String.format("0_%019d", time - Math.floorMod(time, DAY));
    }

    /** The items' ids by cluster, newest cluster first. */
    private static Map<String, List<String>> clusters(Map<String, String> items) {
        Map<String, List<String>> clusters = new TreeMap<>(Comparator.reverseOrder());
        for (String item : items.keySet()) {
            clusters.computeIfAbsent(cluster(item), day -> new ArrayList<>()).add(item);
        }
        return clusters;
    }

    /** A cluster's count and time span. */
    private static JSONObject cluster(List<String> items) throws JSONException {
        return new JSONObject().put("items_count", items.size()).put("from", FileStore.iso(time(items.get(0))))
                .put("to", FileStore.iso(time(items.get(items.size() - 1))));
    }

    /** An item's path, and its size in pixels where the image can be read. */
    JSONObject item(String uri) throws JSONException {
        JSONObject item = new JSONObject().put("path", uri);
        try (ImageInputStream in = ImageIO.createImageInputStream(store.file(uri).toFile())) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers != null && readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                item.put("width", reader.getWidth(0)).put("height", reader.getHeight(0));
                reader.dispose();
            }
        } catch (IOException | RuntimeException e) {
            // not an image it can read: no size
        }
        return item;
    }

    /** One page of the changes from {@code base} to {@code now}: items inserted, moved or deleted, then their clusters'. */
    private JSONObject deltas(Map<String, String> base, Map<String, String> now) throws JSONException {
        JSONArray itemChanges = new JSONArray();
        for (Map.Entry<String, String> item : now.entrySet()) {
            if (!item.getValue().equals(base.get(item.getKey()))) {
                itemChanges.put(change(base.containsKey(item.getKey()) ? "update" : "insert", item.getKey())
                        .put("data", item(item.getValue())));
            }
        }
        for (String item : base.keySet()) {
            if (!now.containsKey(item)) {
                itemChanges.put(change("delete", item));
            }
        }
        Map<String, List<String>> was = clusters(base);
        Map<String, List<String>> is = clusters(now);
        JSONArray indexChanges = new JSONArray();
        for (Map.Entry<String, List<String>> cluster : is.entrySet()) {
            if (!cluster.getValue().equals(was.get(cluster.getKey()))) {
                indexChanges.put(new JSONObject().put("change_type", was.containsKey(cluster.getKey()) ? "update" : "insert")
                        .put("cluster_id", cluster.getKey()).put("data", cluster(cluster.getValue())));
            }
        }
        for (String cluster : was.keySet()) {
            if (!is.containsKey(cluster)) {
                indexChanges.put(new JSONObject().put("change_type", "delete").put("cluster_id", cluster));
            }
        }
        JSONArray pages = new JSONArray();
        if (itemChanges.length() + indexChanges.length() > 0) {
            pages.put(new JSONObject().put("items_changes", itemChanges).put("index_changes", indexChanges));
        }
        return new JSONObject().put("items", pages).put("total", pages.length()).put("limit", pages.length());
    }

    private static JSONObject change(String type, String item) throws JSONException {
        return new JSONObject().put("change_type", type).put("item_id", item).put("cluster_id", cluster(item));
    }
}
