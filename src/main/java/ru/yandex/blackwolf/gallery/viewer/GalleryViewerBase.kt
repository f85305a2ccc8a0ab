/*
 * Shared base for gallery viewer pages that supplies the menu resource and the page actions built
 * for each menu target, and ties the file-delete delegate to the page lifecycle. Subclasses
 * provide the options factory and the delete delegate. The base fixes the action types:
 * createAction yields a share option, createSecondaryAction a delete option, presenter-bound
 * targets get a viewer action option, and extra options come from the factory.
 */
package ru.yandex.blackwolf.gallery.viewer

import androidx.lifecycle.LifecycleOwner
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.ui.options.DeleteItemOption
import ru.yandex.blackwolf.gallery.ui.options.ShareOption
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.data.ViewerPageBase
import ru.yandex.blackwolf.viewer.data.ViewerRequest
import ru.yandex.blackwolf.viewer.ui.ViewerPresenter
import ru.yandex.blackwolf.viewer.ui.actions.ViewerActionOption

abstract class GalleryViewerBase<V : Viewable, T : ViewerRequest> : ViewerPageBase<V, T>() {

    protected abstract val galleryOptionsFactory: ViewerOptionsProvider
    protected abstract val fileDeleteProcessorDelegate: FileDeleteProcessorDelegate

    /**
     * Every call builds a fresh list of options from the factory.
     */
    override fun getAdditionalOptions(): List<OptionsMenuController.PageAction<*, *>> = galleryOptionsFactory.createOptions()

    override fun createAction(optionView: MenuOptions.OptionTarget): OptionsMenuController.PageAction<*, *> =
        ShareOption(optionView)

    /**
     * Typed on V and BaseItemList<V> so the action works on the same viewable type as this page.
     */
    override fun createActionFor(
        presenter: ViewerPresenter<*>,
        optionView: MenuOptions.OptionTarget
    ): OptionsMenuController.PageAction<*, *> = ViewerActionOption<V, BaseItemList<V>>(presenter, optionView)

    /**
     * The delete delegate is bound to the same lifecycle owner as the page, so its work follows
     * the page's lifecycle.
     */
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        super.bindLifecycle(lifecycleOwner)
        fileDeleteProcessorDelegate.bindLifecycle(lifecycleOwner)
    }

    override fun createSecondaryAction(optionView: MenuOptions.OptionTarget): OptionsMenuController.PageAction<*, *> =
        DeleteItemOption(true, optionView)

    override val menuRes: Int get() = R.menu.menu_information_actions
}
