/*
 * Saves and restores BannerControllerFragment.lastConfiguration in a Bundle under the key
 * "LastConfiguration", using one shared InjectionHelper with no custom bundlers.
 */
package ru.yandex.blackwolf.banner.controller

import android.content.res.Configuration
import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

class `BannerControllerFragment$$StateSaver`<T : BannerControllerFragment> : Injector.Object<T>() {
    override fun restore(target: T, state: Bundle) {
        // A missing key leaves lastConfiguration null, which the fragment then treats as a changed
        // configuration.
        target.lastConfiguration = HELPER.getParcelable(state, "LastConfiguration") as Configuration?
    }

    override fun save(target: T, state: Bundle) {

        HELPER.putParcelable(state, "LastConfiguration", target.lastConfiguration)
    }

    companion object {

        private val BUNDLERS = HashMap<kotlin.String, Bundler<*>>()
        private val HELPER: InjectionHelper = InjectionHelper("ru.yandex.blackwolf.banner.controller.BannerControllerFragment\$\$StateSaver", BUNDLERS)
    }
}
