/*
 * A MutableLiveData that can be created empty or preset, and whose observeOnce registers the given
 * NonNullObserver wrapped in LiveDataObserver for the owner's lifecycle.
 */
package com.yandex.pass.ui.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

class SingleEventLiveData<T> : MutableLiveData<T>() {
    fun observeOnce(owner: LifecycleOwner, observer: NonNullObserver<T>) {
        super.observe(owner, LiveDataObserver(observer))
    }

    companion object Factory {
        fun <T> create(): SingleEventLiveData<T> {
            return SingleEventLiveData()
        }

        fun <T> createWithValue(value: T): SingleEventLiveData<T> {
            return SingleEventLiveData<T>().apply {
                // setValue must be called on the main thread.
                setValue(value)
            }
        }
    }
}
