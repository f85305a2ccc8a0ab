/*
 * Looks up the component of the class given at construction from the injector reached through an
 * Android Context. The other getters only turn a View, Fragment, action or menu option into that
 * Context first.
 */
package ru.yandex.blackwolf.app

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.ui.MenuOptions

open class ComponentProvider<C: Any>(private val javaClass: Class<C>) {

    fun getFromContext(context: Context): C {
        // Throws IllegalStateException when no injector can be found for the context.
        val componentService = InjectorHolder.getInjector(context)
            ?: throw IllegalStateException("ComponentService is null")
        return componentService.getComponent(javaClass)
    }

    fun getFromView(view: View): C {
        return getFromContext(checkNotNull(view.context))
    }

    fun getFromFragment(fragment: Fragment): C {
        return getFromContext(fragment.requireContext())
    }

    fun getFromAction(action: BaseAction): C {
        // checkNotNull throws IllegalStateException if the action has no activity at call time.
        return getFromContext(checkNotNull(action.activity))
    }

    fun getFromOption(option: MenuOptions.OptionItem): C {
        return getFromContext(checkNotNull(option.activity))
    }
}
