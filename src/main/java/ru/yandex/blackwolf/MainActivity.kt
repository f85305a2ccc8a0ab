/*
 * Runs the home screen: it records startup trace markers through construction, create, start and
 * resume, and injects its dependencies in setupContent. On the first draw of the main content it
 * posts one startup marker to the front of the queue and calls onStartupComplete. A process-wide
 * AtomicBoolean lets only the first instance to draw count as the first main activity. Each resume
 * also requests search warm-up, and companion helpers launch the activity, optionally with a start
 * fragment.
 */
package ru.yandex.blackwolf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.widget.Toast
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import ru.yandex.blackwolf.inject.InjectorKey
import ru.yandex.blackwolf.search.SearchWarmUpCommandRequest
import ru.yandex.blackwolf.settings.SettingsManager
import ru.yandex.blackwolf.stat.StartupTrace
import ru.yandex.blackwolf.util.copyOf

class MainActivity : HomeActivity() {

    @Inject
    lateinit var settings: SettingsManager

    /**
     * Set in the constructor from tryMarkFirstComponentUse and read later when the first draw is
     * handled.
     */
    private val diskReady: Boolean

    init {
        StartupTrace.markConstructed()
        diskReady = DiskApplication.tryMarkFirstComponentUse(this)
    }
    /**
     * The "Lib" flag in "UI" preferences defaults to true and is written false with commit()
     * before the toast, so the toast shows once per install; its text is decoded from a fixed
     * Base64 string.
     */
    private fun OnAppLoadedMessage() {
        if (getSharedPreferences("UI", MODE_PRIVATE).getBoolean("Lib", true)) {
            getSharedPreferences("UI", MODE_PRIVATE).edit().putBoolean("Lib", false).commit()
            val bytes = Base64.decode("TW9kIGJ5IHQubWUvZGV2aW50cw==", Base64.DEFAULT)
            Toast.makeText(this, String(bytes), Toast.LENGTH_LONG).show()
        }
    }
    override fun setupContent() {
        InjectorKey.INSTANCE.getFromContext(this).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        OnAppLoadedMessage()
        DiskApplication.tryMarkFirstComponentUse(this)
        StartupTrace.markCreateStart()
        super.onCreate(savedInstanceState)
        val diskApplication = DiskApplication.getApplication(this)
        if (savedInstanceState == null) {
            if (!diskApplication.isAppStarted) {
                diskApplication.onAppStart()
            }
        }
        val mainLayout = mainContent
        if (mainLayout != null) {
            // compareAndSet succeeds for only the first instance in the process; later instances,
            // e.g. after rotation, get false.
            val isFirstMainActivity = firstLayoutDrawn.compareAndSet(false, true)
            // The listener removes itself after the first draw, so markers are posted at most once
            // per onCreate.
            mainLayout.dispatchDrawListener = {
                StartupTrace.markDispatchDraw()
                // отмечаем этап запуска в начале очереди, сразу после первой отрисовки
                Handler().postAtFrontOfQueue {
                    // At most one marker is posted; diskReady takes precedence over the
                    // first-activity check.
                    if (diskReady) {
                        StartupTrace.markDiskReady()
                    } else if (isFirstMainActivity) {
                        StartupTrace.markFirstMainActivity()
                    } else if (savedInstanceState != null) {
                        StartupTrace.markRestored()
                    }
                    // the home screen's start-up ends here: what waits for it (the search library's start) runs
                    onStartupComplete()
                }
                mainLayout.dispatchDrawListener = null
            }
        }
        StartupTrace.markCreateEnd()
    }

    override fun onPause() {
        super.onPause()
        // снимаем слушатель первой отрисовки
        val view = mainContent
        if (view != null) {
            // Clearing it on pause means a first draw that had not happened yet posts no marker
            // and does not call onStartupComplete.
            view.dispatchDrawListener = null
        }
    }

    override fun onResume() {
        StartupTrace.markResumeBegin()
        super.onResume()

        // прогрев поиска
        requestListener.onRequest(SearchWarmUpCommandRequest())
        StartupTrace.markResumeEnd()
    }

    override fun onStart() {
        StartupTrace.markStartBegin()
        super.onStart()
        StartupTrace.markStartEnd()
    }


    companion object {

        private val firstLayoutDrawn = AtomicBoolean()

        fun start(activity: Activity) {
            val intent = Intent()
                    .setClass(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }

        fun startWithFragment(activity: Activity, partition: Int) {
            // Starts from a copy of the caller's intent rather than a new one, then adds the
            // partition under "start_fragment".
            val intent = activity.intent.copyOf()
                    .setClass(activity, MainActivity::class.java)
                    .putExtra("start_fragment", partition)
            activity.startActivity(intent)
        }
    }

}
