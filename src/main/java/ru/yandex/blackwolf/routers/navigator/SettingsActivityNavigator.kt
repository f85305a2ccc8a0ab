/*
 * Maps settings screen keys to fragments shown in the activity's fragment_container through its
 * support fragment manager. Leaving the navigator finishes the activity, and message requests are
 * rejected.
 */
package ru.yandex.blackwolf.routers.navigator

import androidx.fragment.app.Fragment
import ru.zenvinex.support.FragmentNavigator
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.SettingsActivity
import ru.yandex.blackwolf.settings.DefaultPartitionSettingsFragment
import ru.yandex.blackwolf.settings.ShortMessageSettingsFragment
import ru.yandex.blackwolf.settings.ui.AutouploadDirsFragment
import ru.yandex.blackwolf.settings.ui.AutouploadSettingsFragment

class SettingsActivityNavigator(private val activity: SettingsActivity) :
    FragmentNavigator(activity.supportFragmentManager, R.id.fragment_container) {
    /**
     * Each call builds a fresh fragment and ignores data. Any other key throws.
     */
    override fun createFragment(screenKey: String, data: Any?): Fragment {
        return when (screenKey) {
            "autoupload_settings" -> AutouploadSettingsFragment()
            "autoupload_dir_settings" -> AutouploadDirsFragment()
            "default_partition" -> DefaultPartitionSettingsFragment()
            "short_messages" -> ShortMessageSettingsFragment()
            else -> throw IllegalArgumentException("unknown key: $screenKey")
        }
    }

    override fun exit() {
        activity.finish()
    }

    override fun showMessage(msg: String?) {
        // Always throws, whatever the message, including null.
        throw IllegalArgumentException("System messages are not allowed for SettingsActivityNavigator")
    }
}
