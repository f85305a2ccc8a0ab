package ru.yandex.blackwolf.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Emits, for every value of this LiveData, the accumulator applied to the previous result (null
 * before the first) and that value.
 */
fun <T, R> LiveData<T>.scan(accumulator: (R?, T) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) { result.value = accumulator(result.value, it) }
    return result
}
