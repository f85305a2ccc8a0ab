/*
 * Publishes the selected file items and shares their link through an Android send intent, also
 * copying the link text to the clipboard. When built with the album flag, onAttached shares the
 * first item's path at once. Otherwise it shows a progress dialog, registers for events and sends
 * a GetPublicLinkRequest. The ItemsLoaded event then shows any error toast, shares the loaded
 * entries, unregisters and finishes the action. shareLink sends straight to a given ComponentName,
 * or opens the copy-link chooser when none was given.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.CopyLinkActivity;
import ru.yandex.blackwolf.CustomChooserActivity;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.gallery.actions.FileItemListActionFactory;
import ru.yandex.blackwolf.remote.SharedItems.RemoteEntry;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.util.ClipboardUtils;

@AutoFactory(implementing = FileItemListActionFactory.class)
public class SharePublicLinkAction extends BasePublishAction {

    private final SharedPreferences preferences;
    private final AnalyticsAgent statsReporter;
    /**
     * Null when built through the second or third constructor, which sends shareLink down the
     * chooser branch.
     */
    private ComponentName targetComponent;
    /**
     * Set only by the third constructor; when true, onAttached skips the link request and shares
     * the first item's path directly.
     */
    private boolean directLink;

    public SharePublicLinkAction(final Fragment target, final List<? extends FileItem> items,
                                 final ComponentName targetComponent, @Provided final EventRegistrar eventRegistrar,
                                 @Provided final RequestListener jobScheduler,
                                 @Provided final AnalyticsAgent statsReporter,
                                 @Provided final SharedPreferences preferences) {
        super(target, items, eventRegistrar, jobScheduler);
        this.targetComponent = targetComponent;
        this.statsReporter = statsReporter;
        this.preferences = preferences;
    }

    public SharePublicLinkAction(final Fragment target, final List<? extends FileItem> items,
                                 @Provided final EventRegistrar eventRegistrar,
                                 @Provided final RequestListener jobScheduler,
                                 @Provided final AnalyticsAgent statsReporter,
                                 @Provided final SharedPreferences preferences) {
        this(target, items, null, eventRegistrar, jobScheduler, statsReporter, preferences);
    }

    public SharePublicLinkAction(final Fragment target, final List<? extends FileItem> items,
                                 final boolean startedFromAlbum,
                                 @Provided final EventRegistrar eventRegistrar,
                                 @Provided final RequestListener jobScheduler,
                                 @Provided final AnalyticsAgent statsReporter,
                                 @Provided final SharedPreferences preferences) {
        this(target, items, null, eventRegistrar, jobScheduler, statsReporter, preferences);
        this.directLink = startedFromAlbum;
    }

    /**
     * url holds SharingMessage.getFileNames(). It is the text copied to the clipboard, sent to
     * CopyLinkActivity and handed to the chooser, while every other explicit target gets the
     * caption.
     */
    private void shareLink(final FragmentActivity activity, final List<RemoteEntry> publishedItems) {
        Context appContext = activity.getApplicationContext();
        final SharingMessage message = new SharingMessage(appContext);
        message.prepare(publishedItems);
        String subject = message.getSubject();
        String msg = message.getCaption();
        String url = message.getFileNames();

        boolean targetSpecified = targetComponent != null;
        if (targetSpecified) {
            // Both branches copy the shared link to the clipboard before any activity starts, so it
            // is there even if the user backs out of the chooser.
            ClipboardUtils.copyToClipboard(appContext, url);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.setComponent(targetComponent);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (targetComponent.getClassName().equals(CopyLinkActivity.class.getName())) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
            }
            activity.startActivity(shareIntent);
        } else {
            ClipboardUtils.copyToClipboard(appContext, url);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            final Intent chooserIntent = CustomChooserActivity.createCopyLinkChooser(appContext, R.string.share_dialog_title,
                    preferences, shareIntent, url);
            // The explicit-target branch uses activity.startActivity, but the chooser is started
            // through this action's startActivityForResult with request code 3241.
            startActivityForResult(chooserIntent, 3241);
        }
    }

    /**
     * Maps error codes -1, -2 and -3 to the connection, sharing-failed and folder-forbidden
     * messages; any other code, or an event that is not an error, shows nothing.
     */
    private void showShareError(final Events.ItemsLoaded event) {
        if (event.isError()) {
            String errorMsg = null;
            switch (event.getCode()) {
                case -1:
                    errorMsg = getString(R.string.error_connection_not_availiable);
                    break;
                case -2:
                    errorMsg = getString(R.string.disk_sharing_failed);
                    break;
                case -3:
                    errorMsg = getString(R.string.disk_sharing_folder_forbidden);
                    break;
                default:
                    break;
            }
            if(errorMsg != null){
                showToast(errorMsg);
            }
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
            // Tracks the share in analytics only when the action was started from the feed.
            if(analyticsType == EventTypeForAnalytics.STARTED_FROM_FEED){
                statsReporter.track("feed_action_share_items");
        }
        if (directLink) {
            FileItem albumItem = items.get(0);
            // Sharing needs a first item with a path and an activity still attached; if any is
            // missing, a long toast reports the failure instead.
            if (albumItem == null || albumItem.getPath() == null || getActivity() == null) {
                Context context = getAppContext();
                Toast.makeText(context, getString(R.string.disk_sharing_failed), Toast.LENGTH_LONG).show();
            } else {
                RemoteEntry remoteEntry = new RemoteEntry(albumItem, albumItem.getPath());
                shareLink(getActivity(), Collections.singletonList(remoteEntry));
            }
            // On this path the action finishes at once, whether or not anything was shared.
            finishAction(true);
        } else {
            showProgressDialog(R.string.disk_sharing_in_progress);
            // Registering first lets on(ItemsLoaded) receive the reply to the request sent next;
            // on() unregisters again.
            eventRegistry.register(this);
            jobScheduler.onRequest(new GetPublicLinkRequest(items));
        }
    }

    @Subscribe
    public void on(final Events.ItemsLoaded event) {
        // If the action was cancelled or has lost its activity, nothing is shown or shared, yet
        // the code below still unregisters and finishes. An error event that also carries items
        // both shows its toast and shares them.
        if (!cancelled && getActivity() != null) {
            showShareError(event);
            if (event.getItems().size() > 0) {
                shareLink(getActivity(), event.getItems());
            }
        }
        eventRegistry.unregister(this);
        finishAction(true);
    }
}
