package com.yandex.disk.rest.util;

/**
 * A path with an optional prefix before the first ':'. After construction the path is never null
 * or empty.
 */
public class ResourcePath {
    private final String path;

    private final String prefix;

    private static final char SEPARATOR = ':';

    /**
     * Creates path either with prefix or without.
     * Prefix and path must meet the following conditions:
     * 1) Prefix length from 1
     * 2) Path length from 1
     *
     * @param fullPath path with optional prefix. E.g. <i>disk:/folder/download/file.doc</i>.
     */
    public ResourcePath(String fullPath) {
        if (fullPath == null) {
            throw new IllegalArgumentException();
        }
        // Only the first colon splits, so "disk:/a:b" gives prefix "disk" and path "/a:b".
        int separatorIndex = fullPath.indexOf(SEPARATOR);
        if (separatorIndex == -1) {
            prefix = null;
            path = fullPath;
        } else {
            prefix = fullPath.substring(0, separatorIndex);
            path = fullPath.substring(separatorIndex + 1);
            // ":/a" is rejected here, and "disk:" is rejected by the empty-path check below.
            if (prefix.length() == 0) {
                throw new IllegalArgumentException();
            }
        }
        if (path.length() == 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Creates path with prefix. Prefix and path must not be null or empty.
     *
     * @param prefix service prefix
     * @param path path
     */
    public ResourcePath(String prefix, String path) {
        if (prefix == null || path == null || prefix.length() == 0 || path.length() == 0) {
            throw new IllegalArgumentException();
        }
        this.prefix = prefix;
        this.path = path;
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourcePath that = (ResourcePath) o;

        if (path != null ? !path.equals(that.path) : that.path != null) return false;
        if (prefix != null ? !prefix.equals(that.prefix) : that.prefix != null) return false;

        return true;
    }

    /**
     * Gets path without optional prefix.
     *
     * @return path without prefix
     */
    public String getPath() {
        return path;
    }

    /**
     * Gets optional prefix.
     *
     * @return prefix if defined, <code>null</code> otherwise
     */
    public String getPrefix() {
        return prefix;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, so equal objects hash equally.
        int result = prefix != null ? prefix.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    /**
     * Get full path with prefix (if defined).
     *
     * @return full path representation
     */
    @Override
    public String toString() {
        // Parsing this back with the one-argument constructor gives an equal object only if the
        // prefix has no ':'. Prefix "a:b" with path "/c" prints "a:b:/c", which parses as prefix
        // "a" and path "b:/c".
        return (prefix != null ? prefix + ':' : "") + path;
    }
}
