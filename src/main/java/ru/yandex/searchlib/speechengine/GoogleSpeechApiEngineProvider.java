/*
 * Supplies adapters backed by Android's SpeechRecognizer through a lazily created singleton. It
 * counts as available when some installed activity handles ACTION_RECOGNIZE_SPEECH, and its engine
 * info holds the base class's record-audio permission entry.
 */
package ru.yandex.searchlib.speechengine;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GoogleSpeechApiEngineProvider extends BaseSpeechEngineProvider {

    private static final Object lock = new Object();

    /**
     * Volatile makes the double-checked locking in getInstance work; the second null check under
     * the lock stops two threads from creating separate instances.
     */
    private static volatile GoogleSpeechApiEngineProvider instance = null;

    /**
     * Filled once in the static block; getEngineInfo returns this same map to every caller.
     */
    private static final Map<String, Integer> engineInfo = new LinkedHashMap<>(1);

    static {
        engineInfo.put(recordAudioPermission.first, recordAudioPermission.second);
    }

    /**
     * Asks the package manager for activities that match the intent, with no flags; an empty list
     * means no recognizer activity is installed.
     */
    public static boolean hasRecognizerActivity(final Context context) {
        return !context
                .getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0)
                .isEmpty();
    }

    public static SpeechEngineProvider getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GoogleSpeechApiEngineProvider();
                }
            }
        }
        return instance;
    }

    private GoogleSpeechApiEngineProvider() {
        // nop
    }

    public final GoogleSpeechApiAdapter newAdapter(
            final Context context,
            final String lang,
            final boolean partialResultsEnabled,
            final boolean logEnabled,
            final IdsSource idsSource
    ) {
        return new GoogleSpeechApiAdapter(context, lang, partialResultsEnabled, logEnabled);
    }

    @Override
    public final SpeechAdapter createAdapter(final Context context, final String lang, final boolean partialResultsEnabled, final boolean logEnabled, final IdsSource idsSource) {
        return newAdapter(context, lang, partialResultsEnabled, logEnabled, idsSource);
    }

    @Override
    public final boolean isAvailable(Context context) {
        return hasRecognizerActivity(context);
    }

    @Override
    public final Map<String, Integer> getEngineInfo() {
        return engineInfo;
    }
}
