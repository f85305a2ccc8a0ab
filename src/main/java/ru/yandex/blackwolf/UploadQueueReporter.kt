/*
 * Reports upload queue counts to analytics on application start, unless the postponer says to
 * wait, splitting each count into fresh and stale items.
 */
package ru.yandex.blackwolf

import javax.inject.Inject
import ru.yandex.blackwolf.callbacks.ApplicationStartedListener
import ru.yandex.blackwolf.settings.Postponer
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.upload.UploadQueue

class UploadQueueReporter @Inject constructor(
  private val analyticsAgent: AnalyticsAgent,
  private val uploadQueue: UploadQueue,
  private val postponer: Postponer
) : ApplicationStartedListener {

  private fun reportQueueStats() {
    val staleQueued = uploadQueue.countStaleQueued()
    val staleReady = uploadQueue.countStaleReady()
    val queued = uploadQueue.countQueued()
    val ready = uploadQueue.readyCount()

    // Stale items are part of the totals, so fresh counts are differences: 10 queued with 3 stale
    // reports enqueued 7 and old_enqueued 3.
    val queuedCnt = queued - staleQueued
    val readyCnt = ready - staleReady
    analyticsAgent.report(
        "upload_queue",
        mapOf(
            "enqueued" to queuedCnt,
            "finished" to readyCnt,
            "old_enqueued" to staleQueued,
            "old_finished" to staleReady
        )
    )
  }

  override fun onApplicationStarted() {
    // Skips only while a postponement is active and not yet over; otherwise it renews the
    // postponement before reporting.
    if (postponer.isPostponed() && !postponer.isPostponeOver()) return

    postponer.postponeAgain()
    reportQueueStats()
  }

}
