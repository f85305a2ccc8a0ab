/*
 * Resolves gallery media items into disk file items, then hands them to a follow-up action built
 * by a caller-supplied factory. On attach it subscribes to the event source, sends a
 * QueryDiskItemsCommandRequest and shows a non-cancelable progress dialog. The reply arrives as an
 * ItemsEvent, which is handled only once the host is resumed. Depending on the result it ends with
 * a toast, with a duplicates warning, or by finishing itself and starting the built action. A
 * SyncStatusMediaItemSource event ends it with no follow-up action.
 */
package ru.yandex.blackwolf.gallery.actions

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.common.eventbus.Subscribe
import javax.inject.Inject
import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.app.InjectorHolder
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.commonactions.LongAction
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.EventSubscriber
import ru.yandex.blackwolf.gallery.GalleryResources.StringIds
import ru.yandex.blackwolf.gallery.data.MediaItemSource
import ru.yandex.blackwolf.gallery.data.command.QueryDiskItemsCommandRequest
import ru.yandex.blackwolf.gallery.data.legacy.ItemsEvent
import ru.yandex.blackwolf.gallery.data.legacy.SyncStatusMediaItemSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.AlertDialogFragment
import ru.yandex.blackwolf.util.Asserts
import ru.yandex.blackwolf.util.ProgressDialogFragment

internal class QueryDiskItemsAction : LongAction, EventSubscriber {
    /**
     * Exactly one of the two factories is non-null, chosen by which constructor ran; createAction
     * relies on this.
     */
    private val activityActionFactory: ((FragmentActivity, List<DiskFileItem>, Boolean) -> BaseAction)?

    private val fragmentActionFactory: ((Fragment, List<DiskFileItem>, Boolean) -> BaseAction)?

    private val items: List<MediaItem>

    /**
     * mode == 0 sets the boolean sent in the request, and mode == 2 turns a true result flag into
     * the duplicates warning instead of a started action.
     */
    private val mode: Int

    private val source: MediaItemSource

    private val queryName: String?

    @Inject
    lateinit var commandStarter: RequestListener

    @Inject
    lateinit var eventSource: EventRegistrar

    @Inject
    lateinit var analyticsAgent: AnalyticsAgent

    /**
     * Runs before either constructor body. If the gallery component is missing and Asserts.fail
     * returns, the lateinit fields stay unset, and the first read of any of them throws
     * UninitializedPropertyAccessException.
     */
    init {
        // Injects dependencies from the gallery component
        val injector = InjectorHolder.getInjector(appContext)?.getComponent(GalleryInjector::class.java)
        if (injector != null) {
            injector.inject(this)
        } else {
            Asserts.fail("Component service is null")
        }
    }

    constructor(
        actionFactory: (Fragment, List<DiskFileItem>, Boolean) -> BaseAction,
        items: List<MediaItem>, mode: Int, source: MediaItemSource, queryName: String?,
        fragment: Fragment
    ) : super(fragment) {
        activityActionFactory = null
        fragmentActionFactory = actionFactory
        this.items = items
        this.mode = mode
        this.source = source
        this.queryName = queryName
    }

    constructor(
        actionFactory: (FragmentActivity, List<DiskFileItem>, Boolean) -> BaseAction,
        items: List<MediaItem>, mode: Int, source: MediaItemSource, queryName: String?,
        activity: FragmentActivity
    ) : super(activity) {
        activityActionFactory = actionFactory
        fragmentActionFactory = null
        this.items = items
        this.mode = mode
        this.source = source
        this.queryName = queryName
    }

    /**
     * The spinner cannot be dismissed by the user, so the dialog stays up until the query result
     * or a sync-status event is handled.
     */
    private fun showProgressDialog() {
        val progressDialog: ProgressDialogFragment = ProgressDialogFragment()
        progressDialog.setIndeterminate(true)
        progressDialog.setMessageId(StringIds.preparing_media_items)
        progressDialog.setProgressStyle(ProgressDialogFragment.STYLE_SPINNER)
        progressDialog.setCancelable(false)
        showDialog(progressDialog, "ProgressDialog")
    }

    /**
     * detachInformer runs first on every branch. An empty list finishes with an error toast. With
     * mode 2 and flag true, only the warning is shown, and the action ends when that dialog is
     * closed or cancelled. For example, mode 1 with flag true goes to startAction with
     * copyToDiskAfterStart = true.
     */
    private fun onItemsLoaded(items: List<DiskFileItem>, flag: Boolean) {
        detachInformer()
        if (items.isEmpty()) {
            analyticsAgent.trackEvent("extracted 0 disk items")
            showToastRes(StringIds.items_extract_error)
            finish()
        } else if (flag && this.mode == 2) {
            showDuplicatesWarning()
        } else {
            startAction(items, flag)
        }
    }

    /**
     * The fragment factory is tried first, and requireFragment is only reached when that factory
     * is set. The activity path is used only when the fragment factory is null.
     */
    private fun createAction(items: List<DiskFileItem>, flag: Boolean): BaseAction {
        val fragmentAction: BaseAction? = fragmentActionFactory
            ?.invoke(requireFragment(), items, flag)
        if (fragmentAction != null) {
            return fragmentAction
        }
        val activityAction: BaseAction? = activityActionFactory
            ?.invoke(requireActivity(), items, flag)
        return if (activityAction != null) {
            activityAction
        } else {
            throw IllegalStateException("At least one factory must be set")
        }
    }

    /**
     * The positive button and cancellation both lead back to this action through onPositiveButton
     * or onCancel, and each of them finishes it.
     */
    private fun showDuplicatesWarning() {
        val helper: AlertDialogFragment.Builder = AlertDialogFragment.Builder(requireActivity(), "WarningDialog")
            .setMessageId(StringIds.items_extract_found_duplicates)
            .setCancelable(true)
            .setPositiveButton(StringIds.gallery_close, clickListener)
        helper.setOnCancelListener(cancelListener!!)
            .show()
    }

    /**
     * This action finishes before the new one starts, so it unsubscribes from the event source
     * before the next action begins. The same actionModeProvider carries over.
     */
    private fun startAction(items: List<DiskFileItem>, copyToDiskAfterStart: Boolean) {
        val action: BaseAction = createAction(items, copyToDiskAfterStart)
        action.setActionModeProvider(actionModeProvider)
        finish()
        action.start()
    }

    /**
     * Registering before sending the request means an ItemsEvent that arrives right after the
     * request is still received.
     */
    protected override fun onAttached() {
        super.onAttached()
        eventSource.register(this)
        commandStarter.onRequest(QueryDiskItemsCommandRequest(
            items, (mode == 0), source))
        showProgressDialog()
    }

    override fun onCancel(dialog: DialogInterface) {
        finish()
    }

    protected override fun onPositiveButton(dialog: AlertDialogFragment) {
        finish()
    }

    /**
     * Unregisters from the event source before the base class completes the finish, so no further
     * events reach this action after it ends.
     */
    override fun finishAction(canceled: Boolean) {
        eventSource.unregister(this)
        super.finishAction(canceled)
    }

    @Subscribe
    fun on(event: ItemsEvent) {
        // Deferred until the host is resumed, because handling the result may show dialogs, toasts
        // or start another action.
        runWhenResumed(Runnable {
            onItemsLoaded(event.items, event.flag)
        })
    }

    @Subscribe
    fun on(event: SyncStatusMediaItemSource) {
        // A null queryName appears as the text "null" in the tracked event name. The action then
        // ends without building anything.
        analyticsAgent.trackEvent("action_query_disk_items/missed/$queryName")
        finish()
    }
}
