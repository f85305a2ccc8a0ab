/*
 * Stand-in for ru.yandex.util.FilePath of the maker's util library (not served). Written from its
 * ~120 callers in the app (Storage, DiskDatabase, DiskQueries, FileLockManager, PathSplitter,
 * UploadQueue, UploadCommand, DownloadQueueDao, DocumentsTreeManager, FileAdapter, FilesPartition,
 * AutoUploadPathFilter, CreateExportListCommandHandler, ...): an absolute slash-separated path
 * ("/disk/a/b.jpg") kept as its segments. The root "/" has no parent and no name; a path directly
 * under the root has the root as parent.
 */
package ru.yandex.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilePath extends Path {

    private static final String SEPARATOR = "/";

    private final List<String> segments;

    public FilePath(String path) {
        this(split(new ArrayList<String>(), path));
    }

    public FilePath(String parent, String name) {
        this(split(split(new ArrayList<String>(), parent), name));
    }

    public FilePath(FilePath parent, String name) {
        this(split(new ArrayList<String>(parent.segments), name));
    }

    private FilePath(List<String> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    private static List<String> split(List<String> into, String path) {
        if (path != null) {
            for (String segment : path.split(SEPARATOR)) {
                if (!segment.isEmpty()) {
                    into.add(segment);
                }
            }
        }
        return into;
    }

    /** Parses {@code path}; null for a null path. */
    public static FilePath parse(String path) {
        return path != null ? new FilePath(path) : null;
    }

    public static FilePath of(String path) {
        return parse(path);
    }

    public static FilePath fromString(String path) {
        return parse(path);
    }

    public static FilePath fromPath(String path) {
        return parse(path);
    }

    public static FilePath fromNullable(String path) {
        return parse(path);
    }

    public static FilePath asPath(String path) {
        return parse(path);
    }

    public static String toNullableString(FilePath path) {
        return path != null ? path.getPath() : null;
    }

    public static String toPath(FilePath path) {
        return path.getPath();
    }

    /** The path without its leading separator, to resolve against a local directory. */
    public static String toRelativePath(FilePath path) {
        return path.getPath().substring(SEPARATOR.length());
    }

    public String getPath() {
        StringBuilder sb = new StringBuilder();
        for (String segment : segments) {
            sb.append(SEPARATOR).append(segment);
        }
        return sb.length() == 0 ? SEPARATOR : sb.toString();
    }

    public String getFullPath() {
        return getPath();
    }

    public String toAbsolutePath() {
        return new File(getPath()).getAbsolutePath();
    }

    public String getKey() {
        return getPath();
    }

    @Override
    public String getName() {
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    public String name() {
        return getName();
    }

    /** The name with the characters that local file systems refuse replaced by '_'. */
    public String getSafeName() {
        String name = getName();
        return name != null ? name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_") : null;
    }

    /** What follows the last '.' of the name, or "" when the name has none. */
    public String getExtension() {
        String name = getName();
        int dot = name != null ? name.lastIndexOf('.') : -1;
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public FilePath getParent() {
        return segments.isEmpty() ? null : new FilePath(new ArrayList<String>(segments.subList(0, segments.size() - 1)));
    }

    public FilePath parent() {
        return getParent();
    }

    public String getParentPath() {
        FilePath parent = getParent();
        return parent != null ? parent.getPath() : null;
    }

    public String parentPath() {
        return getParentPath();
    }

    @Override
    public String getDirectory() {
        return getParentPath();
    }

    public String getDirPath() {
        return getParentPath();
    }

    public List<String> getSegments() {
        return segments;
    }

    public List<String> getTokens() {
        return segments;
    }

    /** Resolves the "." and ".." segments. */
    public FilePath normalize() {
        List<String> result = new ArrayList<String>();
        for (String segment : segments) {
            if ("..".equals(segment)) {
                if (!result.isEmpty()) {
                    result.remove(result.size() - 1);
                }
            } else if (!".".equals(segment)) {
                result.add(segment);
            }
        }
        return new FilePath(result);
    }

    /** True when {@code other} is this path or lies below it. */
    public boolean contains(FilePath other) {
        return other.segments.size() >= segments.size()
                && other.segments.subList(0, segments.size()).equals(segments);
    }

    /** True when this path is {@code root} or lies below it. */
    public boolean isWithin(FilePath root) {
        return root.contains(this);
    }

    public boolean isUnder(FilePath root) {
        return isWithin(root);
    }

    public boolean startsWith(FilePath root) {
        return isWithin(root);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilePath && segments.equals(((FilePath) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return getPath();
    }
}
