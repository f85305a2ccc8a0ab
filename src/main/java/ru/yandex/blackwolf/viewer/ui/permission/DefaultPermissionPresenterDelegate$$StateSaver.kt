/*
 * Stores and restores DefaultPermissionPresenterDelegate's permissionGrantedOnLastCheck and
 * permissionRequested booleans in a Bundle under matching keys. The helper is created once per
 * class, keyed by the delegate's class name. Both methods throw if the target is null.
 */
package ru.yandex.blackwolf.viewer.ui.permission

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

class `DefaultPermissionPresenterDelegate$$StateSaver`<T : DefaultPermissionPresenterDelegate?> :
    Injector.Object<T>() {
    override fun restore(target: T, bundle: Bundle) {
        target!!.permissionGrantedOnLastCheck =
            HELPER.getBoolean(bundle, "PermissionGrantedOnLastCheck")
        target.permissionRequested = HELPER.getBoolean(bundle, "PermissionRequested")
    }

    override fun save(target: T, bundle: Bundle) {
        HELPER.putBoolean(
            bundle,
            "PermissionGrantedOnLastCheck",
            target!!.permissionGrantedOnLastCheck
        )
        HELPER.putBoolean(bundle, "PermissionRequested", target!!.permissionRequested)
    }

    companion object {
        /**
         * Nothing ever adds to this map, so only the helper's own boolean put and get calls are
         * used.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper(
            DefaultPermissionPresenterDelegate::class.java.name + "\$\$StateSaver",
            BUNDLERS
        )
    }
}
