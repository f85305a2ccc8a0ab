/*
 * Derives LiveData from LiveData and bridges LiveData to Rx Observables: mapped values, a running
 * fold recomputed on each source change, and an Observable fed by a main-thread forever observer.
 */
package ru.yandex.blackwolf.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ComputableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.functions.Cancellable

fun <T, E> LiveData<T>.mapWithDefault(function: (T) -> E): LiveData<E> {
    val transformed = MediatorLiveData<E>()
    // The !! makes a null source value throw NullPointerException instead of reaching function.
    val observer = Observer<T> { variable: T? ->
        transformed.value = function(variable!!)
    }
    transformed.addSource(this, observer)
    value?.let { observer.onChanged(it) }
    return transformed
}

fun <F, T> LiveData<F>.computeFold(transform: (T?, F) -> T): LiveData<T> {
    return combineLiveData(this, object : ComputableLiveData<T>() {
        @Volatile
        private var accumulated: T? = null

        override fun compute(): T? {
            // Folds the current source value into the previous result; e.g. with (acc ?: 0) + v,
            // values 2 then 3 give 2 then 5. A null source value resets accumulated to null.
            val result = this@computeFold.value?.let { transform(accumulated, it) }
            accumulated = result
            return result
        }
    })
}

@SuppressLint("RestrictedApi")
private fun <F, T> combineLiveData(data: LiveData<F>, computable: ComputableLiveData<T>): LiveData<T> {
    val mediator = MediatorLiveData<T>()
    // A source change only invalidates the computable; its later non-null results reach the
    // mediator and null results are dropped.
    mediator.addSource(data, Observer<F> { computable.invalidate() })
    mediator.addSource(computable.liveData, Observer<T> { t: T? ->
        if (t != null) mediator.setValue(t)
    })
    return mediator
}

fun <T : Any> LiveData<T>.toObservable(): Observable<T> {
    return Observable.create(object : Action1<Emitter<T>> {
        override fun call(emitter: Emitter<T>) {
            subscribe(emitter)
        }

        private fun subscribe(emitter: Emitter<T>) {
            val mainHandler = Handler(Looper.getMainLooper())
            val observer = EmitterObserver(emitter)
            // observeForever and removeObserver must run on the main thread, so both are posted to
            // a main-looper Handler; LATEST backpressure keeps only the newest value.
            mainHandler.post { observeForever(observer) }
            emitter.setCancellation(Cancellable { mainHandler.post { removeObserver(observer) } })
        }
    }, Emitter.BackpressureMode.LATEST)
}
