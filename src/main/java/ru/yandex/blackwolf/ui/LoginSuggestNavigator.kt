/*
 * Declares a navigator that shows the login suggestion and a factory that is bound to a fragment
 * before it creates one. RouterFactory wraps a MainRouter in an ActionRunner.
 */
package ru.yandex.blackwolf.ui

import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.routers.MainRouter

interface LoginSuggestNavigator {
    fun showLoginSuggest(fragment: LoginSuggestFragment)

    interface LoginSuggestNavigatorFactory {
        fun withFragment(fragment: Fragment): LoginSuggestNavigatorFactory

        fun createNavigator(): LoginSuggestNavigator
    }

	object RouterFactory {
		@JvmStatic
		fun createRouter(mainRouter:MainRouter): ActionRunner {
			// Each run() call asks the router to navigate to login.
			return object : ActionRunner {
				override fun run() {
					mainRouter.navigateToLogin()
				}
			}
		}
	}
}
