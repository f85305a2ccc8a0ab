package ru.yandex.blackwolf.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A view-less retained fragment that keeps one {@link Presenter} across configuration changes.
 * After the process is restored the fragment comes back empty; the presenter set next gets the
 * saved state before it is initialized.
 */
public class PresenterFragment extends Fragment {

    @Nullable
    private Presenter presenter;

    @Nullable
    private Bundle savedState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        savedState = savedInstanceState;
    }

    @Nullable
    public Presenter getPresenter() {
        return presenter;
    }

    public void setPresenter(@Nullable Presenter presenter) {
        if (this.presenter != null && this.presenter != presenter) {
            this.presenter.onDestroy();
        }
        this.presenter = presenter;
        if (presenter != null && !presenter.isInitialized()) {
            if (savedState != null) {
                presenter.restoreState(savedState);
                savedState = null;
            }
            presenter.markInitialized();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.saveState(outState);
        } else if (savedState != null) {
            outState.putAll(savedState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
