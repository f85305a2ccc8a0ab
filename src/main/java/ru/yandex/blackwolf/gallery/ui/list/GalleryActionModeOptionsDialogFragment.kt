/*
 * Bottom-sheet dialog for the gallery list's action mode, showing the menu_list_more_actions items
 * plus the parent GalleryListFragment's own action items. It must be hosted as a child of a
 * GalleryListFragment, because both the aggregator and the menu controller cast parentFragment to
 * that type. Dependencies are injected from the graph that ItemTypeKey finds for this fragment, in
 * both onCreate and setupContent.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.options.OptionsListener
import ru.yandex.blackwolf.ui.BaseBottomSheetFragment
import ru.yandex.blackwolf.ui.AggregatorHolder
import ru.yandex.blackwolf.ui.ComponentHolder
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.ui.dialog.ActionModeOptionsDialogFragment

class GalleryActionModeOptionsDialogFragment: ActionModeOptionsDialogFragment() {

    @Inject lateinit var menuOptionsPresenter: OptionsListener
    /**
     * Lazy, so parentFragment is read only on first use, after attachment; if the parent is not a
     * GalleryListFragment, the cast throws ClassCastException.
     */
    override val aggregatorProvider: AggregatorHolder<MediaItemSelection> by lazy {
        AggregatorHolder<MediaItemSelection>((parentFragment as GalleryListFragment).defaultChild)
    }

    override fun createMenuPresenter(): OptionsMenuController {
        val galleryFragment = parentFragment as GalleryListFragment
        return super.createMenuPresenter().apply {
            // The safe cast passes null as the host when the parent is not a ComponentHolder,
            // although the cast above already requires a GalleryListFragment.
            setHost(parentFragment as? ComponentHolder)
            // adds the action items of the parent gallery list
            for (modeMenuItem in galleryFragment.children) {
                addItem(modeMenuItem)
            }
        }
    }

    override fun setupContent() {
        ItemTypeKey.getFromFragment(this).apply {
            inject(this@GalleryActionModeOptionsDialogFragment)
        }
    }

    override fun getMenuRes() = R.menu.menu_list_more_actions

    override fun getHeaderLayoutRes() = R.layout.v_options_title

    override fun createOptionsMenu(): OptionsMenuController = createMenuPresenter()

    override fun createOtherVariant(): BaseBottomSheetFragment = newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        ItemTypeKey.getFromFragment(this).apply {
            inject(this@GalleryActionModeOptionsDialogFragment)
        }
        // Injection runs before the base onCreate, so menuOptionsPresenter is set before any base
        // onCreate code runs.
        super.onCreate(savedInstanceState)
    }

    fun newInstance() = create()

    fun showIn(fragmentManager: FragmentManager) {
        // Shows the dialog in the given fragment manager under a fixed tag.
        show(fragmentManager, "GAMOptionsDialogFragment")
    }

    companion object Factory {
        fun create() = GalleryActionModeOptionsDialogFragment()
    }
}
