/*
 * Persists targetSettings of EnableVideoUnlimIfAvailableAction in a Bundle under the key
 * "targetSettings". This lets an action rebuilt through the recovery constructor, which sets no
 * settings, get them back before it is used.
 */
package ru.yandex.blackwolf.settings

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

open class `EnableVideoUnlimIfAvailableAction$$StateSaver`<T : EnableVideoUnlimIfAvailableAction> : Injector.Object<T>() {

    override fun restore(action: T, bundle: Bundle) {
        action.targetSettings = HELPER.getParcelable<ChangeAutouploadModeAction.Settings>(bundle, "targetSettings")
    }

    override fun save(action: T, bundle: Bundle) {
        HELPER.putParcelable(bundle, "targetSettings", action.targetSettings)
    }

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("ru.yandex.blackwolf.settings.EnableVideoUnlimIfAvailableAction\$\$StateSaver", BUNDLERS)
    }
}
