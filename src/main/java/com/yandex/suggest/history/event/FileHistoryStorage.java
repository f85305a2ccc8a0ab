/*
 * Persists per-user search query history as plain files under an "ssdk_history" directory, with
 * one numbered subdirectory per user identity and a JSON "users" registry that maps identities to
 * those numbers. Each user directory holds tab-separated text files for the history, pending
 * deletions and pending additions, a JSON file of pulling timestamps, and a JSON config with
 * migration, sync and delete-all times. Public operations first make sure the registry is loaded,
 * migrating from a legacy store once when no registry file exists. They then resolve or create the
 * user's directory, read or change a UserHistoryBundle, and write it back either whole or by
 * appending single lines. A static lock serializes all file access across instances, a
 * per-instance lock guards a one-entry cache of the most recently read bundle, and when both are
 * held the file lock is always the outer one.
 */
package com.yandex.suggest.history.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.history.HistoryStore;
import com.yandex.suggest.history.InMemoryHistoryStorage;
import com.yandex.suggest.history.MigrationException;
import com.yandex.suggest.history.StorageException;
import com.yandex.suggest.history.bundle.UserHistoryBundle;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.util.IoUtils;
import com.yandex.suggest.util.TimestampedSparseArray;
import com.yandex.suggest.util.UserIdentityComparator;
import com.yandex.suggest.util.UserIdentityUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileHistoryStorage implements UserHistoryStorage, MigrationListener,
        UserRegistry {
    /**
     * Static, so every instance in the process shares it and file access is serialized across
     * instances; the helpers re-enter it freely because Java monitors are reentrant.
     */
    private static final Object fileLock = new Object();

    /**
     * Upper bound on stored history entries; readUserHistory trims longer bundles to this many,
     * and new bundles are created with it.
     */
    final int maxHistorySize;
    /**
     * Last directory number handed out; createUserDir increments before use, so after ensureLoaded
     * sets it to the largest stored id, e.g. 3, the next new user gets directory "4".
     */
    private final AtomicInteger nextDirIndex = new AtomicInteger(0);

    /**
     * In-memory copy of the users registry, keyed by UserIdentityComparator so lookups match
     * identities by that comparison rather than by equals; an empty map is what tells ensureLoaded
     * it still has to load.
     */
    private final Map<UserIdentity, Integer> userIds;

    private final File rootDir;
    private final File usersFile;
    private final HistoryStore legacyStorage;

    /**
     * One-entry cache of the last bundle returned by getHistory, together with its identity and
     * directory; it is read and replaced under cacheLock, and volatile publishes the reference to
     * other threads.
     */
    private volatile CachedUserHistory lastHistory;
    private final Object cacheLock = new Object();

    /**
     * Uses the app's private files directory and a history limit of 200.
     */
    public FileHistoryStorage(Context context, HistoryStore legacyStorage) {
        this(context.getFilesDir(), legacyStorage, 200);
    }

    /**
     * Only builds paths; nothing is created or read on disk until ensureLoaded runs.
     */
    public FileHistoryStorage(File filesDir, HistoryStore legacyStorage, int maxHistorySize) {
        this.maxHistorySize = maxHistorySize;
        rootDir = new File(filesDir, "ssdk_history");
        usersFile = new File(rootDir, "users");
        userIds = new ConcurrentSkipListMap<>(UserIdentityComparator.INSTANCE);
        this.legacyStorage = legacyStorage;
    }

    /**
     * Reads a user's history from the four per-user data files plus the config in dir; missing
     * files give empty collections, and missing config values default to -1.
     */
    static UserHistoryBundle readUserHistory(File dir, int maxHistorySize) throws StorageException {
        boolean shouldResave = false;
        try {
            final UserHistoryBundle toReturn;
            // All reads happen under fileLock, so a concurrent writer cannot change the files
            // between them, and the optional resave below runs under the same lock.
            synchronized (fileLock) {
                final TimestampedSparseArray<String> queriesToDelete = readBundle(new File(dir, "queries_to_delete"));
                final List<Pair<Long, String>> queriesToAdd = readQueryList(new File(dir, "queries_to_add"));
                TimestampedSparseArray<String> bundle = readBundle(new File(dir, "bundle"));

                final Map<UserIdentity, Long> latestPullingTimestamps =
                        readTimestamps(new File(dir, "latest_pulling_timestamps"));

                // Read user config
                long deleteAllTimestamp = -1;
                long lastMigrationTime = -1;
                long lastSyncDateMs = -1;

                final JSONObject config = readConfig(dir);
                if (config != null) {
                    lastMigrationTime = config.optLong("last_success_migration", -1L);
                    deleteAllTimestamp = config.optLong("timestamp_to_delete_all", -1L);
                    lastSyncDateMs = config.optLong("last_success_sync", -1L);
                }

                // Trims an oversized history: with a limit of 200 and 250 stored entries,
                // startPosition is 50, and tailFrom keeps the 200 entries from index 50 on.
                if (bundle.size() > maxHistorySize) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.logInfo("[SSDK:FileMigrStorage]", "Cut saved history " + bundle);
                    }
                    shouldResave = true;
                    int startPosition = bundle.size() - maxHistorySize;
                    bundle = bundle.tailFrom(startPosition, true);

                    // The first kept entry's timestamp becomes the cut-off, and queued additions
                    // older than it are dropped together with the trimmed entries.
                    final long removeBarrier = bundle.getTimestamp(0);
                    for (Iterator<Pair<Long, String>> iterator = queriesToAdd.iterator(); iterator.hasNext(); ) {
                        if (iterator.next().first < removeBarrier) {
                            iterator.remove();
                        }
                    }
                }
                toReturn = new UserHistoryBundle(bundle, queriesToDelete, queriesToAdd,
                        latestPullingTimestamps,
                        deleteAllTimestamp,
                        lastMigrationTime,
                        lastSyncDateMs,
                        maxHistorySize);
                // The trimmed state is written back at once, so the files match what is returned
                // and the trim is not repeated on the next read.
                if (shouldResave) {
                    writeUserHistory(dir, toReturn);
                }
            }
            return toReturn;
        } catch (StorageException e) {
            throw e;
        } catch (Exception e) {
            throw new StorageException("UserHistory read error", e);
        }
    }

    /**
     * Returns null when no config file exists, which leaves the caller's -1 defaults; a file that
     * is present but not valid JSON raises StorageException.
     */
    private static JSONObject readConfig(File dir) throws StorageException {
        synchronized (fileLock) {
            try {
                final File configFile = new File(dir, "config");
                if (!configFile.exists()) {
                    return null;
                }
                final String json = IoUtils.readFile(configFile);

                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FileMigrStorage]", "user config read from file: '" +
                            configFile + "': '" + json + "'");
                }
                return new JSONObject(json);
            } catch (Exception e) {
                throw new StorageException("user config read error: '" + dir + "'", e);
            }
        }
    }

    /**
     * Record format shared by every text file here: timestamp, tab, query, newline, e.g.
     * "1500\tweather"; readBundle and readQueryList split on the same tab.
     */
    private static void writeLine(BufferedWriter writer,
                                  String query,
                                  Long timestamp) throws IOException {
        writer.append(String.valueOf(timestamp));
        writer.append("\t");
        writer.append(query);
        writer.newLine();
    }

    /**
     * Overwrites the config file with all three values; -1 is stored as given, so an unset value
     * reads back as -1.
     */
    private static void writeConfig(File dir, long lastMigrationTime,
                                    long deleteAllTimestamp, long lastSyncDateMs) throws StorageException {
        synchronized (fileLock) {
            try {
                final File configFile = new File(dir, "config");
                final JSONObject object = new JSONObject();
                object.put("last_success_migration", lastMigrationTime);
                object.put("timestamp_to_delete_all", deleteAllTimestamp);
                object.put("last_success_sync", lastSyncDateMs);

                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FileMigrStorage]", "user config write to file: '" +
                            configFile + "': '" + object + "'");
                }
                IoUtils.writeFile(configFile, object.toString());
            } catch (Exception e) {
                throw new StorageException("user config write error: " + dir, e);
            }
        }
    }

    /**
     * Rewrites the file with one line per entry, in index order.
     */
    private static void writeBundle(File file, TimestampedSparseArray<String> bundle)
            throws IOException, StorageException {
        synchronized (fileLock) {
            // An empty bundle deletes the file instead of leaving an empty one; readBundle treats
            // a missing file as an empty bundle, so both states read back the same.
            if (bundle.size() == 0) {
                if (file.exists() && !file.delete()) {
                    throw new StorageException("File can not be deleted: " + file);
                }
                return;
            }
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(file));
                for (int i = 0, s = bundle.size(); i < s; i++) {
                    final String query = bundle.valueAt(i);
                    final long timestamp = bundle.getTimestamp(i);
                    writeLine(writer, query, timestamp);
                }
                writer.flush();
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FileMigrStorage]", "Bundle is saved to file: '" + file + "': '" + bundle + "'");
                }
            } finally {
                // closeQuietly runs even after a write failure, so an IOException from the loop
                // still reaches the caller while the stream is released.
                IoUtils.closeQuietly(writer);
            }
        }
    }

    /**
     * Writes the config first, then the history, pending deletions, pending additions and pulling
     * timestamps; each file is replaced whole, so this is the path used whenever a single append
     * cannot describe the change.
     */
    private static void writeUserHistory(File dir, UserHistoryBundle userBundle) throws StorageException {
        synchronized (fileLock) {
            try {
                writeConfig(dir, userBundle.getLastMigrationTime(), userBundle.getDeleteAllTimestamp(), userBundle.getLastSyncTime());
                writeBundle(new File(dir, "bundle"), userBundle.getHistory());
                writeBundle(new File(dir, "queries_to_delete"), userBundle.getQueriesToDelete());
                writeQueryList(new File(dir, "queries_to_add"), userBundle.getQueriesToAdd());
                writeTimestamps(new File(dir, "latest_pulling_timestamps"), userBundle.getLatestPullingTimestamps());
            } catch (StorageException e) {
                throw e;
            } catch (Exception e) {
                throw new StorageException("Write UserHistory error", e);
            }
        }
    }

    /**
     * Opens fileName in append mode and adds one record without rewriting the rest; addQuery uses
     * it when the new entry lands at the end.
     */
    private static void appendQuery(File baseDir, String query,
                                    long timestamp, String fileName) throws StorageException {
        synchronized (fileLock) {
            File file = new File(baseDir, fileName);
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:FileMigrStorage]", "append query to file: '" + file +
                        "' with '" + query + "' (" + timestamp + ")");
            }
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(file, true));
                writeLine(writer, query, timestamp);
                writer.flush();
            } catch (Exception e) {
                throw new StorageException("Can't append history to file " + file, e);
            } finally {
                IoUtils.closeQuietly(writer);
            }
        }
    }

    /**
     * Same line format and empty-means-delete rule as writeBundle, writing the pairs in list
     * order.
     */
    private static void writeQueryList(File file, List<Pair<Long, String>> queries) throws IOException, StorageException {
        synchronized (fileLock) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:FileMigrStorage]", "save list to file " + file + " " + queries);
            }
            if (queries.size() == 0) {
                if (file.exists() && !file.delete()) {
                    throw new StorageException("File can not be deleted: " + file);
                }
                return;
            }

            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(file));
                for (Pair<Long, String> node : queries) {
                    final String query = node.second;
                    final long timestamp = node.first;
                    writeLine(writer, query, timestamp);
                }
                writer.flush();
            } finally {
                IoUtils.closeQuietly(writer);
            }
        }
    }

    /**
     * Stores the map as a JSON array of objects, each holding the timestamp and whichever identity
     * fields are non-empty; an empty map removes the file instead.
     */
    private static void writeTimestamps(final File file,
                                        Map<UserIdentity, Long> timestamps) throws StorageException {

        if (timestamps.size() == 0) {
            synchronized (fileLock) {
                if (file.exists()) {
                    if (!file.delete()) {
                        throw new StorageException("File can not be deleted: " + file);
                    }
                } else {
                    if (DebugLog.isEnabled()) {
                        DebugLog.logInfo("[SSDK:FileMigrStorage]", "Pulling timestamps were DELETED from " + file);
                    }
                }
            }
        } else {
            // The JSON is built outside fileLock, and only the file write itself is locked.
            try {
                final JSONArray array = new JSONArray();
                for (Map.Entry<UserIdentity, Long> pair : timestamps.entrySet()) {
                    final UserIdentity identity = pair.getKey();
                    if (identity == null) {
                        continue;
                    }
                    final JSONObject object = new JSONObject();
                    object.put("timestamp", pair.getValue());
                    if (!TextUtils.isEmpty(identity.uuid)) {
                        object.put("uuid", identity.uuid);
                    }
                    if (!TextUtils.isEmpty(identity.yandexUid)) {
                        object.put("yandex_uid_cookie", identity.yandexUid);
                    }
                    if (!TextUtils.isEmpty(identity.passportUid)) {
                        object.put("uid", identity.passportUid);
                    }
                    array.put(object);
                }
                final String result = array.toString();
                synchronized (fileLock) {
                    IoUtils.writeFile(file, result);
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FileMigrStorage]", "Timestamps of UserIdentities were " +
                            "saved from: '" + timestamps + "'\nto file: '" + file + "'\nlike: " + result);
                }
            } catch (Exception e) {
                throw new StorageException("Users write error", e);
            }
        }
    }

    /**
     * Stores the registry as a JSON array in which each object carries the directory number under
     * file_id plus the identity's non-empty fields; the file is created first if absent.
     */
    private static void writeUsers(final Map<UserIdentity, Integer> users, final File file) throws StorageException {
        synchronized (fileLock) {
            try {
                if (!file.exists() && !file.createNewFile()) {
                    throw new StorageException("Users file is not created: " + file);
                }
                final JSONArray array = new JSONArray();
                for (Map.Entry<UserIdentity, Integer> pair : users.entrySet()) {
                    final UserIdentity identity = pair.getKey();
                    if (identity == null) {
                        continue;
                    }
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("file_id", pair.getValue());
                    if (!TextUtils.isEmpty(identity.uuid)) {
                        jsonObject.put("uuid", identity.uuid);
                    }
                    if (!TextUtils.isEmpty(identity.yandexUid)) {
                        jsonObject.put("yandex_uid_cookie", identity.yandexUid);
                    }
                    if (!TextUtils.isEmpty(identity.passportUid)) {
                        jsonObject.put("uid", identity.passportUid);
                    }
                    array.put(jsonObject);
                }
                final String result = array.toString();
                IoUtils.writeFile(file, result);
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FileMigrStorage]", "UserIdentities were " +
                            "saved: '" + users + "'\nto file: '" + file + "'\nlike: " + result);
                }
            } catch (StorageException e) {
                throw e;
            } catch (Exception e) {
                throw new StorageException("Users write error", e);
            }
        }
    }

    /**
     * A missing file gives an empty list; blank lines are skipped, and only the first two
     * tab-separated fields of each line are used.
     */
    private static List<Pair<Long, String>> readQueryList(File file) throws IOException {
        synchronized (fileLock) {
            BufferedReader reader = null;
            try {
                List<Pair<Long, String>> queries = new ArrayList<>();

                if (!file.exists()) {
                    return queries;
                }
                reader = new BufferedReader(new FileReader(file));
                String s;
                while ((s = reader.readLine()) != null) {
                    if (s.length() <= 0) {
                        continue;
                    }
                    final String[] split = s.split("\t");
                    queries.add(new Pair<>(Long.valueOf(split[0]), split[1]));
                }
                return queries;
            } finally {
                IoUtils.closeQuietly(reader);
            }
        }
    }

    /**
     * Lines that do not split into exactly two tab-separated fields, such as a query containing a
     * tab, are logged and skipped instead of failing the read.
     */
    private static TimestampedSparseArray<String> readBundle(File file) throws IOException {
        synchronized (fileLock) {
            BufferedReader br = null;
            try {
                final TimestampedSparseArray<String> bundle = new TimestampedSparseArray<>();
                if (!file.exists()) {
                    return bundle;
                }
                br = new BufferedReader(new FileReader(file));
                String s;
                while ((s = br.readLine()) != null) {
                    if (s.length() <= 0) {
                        continue;
                    }
                    final String[] splitted = s.split("\t");
                    if (splitted.length == 2) {
                        // A non-numeric timestamp throws NumberFormatException, which
                        // readUserHistory wraps in StorageException.
                        final long timestamp = Long.valueOf(splitted[0]);
                        final String query = splitted[1];
                        bundle.putTimed(timestamp, query);
                    } else {
                        if (DebugLog.isEnabled()) {
                            DebugLog.logDebug("[SSDK:FileMigrStorage]", "Wrong record: " + s);
                        }
                    }
                }
                return bundle;
            } finally {
                IoUtils.closeQuietly(br);
            }
        }
    }

    /**
     * Parses the JSON written by writeTimestamps back into a map keyed by UserIdentityComparator;
     * a missing file gives an empty map, and any parse error gives a StorageException.
     */
    private static Map<UserIdentity, Long> readTimestamps(final File file) throws StorageException {
        synchronized (fileLock) {
            final Map<UserIdentity, Long> identities = new ConcurrentSkipListMap<>(UserIdentityComparator.INSTANCE);
            if (file.exists()) {
                try {
                    final String json = IoUtils.readFile(file);
                    if (DebugLog.isEnabled()) {
                        DebugLog.logInfo("[SSDK:FileMigrStorage]", "Timestamps for UserIdentities json: '" +
                                json + "' from file: " + file);
                    }
                    final JSONArray jsonArray = new JSONArray(json);
                    // Walks the array from the end, so when two objects compare as the same
                    // identity, the one nearer the start is put last and wins.
                    for (int i = jsonArray.length() - 1; i >= 0; --i) {
                        final JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        final Long timestamp = jsonObject.getLong("timestamp");
                        final String loginId = jsonObject.optString("uuid", null);
                        final String cookie = jsonObject.optString("yandex_uid_cookie", null);
                        final String uid = jsonObject.optString("uid", null);
                        final UserIdentity.Builder builder = new UserIdentity.Builder().setUuid(loginId).setYandexUidCookie(cookie);
                        if (!TextUtils.isEmpty(uid)) {
                            // uid is set only when present. The token argument of setPassportUid is passed
                            // as an empty string.
                            builder.setPassportUid(uid, "");
                        }
                        identities.put(builder.build(), timestamp);
                    }
                    if (DebugLog.isEnabled()) {
                        DebugLog.logInfo("[SSDK:FileMigrStorage]", "Timestamps for UserIdentities got: " + identities);
                    }
                } catch (Exception e) {
                    throw new StorageException("Users read error", e);
                }
            } else {
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FileMigrStorage]", "Pulling timestamps were NOT READ from file: '" + file);
                }
            }
            return identities;
        }
    }

    /**
     * Looks up the user's directory number and, on a miss, creates the directory, registers the
     * identity and persists the registry, all under fileLock so two threads cannot assign two
     * numbers to one identity.
     */
    private Pair<Integer, File> resolveUserDir(UserIdentity userIdentity) throws StorageException {
        synchronized (fileLock) {
            File dir = null;
            Integer userDirIndex = userIds.get(userIdentity);
            if (userDirIndex == null) {
                userDirIndex = userIds.get(userIdentity);
                if (userDirIndex == null) {
                    final Pair<Integer, File> newPair = createUserDir(userIdentity);
                    userDirIndex = newPair.first;
                    dir = newPair.second;
                    writeUsers(userIds, usersFile);
                }
            } else {
                // For a known user the path is rebuilt from the number; the directory itself is
                // not checked or created here.
                dir = new File(rootDir, String.valueOf(userDirIndex));
            }
            return new Pair<>(userDirIndex, dir);
        }
    }

    /**
     * Inverse of writeUsers; a missing file yields an empty map, and identities rebuilt from the
     * JSON carry an empty token string for the passport uid.
     */
    private static Map<UserIdentity, Integer> readUsers(final File file) throws StorageException {
        synchronized (fileLock) {
            final Map<UserIdentity, Integer> identities = new ConcurrentSkipListMap<>(UserIdentityComparator.INSTANCE);
            if (!file.exists()) {
                return identities;
            }
            try {
                final String json = IoUtils.readFile(file);
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FileMigrStorage]", "UserIdentities json: '" +
                            json + "' from file: " + file);
                }
                final JSONArray jsonArray = new JSONArray(json);
                // Reverse iteration, as in readTimestamps, lets the earlier object win when two
                // compare as the same identity.
                for (int i = jsonArray.length() - 1; i >= 0; --i) {
                    final JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    final Integer dir = jsonObject.getInt("file_id");
                    final String loginId = jsonObject.optString("uuid", null);
                    final String cookie = jsonObject.optString("yandex_uid_cookie", null);
                    final String uid = jsonObject.optString("uid", null);
                    final UserIdentity.Builder builder = new UserIdentity.Builder().setUuid(loginId).setYandexUidCookie(cookie);
                    if (!TextUtils.isEmpty(uid)) {
                        builder.setPassportUid(uid, "");
                    }
                    identities.put(builder.build(), dir);
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FileMigrStorage]", "UserIdentities got: " + identities);
                }
            } catch (Exception e) {
                throw new StorageException("Users read error", e);
            }
            return identities;
        }
    }

    /**
     * Creates the root directory with any parents when it is absent and throws if that fails; an
     * existing directory is left as is.
     */
    private void ensureRootDir() throws StorageException {
        synchronized (fileLock) {
            if (!isStorageExists()) {
                final boolean created = rootDir.mkdirs();
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FileMigrStorage]", String.format(
                            "Root dir (%s) creation status - %s", rootDir, created
                    ));
                }
                if (!created) {
                    throw new StorageException("Cache storage couldn't be created " + rootDir);
                }
            }
        }
    }

    /**
     * Identities with no data, as judged by UserIdentityUtils.hasData, always share directory 0;
     * others get the next number, e.g. 4 when nextDirIndex is 3.
     */
    private Pair<Integer, File> createUserDir(UserIdentity userIdentity) throws StorageException {
        // The number is taken before the directory is created, so a failed mkdirs uses up the
        // number without registering it.
        final Integer dirId = UserIdentityUtils.hasData(userIdentity) ? nextDirIndex.incrementAndGet() : 0;
        File userDir;
        synchronized (fileLock) {
            userDir = new File(rootDir, String.valueOf(dirId));
            // An existing directory with that number is reused, keeping whatever files it already
            // holds.
            if (!userDir.exists()) {
                final boolean created = userDir.mkdirs();
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FileMigrStorage]", String.format("User dir '%s' creation status '%s'", userDir, created));
                }
                if (!created) {
                    throw new StorageException("User dir is not created " + userDir);
                }
            }
            // Registers the identity in memory only; callers persist the registry with writeUsers
            // afterwards.
            userIds.put(userIdentity, dirId);
        }
        return new Pair<>(dirId, userDir);
    }

    /**
     * Returns the cached bundle and directory when the cached identity matches, otherwise reads
     * from disk without filling the cache; on a hit the caller changes the cached object itself,
     * so memory and cache stay the same.
     */
    private Pair<UserHistoryBundle, File> getHistoryPair(UserIdentity userIdentity) throws StorageException {
        Pair<UserHistoryBundle, File> result;
        synchronized (cacheLock) {
            final CachedUserHistory cachedHistory = lastHistory;
            if (cachedHistory != null &&
                    UserIdentityComparator.INSTANCE.compareIdentities(userIdentity, cachedHistory.identity) == 0) {
                result = new Pair<>(cachedHistory.history, cachedHistory.dir);
            } else {
                result = null;
            }
        }
        if (result == null) {
            result = loadUserHistory(userIdentity);
        }
        return result;
    }

    /**
     * Makes sure the registry is loaded, resolves or creates the user's directory and reads the
     * files there; a newly created directory has no files and so reads as an empty bundle.
     */
    private Pair<UserHistoryBundle, File> loadUserHistory(UserIdentity userIdentity) throws StorageException {
        ensureLoaded();
        final Pair<Integer, File> idDirPair = resolveUserDir(userIdentity);
        final File dir = idDirPair.second;
        UserHistoryBundle history;
        if (idDirPair.first != null) {
            history = readUserHistory(dir, maxHistorySize);
        } else {
            history = new UserHistoryBundle(maxHistorySize);
        }
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("[SSDK:FileMigrStorage]", "readUserHistoryInternal: prepared " +
                    "for identity " + userIdentity + " history " + history);
        }
        return new Pair<>(history, dir);
    }

    /**
     * Serves the cached bundle when it belongs to the same identity, otherwise loads it and
     * replaces the cache, so only the most recent identity is ever cached.
     */
    @Override
    public UserHistoryBundle getHistory(UserIdentity userIdentity) throws StorageException {
        synchronized (cacheLock) {
            final CachedUserHistory oldHistory = lastHistory;
            if (oldHistory != null &&
                    UserIdentityComparator.INSTANCE.compareIdentities(userIdentity, oldHistory.identity) == 0) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:FileMigrStorage]", "getUserHistoryBundle: OLD: " + userIdentity + " : " + oldHistory.history);
                }
                return oldHistory.history;
            }
        }

        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("[SSDK:FileMigrStorage]", "Reading userHistory for " + userIdentity);
        }

        final Pair<UserHistoryBundle, File> pair = getHistoryPair(userIdentity);
        // The new entry overwrites any other identity's entry; later calls for this identity
        // through getHistoryPair return this same instance, so changes made by addQuery and the
        // rest show up in it.
        synchronized (cacheLock) {
            lastHistory = new CachedUserHistory(userIdentity, pair.first, pair.second);
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:FileMigrStorage]", "getUserHistoryBundle: NEW: " +
                        userIdentity + " : " + lastHistory.history);
            }
        }
        return pair.first;
    }

    /**
     * Runs its body only while the registry map is empty: it creates the root directory, then
     * either migrates the legacy store when no users file exists or loads the users file.
     */
    void ensureLoaded() throws StorageException {
        synchronized (fileLock) {
            if (userIds.size() != 0) {
                return;
            }
            ensureRootDir();

            // Migration path: the in-memory storage is handed to the legacy store as its writer
            // factory, and each bundle it then holds is written to a new user directory before
            // that user is cleared from the legacy store.
            if (!usersFile.exists() && legacyStorage != null) {
                final InMemoryHistoryStorage tmpHistoryStorage = new InMemoryHistoryStorage(maxHistorySize);
                legacyStorage.setWriterFactory(tmpHistoryStorage);
                for (Map.Entry<UserIdentity, InMemoryHistoryStorage.BundleHistoryWriter> login : tmpHistoryStorage.getBundles().entrySet()) {
                    final UserIdentity loginId = login.getKey();
                    final UserHistoryBundle bundle = login.getValue().getBundle();
                    final Pair<Integer, File> idDirPair = createUserDir(loginId);
                    final File dir = idDirPair.second;
                    writeUserHistory(dir, bundle);
                    legacyStorage.clearHistory(loginId);
                }

                // The registry is written once, after all users are migrated, and the legacy store
                // is then cleared with a null identity.
                writeUsers(userIds, usersFile);
                legacyStorage.clearHistory(null);
            } else if (usersFile.exists()) {
                Map<UserIdentity, Integer> users = readUsers(usersFile);
                // An empty registry leaves userIds empty, so the next call goes through this
                // method's body again.
                if (users.size() > 0) {
                    nextDirIndex.set(Collections.max(users.values()));
                    userIds.putAll(users);
                }
            }
        }
    }

    /**
     * Records version as the last migration time and empties both pending queues before rewriting
     * every file, all under fileLock.
     */
    @Override
    public void setVersion(UserIdentity userIdentity, long version) throws StorageException {
        synchronized (fileLock) {
            final Pair<UserHistoryBundle, File> pair = getHistoryPair(userIdentity);
            final UserHistoryBundle bundle = pair.first;
            bundle.setLastMigrationTime(version);
            bundle.getQueriesToAdd().clear();
            bundle.getQueriesToDelete().clear();
            writeUserHistory(pair.second, bundle);
        }
    }

    @Override
    public void onMigrationError(UserIdentity userIdentity, MigrationException error) throws StorageException {
    }

    /**
     * A null bundle is stored as an empty one; after writing, the cache is updated only if it
     * already holds this identity, and its directory is kept.
     */
    @Override
    public void saveHistory(UserIdentity userIdentity, UserHistoryBundle historyBundle) throws StorageException {
        ensureLoaded();
        UserHistoryBundle realBundle = historyBundle;
        final Pair<Integer, File> idDirPair = resolveUserDir(userIdentity);
        final File dir = idDirPair.second;
        if (realBundle == null) {
            realBundle = new UserHistoryBundle(maxHistorySize);
        }
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("[SSDK:FileMigrStorage]", String.format(
                    "Actualize user history for user '%s' \n '%s'", userIdentity, realBundle
            ));
        }
        writeUserHistory(dir, realBundle);

        synchronized (cacheLock) {
            if (lastHistory != null &&
                    UserIdentityComparator.INSTANCE.compareIdentities(userIdentity, lastHistory.identity) == 0) {
                lastHistory = new CachedUserHistory(userIdentity, realBundle, lastHistory.dir);
            }
        }
    }

    /**
     * Adds a query and writes the change by the cheapest means: it appends one line when the entry
     * is new and lands at the last index, and otherwise rewrites all files.
     */
    @Override
    public void addQuery(final UserIdentity userIdentity, final String query, final long timestamp) throws StorageException {
        synchronized (fileLock) {
            final Pair<UserHistoryBundle, File> pair = getHistoryPair(userIdentity);
            final TimestampedSparseArray<String> history = pair.first.getHistory();

            final int sizeBefore = pair.first.getHistory().size();
            int insertPosition = history.indexOfTime(timestamp);
            // An identical query already stored at this timestamp leaves the bundle untouched.
            final boolean insertionExists = insertPosition != -1 && query.equals(history.valueAt(insertPosition));
            if (!insertionExists) {
                DebugLog.logInfo("[SSDK:FileMigrStorage]", "Modify bundle in add");
                pair.first.addQuery(query, timestamp);
                insertPosition = history.indexOfTime(timestamp);
            }
            final int sizeAfter = history.size();
            // check is element added to the end
            final boolean isAddedToTheEnd = insertPosition == sizeAfter - 1;
            // Example: with 3 entries, a query added at a new latest time makes the size 4 and its
            // index 3, so it is appended; a duplicate, a same-size replacement or an insert before
            // the end falls through to a full rewrite.
            final boolean isAdded = (sizeBefore < sizeAfter) && isAddedToTheEnd;
            if (isAdded) {
                appendQuery(pair.second, query, timestamp, "bundle");

                // Only entries at or before the last migration time, e.g. timestamp 100 with
                // migration time 120, are also appended to the pending-additions file; later ones
                // return after the history append.
                final long lastMigrationTime = pair.first.getLastMigrationTime();
                if (timestamp > lastMigrationTime) {
                    return;
                }
                appendQuery(pair.second, query, timestamp, "queries_to_add");
            } else {
                writeUserHistory(pair.second, pair.first);
            }
        }
    }

    /**
     * Removes query from the history if it is stored at or before timestamp and, when withPulling
     * is set, queues it for deletion; then rewrites all files.
     */
    @Override
    public void addQueryWithFlag(UserIdentity userIdentity, String query, long timestamp, boolean withPulling) throws StorageException {
        synchronized (fileLock) {
            final Pair<UserHistoryBundle, File> pair = getHistoryPair(userIdentity);
            final UserHistoryBundle bundle = pair.first;
            final TimestampedSparseArray<String> history = bundle.getHistory();
            final int index = history.indexOfValue(query);
            long atQueryTimestamp = -1;
            if (index > -1) {
                atQueryTimestamp = history.getTimestamp(index);
            }
            // Example: a query stored at 100 with timestamp 150 is removed, while one stored at
            // 200 with timestamp 150 is kept.
            final boolean isSaved = index > -1 && atQueryTimestamp <= timestamp;
            if (isSaved) {
                DebugLog.logInfo("[SSDK:FileMigrStorage]", "Modify bundle in delete");
                history.removeAt(index);
            }

            // The deletion is queued when the query was not found, or when its stored time is at
            // or before the last migration time; with migration time 120, a query stored at 100 is
            // queued and one stored at 200 is not.
            final boolean isValidReplacedTime = atQueryTimestamp == -1 || bundle.getLastMigrationTime() >= atQueryTimestamp;
            if (withPulling && isValidReplacedTime) {
                DebugLog.logInfo("[SSDK:FileMigrStorage]", "Enqueue to delete");
                bundle.enqueueDelete(timestamp, query);
            }
            writeUserHistory(pair.second, bundle);
        }
    }

    /**
     * Applies clearDeleteAll to the bundle and rewrites all files for that user under fileLock.
     */
    @Override
    public void deleteHistory(UserIdentity userIdentity) throws StorageException {
        synchronized (fileLock) {
            final Pair<UserHistoryBundle, File> pair = getHistoryPair(userIdentity);
            final UserHistoryBundle bundle = pair.first;
            bundle.clearDeleteAll();
            writeUserHistory(pair.second, bundle);
        }
    }

    public boolean isStorageExists() {
        synchronized (fileLock) {
            return rootDir.exists();
        }
    }

    /**
     * Reports the history size limit as the version.
     */
    @Override
    public int getVersion() {
        return maxHistorySize;
    }

    /**
     * Removes a user entirely: it drops a matching cache entry, removes the identity from the
     * registry, rewrites the users file and deletes the directory recursively, and a failed
     * deletion is only logged.
     */
    @Override
    public void clearHistory(UserIdentity userIdentity) throws StorageException {
        ensureLoaded();
        // For an unknown identity, resolveUserDir creates and registers a directory, which the
        // steps below then remove again.
        Pair<Integer, File> idDirPair = resolveUserDir(userIdentity);
        synchronized (cacheLock) {
            if (lastHistory != null &&
                    UserIdentityComparator.INSTANCE.compareIdentities(userIdentity, lastHistory.identity) == 0) {
                lastHistory = null;
            }
        }
        synchronized (fileLock) {
            userIds.remove(userIdentity);
            writeUsers(userIds, usersFile);
            final boolean isDeleted = IoUtils.deleteRecursively(idDirPair.second);
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:FileMigrStorage]", "UserIdentity " +
                        userIdentity + " has been deleted: " + isDeleted);
            }
        }
    }

    /**
     * Reads the registry file afresh instead of the in-memory map, so the result reflects what is
     * on disk; a missing file gives an empty collection.
     */
    @Override
    public Collection<UserIdentity> getUsers() throws StorageException {
        return readUsers(usersFile).keySet();
    }

    /**
     * Consults only the in-memory map and does not call ensureLoaded, so it returns false for
     * every identity until something has loaded the registry.
     */
    @Override
    public boolean hasUser(UserIdentity userIdentity) {
        synchronized (fileLock) {
            return userIds.get(userIdentity) != null;
        }
    }

    /**
     * Immutable triple stored in lastHistory; replacing the whole object keeps identity, bundle
     * and directory consistent for readers of the volatile field.
     */
    private static class CachedUserHistory {
        final UserIdentity identity;
        final UserHistoryBundle history;
        final File dir;

        private CachedUserHistory(UserIdentity identity,
                                  UserHistoryBundle history,
                                  File dir) {
            this.identity = identity;
            this.history = history;
            this.dir = dir;
        }
    }
}
