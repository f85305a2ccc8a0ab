/*
 * Reads items shared through ACTION_SEND or ACTION_SEND_MULTIPLE intents as typed lists:
 * EXTRA_STREAM as Uri, and EXTRA_TEXT and EXTRA_SUBJECT as String. Each public method takes the
 * intent's action and extras and passes them with its key to extractObjects, which returns one
 * item for SEND and all items for SEND_MULTIPLE. A missing or mistyped single extra raises
 * NoObjectsInIntentException, which getSubjects turns into a null result. Any other action raises
 * IllegalArgumentException.
 */
package ru.yandex.blackwolf.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public class Bundles {

    private static final Bundle EMPTY_BUNDLE = new Bundle();

    public static class NoObjectsInIntentException extends Exception {}

    public static List<Uri> getStreamUris(Intent intent) throws NoObjectsInIntentException {
        return getStreamUris(intent.getAction(), intent.getExtras());
    }

    /**
     * Example: SEND with a Uri under EXTRA_STREAM gives a one-element list; SEND with a String
     * there throws NoObjectsInIntentException, and so does a null bundle.
     */
    private static <T> List<T> extractObjects(Class<T> clazz, String action, Bundle bundle, String key) throws NoObjectsInIntentException {
        List<T> result = new ArrayList<T>();
        Object multiExtra = null;

        switch (action) {
            case Intent.ACTION_SEND:
                if (bundle != null) {
                    multiExtra = bundle.get(key);
                }
                if (multiExtra == null || !clazz.isInstance(multiExtra)) {
                    throw new NoObjectsInIntentException();
                }
                result.add((T)multiExtra);
                break;
            case Intent.ACTION_SEND_MULTIPLE:
                //the extra is either an array whose every element must be of clazz,
                //or a list whose first element is checked against clazz
                if (bundle != null) {
                    multiExtra = bundle.get(key);
                }
                if (multiExtra == null) {
                    throw new NoObjectsInIntentException();
                }
                // An array element of another type throws ClassCastException, not
                // NoObjectsInIntentException, so the items collected before it are never returned.
                if (multiExtra.getClass().isArray()) {
                    for (int i = 0, size = Array.getLength(multiExtra); i < size; i++) {
                        Object e = Array.get(multiExtra, i);
                        if (!clazz.isInstance(e)) {
                            throw new ClassCastException("class " + clazz + " object " + e);
                        }
                        result.add((T)e);
                    }
                } else {
                    // Any extra that is not an array is cast to List, so a single object under the
                    // key of a SEND_MULTIPLE intent throws ClassCastException.
                    List<?> array = (List<?>) multiExtra;
                    // An empty list, or one whose first element has another type, yields an empty
                    // result rather than an exception.
                    if (CollectionUtils2.isNotEmpty(array) && clazz.isInstance(array.get(0))) {
                        result.addAll((List<? extends T>) array);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException(action);
        }
        return result;
    }

    private static List<Uri> getStreamUris(String action, Bundle bundle) throws NoObjectsInIntentException {
        return extractObjects(Uri.class, action, bundle, Intent.EXTRA_STREAM);
    }

    public static List<String> getSharedTexts(Intent intent) throws NoObjectsInIntentException {
        return getSharedTexts(intent.getAction(), intent.getExtras());
    }

    private static List<String> getSharedTexts(String action, Bundle bundle) throws NoObjectsInIntentException {
        return extractObjects(String.class, action, bundle, Intent.EXTRA_TEXT);
    }

    public static List<String> getSubjects(Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        try {
            return getSubjects(action, extras);
        } catch (NoObjectsInIntentException e) {
            // Only NoObjectsInIntentException is swallowed here; IllegalArgumentException for
            // other actions still propagates.
            if (DebugFlags.isDebuggable) {
                AppLog.warning("Bundles", "Failed to find subjects", e);
            }
        }
        return null;
    }

    private static List<String> getSubjects(String action, Bundle bundle) throws NoObjectsInIntentException {
        return extractObjects(String.class, action, bundle, Intent.EXTRA_SUBJECT);
    }
}
