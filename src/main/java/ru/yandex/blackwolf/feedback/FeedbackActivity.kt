/*
 * Hosts the feedback flow in one container, swapping a menu, a form and send-status fragments when
 * FeedbackPresenter calls this activity, which it receives as its view in onCreate. Each screen
 * has a fixed tag, and showFragment reuses a fragment already in the container or the manager
 * before creating a new one. Launch extras decide the first screen and whether Back closes the
 * activity directly. After recreation the presenter renders its current state instead of starting
 * again.
 */
package ru.yandex.blackwolf.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.feedback.di.FeedbackComponentHolder
import ru.yandex.blackwolf.feedback.form.FeedbackAttachmentsView
import ru.yandex.blackwolf.feedback.form.FeedbackFormFragment
import ru.yandex.blackwolf.feedback.form.FeedbackSendInfoFragment
import ru.yandex.blackwolf.feedback.form.InfoType
import ru.yandex.blackwolf.ui.GenericActivity

class FeedbackActivity : GenericActivity(), FeedbackView {
    @Inject
    public lateinit var presenter: FeedbackPresenter

    override fun setupContent() {
        FeedbackComponentHolder.INSTANCE.getFromContext(this).injectFeedbackActivity(this)
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK starts it in its
     * own task.
     */
    override fun showMessage(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    override fun showAttachments(options: List<Int>) {
        // The menu fragment may have no view yet right after the commit, so it applies the options
        // once its view is created.
        showMenuFragment().showMenuOptions(options)
    }

    public companion object IntentFactory {
        public fun createIntent(context: Context): Intent = Intent(context, FeedbackActivity::class.java)

        /**
         * Marks the intent with target_screen "form"; any non-null target makes Back finish the
         * activity directly instead of stepping back through the presenter.
         */
        public fun createFormIntent(
            context: Context,
            showFormAnalyticsKey: String,
            sentFormAnalyticsKey: String,
        ): Intent {
            return createIntent(context).apply {
                putExtra("target_screen", "form")
                putExtra("show_form_analytics_key", showFormAnalyticsKey)
                putExtra("sent_form_analytics_key", sentFormAnalyticsKey)
            }
        }
    }


    /**
     * Success or an improvement screen closes the activity, an error resends through the
     * presenter, and in-progress does nothing.
     */
    public fun handleInfoType(type: InfoType) {
        when (type) {
            InfoType.SUCCESS -> finish()
            InfoType.ERROR -> presenter.onSendClicked()
            else -> Unit
        }

        when (type) {
            InfoType.IMPROVEMENT_CONSIDERED -> finish()
            else -> Unit
        }
    }

    /**
     * Shows the form fragment as a side effect, creating and committing it if another screen is
     * current.
     */
    public override fun getForm(): FeedbackAttachmentsView? = showFormFragment()

    public override fun showProgress() {
        showFormFragment()
    }

    public override fun showSendProgress() {
        showFragment("feedback_send_in_progress") { FeedbackSendInfoFragment.newInstance(InfoType.IN_PROGRESS) }
    }

    public override fun showSendOk() {
        showFragment("feedback_error_sent") { FeedbackSendInfoFragment.newInstance(InfoType.SUCCESS) }
    }

    /**
     * Every finish path, including those from handleInfoType and onBackPressed, resets the
     * presenter first.
     */
    public override fun finish() {
        presenter.reset()
        super.finish()
    }

    public override fun showSendFailed() {
        showFragment("feedback_send_error") { FeedbackSendInfoFragment.newInstance(InfoType.ERROR) }
    }

    public override fun showImprovementSent() {
        showFragment("feedback_improvement_sent") { FeedbackSendInfoFragment.newInstance(InfoType.IMPROVEMENT_CONSIDERED) }
    }

    public override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        supportActionBar?.let { createActionBarConfig(fragment)?.configure(it) }
    }

    /**
     * Back is consumed by the form when focusFormIfInputFocused returns true. Otherwise the
     * activity closes when canFinish allows, or asks the presenter to step back and closes if that
     * step leaves it in SUCCESS.
     */
    override fun onBackPressed() {
        val currentFragment = refreshStatusBar()
        if (currentFragment is FeedbackFormFragment && currentFragment.focusFormIfInputFocused()) {
            return
        }

        if (canFinish()) {
            finish()
            return
        }

        presenter.goBack()

        if (presenter.state == State.SUCCESS) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        presenter.setView(this)
        setContentView(R.layout.a_feedback)
        // Extras are read only on a fresh start; on recreation the fragment manager restores the
        // fragments and the presenter is asked to render its current state.
        if (savedInstanceState == null) {
            presenter.setDraftPath(intent.getStringExtra("show_form_analytics_key"))
            presenter.setUserEmail(intent.getStringExtra("sent_form_analytics_key"))
            handleTargetScreen(getTargetScreen())
        } else {
            presenter.renderState()
        }
    }

    /**
     * Returns the fragment as T without a check, relying on each tag being used with only one
     * fragment type here. The commit is asynchronous, so a newly created fragment is returned
     * before it is attached or has a view.
     */
    private fun <T : Fragment> showFragment(tag: String, provider: () -> T): T {
        val currentFragment = refreshStatusBar()

        if (currentFragment?.tag == tag) {
            return refreshStatusBar() as T
        }

        val targetFragment = supportFragmentManager.findFragmentByTag(tag) ?: provider()

        supportFragmentManager.beginTransaction()
            .replace(R.id.feedback_root, targetFragment, tag)
            .commit()

        return targetFragment as T
    }


    /**
     * A null result leaves the action bar unchanged for any other fragment type.
     */
    private fun createActionBarConfig(fragment: Fragment): ActionBarParams? {
        return when (fragment) {
            is FeedbackFormFragment -> ActionBarParams()
            is FeedbackSendInfoFragment -> ActionBarParams(
                showAsCloseOrHide = fragment.shouldShowClose()
            )
            is FeedbackMenuFragment -> ActionBarParams(
                titleId = R.string.feedback_title
            )
            else -> null
        }
    }

    private fun handleTargetScreen(targetScreen: String?) {
        // Any target other than "form", including none, starts from the repository; "form" starts
        // feedback directly with the low-rate string.
        if (targetScreen != "form") {
            presenter.startFromRepository()
        } else {
            presenter.startFeedback(R.string.feedback_low_rate)
        }
    }

    private fun refreshStatusBar(): Fragment? = supportFragmentManager.findFragmentById(R.id.feedback_root)

    private fun showMenuFragment(): FeedbackMenuFragment {
        return showFragment("feedback_menu") { FeedbackMenuFragment() }
    }

    private fun showFormFragment(): FeedbackFormFragment {
        return showFragment("feedback_form") {
            FeedbackFormFragment.newInstance(getTargetScreen() == "form")
        }
    }

    private fun getTargetScreen(): String? = intent.getStringExtra("target_screen")

    /**
     * True while the menu shows an item node, or whenever the activity was launched with a
     * target_screen extra of any value.
     */
    private fun hasPendingTarget(): Boolean {
        val currentFragment = refreshStatusBar()

        when (currentFragment) {
            is FeedbackMenuFragment -> {
                if (presenter.menu.isItemNode) {
                    return true
                }
            }
            else -> {
            }
        }

        return getTargetScreen() != null
    }

    private fun canFinish(): Boolean = presenter.state == State.SUCCESS || hasPendingTarget()
}
