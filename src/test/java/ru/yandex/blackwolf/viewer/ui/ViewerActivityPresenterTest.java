/*
 * Runs ViewerActivityPresenter through a hand-driven lifecycle to check that a storage permission
 * denial survives a stop, a saveState and a restart. The presenter gets an ask-once delegate and a
 * default permission delegate, and is marked initialized before it observes the lifecycle. The
 * first ON_START makes it ask for permission. After the denial and the restart, it must not ask
 * again and must report content as shown.
 */
package ru.yandex.blackwolf.viewer.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.viewer.ui.permission.AskOnceForProcessPermissionPresenterDelegate;
import ru.yandex.blackwolf.viewer.ui.permission.DefaultPermissionPresenterDelegate;

@RunWith(RobolectricTestRunner.class)
public class ViewerActivityPresenterTest {

    /**
     * The owner reads the lifecycle field only when getLifecycle is called, which happens after
     * the registry below has been built with this owner.
     */
    private final LifecycleOwner viewer = new LifecycleOwner() {
        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    };
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(viewer);

    @Test
    public void deniedStorageIsNotAskedForAgainWhenTheViewerComesBack() {
        Context context = ApplicationProvider.getApplicationContext();
        ViewerActivityPresenter presenter = new ViewerActivityPresenter(
                new AskOnceForProcessPermissionPresenterDelegate(context),
                new DefaultPermissionPresenterDelegate(context, request -> { },
                        new SingleViewerToggles(false, false, false, false, false)),
                0);
        // Marking the presenter initialized before it observes the lifecycle means the first
        // ON_START is handled as a start of an initialized viewer.
        presenter.markInitialized();
        lifecycle.addObserver(presenter);

        // The viewer starts without storage access and asks for it; the user denies.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // TRUE in the permission state here means the presenter is asking for storage access at
        // start.
        assertEquals(Boolean.TRUE, presenter.getPermissionState().getValue());
        presenter.onPermissionDenied(null, false);

        // The viewer goes to the background (its state is saved) and comes back.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        presenter.saveState(new Bundle());
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);

        // After the restart the permission state is FALSE, so no new request is made, and the
        // content state is TRUE.
        assertEquals(Boolean.FALSE, presenter.getPermissionState().getValue());
        assertEquals(Boolean.TRUE, presenter.getContentState().getValue());
    }
}
