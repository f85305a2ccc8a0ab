/*
 * Supplies the cleanup presenter's display strings by looking up string resources through the held
 * Context. Each getter reads its resource on every call, with no caching. getTitleWithSize first
 * turns the byte count into a readable size with UiTools.getHumanSize, then passes that text as
 * the format argument of the title resource.
 */
package ru.yandex.blackwolf.cleanup;

import android.content.Context;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.UiTools;

public class CleanupDialogNativeApiImpl implements CleanupDataSource {

    /**
     * In CleanupDialogFragment this is the fragment's requireContext.
     */
    private final Context context;

    public CleanupDialogNativeApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getDefaultTitle() {
        // This is the same resource the fragment sets as its initial title in initJoinPoints.
        return context.getString(R.string.cleanup_dialog_default_title);
    }

    @Override
    public String getTitleWithSize(long size) {
        String sizeStr = UiTools.getHumanSize(context, size);
        return context.getString(R.string.cleanup_dialog_title, sizeStr);
    }

    @Override
    public String getWaitingMessage() {
        return context.getString(R.string.cleanup_dialog_waiting_msg);
    }

    @Override
    public String getCancelLabel() {
        // This matches the negative button's initial label set in initJoinPoints.
        return context.getString(R.string.cleanup_dialog_cancel_btn);
    }

    @Override
    public String getCloseLabel() {
        return context.getString(R.string.cleanup_dialog_close_btn);
    }

    @Override
    public String getNothingToCleanMessage() {
        return context.getString(R.string.cleanup_dialog_nothing_to_clean_msg);
    }

    @Override
    public String getWaitForAutouploadMessage() {
        return context.getString(R.string.cleanup_dialog_wait_for_autoupload_msg);
    }

    @Override
    public String getCleanLabel() {
        // This matches the positive button's initial label set in initJoinPoints.
        return context.getString(R.string.cleanup_dialog_clean_btn);
    }

    @Override
    public String getClearMessage() {
        return context.getString(R.string.cleanup_dialog_clear_msg);
    }

    @Override
    public String getNoOldFilesMessage() {
        return context.getString(R.string.cleanup_dialog_no_old_files_msg);
    }
}
