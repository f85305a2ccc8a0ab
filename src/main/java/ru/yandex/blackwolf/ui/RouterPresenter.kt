/*
 * Presenter that runs its injected ActionRunner each time route() is called.
 */
package ru.yandex.blackwolf.ui

import ru.yandex.blackwolf.presenter.Presenter
import javax.inject.Inject

class RouterPresenter @Inject internal constructor(private val router: ActionRunner) : Presenter() {


	fun route() {
		router.run()
	}

}
