/*
 * Drives the action bar home button: it shows an up arrow when shouldShowUpButton holds, and
 * otherwise the active account's avatar, and in avatar mode a home tap opens the profile. onResume
 * picks the mode. In avatar mode it reads the active account on an IO thread, maps it through
 * UserPicMapper, and on the main thread hands the result to AvatarLoader with a Glide target. The
 * loading flag and the subscription are shared with that target and keep a second load from
 * starting while one is pending or already shown.
 */
package ru.yandex.blackwolf.navmenu

import android.graphics.drawable.Drawable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import java.util.concurrent.Callable
import ru.yandex.account.Account3
import ru.yandex.blackwolf.CredentialsManager
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.FragmentHost
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.routers.MainRouter
import ru.yandex.blackwolf.ui.FragmentStackContainer
import ru.yandex.blackwolf.util.AvatarLoader
import ru.yandex.blackwolf.view.ViewClickGuard
import rx.Single
import rx.Subscription
import rx.exceptions.Exceptions
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@AutoFactory
class NavMenuPresenter(
    @param:Provided val credentialsManager: CredentialsManager,
    @param:Provided private val router: MainRouter,
    val activity: AppCompatActivity
) : NavMenu {

    /**
     * Set when an avatar load starts and cleared only by the up-button branch of onResume; the
     * avatar target draws nothing while it is false, so a late image cannot replace the arrow.
     */
    private var loading: Boolean = false
    /**
     * Non-null while the account lookup is pending; showAvatar clears it once a drawable is shown.
     */
    private var subscription: Subscription? = null
    private var model: FragmentHost? = null

    internal data class UserPicInfo(val avatarUrl: String?, val hasPlus: Boolean)

    override fun onResume() {
        val currentFragment = model?.getCurrentFragment()
        val actionBar = activity.supportActionBar

        if (shouldShowUpButton(currentFragment)) {
            actionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_arrow)

            if (DebugFlags.showDebugInfo && actionBar != null) {
                actionBar.setHomeActionContentDescription(R.string.abc_action_bar_up_description)
            }

            // Cancels a pending account lookup and clears loading, so a Glide callback that still
            // arrives is dropped by showAvatar.
            unsubscribe()
            loading = false
        } else {
            // Returns early while a load is pending, and also after an avatar was shown, since
            // loading stays true then; repeated resumes keep the current avatar.
            if (loading || subscription != null) {
                return
            }

            actionBar?.setHomeAsUpIndicator(AvatarLoader.placeholderResId)

            if (DebugFlags.showDebugInfo && actionBar != null) {
                actionBar.setHomeActionContentDescription(R.string.ab_avatar_debug_description)
            }

            loading = true
            subscription = loadUserPic()
        }
    }

    override fun attach(model: FragmentHost) {
        this.model = model
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The profile opens only in avatar mode and only when ViewClickGuard allows the click;
            // otherwise the false result lets normal home handling run.
            android.R.id.home -> if (!shouldShowUpButton(model?.getCurrentFragment()) && ViewClickGuard.isClickAllowed(item)) {
                router.openProfile()
                return true
            }
        }

        return false
    }

    override fun detach() {
        unsubscribe()
    }

    override fun refresh() {
        onResume()
    }

    private fun loadUserPic(): Subscription {
        // Fatal errors are rethrown by throwIfFatal; any other error is dropped and no avatar is
        // set.
        return Single.fromCallable(Callable { credentialsManager.activeAccountInfo as Account3? })
            .subscribeOn(Schedulers.io())
            .map(UserPicMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FunctionAction { showUserPic(it) }, FunctionAction(Exceptions::throwIfFatal))
    }

    private fun createAvatarTarget(): SimpleTarget<Drawable> {
        return object : SimpleTarget<Drawable>() {
            override fun onResourceReady(drawable: Drawable, glideAnimation: Transition<in Drawable>?) {
                showAvatar(drawable)
            }

            override fun onLoadStarted(placeholder: Drawable?) {
                showAvatar(placeholder)
            }

            private fun showAvatar(drawable: Drawable?) {
                if (!loading || drawable == null) {
                    return
                }

                val actionBar = activity.supportActionBar

                actionBar?.setHomeAsUpIndicator(drawable)

                subscription = null

                if (DebugFlags.showDebugInfo && actionBar != null) {
                    actionBar.setHomeActionContentDescription(R.string.ab_avatar_debug_description)
                }
            }
        }
    }

    private fun showUserPic(info: NavMenuPresenter.UserPicInfo) {
        AvatarLoader.loadInto(createAvatarTarget(), activity, info.avatarUrl, info.hasPlus,
            R.dimen.settings_user_icon_side, false)
    }

    private fun shouldShowUpButton(currentFragment: Fragment?): Boolean {
        // With a host attached, only its canGoBack result decides, negated; the fragment check is
        // used only when no host is attached.
        if (model != null) {
            return !model!!.canGoBack()
        }

        return currentFragment is FragmentStackContainer && !currentFragment.isRoot
    }

    private fun unsubscribe() {
        if (subscription != null) {
            subscription!!.unsubscribe()
            subscription = null
        }
    }
}
