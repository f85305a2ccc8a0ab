/*
 * An activity that shows AlbumsPartition in its content container and injects itself by item type
 * key in setupContent. onCreate builds a pin-protection delegate from the injected factory and a
 * toolbar navigation helper over the content container. On back, it asks the helper's current
 * content whether it can go back and finishes the activity when it cannot. Titles coming from
 * fragments or sized holders go straight to the activity title, while most action-bar and listener
 * callbacks do nothing.
 */
package ru.yandex.blackwolf.gallery.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import ru.yandex.blackwolf.ActionBarController
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.ToolbarNavigationHelper
import ru.yandex.blackwolf.gallery.GalleryResources
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.pin.PinProtectedDelegate
import ru.yandex.blackwolf.pin.PinProtectedDelegateFactory
import ru.yandex.blackwolf.ui.NavigatingActivity
import ru.yandex.blackwolf.util.Sized

class GetFromGalleryActivity : NavigatingActivity(), FragmentManager.OnBackStackChangedListener, ActionBarController {

    @Inject
    lateinit var delegateFactory: PinProtectedDelegateFactory

    @Inject
    lateinit var albumProvider: GalleryProvider

    /**
     * Both delegates are set in onCreate; onBackPressed, onResume and onSaveInstanceState read
     * them and would throw if called before that.
     */
    private lateinit var pinDelegate: PinProtectedDelegate
    private lateinit var fragmentStackDelegate: ToolbarNavigationHelper

    override fun setupContent() {
        // Fills delegateFactory and albumProvider; delegateFactory must be set by the time
        // onCreate creates the pin delegate.
        ItemTypeKey.getFromContext(this).inject(this)
    }

    override fun setFragmentValue(fragment: Fragment, title: Int) {
        setTitle(title)
    }

    override fun setFragmentTitle(fragment: Fragment, title: CharSequence) {
        setTitle(title)
    }

    override fun setListener(holder: Sized?) {
        // A null holder leaves the title unchanged.
        holder?.let { setTitle(it.size()) }
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so the activity finishes only when the current
        // content reports it cannot go back.
        if (!fragmentStackDelegate.getContent().canGoBack()) {
            finish()
        }
    }

    override fun onBackStackChanged() = Unit

    /**
     * Home is never enabled in this picker, unlike the main navigation.
     */
    override fun isHomeEnabled(): Boolean {
        return false
    }

    override fun setHomeEnabled(visible: Boolean) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        // The pin delegate receives the saved state, which is null on first creation.
        pinDelegate = delegateFactory.create(this, savedInstanceState)
        fragmentStackDelegate =
            ToolbarNavigationHelper(this, GalleryResources.GalleryIds.content)
        setContentView(GalleryResources.LayoutResources.a_gallery)
        window.setBackgroundDrawableResource(GalleryResources.ColorResources.white)
        // Only on first creation; after recreation the fragment manager restores AlbumsPartition
        // itself, and adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    GalleryResources.GalleryIds.content,
                    AlbumsPartition()
                )
                .commit()
        }
    }

    override fun getMode(): Int {
        return 0
    }

    override fun setMenuEnabled(expanded: Boolean) = Unit

    override fun setTitleVisible(visible: Boolean) = Unit

    override fun hideActionBar() = Unit

    override fun onResume() {
        super.onResume()
        // The home indicator is switched on again on every resume.
        fragmentStackDelegate.setHomeIndicator(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pinDelegate.onCreate(outState)
    }

    override fun reset() = Unit

    override fun refresh() = Unit

    override fun getView(): View? {
        return null
    }

    override fun setTargetView(sharedView: View?) = Unit

    companion object
}
