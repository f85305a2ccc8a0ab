/*
 * Links string-resource lookups and toast, snackbar and alert-dialog usage, reported through
 * aspect listeners, to resource ids, and sends an analytics event naming the resource when such a
 * view is shown. The init block installs the tracker as the string listener and one ViewTracker
 * per view kind as view listeners. Each callback only schedules work on a throttled executor. The
 * tasks fill weak-key caches, string to resource id and view to resource id, and a show event
 * reads the view cache. Scheduling failures pass through a per-key rate limiter, but failures
 * inside a task are sent at once.
 */
package ru.yandex.blackwolf.analytics

import android.content.Context
import android.os.SystemClock
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Singleton
import org.aspectj.lang.reflect.SourceLocation
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.aspects.AlertDialogFragmentUseAspect
import ru.yandex.blackwolf.aspects.GetStringResourceAspect
import ru.yandex.blackwolf.aspects.GetStringResourceAspect.GetStringResourceListener
import ru.yandex.blackwolf.aspects.SnackbarUseAspect
import ru.yandex.blackwolf.aspects.ToastUseAspect
import ru.yandex.blackwolf.aspects.ViewUseListener
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.AlertDialogFragment
import ru.yandex.blackwolf.util.AppExecutors
import ru.yandex.blackwolf.util.ThrottledExecutor
import ru.yandex.blackwolf.utils.ObservableMerger

@Singleton
class ResourceDisplayTracker @Inject constructor(
    private val context: Context,
    private val analyticsAgent: AnalyticsAgent
) : GetStringResourceListener {

    /**
     * When the executor rejects a task, this handler does not run it: it logs the rejection and
     * reports queue_is_full through reportError, so a burst of rejections yields at most one event
     * per 5 seconds.
     */
    private val executor: Executor = AppExecutors.delayedExecutor(1000, object : ThrottledExecutor.RejectionHandler {
        override fun reject(runnable: Runnable) {
            if (DebugFlags.logEnabled) {
                AppLog.verbose(
                    "ResourceDisplayAnalyticsSender",
                    "Rejected task due to overflowed queue"
                )
            }
            reportError("queue_is_full")
        }
    })

    /**
     * Maps each error key to the elapsed-realtime milliseconds of its last sent report; keys are
     * only ever added or overwritten, never removed.
     */
    @Volatile
    private var lastErrorTimes: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    /**
     * Weak keys make Guava compare keys by identity, so only the exact String instance given to
     * onStringResolved is found later, and an equal string created elsewhere misses. Entries also
     * disappear once the string is garbage-collected, and the cache never holds more than 1000
     * entries.
     */
    private val stringToResIdCache: Cache<CharSequence, Int> = CacheBuilder.newBuilder()
        .weakKeys()
        .maximumSize(1000)
        .build()

    /**
     * There is one tracker per view kind. Its name becomes the event source and the prefix of
     * error keys such as "toast/onShow".
     */
    private val toastTracker = ViewTracker<Toast>("toast")
    private val snackbarTracker = ViewTracker<Snackbar>("snackbar")
    private val alertDialogTracker = ViewTracker<AlertDialogFragment>("alert_dialog")

    // Each error key is reported at most once per 5 seconds
    private fun shouldReportError(error: String): Boolean {
        val last = lastErrorTimes[error]
        // Example: a report sent at elapsed 10000 ms suppresses the same key at 14000 (a gap of
        // 4000) and allows it again at 15001. A key never seen before is always reported.
        return last == null || SystemClock.elapsedRealtime() - last > 5000
    }

    /**
     * Assigning the aspects' static listener fields starts tracking as soon as this object is
     * built, and replaces any listener set earlier.
     */
    init {
        GetStringResourceAspect.listener = this
        ToastUseAspect.listener = toastTracker
        SnackbarUseAspect.listener = snackbarTracker
        AlertDialogFragmentUseAspect.listener = alertDialogTracker
    }

    private fun reportError(error: String) {
        // The time is stored only after a report is actually sent, so suppressed calls do not move
        // the window forward.
        if (shouldReportError(error)) {
            analyticsAgent.sendStatboxEvent("show_res_id_err", error)
            lastErrorTimes[error] = SystemClock.elapsedRealtime()
        }
    }

    override fun onStringResolved(resId: Int, string: String?, srcLocation: SourceLocation) {
        // Null strings are skipped because a Guava cache rejects null keys and they could never
        // match a view's text.
        if (string == null) {
            return
        }

        // The caller's thread only enqueues, and the cache write runs on the executor. An
        // exception while enqueuing is rate-limited through reportError, while an exception inside
        // the task is sent immediately with sendStructuredEvent.
        try {
            executor.execute(object : Runnable {
                override fun run() {
                    try {
                        if (DebugFlags.logEnabled) {
                            // The identity hash is logged because cache matches depend on the same
                            // String instance, not on equal contents.
                            val identity = System.identityHashCode(string)
                            AppLog.verbose(
                                "ResourceDisplayAnalyticsSender",
                                "Got string = " + string + " with identity = " + identity + " for resId = " + resId + " at " + srcLocation.toString()
                            )
                        }
                        stringToResIdCache.put(string, resId)
                        if (DebugFlags.logEnabled) {
                            AppLog.verbose(
                                "ResourceDisplayAnalyticsSender",
                                "stringToResId.size = " + stringToResIdCache.size()
                            )
                        }
                    } catch (e: RuntimeException) {
                        if (DebugFlags.logEnabled) {
                            AppLog.verbose(
                                "ResourceDisplayAnalyticsSender",
                                "Error while running " + "resource" + "/" + "onGetString",
                                e
                            )
                        }
                        analyticsAgent.sendStructuredEvent("show_res_id_err", "resource", "onGetString")
                    }
                }
            })
        } catch (e: RuntimeException) {
            if (DebugFlags.logEnabled) {
                AppLog.verbose(
                    "ResourceDisplayAnalyticsSender",
                    "Error while scheduling " + "resource" + "/" + "onGetString",
                    e
                )
            }
            reportError("resource" + '/' + "onGetString")
        }
    }

    /**
     * An inner class, so it can reach the outer context, agent, executor and string cache. A view
     * is bound to a resource id either directly or through its text, and a later show event looks
     * that binding up.
     */
    private inner class ViewTracker<T>(private val viewName: String) : ViewUseListener<T> {

        /**
         * Also weak-keyed, so views match by identity and drop out once collected; each tracker
         * holds at most 200 entries.
         */
        private val viewToResIdCache: Cache<T, Int> = CacheBuilder.newBuilder()
            .weakKeys()
            .maximumSize(200)
            .build()

        private fun recordResId(view: T, resId: Int, srcLocation: SourceLocation) {
            if (DebugFlags.logEnabled) {
                AppLog.verbose(
                    "ResourceDisplayAnalyticsSender",
                    viewName + " = " + view + " created with resId = " + resId + " at " + srcLocation
                )
            }
            viewToResIdCache.put(view, resId)
            if (DebugFlags.logEnabled) {
                AppLog.verbose(
                    "ResourceDisplayAnalyticsSender",
                    viewName + " viewToResId.size = " + viewToResIdCache.size()
                )
            }
        }

        private fun recordTextResId(view: T, sequence: CharSequence, srcLocation: SourceLocation) {
            // Text that never passed through onStringResolved, or an equal but different instance,
            // finds nothing and leaves the view unbound.
            val resId = stringToResIdCache.getIfPresent(sequence)
            if (resId != null) {
                recordResId(view, resId, srcLocation)
            }
        }

        private fun logShown(view: T, srcLocation: SourceLocation) {
            // A binding is found only if a binding task for this same view instance has already
            // run on the executor.
            val resId = viewToResIdCache.getIfPresent(view)
            if (resId != null) {
                // getResourceName throws NotFoundException for an unknown id. That exception is
                // caught in the onShow task and sent as show_res_id_err.
                val fullName = context.resources.getResourceName(resId)
                val name = ObservableMerger.resourceShortName(fullName)
                if (DebugFlags.logEnabled) {
                    AppLog.verbose(
                        "ResourceDisplayAnalyticsSender",
                        "Showed resource with name = $name inside $viewName at $srcLocation"
                    )
                }
                analyticsAgent.sendStructuredEvent("show_res_id", viewName, name)
            } else {
                if (DebugFlags.logEnabled) {
                    AppLog.verbose(
                        "ResourceDisplayAnalyticsSender",
                        "Resource not found for $viewName = $view at $srcLocation"
                    )
                }
                analyticsAgent.sendStructuredEvent(
                    "show_res_id_srv",
                    "view_res_id_not_found",
                    "${srcLocation.fileName}_${srcLocation.line}"
                )
            }
        }

        override fun onViewShownWithResId(view: T, resId: Int, srcLocation: SourceLocation) {
            val fViewName = viewName
            try {
                // Only the binding is recorded here, and nothing is sent unless recording throws.
                executor.execute(object : Runnable {
                    override fun run() {
                        try {
                            recordResId(view, resId, srcLocation)
                        } catch (e: RuntimeException) {
                            if (DebugFlags.logEnabled) {
                                AppLog.verbose(
                                    "ResourceDisplayAnalyticsSender",
                                    "Error while running " + fViewName + "/" + "onResIdBinding",
                                    e
                                )
                            }
                            analyticsAgent.sendStructuredEvent("show_res_id_err", fViewName, "onResIdBinding")
                        }
                    }
                })
            } catch (e: RuntimeException) {
                if (DebugFlags.logEnabled) {
                    AppLog.verbose(
                        "ResourceDisplayAnalyticsSender",
                        "Error while scheduling $fViewName/onResIdBinding",
                        e
                    )
                }
                reportError(fViewName + "/onResIdBinding")
            }
        }

        override fun onViewShownWithText(view: T, sequence: CharSequence?, srcLocation: SourceLocation) {
            // Without text there is nothing to look up in the string cache.
            if (sequence == null) {
                return
            }
            val fViewName = viewName
            try {
                // Follows the same scheduling pattern as onViewShownWithResId, but the binding
                // goes through the string cache, so a view shown with unresolved text stays
                // unbound.
                executor.execute(object : Runnable {
                    override fun run() {
                        try {
                            recordTextResId(view, sequence, srcLocation)
                        } catch (e: RuntimeException) {
                            if (DebugFlags.logEnabled) {
                                AppLog.verbose(
                                    "ResourceDisplayAnalyticsSender",
                                    "Error while running " + fViewName + "/" + "onTextBinding",
                                    e
                                )
                            }
                            analyticsAgent.sendStructuredEvent("show_res_id_err", fViewName, "onTextBinding")
                        }
                    }
                })
            } catch (e: RuntimeException) {
                if (DebugFlags.logEnabled) {
                    AppLog.verbose(
                        "ResourceDisplayAnalyticsSender",
                        "Error while scheduling $fViewName/onTextBinding",
                        e
                    )
                }
                reportError(fViewName + "/onTextBinding")
            }
        }

        override fun onViewShown(view: T, srcLocation: SourceLocation) {
            val fViewName = viewName
            try {
                // The lookup and event sending also run on the executor. A failure there is
                // reported as show_res_id_err with target onShow and never reaches the caller.
                executor.execute(object : Runnable {
                    override fun run() {
                        try {
                            logShown(view, srcLocation)
                        } catch (e: RuntimeException) {
                            if (DebugFlags.logEnabled) {
                                AppLog.verbose(
                                    "ResourceDisplayAnalyticsSender",
                                    "Error while running " + fViewName + "/" + "onShow",
                                    e
                                )
                            }
                            analyticsAgent.sendStructuredEvent("show_res_id_err", fViewName, "onShow")
                        }
                    }
                })
            } catch (e: RuntimeException) {
                if (DebugFlags.logEnabled) {
                    AppLog.verbose(
                        "ResourceDisplayAnalyticsSender",
                        "Error while scheduling $fViewName/onShow",
                        e
                    )
                }
                // The error key is, for example, "snackbar/onShow", rate-limited per key like the
                // other scheduling failures.
                reportError(fViewName + "/onShow")
            }
        }
    }
}
