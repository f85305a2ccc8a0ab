package ru.yandex.blackwolf.util;

/**
 * Compares one path with folders, after runs of slashes and a trailing slash are dropped.
 */
public final class PathMatcher {
    private final String path;

    private PathMatcher(String path) {
        this.path = PathUtils.normalizeSlashes(path);
    }

    public static PathMatcher of(String path) {
        return new PathMatcher(path);
    }

    /**
     * True for the folder itself and for anything below it.
     */
    public boolean isUnder(String folder) {
        return PathUtils.isPrefixPath(PathUtils.normalizeSlashes(folder), path);
    }

    public boolean isSamePath(String other) {
        String normalized = PathUtils.normalizeSlashes(other);
        return path != null && path.equals(normalized);
    }
}
