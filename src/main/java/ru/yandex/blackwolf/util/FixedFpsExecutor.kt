/*
 * Runs small tasks on the main thread within a time budget of a few milliseconds. post() tasks run
 * inline on the calling thread while recent busy time plus the average task cost stays under 5 ms.
 * Other post() tasks and all postLow() tasks go into a priority queue, which run() drains after
 * being posted to the main Handler. run() polls tasks while hasBudget() allows and tracks busy
 * time and a moving average of task cost. It then either records lastIdleNanos and reposts itself,
 * or resets it to -1 once the queue is empty. The fields are mutated without any locking.
 */
package ru.yandex.blackwolf.util

import android.os.Handler
import android.os.Looper
import java.util.PriorityQueue
import java.util.concurrent.TimeUnit
import ru.yandex.blackwolf.AppLog

object FixedFpsExecutor: Runnable {
    /** The object itself, as the callers reach it. */
    val instance: FixedFpsExecutor get() = this


    private val frameNanos = TimeUnit.MILLISECONDS.toNanos(8)
    private val maxAvgNanos = TimeUnit.MILLISECONDS.toNanos(5)
    private val idleWindowNanos = TimeUnit.MILLISECONDS.toNanos(30)

    private val mainHandler = Handler(Looper.getMainLooper())

    private val queue = PriorityQueue<PrioritizedTask>(1000)

    private var lastIdleNanos = -1L
    private var busyNanos = 0L
    private var avgTaskNanos = 2_000_000L
    private var smoothing = 0.9

    private fun updateAverage(taskNanos: Long) {
        // With the average at 2,000,000 and a task of 10,000,000, this gives 0.9·2e6 + 0.1·1e7 =
        // 2,800,000 ns, capped at 5 ms below.
        avgTaskNanos = (smoothing * avgTaskNanos + (1 - smoothing) * taskNanos).toLong()
        avgTaskNanos = Math.min(maxAvgNanos, avgTaskNanos)
    }

    private fun dispatch(task: PrioritizedTask) {
        if (task.priority == 100 && canRunInline()) {
            val startNanos = System.nanoTime()
            try {
                task.run()
            } finally {
                val dt = System.nanoTime() - startNanos
                // Inline time adds to busyNanos, which only run() resets, so inline work shrinks
                // the budget of the next run.
                busyNanos += dt
                updateAverage(dt)
            }
        } else {
            queue.offer(task)
            if (shouldSchedule()) {
                scheduleRun()
            }
        }
    }

    private fun shouldSchedule(): Boolean {
        // The first queued task always schedules a run. With no run rescheduled (-1), only a
        // backlog over 400 reposts. Otherwise it takes more than 10 tasks and over 150 ms since
        // the last run ended.
        if (queue.size == 1) {
            return true
        }
        return if (lastIdleNanos == -1L) {
            queue.size > 400
        } else { // active run
            queue.size > 10 && (System.nanoTime() - lastIdleNanos) > 5 * idleWindowNanos
        }

    }

    private fun scheduleRun() {
        // Removing before posting keeps at most one pending run in the handler.
        mainHandler.removeCallbacks(this)
        mainHandler.post(this)
    }

    /**
     * A run with no busy time always takes one task. With no reschedule pending, the total must
     * stay under 8 ms, for example 6 ms busy plus a 2 ms average fails. After a reschedule, the
     * average plus the time since it must stay under 30 ms.
     */
    private fun hasBudget(): Boolean =
            busyNanos == 0L ||
                    if (lastIdleNanos == -1L) {
                        busyNanos + avgTaskNanos < frameNanos
                    } else {
                        avgTaskNanos + System.nanoTime() - lastIdleNanos < idleWindowNanos
                    }

    private fun canRunInline(): Boolean {
        return if (lastIdleNanos == -1L) {
            busyNanos + avgTaskNanos < maxAvgNanos
        } else {
            busyNanos + avgTaskNanos < maxAvgNanos && System.nanoTime() - lastIdleNanos < idleWindowNanos
        }
    }

    fun post(task: () -> Unit) = dispatch(PrioritizedTask(task, 100))

    fun postLow(task: () -> Unit) = dispatch(PrioritizedTask(task, 0))

    override fun run() {
        var startNanos = System.nanoTime()
        startNanos -= busyNanos

        while (queue.isNotEmpty() && hasBudget()) {
            val taskStartNanos = System.nanoTime()
            try {
                queue.poll().run()
            } catch (t: Throwable) {
                AppLog.error("FixedFpsExecutor", "error in runnable", t)
            } finally  {
                val dt = System.nanoTime() - taskStartNanos
                busyNanos += dt
                updateAverage(dt)
            }
        }
        // Busy time counts per run, so it is cleared whether or not tasks remain.
        busyNanos = 0
        if (queue.isNotEmpty()) {
            lastIdleNanos = System.nanoTime()
            scheduleRun()
        } else {
            lastIdleNanos = -1L
        }
    }

}
