/*
 * Shows a dismissible promo row inside a MergeAdapter list. Tapping the row opens partition 3
 * through PartitionRouter and logs an analytics event, and the close button hides the row for
 * good. The setVisibility override keeps the view's visibility and the adapter's active flag in
 * step, but only once setListener has supplied the adapter. Dismissal is stored as a false
 * should_show_banner flag in the given SharedPreferences.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.commonsware.cwac.merge.MergeAdapter;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.routers.PartitionRouter;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Promo banner suggesting the user open the photoslice screen.
 * Tapping it opens the photoslice, closing it keeps it hidden from then on.
 */
public class PhotosliceBannerView extends LinearLayout {

  private final SharedPreferences preferences;

  @BindView(R.id.close) View closeView;

  private PartitionRouter router;
  private MergeAdapter listener;

  private final Unbinder unbinder;

  public PhotosliceBannerView(Context context, PartitionRouter router,
                              SharedPreferences preferences) {
    super(context);
    this.router = router;
    this.preferences = preferences;
    inflate(context, R.layout.v_photoslice_banner, this);
    setGravity(Gravity.CENTER_VERTICAL);
    setBackgroundResource(R.color.photoslice_banner_background);
    setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.photo_banner_height));
    unbinder = ButterKnife.bind(this);
    setOnClickListener(this::onBannerClicked);
  }

  private void onBannerClicked(View v) {
    openPhotosScreen();
  }

  private void trackEvent(String eventId) {
    AnalyticsAgent.getInstance(getContext()).trackEvent(eventId);
  }

  private void disableBanner() {
    preferences.edit().putBoolean("should_show_banner", false).apply();
  }

  public void openPhotosScreen() {
    router.openPartition(3);
    trackEvent("all_photos_promo_in_autoupload_folder_tap");
  }

  /**
   * Registers the view with the adapter before hiding it, so the GONE below also calls
   * setActive(this, false) and the banner starts hidden in the list.
   */
  public void setListener(MergeAdapter listener) {
    this.listener = listener;
    listener.addView(this);
    setVisibility(GONE);
  }

  public void showIfAllowed() {
    if (shouldShowBanner()) {
      setVisibility(VISIBLE);
    }
  }

  public void hide() {
    setVisibility(GONE);
  }

  @OnClick(R.id.close)
  public void close() {
    // Deactivates the row before dropping the adapter. Once listener is null, setVisibility no
    // longer toggles the adapter and hasListener returns false.
    listener.setActive(this, false);
    listener = null;
    disableBanner();
    trackEvent("all_photos_promo_in_autoupload_folder_closed");
  }

  public boolean shouldShowBanner() {
    // Defaults to true, so the banner may be shown until close() has stored false.
    return preferences.getBoolean("should_show_banner", true);
  }

  public boolean hasListener() {
    return listener != null;
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (closeView != null) {
      closeView.setEnabled(enabled);
    }
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Mirrors the resulting visibility into the adapter: VISIBLE activates the row, and GONE or
    // INVISIBLE deactivates it.
    if (listener != null) {
      listener.setActive(this, getVisibility() == VISIBLE);
    }
  }
}
