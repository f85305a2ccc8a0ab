/*
 * Shows a one-time toast with the active account's name and avatar when the launching intent
 * carries the auto-login flag. showIfAutoLogin checks the flag, fills in the name, starts an
 * asynchronous Glide load of the avatar, then fades the toast in after a 1 s delay. When the
 * fade-in ends, a fade-out is scheduled 3.5 s later, and HideAnimatorListener sets the view to
 * GONE. The flag is removed from the intent afterwards, and clearIcon cancels the Glide request
 * for the icon; the fragment calls it from onDestroyView.
 */
package ru.yandex.blackwolf.onboarding.photounlim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.account.Account3
import ru.yandex.blackwolf.Credentials2 as Credentials
import ru.yandex.blackwolf.CredentialsManager
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.util.StringUtils2
import ru.yandex.blackwolf.util.ViewFactory

@AutoFactory
class AutoLoginToast constructor(
                                 @Provided private val credentialsManager: CredentialsManager,
                                 @Provided private val credentials: Credentials,
                                 view: View) {

    private val icon = view.findViewById<ImageView>(R.id.toast_auto_login_icon)
    private val userName = view.findViewById<TextView>(R.id.toast_auto_login_msg)
    private val toast = view.findViewById<View>(R.id.wizard_auto_login_toast)
    private val context = view.getContext()
    private val requestManager = Glide.with(context)

    /**
     * The view is made fully transparent before it is made visible, so it appears through the 300
     * ms alpha animation instead of flashing in. Total time on screen is about 1000 + 300 + 3500 +
     * 300 = 5100 ms.
     */
    private fun fadeIn(v: View) {
        v.setAlpha(0f)
        v.setVisibility(View.VISIBLE)
        v.animate()
                .setStartDelay(1000)
                .alpha(1f)
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        scheduleHide(v)
                    }
                })
                .start()
    }

    /**
     * The same ViewPropertyAnimator is reused, and setListener replaces the fade-in listener, so
     * the end of the fade-out does not call scheduleHide again.
     */
    private fun scheduleHide(v: View) {
        v.animate()
                .setStartDelay(3500)
                .alpha(0f)
                .setDuration(300)
                .setListener(HideAnimatorListener(v))
                .start()
    }

    private fun populateAndShow() {
        // The cast fails if the active account is not an Account3.
        val account = credentialsManager.activeAccountInfo as Account3
        // Falls back to the credentials' account name when displayName is null, so an account
        // without a display name still shows a label.
        userName.text = StringUtils2.defaultIfNull(account.displayName, credentials.accountName)
        val avatarUrl = account.avatarUrl
        // Without an avatar URL no request is made and the icon keeps whatever the layout gives
        // it.
        if (avatarUrl != null) {
            val options =
                    RequestOptions().placeholder(R.drawable.ic_default_userpic)
                            .transform(ViewFactory.createBorderedIcon(context,
                                    R.dimen.settings_user_icon_side) as Transformation<Bitmap?>)
            // The load is asynchronous: the placeholder shows until the bitmap arrives, cropped by
            // the bordered-icon transformation.
            requestManager.load(avatarUrl).apply(options).into(icon)
        }
        fadeIn(toast)
    }

    fun clearIcon() {
        requestManager.clear(icon)
    }

    fun showIfAutoLogin(intent: Intent) {
        val autoLogin = intent.getBooleanExtra("EXTRA_AUTO_LOGIN", false)
        if (autoLogin) {
            populateAndShow()
            // Removing the extra after showing means a later call with the same intent, such as
            // when the fragment's view is recreated, does not show the toast again.
            intent.removeExtra("EXTRA_AUTO_LOGIN")
        }
    }

    /**
     * Uses GONE rather than leaving alpha at 0, so the hidden toast no longer takes layout space
     * or receives touches.
     */
    class HideAnimatorListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }

}
