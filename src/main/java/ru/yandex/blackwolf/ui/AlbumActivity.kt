/*
 * Hosts one album screen inside a fragment stack. createIntent wraps the Slice with Parceler under
 * the "album" extra. On a fresh start, onCreate hands the intent's whole extras bundle to a new
 * AlbumFragment as its arguments. The activity finishes as soon as the stack's back stack is
 * empty. A back press first lets an AlbumFragment cancel its editing.
 */
package ru.yandex.blackwolf.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.parceler.Parcels
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.StackedActivity
import ru.yandex.blackwolf.photoslice.AlbumFragment
import ru.yandex.blackwolf.photoslice.PhotosliceInjectorType
import ru.yandex.blackwolf.photoslice.Slice

class AlbumActivity : StackedActivity() {

    companion object AlbumIntentFactory {
        fun createIntent(context: Context, album: Slice): Intent {
            return Intent(context, AlbumActivity::class.java)
                    .putExtra("album", Parcels.wrap(album))
        }
    }

    override fun setupContent() {
        PhotosliceInjectorType.INSTANCE.getFromContext(this).inject(this)
    }

    override fun onBackStackChanged() {
        val stackContainer = stackContainer
        // Popping the last entry closes the activity instead of leaving an empty container on
        // screen.
        if (stackContainer.childFragmentManager.backStackEntryCount == 0) {
            finish()
        }
    }

    override fun onBackPressed() {
        val stackContainer = stackContainer
        val currentFragment = stackContainer.currentFragment
        // Editing is cancelled before the default back handling runs, so the fragment can clean up
        // while it is still current.
        if (currentFragment is AlbumFragment) {
            currentFragment.onEditCanceled()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This call happens before super.onCreate.
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        // When access is not allowed, no layout and no fragment are created.
        if (!super.isAccessAllowed()) {
            return
        }
        setContentView(R.layout.a_album)
        // After recreation, the fragment manager restores the existing stack itself, so adding a
        // new AlbumFragment here would duplicate it.
        if (savedInstanceState == null) {
            val stackContainer = supportFragmentManager.findFragmentById(R.id.content_frame) as FragmentStackContainer
            val fragment = AlbumFragment()
            fragment.arguments = intent.extras
            stackContainer.showFragment(fragment)
        }
    }
}
