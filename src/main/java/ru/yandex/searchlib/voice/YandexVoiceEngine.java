package ru.yandex.searchlib.voice;

import android.content.Context;
import android.speech.SpeechRecognizer;

import ru.yandex.searchlib.speechengine.SpeechManager;

/**
 * The voice engine of the voice search screen: speech engines of the speech manager, or the
 * device's own recogniser.
 */
public class YandexVoiceEngine extends BaseStandaloneVoiceEngine {

    public YandexVoiceEngine(final SpeechManager speechManager) {
        super(speechManager);
    }

    @Override
    protected boolean isSupportedOnDevice(final Context context) {
        return SpeechRecognizer.isRecognitionAvailable(context);
    }
}
