/*
 * Hosts the viewer for the single item carried by the activity's intent. Video source and
 * resolution streams never emit, and their setters ignore input. The presenter lives in a child
 * presenter fragment keyed by the presenter's class name. It is reused when that fragment already
 * holds one, and otherwise built from the activity intent and stored there. After the view is
 * created, option and info clicks from the presenter open the matching dialogs in the child
 * fragment manager.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.foreign

import android.os.Bundle
import android.view.View
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.viewer.base.BaseViewerFragment
import ru.yandex.blackwolf.gallery.ui.viewer.base.BaseViewerPresenter
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GalleryMediaItemInformationDialogFragment
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GallerySimpleViewableViewerOptionsDialogFragment
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.viewer.data.SimpleViewable
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.video.VideoResolution
import ru.yandex.blackwolf.viewer.data.VideoViewerPageInfo
import rx.Observable

class ForeignViewerFragment : BaseViewerFragment<SimpleViewable, BaseItemList<SimpleViewable>, ForeignViewerPresenter>() {
    @Inject
    lateinit var presenterFactory: ForeignViewerControllerFactory

    /**
     * Never emits, so no resolution change reaches the base viewer from this fragment.
     */
    override fun observeResolution(): Observable<VideoResolution> {
        return Observable.never()
    }

    /**
     * presenterFactory is only usable after this has run, since obtainPresenter reads it when no
     * presenter is stored yet.
     */
    override fun injectDependencies() {
        ItemTypeKey.getFromFragment(this).inject(this)
    }

    override fun observeSource(): Observable<VideoViewerPageInfo> {
        return Observable.never()
    }

    override fun setSource(source: VideoViewerPageInfo?) {

    }

    override fun setResolution(resolution: VideoResolution) {

    }

    override fun createPresenter(): ForeignViewerPresenter {
        return obtainPresenter()
    }

    fun obtainPresenter(): ForeignViewerPresenter {
        val keyClass = ForeignViewerPresenter::class.java
        // canonicalName is null for local and anonymous classes, hence the simpleName fallback.
        // The key must stay the same across calls so the same presenter fragment is found again.
        val key = keyClass.canonicalName ?: keyClass.simpleName

        val presenterFragment = childFragmentManager.getOrAddPresenterFragment(key)
        // A stored presenter of the right type wins. Otherwise a new one is created and written
        // back, so a second call returns the same instance.
        return (presenterFragment.presenter as? ForeignViewerPresenter)
                ?: presenterFactory.createController(requireActivity().intent).also {
                    presenterFragment.presenter = it
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast relies on the base presenter being the one returned by createPresenter.
        val presenter = presenter as ForeignViewerPresenter
        onViewLifecycle {
            observe(presenter.optionsClicks) {
                // Each click builds a new options dialog from the emitted information, item and
                // config.
                GallerySimpleViewableViewerOptionsDialogFragment.newInstance(it!!.mediaItemInformation, it.item, it.optionsConfig).showOptions(childFragmentManager)
            }
            observe(presenter.infoClicks) { pair ->
                GalleryMediaItemInformationDialogFragment.newInstance(pair!!.mediaItemInformation).showInManager(childFragmentManager)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns a bare instance with no arguments; its dependencies arrive later through
     * injectDependencies.
     */
    companion object FragmentFactory {
        fun create(): ForeignViewerFragment = ForeignViewerFragment()
    }
}
