/*
 * Hides a feed block by sending a DeleteFeedBlockCommandRequest. Depending on actionType, checked
 * when the action attaches, it does so at once with an undo snackbar or after a confirmation
 * dialog. Both paths record a block-hidden analytics event and end the action. After a
 * confirmation, the host activity can be closed as well.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.feed.BlockAnalyticsData;
import ru.yandex.blackwolf.feed.FeedComponentProvider;
import ru.yandex.blackwolf.feed.FeedData;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.FeedBlockDeleteSnackbar;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.CompletionSignal;

public class DeleteFeedBlockAction extends BaseAction implements Subscriber2 {
    @Inject
    AnalyticsAgent analyticsAgent;
    @Inject
    RequestListener commandService;

    private final long blockId;
    private final BlockAnalyticsData analyticsData;
    private final int actionType;
    /**
     * When true, a confirmed delete also finishes the host activity; the snackbar path ignores
     * this flag.
     */
    private final boolean finishOnDelete;
    private final DialogShowHelper dialogHelper;
    /**
     * Selects the analytics source: "feed" when true, "content" otherwise.
     */
    private final boolean fromFeed;

    public DeleteFeedBlockAction(final Fragment fragment, final long blockId,
                                 final BlockAnalyticsData analyticsData, final int actionType,
                                 final boolean fromFeed, final boolean finishOnDelete) {
        super(fragment);
        this.blockId = blockId;
        this.analyticsData = analyticsData;
        this.actionType = actionType;
        this.finishOnDelete = finishOnDelete;
        dialogHelper = new DialogShowHelper(this, "DeleteFeedBlockAction");
        this.fromFeed = fromFeed;
        // Injection runs last, so the @Inject fields are still null while the fields above are
        // assigned.
        FeedComponentProvider.INSTANCE.getFromAction(this).inject(this);
    }

    public DeleteFeedBlockAction(final Fragment fragment, final FeedData.BlockItem blockItem, final int actionType) {
        // Shortcut used from the feed: the source is "feed" and the activity stays open.
        this(fragment, blockItem.getId(), blockItem.getAnalyticsData(), actionType, true, false);
    }

    private void showConfirmationDialog() {
        final FragmentActivity activity = requireActivity();
        // The dialog is non-cancelable, so it closes only through its buttons, and it is shown
        // through dialogHelper.
        final AlertDialogFragment dialog = new AlertDialogFragment.Builder(activity, "DeleteFeedBlockAction")
                .setTitleId(R.string.feed_cover_block_delete_confirmation_title)
                .setMessageId(R.string.feed_cover_block_delete_confirmation_message)
                .setCancelable(false)
                .setPositiveButton(R.string.menu_feed_item_delete, getClickListener())
                .setNegativeButton(android.R.string.cancel, getClickListener())
                .build();
        dialogHelper.showDialog(dialog);
    }

    private void attachInformer() {
        final CompletionSignal startCallback = new CompletionSignal();
        // The second argument is signalled before sending; the snackbar path passes the snackbar's
        // dismiss callbacks in that slot. The third gets a fresh, unsignalled signal where the
        // snackbar path passes its undo callbacks.
        startCallback.signal();
        commandService.onRequest(new DeleteFeedBlockCommandRequest(blockId, startCallback, new CompletionSignal()));
        trackHidden();
    }

    private void registerRunningAction() {
        final FragmentActivity activity = requireActivity();
        // The snackbar is created first so its dismiss and undo callbacks can go into the request.
        // The action then ends while the snackbar is still shown.
        final FeedBlockDeleteSnackbar snackbar = FeedBlockDeleteSnackbar.newInstance((Context) activity);
        snackbar.showIn(activity);
        commandService.onRequest(new DeleteFeedBlockCommandRequest(blockId,
                snackbar.getDismissCallbacks(), snackbar.getUndoCallbacks()));
        trackHidden();
        finish();
    }

    private void trackHidden() {
        final String source = fromFeed ? "feed" : "content";
        // Example: with fromFeed false, params start as block_id and source "content", then the
        // block's attrs are merged in and replace any equal keys. The event name puts
        // analyticsData's string form into block_%s_hidden.
        final Map<String, Object> params = CollectionUtils2.mapOf("block_id", blockId, "source", source);
        params.putAll(analyticsData.getAttrs());
        analyticsAgent.trackEvent(String.format("block_%s_hidden", analyticsData), params);
    }

    @Override
    public void onAttached() {
        super.onAttached();

        // 0 deletes at once with an undo snackbar, 1 asks for confirmation first
        switch (actionType) {
            // Any other value does nothing and leaves the action attached.
            case 0:
                registerRunningAction();
                break;
            case 1:
                showConfirmationDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Closing the dialog ends the action.
        finish();
    }

    @Override
    protected void onPositiveButton(final AlertDialogFragment alertDialogFragment) {
        super.onPositiveButton(alertDialogFragment);
        // Sends the delete, then ends the action. The activity is fetched before finish() so it is
        // still at hand to close when finishOnDelete is set.
        attachInformer();
        final FragmentActivity activity = requireActivity();
        finish();
        if (finishOnDelete) {
            activity.finish();
        }
    }

}
