package ru.yandex.blackwolf.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * File name to content type map read from a properties resource on the class path. Each key is
 * an extension without the dot; its value lists the content types for it, most likely first,
 * separated by commas.
 */
public class PropertiesMimeMap implements FileNameMap {
    private final Map<String, List<String>> typesByExtension = new HashMap<>();

    public PropertiesMimeMap(String resourceName) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = PropertiesMimeMap.class.getResourceAsStream(resourceName)) {
            if (in == null) {
                throw new IOException("no resource " + resourceName);
            }
            properties.load(in);
        }
        for (String extension : properties.stringPropertyNames()) {
            List<String> types = new ArrayList<>();
            for (String type : properties.getProperty(extension).split(",")) {
                if (!type.trim().isEmpty()) {
                    types.add(type.trim());
                }
            }
            typesByExtension.put(extension.toLowerCase(Locale.US), types);
        }
    }

    /**
     * The part of the last path segment after its last dot, in lower case; an empty string when
     * there is none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public List<String> getMimeTypes(String fileName) {
        List<String> types = typesByExtension.get(getFileExtension(fileName));
        return types != null ? types : Collections.<String>emptyList();
    }

    @Override
    public String getContentTypeFor(String fileName) {
        List<String> types = getMimeTypes(fileName);
        return types.isEmpty() ? null : types.get(0);
    }
}
