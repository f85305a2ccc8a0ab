/*
 * Base fragment for auth screens that owns a view model whose type is chosen by subclasses and
 * ties it to the fragment lifecycle. The view model is built in onCreate from the component held
 * by ComponentHolder. Saved and restored state pass through it. Its error and loading events are
 * observed only between onStart and onStop. Dialogs registered with trackDialog are dismissed when
 * the view is destroyed, and because they are held weakly the list does not keep them alive.
 */
package com.yandex.pass.auth.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.yandex.pass.account.ViewModelFactory;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.app.util.AccountFactory;
import com.yandex.pass.app.util.ViewUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAuthFragment<V extends BaseTrackViewModel>
        extends Fragment {

    public V viewModel;
    /**
     * trackDialog fills this list and onDestroyView empties it; a dialog that has already been
     * collected yields null there and is skipped.
     */
    public final List<WeakReference<Dialog>> dialogs = new ArrayList<>();

    public abstract V createViewModel(Component component);

    private BaseTrackViewModel provideViewModel(Component component) throws Exception {
        return createViewModel(component);
    }


    public Bundle getArgsBundle() {
        return AccountFactory.checkNotNull(getArguments());
    }

    public abstract void showError(EventError e);

    public abstract void onLoadingChanged(boolean successful);

    public Dialog trackDialog(Dialog dialog) {
        dialogs.add(new WeakReference(dialog));
        return dialog;
    }

    public void hideKeyboard(View view) {
        ViewUtils2.hideKeyboard(view);
        // Repeated after layout passes, since the keyboard may reappear
        view.post(() -> ViewUtils2.hideKeyboard(view));
        view.postDelayed(() -> ViewUtils2.hideKeyboard(view), 250L);
    }

    public void showKeyboard(View view) {
        // Focus is requested first so the keyboard has a target. The show request is then posted
        // once and repeated 250 ms later, as hideKeyboard does.
        view.requestFocus();
        view.post(() -> ViewUtils2.showKeyboard(view));
        view.postDelayed(() -> ViewUtils2.showKeyboard(view), 250L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Component component = ComponentHolder.get();
        // The component is read before the lambda, so the supplier builds the view model from the
        // one held at creation time. The cast to V is unchecked, and createViewModel decides the
        // actual type.
        viewModel = (V) ViewModelFactory.create(this, () -> provideViewModel(component));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewModel.onSaveState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        viewModel.onRestoreState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.getResultEvent().observeOnce(this, this::showError);
        viewModel.getLoadingState().observeOnce(this, this::onLoadingChanged);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.getResultEvent().removeObservers(this);
        viewModel.getLoadingState().removeObservers(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (WeakReference<Dialog> dialog : dialogs) {
            Dialog nonNullDialog = dialog.get();
            if (nonNullDialog != null) {
                nonNullDialog.dismiss();
            }
        }
        dialogs.clear();
    }
}
