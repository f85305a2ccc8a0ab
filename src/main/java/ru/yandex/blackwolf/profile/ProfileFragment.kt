/*
 * Builds a profile screen that shows the user's name, avatar and storage quota above a list of
 * navigation entries, all inside a bottom sheet. Taps go to a ProfilePresenter, which is kept in a
 * child presenter fragment so that it outlives the view. The presenter's observable streams redraw
 * the views. Dependencies are injected in onCreate through a component built around a
 * ProfileNavigator, whose router turns presenter actions into activity launches. Injection must
 * finish before onCreateView, because the purchase toggle picks the layout, and every view is read
 * through a cache that is emptied in onDestroyView.
 */
package ru.yandex.blackwolf.profile

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.yandex.blackwolf.BuildFlags
import ru.yandex.blackwolf.DeveloperSettings
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.SharedFoldersActivity
import ru.yandex.blackwolf.StatusActivity
import ru.yandex.blackwolf.R.id as Id
import ru.yandex.blackwolf.cleanup.CleanupResultsSnackbar
import ru.yandex.blackwolf.experiments.ExperimentsActivity
import ru.yandex.blackwolf.features.InAppPurchaseToggle
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.presenter.PresenterFragment
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.purchase.platform.PurchaseController2
import ru.yandex.blackwolf.purchase.ui.widget.QuotaStatusTextView
import ru.yandex.blackwolf.remote.CapacityInfo
import ru.yandex.blackwolf.routers.MainRouter
import ru.yandex.blackwolf.routers.PartitionRouter
import ru.yandex.blackwolf.settings.LogoutAsyncTask
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.util.AlertDialogFragment
import ru.yandex.blackwolf.util.AvatarLoader
import ru.yandex.blackwolf.view.QuotaProgressBar
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Provider

/**
 * Implements DialogInterface.OnClickListener so that it can be passed as the positive-button
 * listener of the logout dialog; onClick routes each dialog result by the dialog's tag.
 */
class ProfileFragment : androidx.fragment.app.Fragment(), DialogInterface.OnClickListener {
    /**
     * The label is a function rather than a string, so it is evaluated again after every click and
     * a toggle button can show its current state.
     */
    private class DebugButton(
        val textProvider: () -> String,
        val action: () -> Unit
    ) {
        /**
         * A fixed label is wrapped in a lambda that returns the same text on every call.
         */
        constructor(text: String, action: () -> Unit) : this({ text }, action)
    }

    interface ProfileInjector {
        fun inject(fragment: ProfileFragment)
    }

    /**
     * get is called only when the child presenter fragment holds no ProfilePresenter, so a new
     * presenter is made only in that case and reused on later view creations.
     */
    @Inject
    lateinit var presenterFactory: Provider<ProfilePresenter>
    /**
     * A Provider is used so that the debug toggle label reads the current settings object each
     * time it is evaluated.
     */
    @Inject
    lateinit var developerSettings: Provider<DeveloperSettings>
    @Inject
    lateinit var settingsController: UserSettings
    /**
     * The enabled flag chooses the layout and the click wiring, decides whether sectionType is
     * observed, and decides whether the purchase controller starts in onResume.
     */
    @Inject
    lateinit var inAppPurchaseToggle: InAppPurchaseToggle
    @Inject
    lateinit var purchaseProvider: PurchaseController2
    /**
     * Assigned in onViewCreated. Click lambdas, observers and debug buttons all use it, so none of
     * them may be set up before that assignment.
     */
    private lateinit var presenter: ProfilePresenter
    // Looked-up views, kept until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Holds the hosting activity so that some actions can start activities or finish the activity
     * directly instead of going through the routers.
     */
    class ProfileNavigator(val activity: FragmentActivity) {
        /**
         * Most actions pass straight to mainRouter. Partition, status, experiments and
         * shared-folders actions use partitionsRouter or the activity instead.
         */
        fun createRouter(mainRouter: MainRouter, partitionsRouter: PartitionRouter): ProfileActions {
            return object : ProfileActions {
                override fun openFeedback() {
                    mainRouter.openFeedback()
                }

                override fun openSettings() {
                    mainRouter.openSettings()
                }

                override fun openCleanup() {
                    mainRouter.openCleanup()
                }

                override fun openGift() {
                    mainRouter.openGift()
                }

                override fun openSearchNotes() {
                    mainRouter.openSearchNotes()
                }

                override fun openBuySpace() {
                    mainRouter.openBuySpace()
                }

                override fun openSubscriptionSettings() {
                    mainRouter.openSubscriptionSettings()
                }

                override fun openPartition() {
                    // After asking partitionsRouter to open the partition, the activity is
                    // finished, so the profile screen closes.
                    partitionsRouter.openPartition(5)
                    activity.finish()
                }

                override fun openApplicationStatus() {
                    activity.startActivity(Intent(activity, StatusActivity::class.java))
                }

                override fun openExperiments() {
                    // The launch is made from the activity with request code 1, so the result
                    // returns to the activity's onActivityResult and not to this fragment.
                    activity.startActivityForResult(Intent(activity, ExperimentsActivity::class.java), 1)
                }

                override fun openSharedFolders() {
                    activity.startActivity(Intent(activity, SharedFoldersActivity::class.java))
                }
            }
        }
    }

    /**
     * Creates one full-width button per DebugButton and appends it to the debug panel in call
     * order. A click runs the action and then reads the label again, so a button whose label
     * depends on state (such as the TrustAllServers toggle) updates right away.
     */
    private fun addDebugButton(button: DebugButton) {
        val btn: AppCompatButton = AppCompatButton(requireContext())
        btn.text = button.textProvider()
        btn.setOnClickListener {
            button.action()
            btn.text = button.textProvider()
        }
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        btn.layoutParams = LinearLayout.LayoutParams(
            -1,
            -2
        )
        (findCachedViewById(Id.debugPanelContainer) as LinearLayout).addView(btn)
    }

    private fun showCleanupResults(result: CleanupResultData) {
        // The snackbar is built with the freed space and the network-error flag and is shown in
        // the hosting activity rather than in this fragment's view.
        CleanupResultsSnackbar.create(requireContext(), result.freeSpace, result.isNetworkErrorDuringCleanup).showIn(requireActivity())
    }

    /**
     * A null fullName hides its row with GONE (8), so it takes no space. Otherwise the row is made
     * VISIBLE (0) and the text is set, which also undoes an earlier hide when the user data is
     * emitted again.
     */
    private fun showUserInfo(user: UserModel) {
        val context: Context = requireContext()
        (findCachedViewById(Id.userDisplayName) as TextView).text = user.displayName
        val fullName: String? = user.fullName
        if (fullName == null) {
            (findCachedViewById(Id.userFullName) as TextView).visibility = 8
        } else {
            (findCachedViewById(Id.userFullName) as TextView).visibility = 0
            (findCachedViewById(Id.userFullName) as TextView).text = fullName
        }
        val avatarUrl: String? = user.avatarUrl
        val avatar: ImageView = findCachedViewById(Id.userAvatar) as ImageView
        // The avatar is loaded with the hasPlus flag and the profile icon size resource.
        AvatarLoader.loadAvatar(avatar, context, avatarUrl, user.hasPlus, R.dimen.profile_user_icon_side)
    }

    private fun showCapacityInfo(info: CapacityInfo) {
        (findCachedViewById(Id.quotaStatusMessage) as QuotaStatusTextView).setCapacityData(info)
        (findCachedViewById(Id.quotaProgress) as QuotaProgressBar).setCapacityInfo(info)
    }

    /**
     * Only states 1, 2 and 3 are handled; any other value leaves the button and label as they
     * were. States 1 and 2 both open purchase but differ in text, and 1 hides the pro label. State
     * 3 shows the label and opens subscription settings instead, so, for example, going from 1 to
     * 3 changes the text, the target and the label visibility together.
     */
    private fun updatePurchaseAction(state: Int) {
        when (state) {
            1 -> {
                (findCachedViewById(Id.btnPurchaseAction) as Button).text = getString(R.string.buy_disk_pro)
                (findCachedViewById(Id.btnPurchaseAction) as Button).setOnClickListener { presenter.openPurchase() }
                (findCachedViewById(Id.proLabel) as TextView).visibility = 8
            }
            2 -> {
                (findCachedViewById(Id.btnPurchaseAction) as Button).text = getString(R.string.add_more_space)
                (findCachedViewById(Id.btnPurchaseAction) as Button).setOnClickListener { presenter.openPurchase() }
                (findCachedViewById(Id.proLabel) as TextView).visibility = 0
            }
            3 -> {
                (findCachedViewById(Id.btnPurchaseAction) as Button).text = getString(R.string.subscription_settings)
                (findCachedViewById(Id.btnPurchaseAction) as Button).setOnClickListener { presenter.openSubscription() }
                (findCachedViewById(Id.proLabel) as TextView).visibility = 0
            }
        }
    }

    /**
     * Only a positive result starts the logout task. The cancel button is registered with a null
     * listener, so this method never receives it.
     */
    private fun handleLogoutDialogResult(which: Int) {
        // -1 is the positive button
        if (which == -1) {
            LogoutAsyncTask(this).execute()
        }
    }

    private fun setupBottomSheet() {
        // scrollContainer must have a BottomSheetBehavior in its CoordinatorLayout parent,
        // otherwise BottomSheetBehavior.from throws IllegalArgumentException. Setting the callback
        // replaces any callback set earlier.
        BottomSheetBehavior.from(findCachedViewById(Id.scrollContainer) as NestedScrollView).setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(v: View, state: Int) {
                // 5 is the hidden state
                if (state == 5) {
                    // getActivity may return null once the fragment is detached, so the finish
                    // call is skipped in that case.
                    val activity: FragmentActivity? = this@ProfileFragment.getActivity()
                    if (activity != null) {
                        activity.finish()
                    }
                }
            }
        })
    }

    private fun setupClickListeners() {
        // With the toggle on, the gift container and the quota text take the invite and
        // subscription clicks. With it off, the purchase button is relabelled and reused as the
        // gift entry.
        if (inAppPurchaseToggle.enabled) {
            (findCachedViewById(Id.gotoGiftContainer) as LinearLayout).setOnClickListener { presenter.openInvites() }
            (findCachedViewById(Id.quotaStatusMessage) as QuotaStatusTextView).setOnClickListener { presenter.openSubscription() }
        } else {
            (findCachedViewById(Id.btnPurchaseAction) as Button).text = getString(R.string.goto_gift)
            (findCachedViewById(Id.btnPurchaseAction) as Button).setOnClickListener { presenter.openInvites() }
        }
        (findCachedViewById(Id.settingsContainer) as LinearLayout).setOnClickListener { presenter.openSettings() }
        (findCachedViewById(Id.feedbackContainer) as LinearLayout).setOnClickListener { presenter.openFeedback() }
        (findCachedViewById(Id.cleanupContainer) as LinearLayout).setOnClickListener { presenter.openStorage() }
        (findCachedViewById(Id.trashContainer) as LinearLayout).setOnClickListener { presenter.openCleanup() }
        (findCachedViewById(Id.sharedFoldersContainer) as LinearLayout).setOnClickListener { presenter.openSharedFolders() }
        (findCachedViewById(Id.logout) as ImageView).setOnClickListener { showLogoutDialog() }
        (findCachedViewById(Id.coordinator) as CoordinatorLayout).setOnClickListener {
            // A click that reaches the coordinator itself closes the whole activity, as hiding the
            // bottom sheet does.
            val activity: FragmentActivity? = getActivity()
            if (activity != null) {
                activity.finish()
            }
        }
    }

    private fun subscribeToPresenter() {
        // Every observer is registered inside onViewLifecycle with the presenter as receiver and
        // writes to views through the cache.
        onViewLifecycle {
            with(presenter) {
                observe(cleanupInProgress) { inProgress: Boolean ->
                    val titleId = if (inProgress) R.string.navigation_menu_item_cleanup_in_progress else R.string.navigation_menu_item_cleanup
                    (findCachedViewById(Id.cleanupTitle) as TextView).setText(titleId)
                    (findCachedViewById(Id.cleanupTitle) as TextView).isEnabled = !inProgress
                }
                observe(userLiveData) { user: UserModel ->
                    showUserInfo(user)
                }
                observe(badgeCount) { count: Int ->
                    val iconId = if (count > 0) R.drawable.ic_bell_with_dot_24 else R.drawable.ic_bell_24
                    (findCachedViewById(Id.sharedFoldersIcon) as ImageView).setImageResource(iconId)
                }
                observe(capacityInfo) { info: CapacityInfo ->
                    showCapacityInfo(info)
                }
                observe(alertEvents) { result: CleanupResultData ->
                    showCleanupResults(result)
                }
                // sectionType is observed only with the toggle on, because updatePurchaseAction
                // relies on the purchase button wiring of the toggle-on layout.
                if (inAppPurchaseToggle.enabled) {
                    observe(sectionType) { state: Int ->
                        updatePurchaseAction(state)
                    }
                }
            }
        }
    }

    private fun setupDebugPanel() {
        // In non-debug builds the method returns before touching the panel, so the panel keeps the
        // visibility set in the layout.
        if (!BuildFlags.DEBUG) {
            return
        }
        (findCachedViewById(Id.debugPanelContainer) as LinearLayout).visibility = 0
        for (button in createDebugButtons()) {
            addDebugButton(button)
        }
        (findCachedViewById(Id.userAvatar) as ImageView).setOnLongClickListener {
            startActivity(Intent(requireActivity(), StatusActivity::class.java))
            true
        }
    }

    private fun createDebugButtons(): List<DebugButton> {
        // List order is the order in which buttons appear. The three fixed entries bind presenter
        // method references when the list is built, which is why presenter must already be set.
        return listOf(
            DebugButton("Application Status", presenter::onApplicationStatusClick),
            DebugButton("Experiments", presenter::onExperimentsSettingsClick),
            DebugButton("Trigger check for cleanup", presenter::onTriggerCheckForCleanupClick),
            DebugButton({
                (if (developerSettings.get().isTrustedEnvironment) "Disable" else "Enable") + " TrustAllServers"
            }, presenter::onToggleTrustAllServersClick)
        )
    }

    private fun showLogoutDialog() {
        // The tag "DIALOG_LOGOUT" must match the string checked in onClick. The fragment itself is
        // the positive listener, so a confirm click comes back through onClick.
        AlertDialogFragment.Builder(requireActivity(), "DIALOG_LOGOUT")
            .setTitleId(R.string.settings_disk_logout_title)
            .setMessageId(R.string.settings_disk_logout_message)
            .setNegativeButton(R.string.settings_disk_logout_cancel, null)
            .setPositiveButton(R.string.settings_disk_logout_ok, this)
            .show()
    }

    /**
     * Creates the map on first use. On a miss it searches the current view and stores whatever it
     * finds. With no view it returns null without caching anything. Callers cast the result
     * without a null check, so every id they ask for must exist in the inflated layout.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null also counts as a miss, so an id absent from the layout is searched again
        // on every call.
        var view: View? = viewCache!!.get(id)
        if (view == null) {
            val vf: View? = getView()
            if (vf == null) {
                return null
            }
            view = vf.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    fun clearViewCache() {
        // The map itself is kept and only emptied, so that a recreated view never receives views
        // from the previous one.
        viewCache?.clear()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every dialog that reaches this listener is cast to AlertDialogFragment. Tags other than
        // the logout tag are ignored.
        when ((dialog as AlertDialogFragment).tag) {
            "DIALOG_LOGOUT" -> handleLogoutDialogResult(which)
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolves the screen component from this fragment, then builds the fragment-level
        // component with a navigator for the hosting activity. This must run before onCreateView,
        // which reads the injected toggle.
        val component: ProfileComponent = ProfileScreenKey.INSTANCE.getFromFragment(this)
        val navigator: ProfileNavigator = ProfileNavigator(requireActivity())
        val injector: ProfileInjector = component.buildFragmentComponent(navigator)
        injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(if (inAppPurchaseToggle.enabled) R.layout.f_profile else R.layout.f_profile_legacy, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so that the cache is emptied together with the old view hierarchy.
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // The purchase controller is started on every resume, and only when purchases are enabled.
        if (inAppPurchaseToggle.enabled) {
            purchaseProvider.start()
        }
    }

    /**
     * The presenter is assigned before the listeners, observers and debug buttons are set up,
     * because all of them read it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuses the presenter stored in the child presenter fragment, creating it on first use
        val presenterFragment: PresenterFragment = getOrAddPresenterFragment(
            childFragmentManager,
            ProfilePresenter::class.java.canonicalName ?: ProfilePresenter::class.java.simpleName
        )
        // The safe cast yields null both when no presenter is stored and when the stored one is of
        // another type; in either case a new ProfilePresenter is created and stored.
        val fragmentPresenter: Presenter? = presenterFragment.presenter
        var profilePresenter: ProfilePresenter? = fragmentPresenter as? ProfilePresenter
        if (profilePresenter == null) {
            profilePresenter = presenterFactory.get()
            presenterFragment.presenter = profilePresenter
        }
        // The !! cannot fail here, because the branch above sets profilePresenter whenever it was
        // null.
        this.presenter = profilePresenter!!
        // With the toggle off, the gift container is made INVISIBLE (4) instead of GONE, so it
        // still takes up its space in the layout.
        if (inAppPurchaseToggle.enabled) {
            (findCachedViewById(Id.gotoGiftContainer) as LinearLayout).visibility = 0
        } else {
            (findCachedViewById(Id.gotoGiftContainer) as LinearLayout).visibility = 4
        }
        setupClickListeners()
        subscribeToPresenter()
        setupDebugPanel()
        // Called last, after the views the callback depends on are already wired.
        setupBottomSheet()
    }
}
