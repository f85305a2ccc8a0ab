/*
 * Base for change sources: notifyListeners runs every registered callback on the calling thread,
 * then emits Unit to a stream that observeChanges delivers on the gallery data executor, keeping
 * only the latest value under backpressure.
 */
package ru.yandex.blackwolf.gallery.data.database

import java.util.concurrent.ConcurrentHashMap
import ru.yandex.blackwolf.ThreadPools
import rx.Observable
import rx.subjects.BehaviorSubject

abstract class ChangeNotifier {

    /**
     * Seeded with Unit, so each new subscriber gets an emission immediately.
     */
    private val mediaChangeSubject: BehaviorSubject<Unit> = BehaviorSubject.create(Unit)
    private val changeListeners: MutableMap<() -> Unit, Unit> = ConcurrentHashMap()

    fun observeChanges(): Observable<Unit> {
        return mediaChangeSubject.onBackpressureLatest()
            .observeOn(rx.schedulers.Schedulers.from(ThreadPools.galleryDataExecutor))
    }

    fun addListener(onChanged: () -> Unit) {
        changeListeners[onChanged] = Unit
    }

    protected fun notifyListeners() {
        changeListeners.forEach { entry -> entry.key.invoke() }
        mediaChangeSubject.onNext(Unit)
    }

    /**
     * Entries are keyed by the lambda instance, so only the same object passed to addListener is
     * removed.
     */
    fun removeListener(onChanged: () -> Unit) {
        changeListeners.remove(onChanged)
    }
}
