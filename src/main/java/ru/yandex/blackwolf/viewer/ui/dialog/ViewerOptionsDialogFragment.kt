/*
 * Options sheet for the media viewer, hosted by a ViewerFragment whose viewerController supplies
 * the menu resource, the adapter provider and extra options. The dialog is built through
 * Factory.create, which stores the media information and item as arguments. Injection happens in
 * setupContent.
 */
package ru.yandex.blackwolf.viewer.ui.dialog

import android.content.Context
import android.os.Bundle
import rx.Subscription
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.ui.BaseBottomSheetFragment
import ru.yandex.blackwolf.ui.AdapterProvider
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.R
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.data.ViewerPageBase
import ru.yandex.blackwolf.viewer.di.ViewerInjector
import ru.yandex.blackwolf.viewer.ui.ViewerFragment
import ru.yandex.blackwolf.viewer.util.ViewerSettingsStore

class ViewerOptionsDialogFragment : ActionModeOptionsDialogFragment() {
    private var viewerHost: ViewerSettingsStore? = null
    private var subscription: Subscription? = null
    /**
     * Resolved on first access, which needs the parent fragment to be a ViewerFragment by then.
     */
    override val aggregatorProvider: AdapterProvider<*> by lazy { getParentController().factory }

    override fun setupContent() {
        // Injects this dialog's dependencies from the fragment's injector.
        ViewerInjector.instance.getFromFragment(this).injectOptionsDialog(this)
    }

    /**
     * The menu resource id comes from the parent controller's menuRes.
     */
    override fun getMenuRes() = getParentController().menuRes

    override fun createOptionsMenu() = createMenuPresenter()

    /**
     * The new instance gets no arguments from this one.
     */
    override fun createOtherVariant(): BaseBottomSheetFragment = ViewerOptionsDialogFragment()

    override fun getHeaderLayoutRes() = R.layout.v_options_viewer

    /**
     * The parent's extra options are added after the base controller exists, so they appear
     * alongside the options from the menu resource.
     */
    override fun createMenuPresenter(): OptionsMenuController {
        val menuController = super.createMenuPresenter()
        getParentController().getAdditionalOptions().forEach { menuController.addItem(it) }
        return menuController
    }

    private fun getParentController(): ViewerPageBase<Viewable, *> {
        // Throws if the parent fragment is missing or is not a ViewerFragment.
        return (parentFragment as ViewerFragment).viewerController
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the parent does not implement ViewerSettingsStore.
        viewerHost = parentFragment as? ViewerSettingsStore
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
    }

    companion object Factory {
        fun create(information: MediaItemInformation, item: Viewable): ViewerOptionsDialogFragment {
            return ViewerOptionsDialogFragment().apply {
                initArguments(information, item)
            }
        }

    }

    fun initArguments(information: MediaItemInformation, item: Viewable) {
        // Replaces any earlier arguments; the item is stored under "arg_media_item" and the
        // information under "arg_info".
        arguments = Bundle().apply {
            putParcelable("arg_info", information)
            putParcelable("arg_media_item", item)
        }
    }
}
