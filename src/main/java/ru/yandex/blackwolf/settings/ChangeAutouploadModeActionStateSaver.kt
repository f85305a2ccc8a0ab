/*
 * Saves and restores the three @State fields of ChangeAutouploadModeAction in a Bundle under fixed
 * string keys. restore must read the same keys and types that save wrote, so a recreated action
 * gets back its Settings, its position in the spec walk and whether the dialog was showing.
 */
package ru.yandex.blackwolf.settings

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

open class `ChangeAutouploadModeAction$$StateSaver`<T : ChangeAutouploadModeAction> : Injector.Object<T>() {

    override fun restore(action: T, bundle: Bundle) {
        action.currentOptimizationIndex = HELPER.getInt(bundle, "CurrentOptimizationIndex")
        // Rebuilt through the Parcelable support that Settings provides, which fills the lateinit
        // field that the recovery constructor leaves unset.
        action.settings = HELPER.getParcelable<ChangeAutouploadModeAction.Settings>(bundle, "settings")
        action.showDisableOptimizationDialog = HELPER.getBoolean(bundle, "ShowDisableOptimizationDialog")
    }

    override fun save(action: T, bundle: Bundle) {
        HELPER.putInt(bundle, "CurrentOptimizationIndex", action.currentOptimizationIndex)
        HELPER.putParcelable(bundle, "settings", action.settings)
        HELPER.putBoolean(bundle, "ShowDisableOptimizationDialog", action.showDisableOptimizationDialog)
    }

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("ru.yandex.blackwolf.settings.ChangeAutouploadModeAction\$\$StateSaver", BUNDLERS)
    }
}
