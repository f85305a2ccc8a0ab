/*
 * Adapts Android's SpeechRecognizer to BaseSpeechAdapter. The constructor builds one recognition
 * intent; doStart creates a recognizer, registers this class as its RecognitionListener and starts
 * listening, and doStop cancels and destroys it. Recognizer callbacks go to the current
 * SpeechListener: final and partial result bundles pass through the base class's handleResults and
 * handlePartialResults, and platform error codes are mapped to the adapter's own codes.
 */
package ru.yandex.searchlib.speechengine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.LoggingProperties;
import android.util.SparseIntArray;

import java.util.List;

final class GoogleSpeechApiAdapter
        extends BaseSpeechAdapter<Bundle>
        implements RecognitionListener {

    // Network and server errors are reported as code 1.
    private static final SparseIntArray errorCodes = new SparseIntArray();
    static {
        // Any platform error not listed here maps to 2 in onError.
        errorCodes.append(SpeechRecognizer.ERROR_NETWORK_TIMEOUT, 1);
        errorCodes.append(SpeechRecognizer.ERROR_NETWORK, 1);
        errorCodes.append(SpeechRecognizer.ERROR_SERVER, 1);
    }

    private final Context context;
    private final Intent intent;

    /**
     * Non-null only between doStart and doStop; the checks in those methods throw Error if that
     * order is broken.
     */
    private SpeechRecognizer speechRecognizer = null;

    GoogleSpeechApiAdapter(
            final Context context,
            final String lang,
            final boolean partialResultsEnabled,
            final boolean logEnabled
    ) {
        super(logEnabled, "[SL:GoogleSApiAdapter]");

        // The application context is kept so that the adapter does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        // The recognizer ends input after 5000 ms of silence and may end it after 1200 ms; the
        // free-form model accepts arbitrary speech.
        this.intent = new Intent()
                .setAction(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, timeoutMillis)
                .putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 1200L)
                .putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, GoogleSpeechApiAdapter.class.getName())
                ;

        // The platform returns partial results only when asked, so without this extra
        // onPartialResults does not fire.
        if (partialResultsEnabled) {
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        }
    }

    @Override
    protected final String extractResult(Bundle results) {
        // The first candidate string is taken as the result; a missing or empty list gives null,
        // which the base class turns into error 2.
        final List<String> values = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        return (values != null && !values.isEmpty()) ? values.get(0) : null;
    }

    @Override
    protected final boolean doStart() {
        if (logEnabled) {
            LoggingProperties.DisableLogging();
        }

        checkNull("SpeechRecognizer is not null on start listening", speechRecognizer);
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        speechRecognizer.setRecognitionListener(this);

        speechRecognizer.startListening(intent);

        // Always reports success, so BaseSpeechAdapter.start never sends its start-failure error
        // for this adapter.
        return true;
    }

    @Override
    public final void doStop() {
        if (logEnabled) {
            LoggingProperties.DisableLogging();
        }

        checkNotNull("SpeechRecognizer is null on stop listening", speechRecognizer);
        // Failures from cancel or destroy are swallowed, so the field is still cleared and the
        // next doStart passes its null check.
        try {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        } catch (final Exception e) {
            LoggingProperties.DisableLogging();
        }
        speechRecognizer = null;
    }

    @Override
    public final void onBeginningOfSpeech() {
        if (logEnabled) {
            LoggingProperties.DisableLogging();
        }

        final SpeechListener listener = getSpeechListener();
        if (listener != null) {
            if (logEnabled) {
                LoggingProperties.DisableLogging();
            }
            listener.onBeginningOfSpeech();
        }
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
        // Null or empty audio buffers are not forwarded.
        if (buffer != null && buffer.length > 0) {
            final SpeechListener listener = getSpeechListener();
            if (listener != null) {
                listener.onBufferReceived(buffer);
            }
        }
    }

    @Override
    public final void onEndOfSpeech() {
        if (logEnabled) {
            LoggingProperties.DisableLogging();
        }

        final SpeechListener listener = getSpeechListener();
        if (listener != null) {
            if (logEnabled) {
                LoggingProperties.DisableLogging();
            }
            listener.onEndOfSpeech();
        }
    }

    @Override
    public final void onError(int error) {
        if (logEnabled) {
            String.format("onError(%d)", error);
            LoggingProperties.DisableLogging();
        }

        // Example: ERROR_NETWORK is in the table and maps to 1; ERROR_NO_MATCH is not, so it
        // becomes 2. Either way handleError stops listening and notifies the listener.
        final int index = errorCodes.indexOfKey(error);
        final int errorCode = index >= 0 ? errorCodes.valueAt(index) : 2;

        handleError(errorCode);
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
        if (logEnabled) {
            String.format("onEvent(%d)", eventType);
            LoggingProperties.DisableLogging();
        }

        // nop
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
        if (logEnabled) {
            LoggingProperties.DisableLogging();
        }

        // Partial bundles are passed with endOfUtterance false, so each new non-empty text is kept
        // for the repeat check.
        handlePartialResults(partialResults, false);
    }

    @Override
    public final void onReadyForSpeech(Bundle ready) {
        if (logEnabled) {
            LoggingProperties.DisableLogging();
        }

        final SpeechListener listener = getSpeechListener();
        if (listener != null) {
            if (logEnabled) {
                LoggingProperties.DisableLogging();
            }
            listener.onReadyForSpeech();
        }
    }

    @Override
    public final void onResults(Bundle results) {
        if (logEnabled) {
            LoggingProperties.DisableLogging();
        }

        // handleResults sends the trimmed first candidate, or reports error 2 when there is none.
        handleResults(results);
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
        final SpeechListener listener = getSpeechListener();
        if (listener != null) {
            listener.onRmsChanged(rmsdB);
        }
    }
}
