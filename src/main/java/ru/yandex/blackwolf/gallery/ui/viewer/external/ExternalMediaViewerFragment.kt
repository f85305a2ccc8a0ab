/*
 * Shows media opened from outside the gallery in a viewer whose pager cannot be dismissed and
 * whose video source and resolution streams never emit. The presenter is taken from a retained
 * child presenter fragment, or built once from the activity intent's secure-mode extras through
 * the injected factory. After setup, every lock-state emission from the presenter removes the
 * show-when-locked window flag. The menu disables the more option and shows the photos item only
 * when opened from the camera; choosing that item asks the presenter to open the gallery home.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.external

import android.app.KeyguardManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.viewer.base.BaseViewerPresenter
import ru.yandex.blackwolf.gallery.ui.viewer.media.MediaViewerFragment
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.video.VideoResolution
import ru.yandex.blackwolf.viewer.data.VideoViewerPageInfo
import ru.yandex.blackwolf.viewer.ui.MediaViewerPager
import rx.Observable

class ExternalMediaViewerFragment : MediaViewerFragment<ExternalMediaViewerPresenter>() {

  @Inject
  lateinit var presenterFactory: ExternalViewerControllerFactory

  @Inject
  lateinit var keyguardManager: KeyguardManager

  /**
   * Missing arguments or a missing key both give false, so an instance not built through
   * newInstance acts as not opened from the camera.
   */
  private fun isFromCamera() = arguments?.getBoolean(ARG_FROM_CAMERA) ?: false

  companion object Factory {

    private const val ARG_FROM_CAMERA = "arg_from_camera"

    fun newInstance(fromCamera: Boolean): ExternalMediaViewerFragment =
        ExternalMediaViewerFragment().apply {
          arguments = Bundle().apply {
            putBoolean(ARG_FROM_CAMERA, fromCamera)
          }
        }
  }

  // Stops showing this screen above the lock screen.
  private fun clearShowWhenLocked() {
    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
  }

  /**
   * These streams never emit and the setters ignore their input, so source and resolution
   * switching has no effect in this viewer.
   */
  override fun observeSource(): Observable<VideoViewerPageInfo> = Observable.never()
  override fun observeResolution(): Observable<VideoResolution> = Observable.never()
  override fun setSource(source: VideoViewerPageInfo) = Unit
  override fun setResolution(resolution: VideoResolution) = Unit

  override fun setupViewer() {
    super.setupViewer()
    // requireView throws if this runs before the view exists, so the superclass setup must come
    // first.
    requireView().findViewById<MediaViewerPager>(R.id.pager).dismissEnabled = false
  }

  override fun injectDependencies() {
    ItemTypeKey.getFromFragment(this).inject(this)
  }

  override fun createPresenter(): ExternalMediaViewerPresenter = setupPresenter()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A null saved state means a fresh creation, so the camera event is not tracked again when the
    // fragment is recreated from saved state.
    if (savedInstanceState == null && isFromCamera()) {
      analyticsAgent.trackEvent("gallery/gallery_opened/from_camera")
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean =
      if (item.itemId == R.id.photos) {
        (presenter as ExternalMediaViewerPresenter).openGalleryHome()
        // Returning true marks the photos item as consumed; other ids go to the superclass.
        true
      } else {
        super.onOptionsItemSelected(item)
      }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)

    menu.findItem(R.id.more_option)?.run {
      isEnabled = false
    }

    menu.findItem(R.id.photos)?.run {
      // Visibility is re-evaluated each time the menu is prepared, from the fragment arguments.
      isVisible = isFromCamera()
    }
  }

  @Suppress("RedundantVisibilityModifier")
  public fun setupPresenter(): ExternalMediaViewerPresenter {
    // canonicalName is null for local or anonymous classes, so simpleName is the fallback key for
    // the presenter-holding child fragment.
    val presenterKey = ExternalMediaViewerPresenter::class.java.canonicalName ?:
    ExternalMediaViewerPresenter::class.java.simpleName
    val fragment = childFragmentManager.getOrAddPresenterFragment(presenterKey)
    // A presenter already stored in that fragment is reused, so the intent extras are read only
    // when none exists yet.
    var presenter = fragment.getPresenter() as? ExternalMediaViewerPresenter
    if (presenter == null) {
      val intent = requireActivity().intent
      // Secure mode defaults to false when the extra is absent, and the id array may be null; both
      // go to the factory together with the whole intent.
      val secureMode = intent.getBooleanExtra("com.yandex.sd.camera.secure_mode", false)
      val secureMediaIds = intent.getLongArrayExtra("com.yandex.sd.camera.secure_mode_ids")
      presenter = presenterFactory.createController(secureMode, secureMediaIds, intent)
      fragment.setPresenter(presenter)
    }
    return presenter!!.apply {
      // The observer is added each time setupPresenter runs and is bound to the view lifecycle;
      // any emitted value, true or false, clears the flag.
      onViewLifecycle {
        observe(observeLockState()) {
          clearShowWhenLocked()
        }
      }
    }
  }

}
