package ru.yandex.blackwolf.util;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.yandex.util.FilePath;

/**
 * Helpers for the slash-separated paths of the file store.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The parent path and the name, in the order of the "PARENT = ? AND NAME = ?" selections.
     */
    public static String[] splitPath(FilePath path) {
        return new String[]{path.getParentPath(), path.getName()};
    }

    /**
     * True when path is prefix itself or lies below it: "/a" is a prefix of "/a/b" but not of
     * "/ab".
     */
    public static boolean isPrefixPath(String prefix, String path) {
        if (prefix == null || path == null) {
            return false;
        }
        String folder = prefix.endsWith("/") ? prefix : prefix + "/";
        return path.equals(prefix) || path.startsWith(folder);
    }

    /**
     * Adds the path and the folders above it to the set; it stops at the first one already there.
     */
    public static void addAncestors(String path, Set<String> out) {
        for (String p = path; p != null && out.add(p); p = new FilePath(p).getParentPath()) {
        }
    }

    /**
     * The distinct parent folders of the paths, in the order first met.
     */
    public static Set<String> toParentSet(Collection<String> paths) {
        Set<String> parents = new LinkedHashSet<>();
        for (String path : paths) {
            parents.add(new FilePath(path).getParentPath());
        }
        return parents;
    }

    /**
     * Runs of slashes become one and a trailing slash is dropped ("/a//b/" gives "/a/b"); the root
     * "/" and the empty string stay as they are.
     */
    public static String normalizeSlashes(String path) {
        if (path == null) {
            return null;
        }
        String normalized = path.replaceAll("/{2,}", "/");
        return normalized.length() > 1 && normalized.endsWith("/")
                ? normalized.substring(0, normalized.length() - 1)
                : normalized;
    }
}
