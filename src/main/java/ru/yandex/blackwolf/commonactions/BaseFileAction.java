/*
 * Shared base for actions on disk items that may need to warn the user before losing data. Two
 * independent checks exist: confirmLoss warns when any item is offline-marked or is a directory
 * holding marked items, and startLossCheck warns when items touch a photostream, screenshots,
 * social or downloads folder. Each shows an alert with its own tag, and onPositiveButton routes
 * the tag back to afterOfflineLossCheck or afterSpecFolderLossCheck, which subclasses override.
 * summarizeItems builds the short item list used in dialog messages.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.State;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Collections2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.settings.FolderSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.PathMatcher;
import ru.yandex.blackwolf.util.Preconditions2;

public abstract class BaseFileAction extends BaseAction {
    /**
     * Static join point describing the getString call, built once in the static initializer and
     * reported to GetStringResourceAspect.
     */
    private static JoinPoint.StaticPart joinPoint;
    private static final Function<FileItem, String> nameExtractor;
    /**
     * Must be set before startLossCheck finds special-folder items, as buildLossMessage requires
     * it.
     */
    public DialogTextBuilder dialogBuilder;
    protected final UserSettings settings;
    protected final DiskDatabase storageProvider;
    protected final EventSink eventPoster;
    /**
     * Saved and restored by the state saver under the key "directory", so it survives recreation.
     */
    @State
    protected DirInfo directory;

    // AspectJ join point for the getString call in summarizeItems
    private static void initJoinPoints() {
        Factory factory = new Factory("BaseFileAction.java", BaseFileAction.class);
        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("91", "getString", "android.content.Context", "int:[Ljava.lang.Object;", "resId:formatArgs", "", "java.lang.String"), 93);
    }
    static {
        initJoinPoints();
        nameExtractor = FileItem::getDisplayName;
    }

    /**
     * Up to 7 items are listed in full; above that, the first 5 names are joined and an "and more"
     * string with the remainder is appended. Example: 10 items give five names plus the string
     * formatted with 5. The getString call is also reported to GetStringResourceAspect with the
     * same arguments and result.
     */
    public static String summarizeItems(Context context, List<? extends FileItem> items) {
        int n = items.size();
        if (n <= 7) {
            return joinItemNames(items);
        }
        String joined = joinItemNames(items.subList(0, 5));
        Object[] vargs = new Object[]{n - 5};
        JoinPoint getStringCall = Factory.makeJP(joinPoint, null, context, Conversions.intObject(
                R.string.and_more_with_count), vargs);
        String item = context.getString(R.string.and_more_with_count, vargs);
        GetStringResourceAspect.getInstance().reportGetString(getStringCall, R.string.and_more_with_count, item);
        return joined + item;
    }

    public BaseFileAction(Fragment fragment, UserSettings settings, DiskDatabase storage, EventSink events, DirInfo dir) {
        super(fragment);
        this.settings = settings;
        this.storageProvider = storage;
        this.eventPoster = events;
        this.directory = dir;
    }

    /**
     * Delegates to the four-argument constructor, then sets the directory that one leaves unset.
     */
    public BaseFileAction(FragmentActivity activity, UserSettings settings, DiskDatabase storage, EventSink events, DirInfo dir) {
        this(activity, settings, storage, events);
        this.directory = dir;
    }

    /**
     * Leaves directory unset, so getDirectoryPath needs it restored or set later.
     */
    public BaseFileAction(FragmentActivity activity, UserSettings settings, DiskDatabase storage, EventSink events) {
        super(activity);
        this.settings = settings;
        this.storageProvider = storage;
        this.eventPoster = events;
    }

    protected void confirmLoss(int messageResId, List<? extends DiskFileItem> items) {
        // Any offline item asks for confirmation; otherwise the action goes straight on through
        // afterOfflineLossCheck.
        if (hasOfflineItems(items)) {
            showOfflineLossWarning(messageResId);
        } else {
            afterOfflineLossCheck();
        }
    }

    protected boolean hasOfflineItems(List<? extends DiskFileItem> items) {
        for (DiskFileItem item : items) {
            // An item counts if it is marked itself, sits inside an offline directory, or is a
            // directory that isOfflineItem finds marked content under; an empty list gives false.
            if (item.getOfflineMark() == FileItem.OfflineMark.MARKED || item.getOfflineMark() == FileItem.OfflineMark.IN_OFFLINE_DIRECTORY
                    || isOfflineItem(item)) {
                return true;
            }
        }
        return false;
    }

    public String getDirectoryPath() {
        // Requires a directory; the fragment constructor or restored state provides one.
        return Preconditions2.checkNotNull(this.directory).getPath();
    }

    protected boolean isOfflineItem(DiskFileItem item) {
        // A directory counts as offline when the database holds at least one marked item under its
        // path.
        return item.isDirectory() && getItemSize(item) > 0;
    }

    private int getItemSize(DiskFileItem item) {
        return storageProvider.countMarked(item.getPath());
    }

    private static String joinItemNames(List<? extends FileItem> items) {
        // Names come from getDisplayName and are joined with a comma and a space, e.g. "a.jpg,
        // b.txt".
        Collection<String> names = Collections2.transform(items, nameExtractor);
        return Joiner.on(", ").join(names);
    }

    protected void afterOfflineLossCheck() {
        // no-op
    }

    protected void afterSpecFolderLossCheck() {
        // no-op
    }

    @Override
    public void onCancel(DialogInterface unused) {
        finish();
    }

    @Override
    protected void onPositiveButton(AlertDialogFragment dialog) {
        String tag = dialog.getTag();
        // Unknown tags throw; subclasses handle their own tags first, as BaseCopyMoveAction does,
        // and pass the rest here.
        switch (tag) {
            case "OfflineLossWarnDialog":
                afterOfflineLossCheck();
                break;
            case "SpecFoldersLossWarnDialog":
                afterSpecFolderLossCheck();
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    protected void showLossWarning(int resId, int okButtonTitleId, int cancelButtonTitleId, String dialogTag) {
        showDialog(getString(resId), okButtonTitleId, cancelButtonTitleId, dialogTag);
    }

    protected void showDialog(String warnText, int okButtonTitleId, int cancelButtonTitleId, String dialogTag) {
        // Both buttons share one click listener, and the dialog tag tells the handlers apart;
        // cancelling goes to the cancel listener.
        new AlertDialogFragment.Builder(getActivity(), dialogTag).setMessage(warnText).setCancelable(true).setOnCancelListener(
                getCancelListener()).setPositiveButton(okButtonTitleId, getClickListener()).setNegativeButton(
                cancelButtonTitleId, getClickListener()).show();
    }

    protected void startLossCheck(List<? extends DiskFileItem> items, int okButtonTitleId) {
        // Only items related to a special folder trigger the warning; an empty result goes
        // straight on through afterSpecFolderLossCheck.
        List<DiskFileItem> specFolderItems = selectOfflineItems(items);
        if (!specFolderItems.isEmpty()) {
            String warnText = buildLossMessage(specFolderItems);
            showSpecFolderLossWarning(warnText, okButtonTitleId);
        } else {
            afterSpecFolderLossCheck();
        }
    }

    private void showOfflineLossWarning(int resId) {
        showLossWarning(resId, R.string.offline_loss_warning_ok_button, R.string.offline_loss_warning_cancel_button,
                "OfflineLossWarnDialog");
    }

    private void showSpecFolderLossWarning(String warnText, int okButtonTitleId) {
        showDialog(warnText, okButtonTitleId, R.string.spec_folder_loss_warning_cancel_button,
                "SpecFoldersLossWarnDialog");
    }

    private String buildLossMessage(List<DiskFileItem> specFolderItems) {
        DialogTextBuilder builder = Preconditions2.checkNotNull(this.dialogBuilder);
        String ok;
        // One item: if its path is in any traffic-settings folder, the message is titleRes with
        // the name, otherwise negativeRes with the name twice. Several items: positiveRes with the
        // summarizeItems list.
        if (specFolderItems.size() == 1) {
            DiskFileItem item = specFolderItems.get(0);
            String name = item.getName();
            String path = item.getPath();
            boolean hasSpecialFolder = settings.getTrafficSettings().isInAnyFolder(path);
            ok = hasSpecialFolder ? getString(builder.titleRes, name) : getString(
                    builder.negativeRes, name, name);
        } else {
            ok = getString(builder.positiveRes, summarizeItems(getAppContext(), specFolderItems));
        }
        return ok;
    }

    /**
     * Keeps, in input order, each item whose path isSpecialFolderRelated accepts.
     */
    private List<DiskFileItem> selectOfflineItems(List<? extends DiskFileItem> items) {
        List<DiskFileItem> specFolderItems = new ArrayList<>();
        for (DiskFileItem item : items) {
            if (isSpecialFolderRelated(settings.getTrafficSettings(), item.getPath())) {
                specFolderItems.add(item);
            }
        }
        return specFolderItems;
    }

    /**
     * True when the path is one of the special folders or holds one of them.
     */
    private static boolean isSpecialFolderRelated(FolderSettings folders, String path) {
        // Null folder settings are skipped, and the first match ends the search.
        for (String folder : new String[]{folders.getPhotostreamFolderPath(), folders.getScreenshotsFolderPath(),
                folders.getSocialFolderPath(), folders.getDownloadsFolderPath()}) {
            if (folder != null && PathMatcher.of(folder).isUnder(path)) {
                return true;
            }
        }
        return false;
    }

    public void buildStatsParams(String dirPath) {
        // Posts a DirPathChanged event for the path; BaseCopyMoveAction uses it to report changed
        // destination folders.
        eventPoster.post(new Events.DirPathChanged().setDirPath(dirPath));
    }

    /**
     * Holds three string resource ids that buildLossMessage uses as message formats; an id that is
     * never set stays 0.
     */
    public static class DialogTextBuilder {
        private int titleRes;
        private int positiveRes;
        private int negativeRes;

        public DialogTextBuilder setTitleRes(int resId) {
            this.titleRes = resId;
            return this;
        }

        public DialogTextBuilder setPositiveButton(int resId) {
            this.positiveRes = resId;
            return this;
        }

        public DialogTextBuilder setNegativeButton(int resId) {
            this.negativeRes = resId;
            return this;
        }
    }
}
