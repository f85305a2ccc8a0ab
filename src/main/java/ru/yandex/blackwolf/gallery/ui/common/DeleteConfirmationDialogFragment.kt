/*
 * Bottom-sheet or popup dialog that asks how to delete the selected media items. It injects itself
 * in setupContent, then lazily resolves the selection either from the injected
 * CheckedItemsDelegate or from the parent fragment's list provider, and feeds it to the aggregator
 * and the title. The menu offers four delete options, two tinted red, and is hosted by the parent
 * fragment. When the fragment is created with positioned set, the popup window moves to a computed
 * spot measured from the bottom-start corner instead of the default placement.
 */
package ru.yandex.blackwolf.gallery.ui.common

import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.features.SingleViewerToggles
import ru.yandex.blackwolf.gallery.GalleryResources
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.gallery.ui.options.ChildItemOption
import ru.yandex.blackwolf.gallery.ui.options.DeleteLocalOption
import ru.yandex.blackwolf.gallery.ui.options.DeleteOption
import ru.yandex.blackwolf.gallery.ui.options.OwnedItemOption
import ru.yandex.blackwolf.ui.BaseBottomSheetFragment
import ru.yandex.blackwolf.ui.ComponentHolder
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.ui.AggregatorHolder
import ru.yandex.blackwolf.util.UiTools
import ru.yandex.blackwolf.viewer.ui.dialog.ActionModeOptionsDialogFragment
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView

class DeleteConfirmationDialogFragment :
    ActionModeOptionsDialogFragment() {

    // The delegate is injected in the single viewer, otherwise it comes from the parent fragment
    private fun resolveMediaItemsProperties(): MediaItemSelection {
        // In any viewer mode the injected delegate is used; otherwise the parent fragment must
        // implement ListProviderHolder or the cast throws.
        val delegate: ListProvider = if (singleViewerToggles.anyViewer) {
            deleteConfirmationDelegate
        } else {
            (parentFragment as ListProviderHolder).listProvider
        }
        return delegate.list
    }

    @Inject
    lateinit var singleViewerToggles: SingleViewerToggles

    @Inject
    lateinit var deleteConfirmationDelegate: CheckedItemsDelegate

    /**
     * Resolved once on first read and then kept, so a later setCheckedItems call on the delegate
     * does not change what this dialog shows.
     */
    private val mediaItemsProperties: MediaItemSelection by lazy {
        resolveMediaItemsProperties()
    }

    override val aggregatorProvider: AggregatorHolder<MediaItemSelection> by lazy {
        AggregatorHolder(mediaItemsProperties)
    }

    private fun calculatePopupPosition(): Pair<Int, Int> {
        // Integer arithmetic: with a screen width of 1200, a weight of 4 and a dialog width of
        // 300, x is 1200 / 6 - 150 = 50.
        val x = UiTools.getScreenWidth(requireContext()) / (resources.getInteger(GalleryResources.IntegerResources.viewer_middle_space_weight) + 2) - tabletScreenDialogWidth / 2
        val y = popupMenuPadding
        return x to y
    }

    override fun getHeaderLayoutRes(): Int = GalleryResources.LayoutResources.v_options_title

    override val isTablet: Boolean get() = UiTools.isTablet(requireContext())

    override fun createOtherVariant(): BaseBottomSheetFragment {
        return newFragment()
    }

    override fun setupContent() {
        // Injection happens here, so anything that reads singleViewerToggles or the delegate,
        // including the lazy selection, must come after this call.
        ItemTypeKey.getFromFragment(this).inject(this)
    }

    fun showDialog(childFragmentManager: FragmentManager) {
        show(childFragmentManager, "DeleteConfirmationDialogFragment")
    }

    fun newFragment(): DeleteConfirmationDialogFragment {
        return DeleteConfirmationDialogFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getMenuRes(): Int = GalleryResources.MenuResources.menu_delete

    private fun updateTitle() {
        // The plural title is used only for more than one item; an empty or single selection gets
        // the singular title.
        val stringId = if (mediaItemsProperties.size() > 1) {
            GalleryResources.StringIds.delete_confirmation_title_many
        } else {
            GalleryResources.StringIds.delete_confirmation_title
        }

        requireView().findViewById<TextView>(GalleryResources.GalleryIds.dialogTitle).setText(stringId)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // The title is refreshed each time the menu is prepared, so it follows the current
        // selection size.
        updateTitle()
    }

    override fun createOptionsMenu(): OptionsMenuController {
        return super.createOptionsMenu().apply {
            // Safe cast: if the parent is not a ComponentHolder, the host is null.
            setHost(parentFragment as? ComponentHolder)
            // The same red is used for the total and local delete entries; the two cloud entries
            // keep the default colour.
            val color = ContextCompat.getColor(requireContext(), GalleryResources.ColorResources.menu_item_view_color_red)
            addItem(DeleteOption(DialogOptionView(GalleryResources.GalleryIds.action_delete_total, color)))
            addItem(OwnedItemOption(DialogOptionView(GalleryResources.GalleryIds.action_delete_cloud)))
            addItem(ChildItemOption(DialogOptionView(GalleryResources.GalleryIds.action_delete_cloud_only)))
            addItem(DeleteLocalOption(DialogOptionView(GalleryResources.GalleryIds.action_delete_local, color)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewAnalytics.setFragmentContext(this)
    }

    override fun createPopupWindowParams(dialog: AppCompatDialog): WindowManager.LayoutParams {
        val createPopupWindowParams = super.createPopupWindowParams(dialog)

        // The flag is written by newInstance; when it is false, the base parameters are returned
        // as they are.
        if (requireArguments().getBoolean("arg_should_be_positioned")) {
            val popupWindowParams = WindowManager.LayoutParams()
            // The base parameters are copied into a new object, so only the copy gets the computed
            // position.
            popupWindowParams.copyFrom(createPopupWindowParams)

            val (x, y) = calculatePopupPosition()
            popupWindowParams.apply {
                this.x = x
                this.y = y
                // With BOTTOM or START gravity, x and y are offsets from the bottom and start
                // edges instead of from the centre.
                gravity = Gravity.BOTTOM or Gravity.START
            }
            return popupWindowParams
        }

        return createPopupWindowParams
    }

    companion object FragmentCreator {
        fun newInstance(
            positioned: Boolean,
        ): DeleteConfirmationDialogFragment {
            val fragment = DeleteConfirmationDialogFragment()
            val bundle = Bundle()
            // The key must match the one read in createPopupWindowParams.
            bundle.putBoolean("arg_should_be_positioned", positioned)
            fragment.arguments = bundle
            return fragment
        }
    }
}
