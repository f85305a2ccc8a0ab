/*
 * Sets up a search library and decides whether its suggest feature is on. init builds the library
 * configuration and starts the library with a reporter that forwards its errors and events to the
 * app's analytics agent. start then only asks the library to sync, so it relies on init having
 * already called SearchLib.init. isSearchLibEnabled is recomputed on every read from debug flags,
 * the active account's advertising setting and the developer suggest mode. In AUTO mode a random
 * float persisted in global preferences puts the install in or out of a sample.
 */
package ru.yandex.blackwolf.splash

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.yandex.metrica.YandexMetrica
import java.util.HashMap
import java.util.Random
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.CredentialsManager
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.DeveloperSettings
import ru.yandex.blackwolf.FeatureMode
import ru.yandex.blackwolf.settings.SettingsManager
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.searchlib.ExceptionLogger
import ru.yandex.searchlib.IdsProvider
import ru.yandex.searchlib.SearchLib
import ru.yandex.searchlib.SearchLibConfiguration
import ru.yandex.searchlib.SimpleTrendConfig
import ru.yandex.searchlib.StandaloneUiConfig
import ru.yandex.searchlib.StatEventReporter
import ru.yandex.searchlib.informers.main.homeapi.YandexJsonReaderInformersJsonAdapterFactory
import ru.yandex.searchlib.widget.WidgetAutoInstallComponent
import ru.yandex.searchlib.widget.ext.WidgetExtInfoProvider

@Singleton
class PromoManager @Inject constructor(
    private val globalPreferences: SharedPreferences,
    private val developerSettings: DeveloperSettings,
    private val analyticsAgent: AnalyticsAgent,
    private val applicationSettings: SettingsManager,
    private val random: Random,
    private val idsProvider: IdsProvider,
    private val context: Context,
    private val credentialsManager: CredentialsManager
) {
    /**
     * The exception logger is installed before SearchLib.init, so it is in place when the library
     * starts; setup runs even when the feature is disabled.
     */
    private fun setUpSearchLib(application: Application) {
        SearchLib.setExceptionLogger(MetricaExceptionLogger)
        // One config object serves both as the splash config and as the config of the widget
        // auto-install component.
        val config = SplashConfigImpl()
        val configuration = SearchLibConfiguration.Builder()
            .setSplashConfig(config)
            .setWidgets(WidgetAutoInstallComponent(WidgetExtInfoProvider(), config))
            .setUiConfig(StandaloneUiConfig(false, true))
            .useDefaultSearchUi(context)
            .setMainInformersRetrieverFactory(YandexJsonReaderInformersJsonAdapterFactory())
            .setTrendConfig(SimpleTrendConfig.createDisabled())
            .setIdsProvider(idsProvider)
            .build()
        // Errors reach the analytics agent unchanged, while event attributes may be copied first.
        SearchLib.init(application, object : StatEventReporter {
            override fun reportError(event: String, e: Throwable?) {
                analyticsAgent.reportError(event, e)
            }

            override fun reportEvent(event: String, attributes: Map<String, Any>) {
                // Shadows the parameter so it can be reassigned.
                var attributes = attributes
                // Hand over a plain map instead of the library's own map type
                if (attributes is androidx.collection.ArrayMap<*, *>) {
                    // An empty ArrayMap becomes emptyMap, a non-empty one is copied into a
                    // HashMap, and any other Map type passes through untouched.
                    attributes = if (attributes.isEmpty()) {
                        emptyMap()
                    } else {
                        HashMap<String, Any>(attributes as Map<String, Any>)
                    }
                }
                analyticsAgent.sendEventParams(event, attributes)
            }
        }, configuration)
    }

    /**
     * Strict comparison against the settings limit, defaulting to 0.1: a stored 0.07 is in the
     * sample and 0.5 is not, so about that fraction of installs qualify.
     */
    private val isInSuggestSample: Boolean
        get() = suggestState < applicationSettings.getSearchSuggestLimit(0.1f)

    // Random value drawn once per install and kept, so the sample stays stable
    private val suggestState: Float
        private get() {
            val state: Float
            // The contains check separates "never drawn" from a stored 0f, which is a valid draw
            // from nextFloat's [0, 1) range.
            if (globalPreferences.contains("searchlib_suggest_state")) {
                state = globalPreferences.getFloat("searchlib_suggest_state", 0f)
            } else {
                state = random.nextFloat()
                globalPreferences.edit().putFloat("searchlib_suggest_state", state).apply()
            }
            return state
        }

    /**
     * Null when there is no active account; otherwise the settings for that account.
     */
    private fun getAccountSettings(): UserSettings? {
        val credentials = credentialsManager.activeCredentials ?: return null
        return applicationSettings.forUser(credentials)
    }

    /**
     * Without an account this is false, which turns the whole feature off.
     */
    private fun isAccountSearchEnabled(): Boolean {
        val settings = getAccountSettings()
        return settings != null && settings.isAdvertisingEnabled()
    }

    /**
     * Enablement is checked on each call, so a sync can be skipped if the account or mode changed
     * since init.
     */
    fun start() {
        if (isSearchLibEnabled) {
            SearchLib.sync()
        }
    }

    /**
     * The enabled event reflects the state at init time only.
     */
    fun init(application: Application) {
        setUpSearchLib(application)
        if (isSearchLibEnabled) {
            analyticsAgent.sendEvent("searchlib_suggest_enabled")
        }
    }

    /**
     * Checks run in order and stop at the first one that fails; the preference-backed sample is
     * consulted only in AUTO mode.
     */
    val isSearchLibEnabled: Boolean
        get() {
            if (DebugFlags.fromApplication) {
                return false
            }
            if (!isAccountSearchEnabled()) {
                return false
            }
            val mode = developerSettings.searchSuggestMode
            var enabled = false
            // A null mode, or any mode other than ON or AUTO, leaves the feature off.
            mode?.let {
                when (mode) {
                    FeatureMode.ON -> enabled = true
                    FeatureMode.AUTO -> enabled = isInSuggestSample
                    else -> {}
                }
            }
            return enabled
        }

    /**
     * Library non-fatal exceptions go to Metrica under a fixed name, not through the analytics
     * agent.
     */
    private object MetricaExceptionLogger : ExceptionLogger {
        override fun logException(e: Throwable) {
            YandexMetrica.reportError("Searchlib non-fatal", e)
        }
    }
}
