package ru.yandex.searchlib.voice;

import ru.yandex.searchlib.speechengine.SpeechManager;

/**
 * Makes the voice engine around the app's speech manager.
 */
public interface StandaloneVoiceEngineFactory {
    StandaloneVoiceEngine createEngine(SpeechManager manager);
}
