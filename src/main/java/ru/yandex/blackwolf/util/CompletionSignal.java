package ru.yandex.blackwolf.util;

/**
 * A one-shot signal (cancel, done, undo) shared between the side that fires it and the side that
 * waits for it. A listener set after the signal fired is called at once.
 */
public class CompletionSignal {

    public interface SignalListener {
        void onSignal();
    }

    private boolean signaled;
    private SignalListener listener;

    public void signal() {
        SignalListener toCall;
        synchronized (this) {
            if (signaled) {
                return;
            }
            signaled = true;
            toCall = listener;
        }
        if (toCall != null) {
            toCall.onSignal();
        }
    }

    /** Completes when the signal fires. */
    public static rx.Completable of(CompletionSignal signal) {
        return rx.Completable.fromEmitter(emitter -> signal.setListener(emitter::onCompleted));
    }

    public synchronized boolean isSignaled() {
        return signaled;
    }

    public void setListener(SignalListener listener) {
        boolean fired;
        synchronized (this) {
            this.listener = listener;
            fired = signaled;
        }
        if (fired && listener != null) {
            listener.onSignal();
        }
    }
}
