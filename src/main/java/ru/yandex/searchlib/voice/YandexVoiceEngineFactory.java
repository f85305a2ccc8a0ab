/*
 * Creates a new standalone engine on every call and passes the given speech manager straight to
 * its constructor.
 */
package ru.yandex.searchlib.voice;

import ru.yandex.searchlib.speechengine.SpeechManager;

public class YandexVoiceEngineFactory implements StandaloneVoiceEngineFactory {
    @Override
    public StandaloneVoiceEngine createEngine(final SpeechManager manager) {
        return new YandexVoiceEngine(manager);
    }
}
