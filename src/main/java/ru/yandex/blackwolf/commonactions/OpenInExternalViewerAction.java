/*
 * Opens a downloaded file in another app through a VIEW intent, and asks the user for the file
 * type when nothing can open it. On attach it tries the item's own MIME type, then a type resolved
 * from the path's extension, then plain text for books. The first intent that starts is logged and
 * the action finishes. If none starts, a sliding dialog offers four types, and a pick either opens
 * a viewer or shows an unknown-format toast before the action finishes. The dialog flag is a
 * @State field, so the dialog is shown again after restore and is dismissed on detach.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.DiskFileProvider;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.State;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.SaveLastExternalViewerActionCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.ui.SlidingDialog;
import ru.yandex.blackwolf.util.ContentTypeResolver;
import ru.yandex.blackwolf.view.ViewClickGuard;
import ru.yandex.util.FilePath;

public class OpenInExternalViewerAction extends BaseAction {
    // Order matches the items of the "open as" dialog
    private static final String[] OPEN_AS_MIME_TYPES = new String[]{"image/*", "text/plain", "video/*", "audio/*"};
    @Inject
    Storage storage;
    @Inject
    AnalyticsAgent analytics;
    @Inject
    RequestListener requestListener;
    @Inject
    FileUriProvider fileUriHelper;
    @State
    String downloadedFilePath;
    @State
    String mimeType;
    @State
    String mediaType;
    /**
     * True from the moment the "open as" dialog is shown; restoreState reads it to show the dialog
     * again, and a type pick clears it.
     */
    @State
    boolean selectFileTypeDialogShown;
    private OpenAsDialog fileTypeDialog;

    /**
     * Leaves the path and both types null; they are expected to come from saved state.
     */
    public OpenInExternalViewerAction(FragmentActivity activity) {
        super(activity);
        injectDependencies();
    }

    public OpenInExternalViewerAction(FragmentActivity activity, FileItem item, String downloadedFilePath) {
        super(activity);
        this.mimeType = item.getMimeType();
        this.mediaType = item.getMediaType();
        this.downloadedFilePath = downloadedFilePath;
        injectDependencies();
    }

    /**
     * Both constructors end here, so storage, analytics, requestListener and fileUriHelper are
     * filled by the component found for this action.
     */
    private void injectDependencies() {
        SingletonHolder.INSTANCE.getFromAction(this).handleOpenInExternalViewer(this);
    }

    private Intent tryOpenWithResolvedType() {
        return tryStartActivity(createViewIntentWithResolvedType());
    }

    /**
     * Builds a VIEW intent with no type, then asks ContentTypeResolver for one using the intent
     * and the path's extension; only a non-empty result is set, together with the same URI.
     */
    private Intent createViewIntentWithResolvedType() {
        Intent viewIntent = createViewIntent(downloadedFilePath, null, getAppContext(), this.fileUriHelper);
        String extension = new FilePath(this.downloadedFilePath).getExtension();
        String resolvedMimeType = ContentTypeResolver.getInstance().resolveMimeType(getAppContext(), viewIntent, extension);
        if (!TextUtils.isEmpty(resolvedMimeType)) {
            viewIntent.setDataAndType(viewIntent.getData(), resolvedMimeType);
        }
        return viewIntent;
    }

    /**
     * The flag is set after show so that saved state records an open dialog; cancelling the dialog
     * finishes the whole action.
     */
    private void showFileTypeDialog() {
        this.fileTypeDialog = new OpenAsDialog(getActivity());
        fileTypeDialog.setOnCancelListener(p -> onFileTypeDialogCancelled(p));
        fileTypeDialog.show();
        this.selectFileTypeDialogShown = true;
    }

    /**
     * Static, so the result depends only on the arguments; an empty or null mimeType leaves the
     * type unset, and setFlags replaces any earlier flags with the value 1.
     */
    private static Intent createViewIntent(String filePath, String mimeType, Context context, FileUriProvider fileUriHelper) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = DiskFileProvider.getUriForPath(context, fileUriHelper, filePath);
        if (TextUtils.isEmpty(mimeType)) {
            intent.setData(uri);
        } else {
            intent.setDataAndType(uri, mimeType);
        }
        intent.setFlags(1);
        return intent;
    }

    private Intent tryOpenWithType(String mimeType) {
        return tryStartActivity(createViewIntent(downloadedFilePath, mimeType, getAppContext(), this.fileUriHelper));
    }

    private void onFileTypeDialogCancelled(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        Intent intent;
        // Each later step runs only while intent is still null, so the first intent that starts
        // wins. Example: a book whose own type and resolved type both fail gets a third try as
        // text/plain; any other media type goes straight to the dialog.
        if (this.mimeType != null) {
            intent = tryOpenWithType(this.mimeType);
        } else {
            intent = null;
        }
        if (intent == null) {
            intent = tryOpenWithResolvedType();
        }
        if (intent == null && "book".equals(this.mediaType)) {
            intent = tryOpenWithType("text/plain");
        }
        // A started intent is recorded and ends the action; otherwise the action stays alive
        // behind the dialog.
        if (intent != null) {
            onViewerIntentStarted(intent);
            finish();
        } else {
            showFileTypeDialog();
        }
    }

    /**
     * After a successful open: touch the file in storage, send the intent as the last
     * external-viewer command, and log an image view only when the intent's type starts with
     * "image/".
     */
    protected void onViewerIntentStarted(Intent intent) {
        this.storage.touchAsync(this.downloadedFilePath);
        this.requestListener.onRequest(new SaveLastExternalViewerActionCommandRequest(intent));
        String mimeType = intent.getType();
        if (mimeType != null && mimeType.startsWith("image/")) {
            this.analytics.trackEvent("view_image");
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // A null bundle means a fresh start, so the dialog is shown again only on a real restore
        // with the saved flag set.
        if (bundle != null && this.selectFileTypeDialogShown) {
            showFileTypeDialog();
        }
    }

    @Override
    protected void detach() {
        super.detach();
        // Dropping the reference means a second detach does nothing more.
        if (this.fileTypeDialog != null) {
            this.fileTypeDialog.dismissImmediately();
            this.fileTypeDialog = null;
        }
    }

    private class OpenAsDialog extends SlidingDialog implements AdapterView.OnItemClickListener {
        public OpenAsDialog(Context context) {
            super(context);
            setContentView(R.layout.sliding_dialog_list);
            setTitle(R.string.open_as_title);
            AdapterItem[] adapterItemArr = new AdapterItem[]{new AdapterItem(R.drawable.ic_filetype_icon_img, getString(R.string.open_as_image)), new AdapterItem(R.drawable.ic_filetype_icon_txt, getString(R.string.open_as_text)), new AdapterItem(R.drawable.ic_filetype_icon_video, getString(R.string.open_as_video)), new AdapterItem(R.drawable.ic_filetype_icon_music, getString(R.string.open_as_audio))};
            ListView listView = (ListView) findViewById(R.id.sliding_dialog_list);
            listView.setAdapter(new IconItemAdapter(context, R.layout.sliding_dialog_list_item, adapterItemArr));
            listView.setOnItemClickListener(this);
        }

        /**
         * The flag is cleared first, so a later restore does not bring the dialog back; the dialog
         * closes and the action finishes whether or not the open succeeded.
         */
        private void onFileTypeSelected(int i) {
            selectFileTypeDialogShown = false;
            // The list position indexes OPEN_AS_MIME_TYPES directly; for example, position 1 opens
            // the file as text/plain.
            Intent intent = tryOpenWithType(OpenInExternalViewerAction.OPEN_AS_MIME_TYPES[i]);
            if (intent == null) {
                showToastRes(R.string.disk_unknown_file_format);
            } else {
                onViewerIntentStarted(intent);
            }
            dismiss();
            finish();
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            // The listener is removed before the click guard runs, so at most one click on the
            // list is ever handled.
            adapterView.setOnItemClickListener(null);
            if (ViewClickGuard.isClickAllowed(adapterView)) {
                onFileTypeSelected(i);
            }
        }
    }
}
