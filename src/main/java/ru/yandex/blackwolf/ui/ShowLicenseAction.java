/*
 * Opens the license agreement with an ACTION_VIEW intent. Once attached, it picks the agreement
 * URL string for business or regular users from UserSettings, starts the intent for it and
 * finishes. The injection in the constructor fills settings before onAttached reads it.
 */
package ru.yandex.blackwolf.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.uiinjection.ActivityInjectorHolder;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShowLicenseAction extends BaseAction {

    @Inject
    UserSettings settings;

    public ShowLicenseAction(FragmentActivity activity) {
        super(activity);
        ActivityInjectorHolder.INSTANCE.getFromAction(this).injectShowLicenseAction(this);
    }

    private void showError(Throwable e) {
        AppLog.warning("ShowLicenseAction", e);
        finish();
    }

    /**
     * Declared to throw so it can serve as the Callable for Single.fromCallable. A b2b user gets
     * the b2b agreement URL resource.
     */
    private String getLicenseUrl() throws Exception {
        return settings.isUserB2b()
                ? getString(R.string.about_b2b_license_agreement_url)
                : getString(R.string.about_license_agreement_url);
    }

    private void openLicenseUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // The action ends right after the URL has been handed to the viewer.
        finish();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // The URL is resolved on the io scheduler, and the activity start and
        // finish() run on the main thread. Failures are logged and end the action.
        Single
                .fromCallable(this::getLicenseUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openLicenseUrl, this::showError);
    }
}
