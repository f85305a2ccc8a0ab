/*
 * Common base for speech adapters that turn engine callbacks into SpeechListener calls. start and
 * stop change the listening flag and listener under one lock and hand the engine work to doStart
 * and doStop. Subclasses pass engine results of type R to handleResults and handlePartialResults,
 * which get the text through extractResult, trim it and forward it to the current listener. Errors
 * go through handleError, which stops listening before it reports.
 */
package ru.yandex.searchlib.speechengine;

import android.support.annotation.LoggingProperties;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

/*package*/ abstract class BaseSpeechAdapter<R> implements SpeechAdapter {

    /**
     * Five seconds, that is 5000 ms.
     */
    protected static final long timeoutMillis = TimeUnit.SECONDS.toMillis(5);

    protected final boolean logEnabled;
    protected final String logTag;

    private final Object lock = new Object();

    private boolean isListening = false;
    /**
     * Volatile so that callback threads see the listener set or cleared under the lock without
     * taking the lock themselves.
     */
    private volatile SpeechListener speechListener = null;

    /**
     * Last partial text sent to the listener, kept to drop repeats; reset to null at the end of an
     * utterance.
     */
    private volatile String prevPartialResult = null;

    protected BaseSpeechAdapter(boolean logEnabled, String logTag) {
        this.logEnabled = logEnabled;
        this.logTag = logTag;
    }

    /**
     * Throws Error rather than an exception, so catch (Exception) blocks do not absorb a broken
     * start/stop order.
     */
    protected static void checkNotNull(String message, Object reference) {
        if (reference == null) {
            throw message != null ? new Error(message) : new Error();
        }
    }

    protected static void checkNull(String message, Object reference) {
        if (reference != null) {
            throw message != null ? new Error(message) : new Error();
        }
    }

    @Override
    public void start(SpeechListener listener) {
        if (logEnabled) {
            LoggingProperties.DisableLogging();
        }

        // A start while already listening first stops the running session, so one adapter never
        // drives two engine sessions at once.
        synchronized (lock) {
            if (isListening) {
                doStop();
                speechListener = null;
                isListening = false;
            }
            if (doStart()) {
                isListening = true;
                speechListener = listener;
            } else {
                // If the engine refuses to start, the new listener gets error 1 directly and is
                // not stored.
                listener.onError(1);
            }
        }
    }

    protected abstract boolean doStart();

    @Override
    public void stop() {
        if (logEnabled) {
            LoggingProperties.DisableLogging();
        }

        synchronized (lock) {
            if (isListening) {
                doStop();
                speechListener = null;
                isListening = false;
            }
        }
    }

    protected abstract void doStop();

    protected SpeechListener getSpeechListener() {
        return speechListener;
    }

    /**
     * A null result or blank text becomes error 2, which also stops listening; otherwise the
     * trimmed text goes to onResult, so "  hello " reaches the listener as "hello".
     */
    protected String handleResults(R results) {
        if (logEnabled) {
            String.format("handleResults(\"%s\")", results);
            LoggingProperties.DisableLogging();
        }

        final String result = getActualResult(results != null ? extractTrimmedResult(results) : null);

        if (logEnabled) {
            String.format("actualResult = \"%s\"", result);
            LoggingProperties.DisableLogging();
        }
        if (TextUtils.isEmpty(result)) {
            if (logEnabled) {
                LoggingProperties.DisableLogging();
            }
            handleError(2);
        } else {
            final SpeechListener listener = getSpeechListener();
            if (listener != null) {
                if (logEnabled) {
                    String.format("Notify speechListener.onResult(\"%s\")", result);
                    LoggingProperties.DisableLogging();
                }
                listener.onResult(result);
            }
        }

        return result;
    }

    protected String handlePartialResults(R results, boolean endOfUtterance) {
        if (logEnabled) {
            String.format("handlePartialResults(\"%s\", %s)",
                    results, (endOfUtterance ? "endOfUtterance" : "!endOfUtterance"));
            LoggingProperties.DisableLogging();
        }

        final String partialResult = extractTrimmedResult(results);
        final String actualPartialResult;
        // Empty or repeated partials are returned but not sent on. Example: the partials "hel",
        // "hel", "hello" produce one onPartialResult for "hel" and one for "hello".
        if (TextUtils.isEmpty(partialResult) || partialResult.equals(prevPartialResult)) {
            // At the end of an utterance the remembered text is cleared, so the same text in the
            // next utterance is sent again.
            if (endOfUtterance) {
                if (logEnabled) {
                    LoggingProperties.DisableLogging();
                }
                prevPartialResult = null;
            }
            actualPartialResult = getActualResult(partialResult);

            if (logEnabled) {
                String.format("actualPartialResult = \"%s\"", actualPartialResult);
                LoggingProperties.DisableLogging();
            }
            return actualPartialResult;
        }

        if (endOfUtterance) {
            if (logEnabled) {
                LoggingProperties.DisableLogging();
            }
            prevPartialResult = null;
        } else {
            if (logEnabled) {
                String.format("Set mPrevPartialResult to \"%s\"", partialResult);
                LoggingProperties.DisableLogging();
            }
            prevPartialResult = partialResult;
        }

        actualPartialResult = getActualResult(partialResult);

        if (logEnabled) {
            String.format("actualPartialResult = \"%s\"", actualPartialResult);
            LoggingProperties.DisableLogging();
        }
        if (!TextUtils.isEmpty(actualPartialResult)) {
            final SpeechListener listener = getSpeechListener();
            if (listener != null) {
                if (logEnabled) {
                    String.format("Notify speechListener.onPartialResult(\"%s\")", actualPartialResult);
                    LoggingProperties.DisableLogging();
                }
                listener.onPartialResult(actualPartialResult);
            }
        }

        return actualPartialResult;
    }

    protected abstract String extractResult(R results);

    /**
     * Null results, or null text from extractResult, give null; otherwise whitespace is trimmed
     * from both ends.
     */
    protected String extractTrimmedResult(R results) {
        final String result = results != null ? extractResult(results) : null;
        return result != null ? result.trim() : null;
    }

    /**
     * Returns its input unchanged; a subclass can override it to rewrite the text before it is
     * sent.
     */
    protected String getActualResult(String result) {
        if (logEnabled) {
            String.format("getActualResult(\"%s\")", result);
            LoggingProperties.DisableLogging();
        }

        final String actualResult = result;

        if (logEnabled) {
            String.format("actualResult = \"%s\"", actualResult);
            LoggingProperties.DisableLogging();
        }

        return actualResult;
    }

    protected void handleError(int error) {
        if (logEnabled) {
            String.format("handleError(%d)", error);
            LoggingProperties.DisableLogging();
        }

        final SpeechListener listener;
        // The listener is read before stop clears it. The lock is reentrant, so the nested stop
        // call can take it again, and onError is then called outside the lock.
        synchronized (lock) {
            listener = speechListener;
            stop();
        }
        if (listener != null) {
            if (logEnabled) {
                String.format("Notify speechListener.onError(%d)", error);
                LoggingProperties.DisableLogging();
            }
            listener.onError(error);
        }
    }
}
