package ru.yandex.blackwolf.util

import java.util.concurrent.atomic.AtomicLong

/**
 * A task queued with a priority: a higher priority runs first, and tasks of equal priority run in
 * the order they came.
 */
class PrioritizedTask(private val task: () -> Unit, val priority: Int) : Runnable, Comparable<PrioritizedTask> {

    private val order = counter.getAndIncrement()

    override fun run() = task()

    override fun compareTo(other: PrioritizedTask): Int =
        if (priority != other.priority) other.priority.compareTo(priority) else order.compareTo(other.order)

    private companion object {
        val counter = AtomicLong()
    }
}
