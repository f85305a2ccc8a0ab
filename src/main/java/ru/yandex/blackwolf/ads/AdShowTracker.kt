/*
 * Tracks how one ad slot is shown. It counts shows, adds up on-screen time between onShown and
 * onHidden using a monotonic clock, and reports "first_show" or "repeated_show" plus "show" to the
 * handler. It moves status from READY to SHOWED. withVisibility makes a successor with the next
 * index that keeps the showing flag.
 */
package ru.yandex.blackwolf.ads

class AdShowTracker(
        private val eventHandler: (String) -> Unit,
        private val index: Int = 0,
        private var showing: Boolean = false,
        ready: Boolean = false
) {
	private var totalShownDuration: Long = 0
	private var showStartTime: Long? = null
	private var firstShowTime: Long? = null
	private var showCount: Int = 0
	private var visible: Boolean = false
	@Volatile var status: AdBlockContentsStatus = if (ready) {
		AdBlockContentsStatus.READY
	} else {
		AdBlockContentsStatus.NOT_READY
	}
		private set

	init {
		if (showing) {
			onShown()
		}
	}

	fun isVisible(): Boolean {
		return visible
	}

	fun setVisible(visible: Boolean) {
		this.visible = visible
	}

	fun onShown() {
		showing = true
		++showCount
		// showCount is raised first, so the first call reports "first_show".
		eventHandler(showEventName)
		eventHandler("show")

		showStartTime = nowMillis()
		if (firstShowTime == null) {
			firstShowTime = showStartTime
		}
		// A NOT_READY status is left as it is; only READY becomes SHOWED.
		if (status == AdBlockContentsStatus.READY) {
			status = AdBlockContentsStatus.SHOWED
		}
	}

	fun onHidden() {
		showing = false
		val now = nowMillis()

		// When onHidden comes with no matching onShown, nothing is added. A show from 1000 ms to
		// 1500 ms adds 500.
		totalShownDuration += now - (showStartTime ?: now)
		showStartTime = null
	}

	fun getIndex() = index

	fun getShownDuration() = totalShownDuration

	private val showEventName: String
	get() = if (showCount == 1) "first_show" else "repeated_show"

	fun markImpressionTracked() {
		status = AdBlockContentsStatus.IMPRESSION_TRACKED
	}

	fun withVisibility(ready: Boolean): AdShowTracker {
		// The successor starts with zeroed counters. If showing is true, its init calls onShown,
		// which reports "first_show" again.
		return AdShowTracker(eventHandler, index + 1, showing, ready)
	}

	companion object {

		private fun nowMillis(): Long {
			return System.nanoTime() / 1_000_000
		}
	}
}
