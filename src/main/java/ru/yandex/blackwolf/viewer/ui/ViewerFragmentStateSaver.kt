/*
 * Writes ViewerFragment's bottomBarsConfiguration into a Bundle under the key
 * "BottomBarsConfiguration" and reads it back on restore, so the chosen action layout survives
 * recreation.
 */
package ru.yandex.blackwolf.viewer.ui

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

open class ViewerFragmentStateSaver<T : ViewerFragment> : Injector.Object<T>() {
    override fun save(target: T, state: Bundle) {
        HELPER.putInt(state, "BottomBarsConfiguration", target.bottomBarsConfiguration)
    }

    override fun restore(target: T, state: Bundle) {
        target.bottomBarsConfiguration = HELPER.getInt(state, "BottomBarsConfiguration")
    }

    companion object {
        /**
         * No custom bundlers are registered, because only a plain int is stored.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("ru.yandex.blackwolf.viewer.ui.ViewerFragment\$\$StateSaver", BUNDLERS)
    }
}
