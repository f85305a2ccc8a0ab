/*
 * Declares the entry points of the gallery's dependency graph. Each inject method receives an
 * action, activity, fragment, option or presenter that already exists and returns nothing, so any
 * effect falls on that object. Two methods return a new object built around an argument the caller
 * supplies. The interface keeps no state; a caller holding an implementation calls the overload
 * matching its object before relying on what that object receives.
 */
package ru.yandex.blackwolf.gallery.di;

import ru.yandex.blackwolf.gallery.actions.CreateMediaItemsAlbumAction;
import ru.yandex.blackwolf.gallery.actions.DeleteMixedItemsAction;
import ru.yandex.blackwolf.gallery.actions.ExcludeFromAlbumAction;
import ru.yandex.blackwolf.gallery.actions.QueryDiskItemsAction;
import ru.yandex.blackwolf.gallery.ui.activity.AlbumsPartition;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartition;
import ru.yandex.blackwolf.gallery.ui.activity.GetFromGalleryActivity;
import ru.yandex.blackwolf.gallery.ui.albums.AlbumsFragment;
import ru.yandex.blackwolf.gallery.ui.albums.BucketAlbumsFragment;
import ru.yandex.blackwolf.gallery.ui.albums.GeoAlbumsFragment;
import ru.yandex.blackwolf.gallery.ui.common.DeleteConfirmationDialogFragment;
import ru.yandex.blackwolf.gallery.ui.common.RouterPhotosOption;
import ru.yandex.blackwolf.gallery.ui.list.AutouploadMenuOption;
import ru.yandex.blackwolf.gallery.ui.list.ExtraMenuOption;
import ru.yandex.blackwolf.gallery.ui.list.FirstSelectionAction;
import ru.yandex.blackwolf.gallery.ui.list.GalleryActionModeOptionsDialogFragment;
import ru.yandex.blackwolf.gallery.ui.list.GalleryFragment;
import ru.yandex.blackwolf.gallery.ui.list.GalleryListFragment;
import ru.yandex.blackwolf.gallery.ui.list.GalleryOptionsDialogFragment;
import ru.yandex.blackwolf.gallery.ui.list.GalleryOptionsMenuOption;
import ru.yandex.blackwolf.gallery.ui.list.GalleryOptionsPresenter;
import ru.yandex.blackwolf.gallery.ui.list.GridTypeOption;
import ru.yandex.blackwolf.gallery.ui.list.SecondSelectionAction;
import ru.yandex.blackwolf.gallery.ui.list.StartSelectionOption;
import ru.yandex.blackwolf.gallery.ui.list.vista.GalleryVistaFragment;
import ru.yandex.blackwolf.gallery.ui.options.CopyItemOption;
import ru.yandex.blackwolf.gallery.ui.options.DeleteItemOption;
import ru.yandex.blackwolf.gallery.ui.options.DeleteOption;
import ru.yandex.blackwolf.gallery.ui.options.DeleteOptionBase;
import ru.yandex.blackwolf.gallery.ui.options.DeleteRemoteOption;
import ru.yandex.blackwolf.gallery.ui.options.EditInAviaryOption;
import ru.yandex.blackwolf.gallery.ui.options.ExcludeFromAlbumOption;
import ru.yandex.blackwolf.gallery.ui.options.ExportOption;
import ru.yandex.blackwolf.gallery.ui.options.LinkSharedOption;
import ru.yandex.blackwolf.gallery.ui.options.MoveItemOption;
import ru.yandex.blackwolf.gallery.ui.options.OpenRouterOption;
import ru.yandex.blackwolf.gallery.ui.options.RenameItemOption;
import ru.yandex.blackwolf.gallery.ui.options.ReuploadOption;
import ru.yandex.blackwolf.gallery.ui.options.SaveToDeviceOption;
import ru.yandex.blackwolf.gallery.ui.options.SetAsOption;
import ru.yandex.blackwolf.gallery.ui.options.ShareOption;
import ru.yandex.blackwolf.gallery.ui.viewer.ViewerActivity2;
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GalleryMediaItemInformationDialogFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GalleryMediaViewerOptionsDialogFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GallerySimpleViewableViewerOptionsDialogFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.OptionsPresenter;
import ru.yandex.blackwolf.gallery.ui.viewer.external.ExternalMediaViewerFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.foreign.ForeignViewerFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.internal.InternalMediaViewerFragment;
import ru.yandex.blackwolf.gallery.viewer.PhotoViewerFragment;

/**
 * Every one of these methods except two shares the name inject. Java chooses the overload from the
 * argument's static type at compile time, so a reference declared as a supertype reaches the
 * supertype's method even if the object is a subclass listed here.
 */
public interface GalleryInjector {
  /**
   * The four overloads for the actions package take actions their callers have already
   * constructed.
   */
  void inject(QueryDiskItemsAction queryDiskItemsAction);

  void inject(DeleteMixedItemsAction deleteMixedItemsAction);

  void inject(CreateMediaItemsAlbumAction createMediaItemsAlbumAction);

  void inject(ExcludeFromAlbumAction excludeFromAlbumAction);

  /**
   * The albums screens get their own overloads, as do the activity and the two partitions that
   * follow. BucketAlbumsFragment is handled differently below.
   */
  void inject(AlbumsFragment albumsFragment);

  void inject(GeoAlbumsFragment geoAlbumsFragment);

  void inject(GetFromGalleryActivity getFromGalleryActivity);

  void inject(GalleryPartition galleryPartition);

  void inject(AlbumsPartition albumsPartition);

  /**
   * Returns a BucketAlbumsFragment.Injector built around the given GalleryRouterFactory instead of
   * acting on an existing object. There is no inject overload for BucketAlbumsFragment itself.
   */
  BucketAlbumsFragment.Injector createBucketAlbumsComponent(BucketAlbumsFragment.GalleryRouterFactory galleryRouterFactory);

  void inject(AutouploadMenuOption autouploadMenuOption);

  void inject(ExtraMenuOption extraMenuOption);

  /**
   * Like the bucket method, this returns a new GalleryFragment.GalleryFragmentListener tied to the
   * given RouterChooser. GalleryFragment has no inject overload of its own, unlike
   * GalleryListFragment and GalleryVistaFragment.
   */
  GalleryFragment.GalleryFragmentListener createGalleryFragmentListener(GalleryFragment.RouterChooser routerChooser);

  void inject(GalleryListFragment galleryListFragment);

  void inject(GridTypeOption gridTypeOption);

  void inject(GalleryActionModeOptionsDialogFragment galleryActionModeOptionsDialogFragment);

  void inject(GalleryOptionsDialogFragment galleryOptionsDialogFragment);

  void inject(GalleryOptionsPresenter galleryOptionsPresenter);

  /**
   * From here the option classes each get a separate overload. Adding another option or selection
   * class that needs this kind of call means adding a matching method here.
   */
  void inject(RenameItemOption renameItemOption);

  void inject(MoveItemOption moveItemOption);

  void inject(GalleryOptionsMenuOption galleryOptionsMenuOption);

  void inject(OpenRouterOption openRouterOption);

  void inject(DeleteConfirmationDialogFragment deleteConfirmationDialogFragment);

  void inject(RouterPhotosOption routerPhotosOption);

  void inject(ExcludeFromAlbumOption excludeFromAlbumOption);

  /**
   * DeleteOptionBase has an overload alongside DeleteRemoteOption, DeleteItemOption and
   * DeleteOption. Which one runs depends only on how the caller's reference is declared.
   */
  void inject(DeleteOptionBase deleteOptionBase);

  void inject(DeleteRemoteOption deleteRemoteOption);

  void inject(DeleteItemOption deleteItemOption);

  void inject(DeleteOption deleteOption);

  void inject(ShareOption shareOption);

  void inject(ReuploadOption reuploadOption);

  void inject(ExportOption exportOption);

  void inject(SaveToDeviceOption saveToDeviceOption);

  void inject(EditInAviaryOption editInAviaryOption);

  void inject(CopyItemOption copyItemOption);

  void inject(LinkSharedOption linkSharedOption);

  void inject(SetAsOption setAsOption);

  void inject(StartSelectionOption startSelectionOption);

  /**
   * The two selection actions are separate types with separate overloads, so each must be passed
   * under its own type.
   */
  void inject(FirstSelectionAction firstSelectionAction);

  void inject(SecondSelectionAction secondSelectionAction);

  void inject(GalleryVistaFragment galleryVistaFragment);

  /**
   * The viewer overloads that follow cover the activity, its dialog fragments, the options
   * presenter and the viewer fragments, including PhotoViewerFragment from a separate viewer
   * package.
   */
  void inject(ViewerActivity2 viewerActivity2);

  void inject(GalleryMediaItemInformationDialogFragment galleryMediaItemInformationDialogFragment);

  void inject(GalleryMediaViewerOptionsDialogFragment galleryMediaViewerOptionsDialogFragment);

  void inject(OptionsPresenter optionsPresenter);

  void inject(GallerySimpleViewableViewerOptionsDialogFragment gallerySimpleViewableViewerOptionsDialogFragment);

  void inject(ExternalMediaViewerFragment externalMediaViewerFragment);

  void inject(ForeignViewerFragment foreignViewerFragment);

  void inject(InternalMediaViewerFragment internalMediaViewerFragment);

  void inject(PhotoViewerFragment photoViewerFragment);
}
