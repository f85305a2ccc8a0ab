/*
 * Copies the presenter's current position, delivered flag and fullscreen flag into a Bundle and
 * reads them back through the state library's InjectionHelper. save and restore use the same three
 * string keys, and restore calls the presenter's setters directly, without any other presenter
 * logic.
 */
package ru.yandex.blackwolf.viewer.ui

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

import java.util.HashMap

open class `ViewerPresenter$$StateSaver`<T : ViewerPresenter<*>> : Injector.Object<T>() {

    override fun restore(target: T, state: Bundle) {
        target.setCurrentPosition(HELPER.getInt(state, "CurrentPosition"))
        target.setDataDelivered(HELPER.getBoolean(state, "DataDelivered"))
        target.setFullscreenEnabled(HELPER.getBoolean(state, "FullscreenEnabled"))
    }

    override fun save(target: T, state: Bundle) {
        HELPER.putInt(state, "CurrentPosition", target.getCurrentPosition())
        HELPER.putBoolean(state, "DataDelivered", target.isDataDelivered())
        HELPER.putBoolean(state, "FullscreenEnabled", target.isFullscreenEnabled())
    }

    companion object {
        /**
         * The map stays empty because every saved value is a primitive handled by the helper's own
         * getters and putters.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()

        private val HELPER = InjectionHelper("ru.yandex.blackwolf.viewer.ui.ViewerPresenter\$\$StateSaver", BUNDLERS)
    }
}
