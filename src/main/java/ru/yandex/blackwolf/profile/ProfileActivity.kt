/*
 * Hosts the profile screen: creation plays an upward entry animation, inflates the layout and lets
 * content draw under the status bar, and finishing picks a downward exit animation unless the
 * bottom sheet in the scroll container is hidden. Dependencies arrive through setupContent from
 * the component that the screen key resolves for this context. A result with request code 1 sends
 * an immediate experiments fetch, finishes the screen and then ends the process.
 */
package ru.yandex.blackwolf.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import javax.inject.Inject
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ViewIds
import ru.yandex.blackwolf.experiments.ImmediatelyFetchExperimentsCommandRequest
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.GenericActivity

class ProfileActivity : GenericActivity() {

    companion object {

        /**
         * Launches the screen with a plain explicit intent carrying no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ProfileActivity::class.java))
        }

    }

    @Inject
    lateinit var commandStarter: RequestListener

    /**
     * Fills commandStarter from the component that ProfileScreenKey resolves for this context;
     * onActivityResult relies on it being set.
     */
    override fun setupContent() {
        ProfileScreenKey.INSTANCE.getFromContext(this).inject(this)
    }

    private fun closeApp() {
        System.exit(0)
    }

    override fun finish() {
        super.finish()
        val scrollView = this.findViewById<NestedScrollView?>(ViewIds.Id.scrollContainer)
        var leaveAnimation = R.anim.profile_out_down
        scrollView?.let {
            val behavior = BottomSheetBehavior.from(it)
            if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                // No exit animation when the bottom sheet is already hidden.
                leaveAnimation = 0
            }
        }
        // Called right after super.finish(), when Android applies a pending transition; enter is
        // 0, so the screen shown underneath gets no entry animation.
        overridePendingTransition(0, leaveAnimation)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                // The request is handed over before finish() and closeApp(), which calls
                // System.exit(0) and ends the process.
                commandStarter.onRequest(ImmediatelyFetchExperimentsCommandRequest())
                finish()
                closeApp()
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.profile_in_up, 0)
        setContentView(R.layout.a_profile)
        // Lets content draw under the status bar
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

}
