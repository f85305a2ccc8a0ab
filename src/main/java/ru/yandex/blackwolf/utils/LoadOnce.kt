package ru.yandex.blackwolf.utils

/**
 * A value that is loaded at most once at a time and handed to [consume] once: a value loaded
 * while nobody waits is kept until [activate], and [activate] with nothing kept starts a load
 * whose value goes straight to [consume].
 */
class LoadOnce<T : Any>(private val load: () -> Unit, private val consume: (T) -> Unit) {

    var loadRequested = false
    private var value: T? = null
    private var waiting = false

    fun requestLoad() {
        if (!loadRequested && value == null) {
            loadRequested = true
            load()
        }
    }

    fun onValueLoaded(loaded: T) {
        loadRequested = false
        if (waiting) {
            waiting = false
            consume(loaded)
        } else {
            value = loaded
        }
    }

    fun activate() {
        val kept = value
        if (kept != null) {
            value = null
            consume(kept)
        } else {
            waiting = true
            requestLoad()
        }
    }
}
