package ru.yandex.searchlib.voice;

import android.content.Context;

import ru.yandex.searchlib.speechengine.SpeechEngineProvider;

/**
 * A voice engine of the library's own voice search screen.
 */
public interface StandaloneVoiceEngine extends VoiceEngine {
    /**
     * @return the speech engine to recognise with, or null when none is available
     */
    SpeechEngineProvider getSpeechEngineProvider(Context context);
}
