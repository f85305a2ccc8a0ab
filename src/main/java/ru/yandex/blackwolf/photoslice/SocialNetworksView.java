/*
 * Shows one share button per known target app found enabled among the supplied share activities,
 * and sends the album's public URL to the tapped app as plain text. Buttons are built only after
 * setShareActivities delivers the list; until then a pending flag marks the build as still owed. A
 * tap on an unsaved or modified album first submits it through a separate action whose callback
 * completes the share; otherwise the share starts at once. Each launched share records the
 * target's short name.
 */
package ru.yandex.blackwolf.photoslice;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.R;

public class SocialNetworksView extends LinearLayout {

    /**
     * Button order follows this list; each entry pairs an app package, the short name recorded
     * after sharing, and the button icon.
     */
    public static final List<ShareTarget> shareTargets = Arrays.asList(
            new ShareTarget("com.vkontakte.android", "vk", R.drawable.share_vk),
            new ShareTarget("com.facebook.katana", "fb", R.drawable.share_fb),
            new ShareTarget("ru.ok.android", "ok", R.drawable.share_ok),
            new ShareTarget("com.twitter.android", "tw", R.drawable.share_tw));

    /**
     * Gets one short name per successful launch, so repeated shares to the same target appear more
     * than once.
     */
    private ArrayList<String> sharedItems;
    private int margin;
    private boolean pendingShareActivities;
    private List<ResolveInfo> shareActivities;
    private boolean zeroMarginPending;
    /**
     * Target remembered while an album submit is running; flushPendingShare uses it and then
     * clears it.
     */
    private ShareTarget pendingTarget;
    private String publicUrl;
    private AlbumFragment albumFragment;

    public SocialNetworksView(Context context) {
        super(context);
        init();
    }

    public SocialNetworksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SocialNetworksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    static Intent createSendIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }

    private void addShareButton(int idx) {
        final ShareTarget target = shareTargets.get(idx);

        ImageView view = new ImageView(getContext());
        view.setBackgroundResource(target.iconRes);
        // The tag carries the target so the shared click handler knows which app was tapped.
        view.setTag(target);

        view.setOnClickListener(v -> onShareClick(v));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = getLeftMargin();
        addView(view, params);
    }

    private void onShareClick(View v) {
        requestShare((ShareTarget) v.getTag());

    }

    private void requestShare(ShareTarget target) {
        // setAlbumFragment must have been called before any tap, since the fragment is
        // dereferenced here.
        AlbumEditResult albumEditResult = albumFragment.buildEditResult();
        // Album edits are submitted first; sharing continues once the album is ready
        if (albumEditResult.isModified() || albumEditResult.isUnsaved()) {
            pendingTarget = target;
            requestAlbumShare(albumEditResult);
        } else {
            shareToApp(target);
        }
    }

    /**
     * The slice argument is ignored; clearing the target afterwards turns any later callback into
     * a no-op.
     */
    private void flushPendingShare(Slice slice) {
        if (pendingTarget != null) {
            shareToApp(pendingTarget);
            pendingTarget = null;
        }
    }

    private void requestAlbumShare(AlbumEditResult result) {
        DiskApplication.getApplication(getContext())
                .getUserComponent()
                .submitTemporaryUpdatedAlbumActionFactory()
                .create(albumFragment, result, this::flushPendingShare)
                .start();
    }

    private void init() {
        sharedItems = new ArrayList<>(shareTargets.size());
        margin = getResources().getDimensionPixelOffset(R.dimen.album_sharing_button_margin);
        // shareActivities is still null during construction, so this call only sets the pending
        // flag.
        updateShareButtons();
    }

    private void shareToApp(ShareTarget target) {
        // setPackage restricts the send intent to the target app; if no activity there handles it,
        // the catch shows a toast and nothing is added to sharedItems.
        final Intent intent = createSendIntent()
                .putExtra(Intent.EXTRA_TEXT, publicUrl)
                .setPackage(target.packageName);

        try {
            getContext().startActivity(intent);
            sharedItems.add(target.shortName);
        } catch (ActivityNotFoundException e) {
            Toast
                    .makeText(getContext(), R.string.error_no_activity, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void updateShareButtons() {
        if (shareActivities == null) {
            pendingShareActivities = true;
            return;
        }

        pendingShareActivities = false;
        // A target gets a button only if some resolved activity has its package name and is
        // enabled; for example, a list holding just a disabled entry for the second target adds no
        // button for it.
        for (int i = 0, n = shareTargets.size(); i < n; i++) {
            final ShareTarget target = shareTargets.get(i);
            boolean isShowShareButton = false;
            for (ResolveInfo resolveInfo : shareActivities) {
                if (resolveInfo.activityInfo.packageName.equals(target.packageName)
                        && resolveInfo.activityInfo.enabled) {
                    isShowShareButton = true;
                    break;
                }
            }

            if (!isShowShareButton) {
                continue;
            }

            addShareButton(i);
        }
    }

    private int getLeftMargin() {
        // Returns zero for a single call when the flag is set, clearing it, and the dimension
        // margin otherwise.
        if (zeroMarginPending) {
            zeroMarginPending = false;
            return 0;
        }
        return margin;
    }

    public ArrayList<String> getSharedItems() {
        return sharedItems;
    }

    public int getSharedItemsCount() {
        return sharedItems.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        // With the flag dropped, a setShareActivities call after detaching no longer builds
        // buttons.
        pendingShareActivities = false;
        super.onDetachedFromWindow();
    }

    public void setAlbumFragment(AlbumFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public void setShareActivities(List<ResolveInfo> shareActivities) {
        this.shareActivities = shareActivities;
        // Buttons are built only while still pending, so a second call just replaces the list
        // without adding buttons.
        if (pendingShareActivities) {
            updateShareButtons();
        }
    }

    public static class ShareTarget {
        public final String packageName;
        public final String shortName;
        public final int iconRes;

        public ShareTarget(String packageName, String shortName, int iconRes) {
            this.packageName = packageName;
            this.shortName = shortName;
            this.iconRes = iconRes;
        }
    }
}
