package ru.yandex.blackwolf.ui;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

/**
 * Makes the upload presenter of the fragment that holds the upload state.
 */
public class UploadActionPresenterFactory {
    @Inject
    public UploadActionPresenterFactory() {
    }

    public UploadActionPresenter createPresenter(Fragment fragment) {
        return new UploadActionPresenter(fragment.requireContext().getApplicationContext());
    }
}
