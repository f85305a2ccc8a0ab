/*
 * Reports one search session to analytics. startSession creates a random session id and a start
 * time, and it sends a start event once per session. markResultUsed sends one "result used" event
 * with the elapsed milliseconds, and only after a session has started. All three fields are
 * @State, so they survive saved state.
 */
package ru.yandex.blackwolf.ui

import android.os.SystemClock
import com.evernote.android.state.State
import java.util.UUID
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.stats.AnalyticsAgent

class SearchSessionAnalyticsPresenter(private val analyticsAgent: AnalyticsAgent) : Presenter() {
    @State
    protected var sessionId: String? = null
    @State
    protected var startTime: Long? = null
    @State
    protected var used: Boolean = false

    /**
     * Does nothing while a session id exists, so repeated calls keep the first id and start time.
     */
    fun startSession() {
        if (null != sessionId) return

        sessionId = UUID.randomUUID().toString()
        startTime = SystemClock.elapsedRealtime()
        analyticsAgent.reportEvent("search_session/started", mapOf("session" to sessionId))
    }

    /**
     * Before startSession, this does nothing and used stays false, so a later call can still
     * report. startTime is set together with sessionId, so it is non-null here.
     */
    fun markResultUsed() {
        if (!used) {
            if (null != sessionId) {
                // Elapsed time comes from elapsedRealtime, so 1500 means 1.5 seconds since
                // startSession, counting any time in sleep.
                analyticsAgent.reportEvent("search_session/result_used", mapOf("session" to sessionId, "elapsed" to SystemClock.elapsedRealtime() - this.startTime!!))
                used = true
            }
        }
    }
}
