package ru.yandex.blackwolf.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.yandex.blackwolf.notifications.NotificationType

/**
 * The in-app notification settings (SettingsFragment opens it before Android O, which has no
 * per-app notification screen): a switch per notification type, kept in the per-user short
 * messages preferences that SharedPreferencesNotificationChecker reads (on unless switched off).
 */
class ShortMessageSettingsFragment : Fragment() {

    @Inject
    lateinit var preferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SettingsComponentHolder.INSTANCE.getFromFragment(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (type in NotificationType.values()) {
            if (type == NotificationType.UNKNOWN_SHORT_MESSAGE) continue
            list.addView(SwitchCompat(context).apply {
                text = type.preferenceKey
                isChecked = preferences.getBoolean(type.preferenceKey, true)
                setOnCheckedChangeListener { _, checked -> preferences.edit().putBoolean(type.preferenceKey, checked).apply() }
            })
        }
        return ScrollView(context).apply { addView(list) }
    }
}
