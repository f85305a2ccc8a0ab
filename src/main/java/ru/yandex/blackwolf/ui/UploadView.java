/*
 * A frame layout showing one upload: a fixed label, a status line and a horizontal strip of
 * previews. showUpload is the entry point: it takes the item list from the upload state through
 * getItemState, updates the previews adapter, then picks the status text and color, preferring an
 * error string for the current item and otherwise building one in getStatusText and
 * getStatusMessage. Each resource string lookup is paired with a join point built from static
 * parts made once at class load, and the string and its id are reported to
 * GetStringResourceAspect. Preview selections go to the presenter, and visibility changes go to a
 * listener as VISIBLE or GONE.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PatchedAnchorLinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import ru.yandex.blackwolf.ImmutablePhotoMetadata;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.uploadsession.ItemListChange;
import ru.yandex.blackwolf.upload.UploadItem;
import ru.yandex.blackwolf.upload.UploadState;

public class UploadView extends FrameLayout implements UploadPreviewsAdapter.ItemSelectListener, UploadActionView {

    /**
     * These seven static parts each describe one Resources.getString call site and are built once
     * in initJoinPoints; every lookup passes its own part to Factory.makeJP.
     */
    private static JoinPoint.StaticPart pausedStatusJoinPoint;

    private static JoinPoint.StaticPart progressStatusJoinPoint;

    private static JoinPoint.StaticPart diskFullJoinPoint;

    private static JoinPoint.StaticPart waitingJoinPoint;

    private static JoinPoint.StaticPart sharedLimitJoinPoint;

    private static JoinPoint.StaticPart fileNotFoundJoinPoint;

    private static JoinPoint.StaticPart permissionDeniedJoinPoint;

    /**
     * The two colors and three views are filled by ButterKnife.bind in the constructor.
     */
    @BindColor(R.color.black)
    int colorNormal;

    @BindColor(R.color.file_status_error)
    int colorError;

    @BindView(R.id.file_name)
    TextView infoView;

    @BindView(R.id.file_status)
    TextView statusView;

    @BindView(R.id.previews)
    RecyclerView previews;
    /**
     * May be null; onItemSelected checks before forwarding.
     */
    protected UploadActionPresenter presenter;

    private final UploadPreviewsAdapter previewsAdapter;
    private final RecyclerView.LayoutManager layoutManager;
    private VisibilityListener visibilityListener;
    /**
     * Starts false, so a listener set before any setVisible call is told GONE.
     */
    private boolean visible;

    public UploadView(Context context) {
        super(context);
        // The layout must be inflated into this view before bind, because bind looks the views up
        // in it; previews is used right after.
        inflate(context, R.layout.v_upload, this);
        ButterKnife.bind(this);

        layoutManager = new PatchedAnchorLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        previews.setLayoutManager(layoutManager);

        // The same callback is both the RecyclerView's item animator and an argument of the
        // adapter.
        SwipeDismissCallback dismissCallback = new SwipeDismissCallback();
        previews.setItemAnimator(dismissCallback);
        previewsAdapter = new UploadPreviewsAdapter(context, dismissCallback, this);
        previews.setAdapter(previewsAdapter);
        // getInfoText returns a resource id, so the string resource overload of setText is used.
        infoView.setText(getInfoText());
    }

    private static void initJoinPoints() {
        // Only progressStatusJoinPoint describes the getString overload that takes format args;
        // the other six describe the overload that takes only an id.
        Factory joinPointFactory = new Factory("UploadView.java", UploadView.class);

        pausedStatusJoinPoint = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id", "android.content.res.Resources$NotFoundException", "java.lang.String"), 153);

        progressStatusJoinPoint = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("81", "getString", "android.content.res.Resources", "int:[Ljava.lang.Object;", "id:formatArgs", "android.content.res.Resources$NotFoundException", "java.lang.String"), 157);

        diskFullJoinPoint = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id", "android.content.res.Resources$NotFoundException", "java.lang.String"), 179);

        waitingJoinPoint = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id", "android.content.res.Resources$NotFoundException", "java.lang.String"), 181);

        sharedLimitJoinPoint = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id", "android.content.res.Resources$NotFoundException", "java.lang.String"), 183);

        fileNotFoundJoinPoint = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id", "android.content.res.Resources$NotFoundException", "java.lang.String"), 196);

        permissionDeniedJoinPoint = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id", "android.content.res.Resources$NotFoundException", "java.lang.String"), 198);
    }

    static {
        // Runs once when the class is loaded, so every static part exists before any instance
        // looks up a string.
        initJoinPoints();
    }

    private int getStatusColor(UploadState state) {
        ItemListChange stateChange = getItemState(state);
        int itemCount = stateChange.getTotalCount();
        // Counts items that are either finished or pending. For example, with 5 items, 3 finished
        // and 2 pending, a finished state gives colorError; with 3 finished and 1 pending the
        // color is colorNormal unless the disk is full.
        int itemsPosted = stateChange.getFinishedCount() + stateChange.getPendingCount();
        boolean uploadComplete = state.isFinished() && itemCount == itemsPosted;
        if (state.isDiskFull() || uploadComplete) {
            return colorError;
        }
        return colorNormal;
    }

    protected String getErrorMessage(int errorCode, Resources resources) {
        // Only codes 3 and 4 have messages; any other code gives null, so the caller may end with
        // no message.
        switch (errorCode) {
            case 3: {
                JoinPoint getStringJoinPoint = Factory.makeJP(fileNotFoundJoinPoint, this, resources, Conversions.intObject(R.string.disk_autoupload_file_not_found));
                String getStringResult = resources.getString(R.string.disk_autoupload_file_not_found);
                GetStringResourceAspect.getInstance().reportGetString(getStringJoinPoint, R.string.disk_autoupload_file_not_found, getStringResult);
                return getStringResult;
            }
            case 4: {
                JoinPoint getStringJoinPoint = Factory.makeJP(permissionDeniedJoinPoint, this, resources, Conversions.intObject(R.string.disk_autoupload_permission_denial));
                String getStringResult = resources.getString(R.string.disk_autoupload_permission_denial);
                GetStringResourceAspect.getInstance().reportGetString(getStringJoinPoint, R.string.disk_autoupload_permission_denial, getStringResult);
                return getStringResult;
            }
            default:
                return null;
        }
    }

    /**
     * Cases are checked in a fixed order and the first match wins: disk full, then not local, then
     * finished with every item counted, then the current item's error code. Returns null when none
     * applies, which makes getStatusText fall back to the paused or progress text.
     */
    protected String getStatusMessage(boolean isDiskFull, int totalFiles, boolean isLocal, boolean hasPaused, boolean isFinished, boolean isUploading, UploadItem item) {
        String errorMessage = null;
        final Resources resources = getResources();
        JoinPoint getStringJoinPoint;
        if (isDiskFull) {
            getStringJoinPoint = Factory.makeJP(diskFullJoinPoint, this, resources, Conversions.intObject(R.string.disk_autoupload_disk_full));
            String getStringResult = resources.getString(R.string.disk_autoupload_disk_full);
            GetStringResourceAspect.getInstance().reportGetString(getStringJoinPoint, R.string.disk_autoupload_disk_full, getStringResult);
            errorMessage = getStringResult;
        } else if (!isLocal) {
            getStringJoinPoint = Factory.makeJP(waitingJoinPoint, this, resources, Conversions.intObject(R.string.disk_autoupload_waiting_for_connection));
            String getStringResult = resources.getString(R.string.disk_autoupload_waiting_for_connection);
            GetStringResourceAspect.getInstance().reportGetString(getStringJoinPoint, R.string.disk_autoupload_waiting_for_connection, getStringResult);
            errorMessage = getStringResult;
        } else if (isFinished && isUploading) {
            getStringJoinPoint = Factory.makeJP(sharedLimitJoinPoint, this, resources, Conversions.intObject(R.string.disk_server_alert_shared_folder_files_limit_exceeded));
            String getStringResult = resources.getString(R.string.disk_server_alert_shared_folder_files_limit_exceeded);
            GetStringResourceAspect.getInstance().reportGetString(getStringJoinPoint, R.string.disk_server_alert_shared_folder_files_limit_exceeded, getStringResult);
            errorMessage = getStringResult;
        } else if (item != null) {
            errorMessage = getErrorMessage(item.getErrorReason(), resources);
        }
        return errorMessage;
    }

    @Override
    public void onItemSelected(ImmutablePhotoMetadata item) {
        // Selections made before a presenter is set are dropped.
        if (presenter != null) {
            presenter.onUploadItemAction(item);
        }
    }

    @Override
    public void showUpload(UploadState state) {
        // Returns early, leaving the whole view unchanged, when there is no current item or the
        // item's type is 2.
        ItemListChange listChange = getItemState(state);
        UploadItem item = listChange.getCurrentItem();
        if (item == null || item.getType() == 2) {
            return;
        }

        // Preview items are updated on every call, but the current upload is passed to the adapter
        // only when the list is not paused.
        previewsAdapter.updateItems(listChange);
        if (!listChange.isPaused()) {
            previewsAdapter.setUploads(item);
        }
        // A non-zero id is an error string for the current item and is shown in the error color.
        // Zero means no such string, and the text and color are then derived from the state; that
        // text is null when the list holds no items.
        int stringRes = UploadListAdapter.getErrorStringRes(item.getErrorReason());
        if (stringRes == 0) {
            statusView.setText(getStatusText(state));
            statusView.setTextColor(getStatusColor(state));
        } else {
            statusView.setText(stringRes);
            statusView.setTextColor(colorError);
        }
    }

    /**
     * Returns false for every input here; it is protected so subclasses can override it.
     */
    protected boolean shouldShowStatus(int tab, boolean isPortrait, boolean isRtl) {
        return false;
    }

    /**
     * Every other method gets the item list through here, so overriding it changes which list
     * drives the previews, the status text and the color.
     */
    protected ItemListChange getItemState(UploadState state) {
        return state.getPrimaryData();
    }

    protected String getStatusText(UploadState state) {
        String statusText = null;
        ItemListChange listChange = getItemState(state);
        // With no items the method returns null without looking up any string.
        int itemCount = listChange.getTotalCount();
        if (itemCount > 0) {
            int uploaded = listChange.getFinishedCount();
            int failed = listChange.getPendingCount();

            boolean isDiskFull = state.isDiskFull();
            int totalFiles = state.getTotal();
            boolean isLocal = state.isLocal();
            boolean hasPaused = state.isHidden();
            boolean isFinished = state.isFinished();
            // True when finished plus pending items equal the total, the same count getStatusColor
            // uses.
            boolean isUploading = itemCount == (uploaded + failed);
            UploadItem item = listChange.getCurrentItem();

            statusText = getStatusMessage(isDiskFull, totalFiles, isLocal, hasPaused, isFinished, isUploading, item);

            if (statusText == null) {
                // State 2 selects the paused text; any other state, or no current item, gets the
                // progress text.
                if (item != null && item.getState() == 2) {
                    Resources resources = getResources();
                    JoinPoint getStringJoinPoint = Factory.makeJP(pausedStatusJoinPoint, this, resources, Conversions.intObject(R.string.disk_upload_paused_status));
                    String getStringResult = resources.getString(R.string.disk_upload_paused_status);
                    GetStringResourceAspect.getInstance().reportGetString(getStringJoinPoint, R.string.disk_upload_paused_status, getStringResult);
                    statusText = getStringResult;
                } else {
                    // 1-based position of the file in progress, capped at the item count
                    long currentUpload = uploaded + failed;
                    // For example, with 5 items, 2 finished and 1 pending, 3 becomes 4 and the
                    // args are (4, 5); with 3 finished and 2 pending the sum is already 5 and
                    // stays (5, 5).
                    if (currentUpload < itemCount) {
                        currentUpload++;
                    }

                    Resources resources = getResources();
                    // The first argument is boxed as a Long and the second as an Integer.
                    Object[] formatArgs = {currentUpload, itemCount};
                    JoinPoint getStringJoinPoint = Factory.makeJP(progressStatusJoinPoint, this, resources, Conversions.intObject(R.string.disk_upload_progress_status), formatArgs);
                    String getStringResult = resources.getString(R.string.disk_upload_progress_status, formatArgs);
                    GetStringResourceAspect.getInstance().reportGetString(getStringJoinPoint, R.string.disk_upload_progress_status, getStringResult);
                    statusText = getStringResult;
                }
            }
        }
        return statusText;
    }



    protected int getInfoText() {
        // Read once in the constructor for the label; protected so subclasses can show another
        // string.
        return R.string.upload_files;
    }

    public UploadActionPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(UploadActionPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The listener is called at once with the current state, so it must not be null.
     */
    public void setVisibilityController(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
        visibilityListener.onVisibilityChanged(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisible(boolean isVisible) {
        // The listener hears only real changes, but visible is stored in any case, so a listener
        // set later still gets the current state.
        if (visibilityListener != null && visible != isVisible) {
            visibilityListener.onVisibilityChanged(isVisible ? View.VISIBLE : View.GONE);
        }
        visible = isVisible;
    }

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }
}
