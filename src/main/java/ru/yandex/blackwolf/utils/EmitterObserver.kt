/*
 * LiveData observer that forwards every changed value, null included, to an Rx emitter's onNext.
 */
package ru.yandex.blackwolf.utils

import androidx.lifecycle.Observer
import rx.Emitter

internal class EmitterObserver<T>(private val emitter: Emitter<T>) : Observer<T> {
    override fun onChanged(value: T?) {
        emitter.onNext(value)
    }
}
