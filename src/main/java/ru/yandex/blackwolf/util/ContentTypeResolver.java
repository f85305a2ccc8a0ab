/*
 * Resolves a MIME type for a file name, first from the platform's file-name map and then from a
 * properties-backed map. resolveMimeType prefers a type that some installed activity can open for
 * the given intent. It tries the extension's type, then each candidate from the properties map,
 * and finally text/plain when the known type is any text type. getContentTypeFor is the plain
 * lookup with no activity checks, and getInstance creates one shared instance lazily.
 */
package ru.yandex.blackwolf.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;

public class ContentTypeResolver implements FileNameMap {
    private static ContentTypeResolver instance;
    private PropertiesMimeMap fallbackMap;
    private final FileNameMap systemMap;

    private ContentTypeResolver() {
        try {
            this.systemMap = URLConnection.getFileNameMap();
            // A failure to load the properties resource is rethrown unchecked, so getInstance
            // throws and leaves instance unset for a later call.
            this.fallbackMap = new PropertiesMimeMap("/content-types.properties");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean canHandle(PackageManager packageManager, Intent intent, String str) {
        // Changes the type on the intent passed in and keeps its existing data URI, which is why
        // resolveMimeType works on a clone.
        intent.setDataAndType(intent.getData(), str);

        // Any activity the package manager returns for this data and type counts as able to handle
        // it.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }

    private String findExtensionType(PackageManager packageManager, Intent intent, String str) {
        String lookupByExtension = lookupByExtension(str);

        return (lookupByExtension == null || !canHandle(packageManager, intent, lookupByExtension)) ? null : lookupByExtension;
    }

    private String getTextFallback(String str) {
        String contentTypeFor = getContentTypeFor(str);

        // Only text types fall back, and no activity check is made here; a name mapped to
        // text/html that no activity opens yields text/plain, while other unopenable types give
        // null.
        return (contentTypeFor == null || !contentTypeFor.startsWith("text/")) ? null : "text/plain";
    }

    private String lookupByExtension(String str) {

        // The system map is queried with a leading dot plus the extension.
        return systemMap.getContentTypeFor("." + PropertiesMimeMap.getFileExtension(str));
    }

    private String findMatchingType(PackageManager packageManager, Intent intent, String str) {
        // The properties map may list several types for one name; the first one an activity
        // accepts wins.
        for (String type : fallbackMap.getMimeTypes(str)) {
            if (canHandle(packageManager, intent, type)) {
                return type;
            }
        }

        return null;
    }

    public static synchronized ContentTypeResolver getInstance() {
        ContentTypeResolver contentTypeResolver;

        synchronized(ContentTypeResolver.class) {
            if (instance == null) {
                instance = new ContentTypeResolver();
            }
            contentTypeResolver = instance;
        }

        return contentTypeResolver;
    }

    public String resolveMimeType(Context context, Intent intent, String str) {
        // cloneFilter copies only the intent's filter-matching parts, so canHandle never changes
        // the caller's intent and extras are not carried over.
        Intent cloneFilter = intent.cloneFilter();
        PackageManager packageManager = context.getPackageManager();
        String findExtensionType = findExtensionType(packageManager, cloneFilter, str);

        if (findExtensionType == null) {
            findExtensionType = findMatchingType(packageManager, cloneFilter, str);
        }

        return findExtensionType == null ? getTextFallback(str) : findExtensionType;
    }

    @Override
    public String getContentTypeFor(String str) {
        String lookupByExtension = lookupByExtension(str);

        // The system type wins, and the properties map is asked only when the system map has none.
        return lookupByExtension != null ? lookupByExtension : this.fallbackMap.getContentTypeFor(str);
    }
}
