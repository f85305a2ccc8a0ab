/*
 * Saves and restores a ViewerPageFragment's contentSource and currentPosition in a Bundle through
 * the state library's InjectionHelper, under the keys "ContentSource" and "CurrentPosition". save
 * and restore must use the same keys. Both dereference the target with !!, so they throw if it is
 * null.
 */
package ru.yandex.blackwolf.viewer.ui.page

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

import ru.yandex.blackwolf.domain.gallery.ContentSource

class `ViewerPageFragment$$StateSaver`<T : ViewerPageFragment?> : Injector.Object<T>() {
    override fun restore(target: T, bundle: Bundle) {
        target!!.contentSource =
            HELPER.getParcelable(bundle, "ContentSource") as ContentSource?
        target.currentPosition = HELPER.getInt(bundle, "CurrentPosition")
    }

    override fun save(target: T, bundle: Bundle) {
        HELPER.putParcelable(bundle, "ContentSource", target!!.contentSource)
        HELPER.putInt(bundle, "CurrentPosition", target.currentPosition)
    }

    companion object {
        /**
         * Nothing ever adds to this map, so no custom Bundler is used and each field goes through
         * the helper's typed put and get methods.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper(
            ViewerPageFragment::class.java.name + "\$\$StateSaver",
            BUNDLERS
        )
    }
}
