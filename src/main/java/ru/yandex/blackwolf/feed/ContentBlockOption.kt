package ru.yandex.blackwolf.feed

import javax.inject.Inject
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.ui.MenuOptions

abstract class ContentBlockOption(optionView: MenuOptions.OptionTarget) : MenuOptions.OptionItem(optionView) {
    @Inject lateinit var userSettings: UserSettings

    override fun onAttached() {
        super.onAttached()
        FeedComponentProvider.INSTANCE.getFromOption(this).inject(this)
        // Visibility is derived from the stored default each time the option attaches.
        setTargetVisible(computeChecked(userSettings.isFeedCoverWowGridByDefault))
    }

    abstract fun computeChecked(byDefault : Boolean): Boolean

    // The menu's refresh shows an option only while it can run: of the pair, the one for the mode not shown.
    override fun canRun(): Boolean = computeChecked(userSettings.isFeedCoverWowGridByDefault)

    override fun onInvoke() {
        // The setting is toggled before the menu is invalidated, so the rebuilt menu shows the new
        // value.
        userSettings.toggleFeedCoverWowGrid()
        fragment.requireActivity().invalidateOptionsMenu()
        // Works when the host is the ContentBlockFragment or a direct child of one. Otherwise the
        // cast throws.
        val blockFragment: ContentBlockFragment = fragment as? ContentBlockFragment ?: fragment.parentFragment as ContentBlockFragment
        blockFragment.openBlockByMode()
    }
}
