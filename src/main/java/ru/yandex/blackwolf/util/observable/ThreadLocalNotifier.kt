package ru.yandex.blackwolf.util.observable

import android.os.Handler
import android.os.Looper

/**
 * Hands each accepted value to the closures registered under their handles. A closure runs on the
 * thread that registered it: at once when the value comes on that thread, else posted to that
 * thread's looper. A thread without a looper gets its values on the accepting thread.
 */
class ThreadLocalNotifier<T> : Consumer<T> {

    private class Registration<T>(val looper: Looper?, val closure: (T) -> Unit)

    private val registrations = LinkedHashMap<Any, Registration<T>>()

    /**
     * Registering again under the same handle replaces the earlier closure.
     */
    @Synchronized
    fun register(handle: Any, closure: (T) -> Unit) {
        registrations[handle] = Registration(Looper.myLooper(), closure)
    }

    @Synchronized
    fun unregister(handle: Any) {
        registrations.remove(handle)
    }

    override fun accept(value: T) {
        val current = synchronized(this) { registrations.values.toList() }
        for (registration in current) {
            val looper = registration.looper
            if (looper == null || looper == Looper.myLooper()) {
                registration.closure(value)
            } else {
                Handler(looper).post { registration.closure(value) }
            }
        }
    }
}
