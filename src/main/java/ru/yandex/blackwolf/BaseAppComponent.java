/*
 * Gathers into one interface the injection and accessor contracts of many feature areas, plus
 * direct accessors for shared objects such as settings, preferences and the notes library. Code
 * holding a BaseAppComponent can reach every one of these through a single reference. It declares
 * no state or behavior of its own, so whatever implements it must satisfy each inherited contract,
 * and adding a supertype here adds obligations to that implementation.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.invitesinjection.InvitesInjector;
import ru.yandex.blackwolf.photoslice.PhotosliceComponent;
import android.content.SharedPreferences;

import com.yandex.disk.syns.SyncController;
import com.yandex.notes.library.NotesComponent;

import java.util.Set;

import ru.yandex.blackwolf.uiinjection.ActivityInjector;
import ru.yandex.blackwolf.banner.BannerComponent;
import ru.yandex.blackwolf.ads.DiskAdRenderer;
import ru.yandex.blackwolf.audioplayer.AudioMenuListener;
import ru.yandex.blackwolf.callbacks.ApplicationStartedListener;
import ru.yandex.blackwolf.cleanup.CleanupDialogComponent;
import ru.yandex.blackwolf.feed.FeedComponent;
import ru.yandex.blackwolf.feed.di.FeedListComponent;
import ru.yandex.blackwolf.feedback.di.FeedbackComponent;
import ru.yandex.blackwolf.files.FilesComponent;
import ru.yandex.blackwolf.gallery.di.GalleryInjector;
import ru.yandex.blackwolf.injection.ActionInjector;
import ru.yandex.blackwolf.notifications.PushMessageReceiver;
import ru.yandex.blackwolf.pin.EnterPinFragment;
import ru.yandex.blackwolf.pin.NotesEditorActivityPluginFactory;
import ru.yandex.blackwolf.profile.ProfileComponent;
import ru.yandex.blackwolf.publicpage.PublicPageComponent;
import ru.yandex.blackwolf.purchase.di.PurchaseComponent;
import ru.yandex.blackwolf.replication.PackagesBroadcastReceiver;
import ru.yandex.blackwolf.screens.ScreenComponent;
import ru.yandex.blackwolf.service.CommandJobInfoFactory;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.SettingsComponent;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.smartrate.DialogActionHandler;
import ru.yandex.blackwolf.snackbarinjection.SnackbarInjector;
import ru.yandex.blackwolf.listeners.StatusListener;
import ru.yandex.blackwolf.permission2.TrashComponent;
import ru.yandex.blackwolf.ui.fab.FabActionsListener;
import ru.yandex.blackwolf.ui.search.SearchComponent;
import ru.yandex.blackwolf.ui.viewer.ViewerComponent;
import ru.yandex.blackwolf.upload.UploadActionInjector;

/**
 * Two of the inherited names, ActivityInjector and ViewerComponent, exist in two packages each,
 * which is why one of each pair is written fully qualified instead of imported.
 */
public interface BaseAppComponent extends MediaMonitoringService.MediaMonitoringServiceComponent,
        MediaScannerReceiver.MediaScannerReceiverComponent, ActivityInjector, SnackbarInjector,
        DiskAdRenderer, AudioMenuListener, BannerComponent,
        StatusListener, CleanupDialogComponent, FeedListComponent,
        FeedComponent, FeedbackComponent,
        ru.yandex.blackwolf.notes.di.NotesPartitionInjector,
        FilesComponent, GalleryInjector, ActionInjector, ScreenComponent,
        ProfileComponent, PublicPageComponent, PurchaseComponent,
        PackagesBroadcastReceiver.PackagesReceiverComponent,
        ru.yandex.blackwolf.inject.ActivityInjector, SettingsComponent, DialogActionHandler,
        BooleanSource, TrashComponent,
        FabActionsListener, SearchComponent, ViewerComponent, UploadActionInjector,
        ru.yandex.blackwolf.viewer.di.ViewerComponent, PhotosliceComponent, InvitesInjector, CustomActivityVisitor, ScreenInjector, CleanupActionHandler,
        ru.yandex.blackwolf.video.VideoPlayerInjector, ru.yandex.blackwolf.asyncbitmap.BitmapModelLoader.StreamLoaderFactory.Injector {

    /**
     * Takes a FragmentModule from the caller rather than building one, so the caller decides what
     * that module carries.
     */
    EnterPinFragment.FragmentListener enterPinFragment(EnterPinFragment.FragmentModule module);

    SyncController syncSettings();

    PushMessageReceiver notificationsHelper();

    /**
     * Returns a Set, so several ApplicationStartedListener bindings can be reached through this
     * one accessor.
     */
    Set<ApplicationStartedListener> listeners();

    UserSettings settingsManager();

    Postponer settings();

    /**
     * Named serviceComponent but typed as the nested JobConstraintChecker of
     * CommandJobInfoFactory, so callers receive that checker.
     */
    CommandJobInfoFactory.JobConstraintChecker serviceComponent();

    NotesComponent notesLibrary();

    NotesEditorActivityPluginFactory pinHelper();

    /**
     * Exposes SharedPreferences directly, so holders of this interface can read and write
     * preferences without going through a feature component.
     */
    SharedPreferences preferences();
}
