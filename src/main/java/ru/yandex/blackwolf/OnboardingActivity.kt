/*
 * start() copies the caller's intent, adds the fragment class name and a next-screen flag, and
 * launches the activity. On first creation onCreate builds that fragment by reflection and adds it
 * under its class name as tag. After recreation it finds the existing fragment by that tag
 * instead. Back presses reach the fragment before the default handling.
 */
package ru.yandex.blackwolf

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ru.yandex.blackwolf.banner.BannerComponentHolder
import ru.yandex.blackwolf.onboarding.base.BaseOnboardingFragment
import ru.yandex.blackwolf.ui.GenericActivity
import ru.yandex.blackwolf.util.copyOf

/**
 * Hosts an onboarding fragment whose class name is passed in the intent.
 */
class OnboardingActivity : GenericActivity() {
    private lateinit var fragment: BaseOnboardingFragment<*>
    override fun setupContent() {
        BannerComponentHolder.INSTANCE.getFromContext(this).inject(this)
    }

    override fun onBackPressed() {
        // fragment is assigned only in onCreate; reading it earlier throws
        // UninitializedPropertyAccessException.
        fragment.onBackPressed()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        // The !! throws if the theme provides no action bar.
        supportActionBar!!.hide()
        val className = intent.getStringExtra(EXTRA_FRAGMENT_CLASS)
        if (savedInstanceState == null) {
            // Needs a public no-argument constructor. The class name is also the fragment tag,
            // which the else branch relies on after recreation.
            fragment = Class.forName(className).newInstance() as BaseOnboardingFragment<*>
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content,
                        fragment, className)
                .commit()
        } else {
            fragment = supportFragmentManager.findFragmentByTag(className) as BaseOnboardingFragment<*>
        }
    }

    companion object {
        private const val EXTRA_FRAGMENT_CLASS = "fragment_class"
        const val EXTRA_HAS_NEXT_SCREEN: String = "extra_has_next_screen"

        fun <T : BaseOnboardingFragment<*>> start(activity: FragmentActivity, cls: Class<T>, hasNextScreen: Boolean) {
            val intent = activity.intent.copyOf()
                    .putExtra(EXTRA_FRAGMENT_CLASS, cls.name)
                    .putExtra(EXTRA_HAS_NEXT_SCREEN, hasNextScreen)
                    .setClass(activity, OnboardingActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
