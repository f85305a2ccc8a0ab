package ru.yandex.blackwolf

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

/**
 * Container for a session component
 *
 * @param C session component class
 */
class SessionComponentHolder<C : Any> : ViewModel() {
    private var component: C? = null

    /**
     * Creates the component only on first access; after that the ViewModel keeps the same instance
     * across configuration changes of the fragment.
     */
    private fun getOrCreate(componentCreator: () -> C) = component ?: run {
        val newComponent = componentCreator()
        component = newComponent
        newComponent
    }

    companion object {
        /**
         * Returns session component for the given fragment
         *
         * @param fragment the fragment for session components
         * @param factory method for creating the component
         */
        fun <C : Any> of(fragment: Fragment, factory: () -> C): C {
            // The unchecked cast assumes every caller for a fragment uses the same C, since one
            // holder is shared per fragment.
            val holder = ViewModelProviders.of(fragment).get(SessionComponentHolder::class.java) as SessionComponentHolder<C>
            return holder.getOrCreate(factory)
        }
    }
}
