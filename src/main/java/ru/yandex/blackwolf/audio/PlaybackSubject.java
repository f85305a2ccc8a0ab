/*
 * Holds a replayable integer stream. A BehaviorSubject keeps the latest value, and the exposed
 * observable keeps only the newest value under backpressure and passes values through
 * NullSafe::isPresent. reset swaps in a new subject and observable, so subscribers of the old
 * observable get nothing more. complete ends the old stream before resetting.
 */
package ru.yandex.blackwolf.audio;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

import ru.yandex.blackwolf.util.NullSafe;

public abstract class PlaybackSubject {

    private BehaviorSubject<Integer> subject;

    private Observable<Integer> observable;

    PlaybackSubject() {
        reset();
    }

    public void reset() {
        subject = BehaviorSubject.create();
        observable = subject.onBackpressureLatest()
                .filter(NullSafe::isPresent);
    }

    public Observable<Integer> getObservable() {
        return observable;
    }

    Subject<Integer, Integer> getSubject() {
        return subject;
    }

    public Integer getLatest() {
        return subject.getValue();
    }

    /**
     * The null becomes the latest value, so getLatest then returns null, but it still has to pass
     * the isPresent filter to reach the observable.
     */
    public void emitNull() {
        subject.onNext(null);
    }

    public void complete() {
        subject.onCompleted();
        reset();
    }
}
