/*
 * start begins recognition that reports to the given SpeechListener, and stop ends it; the
 * listener receives speech events, partial and final text, and integer error codes.
 */
package ru.yandex.searchlib.speechengine;

public interface SpeechAdapter {

    void start(SpeechListener listener);

    void stop();

    interface SpeechListener {

        void onBeginningOfSpeech();

        void onBufferReceived(byte[] buffer);

        void onEndOfSpeech();

        void onError(int code);

        void onPartialResult(String result);

        void onReadyForSpeech();

        void onResult(String result);

        void onRmsChanged(float rmsDb);
    }
}
