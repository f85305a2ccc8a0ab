/*
 * Base for menu options that act on a photos screen and its presenter; subclasses name the
 * fragment, and the presenter is read from it on each access. The pick and anonymity checks go
 * through the presenter and the injected credentials, which can only be used after a subclass has
 * run injection.
 */
package ru.yandex.blackwolf.gallery.ui.common

import javax.inject.Inject
import ru.yandex.blackwolf.Credentials2
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.MenuOptions

/**
 * Menu option bound to a photos fragment; onInvoke and onAttached are final and route to
 * selectOption and performOption.
 */
abstract class PhotosOption<Fragment : BasePhotosFragment<out Presenter>, Presenter : BasePhotosPresenter> :
    MenuOptions.OptionItem {
    final override fun onInvoke() {
        selectOption()
    }

    constructor(optionView: MenuOptions.OptionTarget) : super(optionView)

    protected abstract val photosFragment: Fragment

    protected open val presenter: Presenter
        get() = photosFragment.presenter

    protected fun hasPresenterFlag() = presenter.isPickOnly

    protected fun hasCredentials() = credentials.isAnonymous

    protected abstract fun selectOption()

    @Inject
    protected lateinit var analyticsAgent: AnalyticsAgent

    @Inject
    protected lateinit var credentials: Credentials2

    protected abstract fun performOption()

    final override fun onAttached() {
        performOption()
    }
}
