/*
 * File list fragment that adds an autoupload status row and a banner to the merge adapter. It
 * updates the banner's visibility after each data load and search visibility change, and enables
 * or disables it with action mode. Dependencies are injected in onCreate. onAdapterReady builds
 * the extra views only when the fragment is hosted in a NavigationActivity, and onDestroyView
 * detaches them. updateSelection posts updateBannerVisibility to the UI thread.
 */
package ru.yandex.blackwolf.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import javax.inject.Inject;

import ru.yandex.blackwolf.NavigationActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.banner.BannerHolder;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.routers.PartitionRouter;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.upload.UploadStateManager;

public class FilesFragment extends TimelineFileListFragment implements BannerHolder, Subscriber2 {

    @Inject
    UserSettings settingsStorage;

    @Inject
    PartitionRouter router;

    @Inject
    SharedPreferences sharedPreferences;

    private PhotosliceBannerView bannerView;
    private SettingsItemsAdapter uploadController;
    private UploadView uploadView;

    private void updateSelection() {
        final Activity activity = getActivity();
        if (activity != null) {
            // Skipped when the fragment has no activity; otherwise the visibility update runs on
            // the UI thread even when this is called from another thread.
            activity.runOnUiThread(() -> updateBannerVisibility());
        }
    }

    private boolean showAd() {
        com.commonsware.cwac.merge.MergeAdapter wrapper = getDataAdapter();
        // True only when the merge adapter holds exactly one item and that item is the banner
        // view; isDataAvailable then counts the list as having data.
        return wrapper != null && wrapper.getCount() == 1
                && (wrapper.getItem(0) instanceof PhotosliceBannerView);
    }

    private void updateBannerVisibility() {
        if (bannerView != null) {
            // The banner is hidden while search is active, when the item list is empty, or when
            // showAd() is true; in every other case showIfAllowed decides.
            final boolean noBanner = isSearchActive() || getItemList().getCount() <= 0;
            updateMenuVisibility(!noBanner && !showAd());
        }
    }

    private void hasFileItems(com.commonsware.cwac.merge.MergeAdapter wrapper) {
        // The upload view is registered with the adapter obtained from UploadStateManager;
        // onDestroyView removes it from there again.
        uploadController =
                UploadStateManager.getInstance(getActivity()).getAdapter();

        uploadView = new AutouploadView(getActivity());
        uploadView.setBackgroundResource(R.drawable.selector_upload_item);
        uploadController.addView(uploadView);
        wrapper.addView(uploadView);
        // This row is added to the merge adapter before onAdapterReady creates the banner.
        uploadView.setVisibilityController(new UploadViewListener(wrapper, uploadView));
    }

    private void updateMenuVisibility(boolean visible) {
        if (bannerView != null) {
            if (visible) {
                bannerView.showIfAllowed();
            } else {
                bannerView.hide();
            }
        }
    }

    @Override
    public boolean isActive() {
        return bannerView != null && bannerView.shouldShowBanner();
    }

    @Override
    protected void onDataLoaded(androidx.loader.content.Loader<DirCursorResult> loader,
                                   DirCursorResult cursor) {
        super.onDataLoaded(loader, cursor);
        updateSelection();
    }

    @Override
    protected void onAdapterReady(com.commonsware.cwac.merge.MergeAdapter wrapper) {
        // Extra views are created only under NavigationActivity and before super.onAdapterReady,
        // so the wrapper already holds them when the superclass handles it. The upload row also
        // needs some upload option enabled in the promo settings.
        if (getActivity() instanceof NavigationActivity) {
            if (settingsStorage.getPromoSettings().isAnyUploadEnabled()) {
                hasFileItems(wrapper);
            }
            bannerView = new PhotosliceBannerView(getContext(), router, sharedPreferences);
            bannerView.setListener(wrapper);
        }


        super.onAdapterReady(wrapper);
    }

    @Override
    public void onSearchVisibilityChanged(boolean visible) {
        super.onSearchVisibilityChanged(visible);
        updateSelection();
    }

    @Override
    protected boolean isDataViewType(int viewType) {
        // Once the banner has a listener, no view type counts as data.
        return (bannerView == null || !bannerView.hasListener()) && super.isDataViewType(viewType);
    }

    @Override
    public void onActionModeChanged(boolean enabled) {
        super.onActionModeChanged(enabled);
        if (bannerView != null) {
            // The banner is disabled for as long as action mode is on.
            bannerView.setEnabled(!enabled);
        }
    }

    @Override
    public boolean isDataAvailable() {
        return showAd() || super.isDataAvailable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and fills settingsStorage, router and
        // sharedPreferences, which onAdapterReady reads.
        FilesComponentHolder.instance.getFromFragment(this).inject(this);
    }

    @Override
    public void onDestroyView() {
        // uploadController is set only when the upload row was created; the row is removed from it
        // before super tears down the view.
        if (uploadController != null) {
            uploadController.removeView(uploadView);
        }
        bannerView = null;
        super.onDestroyView();
        uploadView = null;
    }
}
