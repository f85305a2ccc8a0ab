/*
 * Relays speech-engine callbacks to an optional VoiceSearchView and records a coarse recognition
 * state. startListening, stopListening and restart drive the SpeechAdapter, and a view set with
 * setView receives updates until detach clears it; every callback skips the view while it is null.
 */
package ru.yandex.android.search.voice.ui;

import ru.yandex.searchlib.speechengine.SpeechAdapter;

public class SpeechListenerAdapter implements SpeechAdapter.SpeechListener {
	private static final int STATE_WAIT = 0;
	private static final int STATE_LISTEN = 1;
	private static final int STATE_RECOGNITION = 2;
	private static final int STATE_RESULT = 3;
	private static final int STATE_ERROR = 4;
	private final SpeechAdapter speechAdapter;
	private int state;
	private VoiceSearchView view;

	public SpeechListenerAdapter(SpeechAdapter speechAdapter) {
		this.speechAdapter = speechAdapter;
		state = STATE_WAIT;
	}

	public void detach() {
		// Detaching mid-utterance reports error type 2, which the view shows as no-match; this
		// runs before the view is cleared so the view still receives it.
		if (state == STATE_RECOGNITION || state == STATE_LISTEN) {
			onError(2);
		}

		view = null;
	}

	@Override
	public void onRmsChanged(float rmsDB) {
		// Converts decibels to a linear amplitude scaled by a tenth: 0 dB gives 0.1, 10 dB gives
		// 1.0, 20 dB gives 10.
		float amplitude = (float) Math.pow(10, rmsDB / 10.0f) / 10.0f;
		if (view != null) {
			view.setVolume(amplitude);
		}
	}

	@Override
	public void onError(int type) {
		state = STATE_ERROR;
		if (view != null) {
			// error type 1 is a network failure
			if (type == 1) {
				view.showNetworkError();
				return;
			}

			view.showNoMatch();
		}
	}

	@Override
	public void onPartialResult(String result) {
		state = STATE_RECOGNITION;
		// Empty partial results leave the displayed text unchanged.
		if (view != null && result.length() > 0) {
			view.showPartialResult(result);
		}
	}

	public void setView(VoiceSearchView view) {
		this.view = view;
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
		// audio buffers are not used
	}

	public void startListening() {
		if (view != null) {
			view.showWait();
		}

		speechAdapter.start(this);
	}

	@Override
	public void onResult(String result) {
		state = STATE_RESULT;
		if (view != null && result.length() > 0) {
			view.showFinalResult(result);
		}
	}

	public void restart() {
		stopListening();
		startListening();
	}

	public void stopListening() {
		this.speechAdapter.stop();
		// Resetting the state means a later detach reports no error.
		state = STATE_WAIT;
	}

	@Override
	public void onReadyForSpeech() {
		if (view != null) {
			view.showSpeakHint();
		}
	}

	@Override
	public void onBeginningOfSpeech() {
		state = STATE_LISTEN;
		if (view != null) {
			view.showRecognizing();
		}
	}

	@Override
	public void onEndOfSpeech() {
		if (view != null) {
			view.showProcessing();
		}
	}
}
