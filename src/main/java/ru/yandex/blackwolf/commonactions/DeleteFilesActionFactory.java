/*
 * Builds DeleteFilesAction objects for a fragment with a file list, or for a FragmentActivity
 * alone, and exposes them through the ActionFactory and MixedActionFactory interfaces as
 * Completable. Every build pulls AnalyticsAgent, EventRegistrar and RequestListener from their
 * providers at that moment and passes them after the call-specific arguments. The interface
 * methods call the newDeleteFilesAction methods, which call the matching createDeleteFilesAction
 * overload, so all these paths end in the same constructors.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.gallery.actions.MixedActionFactory;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class DeleteFilesActionFactory implements ActionFactory, MixedActionFactory{

    /**
     * Providers are held instead of values, so each action gets what the provider returns when the
     * action is created, not when this factory is injected.
     */
    @NonNull
    private final Provider<AnalyticsAgent> statsProvider;
    @NonNull
    private final Provider<EventRegistrar> fileSystemProvider;
    @NonNull
    private final Provider<RequestListener> serviceProvider;

    @Inject
    public DeleteFilesActionFactory(
            @NonNull Provider<AnalyticsAgent> statsProvider,
            @NonNull Provider<EventRegistrar> fileSystemProvider,
            @NonNull Provider<RequestListener> serviceProvider) {
        this.statsProvider = statsProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * The only overload that takes a PostDeleteListener instead of boolean flags; callers reach it
     * directly, because the interface methods route to the flag-based overloads.
     */
    @NonNull
    public DeleteFilesAction createDeleteFilesAction(@NonNull Fragment fragment,
                                                     @NonNull List<? extends DiskFileItem> files,
                                                     @NonNull DeleteFilesAction.PostDeleteListener fileListener) {
        return new DeleteFilesAction(
                fragment,
                files,
                fileListener,
                statsProvider.get(),
                fileSystemProvider.get(),
                serviceProvider.get());
    }

    @NonNull
    public DeleteFilesAction createDeleteFilesAction(@NonNull Fragment fragment,
                                                     @NonNull List<? extends DiskFileItem> files, boolean shared) {
        return new DeleteFilesAction(
                fragment,
                files,
                shared,
                statsProvider.get(),
                fileSystemProvider.get(),
                serviceProvider.get());
    }

    /**
     * Four-argument form: shared and confirmation are passed through unchanged and in that order,
     * ahead of the three dependencies.
     */
    @NonNull
    public DeleteFilesAction createDeleteFilesAction(@NonNull Fragment fragment,
                                                     @NonNull List<? extends DiskFileItem> files, boolean shared, boolean confirmation) {
        return new DeleteFilesAction(
                fragment,
                files,
                shared,
                confirmation,
                statsProvider.get(),
                fileSystemProvider.get(),
                serviceProvider.get());
    }

    /**
     * Activity-only form: no file list or flags are given, so the action is built from the
     * activity and the three dependencies alone.
     */
    @NonNull
    public DeleteFilesAction createDeleteFilesAction(@NonNull androidx.fragment.app.FragmentActivity activity) {
        return new DeleteFilesAction(
                activity,
                statsProvider.get(), fileSystemProvider.get(),
                serviceProvider.get());
    }

    /**
     * Each newDeleteFilesAction method only forwards to the createDeleteFilesAction overload with
     * the same arguments.
     */
    @NonNull
    public DeleteFilesAction newDeleteFilesAction(Fragment fragment, List<? extends DiskFileItem> files, boolean shared) {
        return createDeleteFilesAction(fragment, files, shared);
    }

    @NonNull
    public DeleteFilesAction newDeleteFilesAction(Fragment fragment, List<? extends DiskFileItem> files, boolean shared, boolean confirmation) {
        return createDeleteFilesAction(fragment, files, shared, confirmation);
    }

    @NonNull
    public DeleteFilesAction newDeleteFilesAction(@NonNull androidx.fragment.app.FragmentActivity activity) {
        return createDeleteFilesAction(activity);
    }

    /**
     * The raw List goes unchecked into the List<? extends DiskFileItem> parameter, so element
     * types are not checked here.
     */
    @Override
    public Completable createAction(final Fragment fragment, final List items, final boolean confirmation) {
        return newDeleteFilesAction(fragment, items, confirmation);
    }

    /**
     * Passes both booleans by position to the four-argument overload.
     */
    @Override
    public Completable createActionWithFlags(final Fragment fragment, final List items, final boolean needsNetwork, final boolean fitToView) {
        return newDeleteFilesAction(fragment, items, needsNetwork, fitToView);
    }

    /**
     * Activity form of the interface method; it takes the same path as
     * newDeleteFilesAction(activity).
     */
    @Override
    public Completable createAction(final androidx.fragment.app.FragmentActivity activity) {
        return newDeleteFilesAction(activity);
    }
}
