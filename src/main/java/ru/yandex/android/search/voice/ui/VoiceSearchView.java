/*
 * Display contract that SpeechListenerAdapter drives from speech callbacks and VoiceSearchLayout
 * implements by switching panels and text.
 */
package ru.yandex.android.search.voice.ui;

public interface VoiceSearchView {
	void showWait();

	void setVolume(float volume);

	void showPartialResult(String result);

	void showSpeakHint();

	void showFinalResult(String result);

	void showRecognizing();

	void showProcessing();

	void showNoMatch();

	void showNetworkError();
}
