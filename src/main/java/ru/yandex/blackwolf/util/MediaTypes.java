/*
 * Classifies file types. Paths become MIME types through ContentTypeResolver, and MIME types
 * become the categories image, video or unknown. Types may carry a guess prefix, which the
 * predicates strip before comparing. getGuessedType produces such prefixed strings from a MIME
 * major type and an alias table.
 */
package ru.yandex.blackwolf.util;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class MediaTypes {
    /**
     * Marks a type as a client-side guess; stripGuessPrefix removes it before comparisons.
     */
    private static final String GUESSED_PREFIX = "client guesses is ";

    /**
     * Bare type names accepted by isKnownType, with or without the guess prefix.
     */
    private static final Set<String> KNOWN_TYPES = new HashSet<>();
    /**
     * Maps a MIME major type to the type name used after the guess prefix; for example, text maps
     * to document.
     */
    private static final Map<String, String> TYPE_ALIASES = new TreeMap<>();

    static {
        KNOWN_TYPES.add("book");
        KNOWN_TYPES.add("document");
        KNOWN_TYPES.add("video");
        KNOWN_TYPES.add("image");

        TYPE_ALIASES.put("text", "document");
        TYPE_ALIASES.put("image", "image");
        TYPE_ALIASES.put("video", "video");
    }

    /**
     * Chain: path to MIME type to category to check. For a path resolved to image/png the category
     * is image, so this returns true.
     */
    public static boolean isMediaFile(File file) {
        return isImageOrVideo(getTypeCategory(getMimeType(file.getPath())));
    }

    /**
     * Compares the whole string, after stripping the prefix, to the bare word: "video" and "client
     * guesses is video" give true, and "video/mp4" gives false.
     */
    public static boolean isVideo(String mime) {
        return hasType(mime, "video");
    }

    /**
     * Exact equality, not a prefix match, despite the parameter name. A null type gives false.
     */
    private static boolean hasType(String type, String prefix) {
        type = stripGuessPrefix(type);
        return prefix.equals(type);
    }

    public static boolean isImage(String mime) {
        return hasType(mime, "image");
    }

    public static boolean isImageOrVideo(String mime) {
        return isVideo(mime) || isImage(mime);
    }

    public static boolean isAudio(String mime) {
        return hasType(mime, "audio");
    }

    /**
     * Returns null for null input or for a major type missing from TYPE_ALIASES. Otherwise it
     * returns the prefix followed by the alias.
     */
    public static String getGuessedType(String type) {
        if (type != null) {
            type = MimeTypes.getMimeMajorType(type);
            String alias = TYPE_ALIASES.get(type);
            if (alias != null) {
                return GUESSED_PREFIX + alias;
            }
        }

        return null;
    }

    /**
     * Accepts both bare and guess-prefixed forms. Null is looked up as null and is not in the set.
     */
    public static boolean isKnownType(String type) {
        type = stripGuessPrefix(type);
        return KNOWN_TYPES.contains(type);
    }

    /**
     * Works on the MIME prefix only: "image/png" gives image, while "application/pdf" or null
     * gives unknown.
     */
    public static String getTypeCategory(String mime) {
        if (mime != null) {
            if (mime.startsWith("image/")) {
                return "image";
            } else if (mime.startsWith("video/")) {
                return "video";
            }
        }

        return "unknown";
    }

    public static String getMimeType(String filePath) {
        return ContentTypeResolver.getInstance().getContentTypeFor(filePath);
    }

    /**
     * Null and unprefixed strings come back unchanged.
     */
    private static String stripGuessPrefix(String type) {
        if (type != null && type.startsWith(GUESSED_PREFIX)) {
            type = type.substring(GUESSED_PREFIX.length());
        }
        return type;
    }
}
