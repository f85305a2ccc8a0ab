/*
 * Generic base for viewer option dialogs that act on one Parcelable item. putArguments must run
 * before the fragment is used: it writes the information, the item and the options config into a
 * Bundle. The lazy optionsConfig and aggregatorProvider read those keys back on first access.
 * Subclasses supply the list type through createAggregator and extend the menu; showOptions
 * displays the dialog under a fixed tag.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.dialogs

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.AggregatorHolder
import ru.yandex.blackwolf.viewer.data.ViewerInfoOptionsConfig
import ru.yandex.blackwolf.viewer.ui.dialog.ActionModeOptionsDialogFragment
import ru.yandex.blackwolf.viewer.util.ViewerSettingsStore

abstract class GalleryViewerOptionsDialogFragment<T : Parcelable> : ActionModeOptionsDialogFragment() {

    /**
     * Родительский фрагмент, если он реализует [ViewerSettingsStore].
     */
    private var listener: ViewerSettingsStore? = null

    /**
     * Lazy, so arguments are read on first use. If no arguments or no config bundle were set, the
     * default config is used.
     */
    protected val optionsConfig by lazy {
        // The key must match the one written in putArguments; a stored bundle is turned back into
        // a config through the ViewerInfoOptionsConfig constructor that takes a Bundle.
        arguments?.getBundle("arg_options_config")?.let(::ViewerInfoOptionsConfig) ?: ViewerInfoOptionsConfig()
    }

    /**
     * Built once, on first access: the subclass's list receives the item from the arguments as its
     * only element and is then wrapped in an AggregatorHolder.
     */
    override val aggregatorProvider: AggregatorHolder<BaseItemList<T>> by lazy {
        createAggregator().apply {
            // requireArguments throws IllegalStateException when no arguments were set, so this
            // depends on putArguments having run first.
            setSingleItem(requireArguments().getParcelable("arg_media_item"))
        }.let(::AggregatorHolder)
    }

    fun showOptions(childFragmentManager: FragmentManager) {
        // The fixed tag lets this FragmentManager find the shown dialog again by tag.
        show(childFragmentManager, "GVOptionsDialogFragment")
    }

    /**
     * Replaces the whole arguments Bundle, so an earlier call's values are dropped; the three keys
     * written here are the ones the lazy properties above read.
     */
    fun putArguments(information: MediaItemInformation,
                     item: T,
                     optionsConfig: ViewerInfoOptionsConfig) {
        arguments = Bundle().apply {
            putParcelable("arg_info", information)
            putParcelable("arg_media_item", item)
            putBundle("arg_options_config", optionsConfig.toBundle())
        }
    }

    override fun getHeaderLayoutRes() = R.layout.v_options_viewer

    abstract fun createAggregator(): BaseItemList<T>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when there is no parent fragment or the parent does not implement
        // ViewerSettingsStore, because the as? cast yields null instead of throwing.
        listener = parentFragment as? ViewerSettingsStore
    }
}
