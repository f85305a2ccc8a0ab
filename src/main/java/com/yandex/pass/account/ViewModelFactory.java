package com.yandex.pass.account;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import java.util.concurrent.Callable;

/**
 * Gets a screen's view model from its store, creating it with the given callable only when the
 * store has none yet (so it survives configuration changes).
 */
public final class ViewModelFactory {

    private ViewModelFactory() {
    }

    /**
     * One view model per fragment.
     */
    @NonNull
    public static ViewModel create(@NonNull Fragment fragment, @NonNull Callable<? extends ViewModel> creator) {
        return ViewModelProviders.of(fragment, factory(creator)).get(ViewModel.class);
    }

    @NonNull
    public static <T extends ViewModel> T create(@NonNull FragmentActivity activity, @NonNull Class<T> viewModelClass,
                                                 @NonNull Callable<T> creator) {
        return ViewModelProviders.of(activity, factory(creator)).get(viewModelClass);
    }

    @NonNull
    private static ViewModelProvider.Factory factory(@NonNull final Callable<? extends ViewModel> creator) {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <V extends ViewModel> V create(@NonNull Class<V> modelClass) {
                try {
                    return (V) creator.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }
}
