/*
 * Static helpers that check runtime permissions through ContextCompat and decide whether URIs
 * point at local files or a media provider.
 */
package ru.yandex.blackwolf.permission;

import android.Manifest;
import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.regex.Pattern;

import ru.yandex.blackwolf.BuildFlags;

public final class PermissionUtils {
    /**
     * Accepts an authority of exactly media, optionally preceded by any text ending in @. For
     * example 0@media matches, while com.example.media does not.
     */
    private static final Pattern mediaAuthorityPattern = Pattern.compile("^(.+@)?media$");

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Only PERMISSION_GRANTED counts as held; every other result of checkSelfPermission yields
        // false.
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * file scheme is always local. A content URI with an authority counts only if the authority
     * fits the media pattern. Any other URI throws in debug builds but is treated as local
     * otherwise.
     */
    public static boolean isLocalOrMediaUri(Uri uri) {
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            return true;
        }
        String authority = uri.getAuthority();
        // Despite its name, this is true for any content URI that has an authority; the pattern
        // check below makes the real decision.
        boolean isMediaAuthority = authority != null && "content".equals(scheme);
        if (isMediaAuthority) {
            return mediaAuthorityPattern.matcher(authority).matches();
        }
        if (BuildFlags.DEBUG) {
            throw new IllegalArgumentException("Unexpected uri scheme: " + uri);
        }
        return true;
    }

    /**
     * Stops at the first local or media URI; an empty list gives false. In debug builds an
     * unexpected scheme throws from isLocalOrMediaUri.
     */
    public static boolean anyLocalOrMediaUri(List<Uri> uris) {
        for (Uri uri : uris) {
            if (isLocalOrMediaUri(uri)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }
}
