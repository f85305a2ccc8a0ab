/*
 * Adapts router and navigator objects to the interface types their callers expect, and holds no
 * state of its own. Most functions return their argument unchanged, typed as a narrower interface.
 * The wrap functions pass a router to Cicerone.create and return its result. The create functions
 * build a new router or presenter on every call.
 */
package ru.yandex.blackwolf.routers

import ru.zenvinex.Cicerone
import ru.yandex.blackwolf.ads.AdBlockListener
import ru.yandex.blackwolf.ads.MainRouterNavigator
import ru.yandex.blackwolf.banner.controller.BannerActions
import ru.yandex.blackwolf.commonactions.CommonActionsSource
import ru.yandex.blackwolf.commonactions.FileActionListener
import ru.yandex.blackwolf.gallery.ui.albums.AlbumsNavigator
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter
import ru.yandex.blackwolf.gallery.ui.navigation.Navigator
import ru.yandex.blackwolf.gallery.ui.options.OptionsListener
import ru.yandex.blackwolf.gallery.ui.util.PermissionCallback
import ru.yandex.blackwolf.gallery.ui.util.PermissionDeleteRouter
import ru.yandex.blackwolf.purchase.navigation.ActivityPurchaseNavigator
import ru.yandex.blackwolf.purchase.navigation.PurchaseNavigator
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseAction2
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessagePresenter
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessages
import ru.yandex.blackwolf.navigation.PurchaseRouterAdapter
import ru.yandex.blackwolf.notes.NotesRouter
import ru.yandex.blackwolf.routers.navigator.DefaultNavigatorFactory
import ru.yandex.blackwolf.settings.SettingsActionListener
import ru.yandex.blackwolf.settings.SettingsNavigatorImpl
import ru.yandex.blackwolf.ui.navigation.NavigationPresenterFactory
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator

object RouterUtils {
    /**
     * Each wrap function hands the given router to Cicerone.create, so the caller gets back
     * whatever Cicerone builds around that same router instance.
     */
    @JvmStatic
    fun wrapBannerRouter(router: BannerActions) = Cicerone.create(router)
    @JvmStatic
    fun wrapPurchaseMessageRouter(router: PurchaseMessagePresenter) = Cicerone.create(router)
    @JvmStatic
    fun wrapDiskRouter(router: SettingsRouter) = Cicerone.create(router)
    @JvmStatic
    fun wrapActivityRouter(router: ActivityRouter) = Cicerone.create(router)
    @JvmStatic
    fun wrapPickerRouter(router: PartitionRouter) = Cicerone.create(router)
    /**
     * The as-functions return the same object they receive, viewed through another interface. The
     * compile-time check that the class implements that interface is what ties the two types
     * together here.
     */
    @JvmStatic
    fun asAdsRouter(router: MainRouterNavigator): AdBlockListener = router
    @JvmStatic
    fun asOpenFileRouter(openFileActionRouter: CommonActionsSource): FileActionListener = openFileActionRouter
    @JvmStatic
    fun asAlbumsRouter(impl: GalleryAlbumsRouterAdapter): AlbumsNavigator = impl
    /**
     * Each call asks the factory for a new presenter bound to the given gallery router. The Alt
     * variant below has the same body and so gives the same kind of result.
     */
    @JvmStatic
    fun createGalleryNavigator(routerFactory: NavigationPresenterFactory, galleryRouter: GalleryRouter): Navigator = routerFactory.createPresenter(galleryRouter)
    @JvmStatic
    fun createGalleryNavigatorAlt(routerFactory: NavigationPresenterFactory, galleryRouter: GalleryRouter): Navigator = routerFactory.createPresenter(galleryRouter)
    @JvmStatic
    fun asOptionsRouter(impl: GalleryOptionsRouterAdapter): OptionsListener = impl
    @JvmStatic
    fun asPermissionCallback(router: PermissionDeleteRouter): PermissionCallback = router
    @JvmStatic
    fun asPurchaseNavigator(impl: ActivityPurchaseNavigator): PurchaseNavigator = impl
    @JvmStatic
    fun asPurchaseAction(router: PurchaseRouterAdapter): PurchaseAction2 = router
    @JvmStatic
    fun asNavigatorFactory(navigatorFactory: DefaultNavigatorFactory): FragmentRouterFactory = navigatorFactory
    /**
     * A fresh ActivityRouter is built on every call. Nothing is cached, so callers that need a
     * shared instance must keep it themselves.
     */
    @JvmStatic
    fun createNavigationRouter() = ActivityRouter()
    /**
     * The same MainRouter object can be exposed both as a VisibilityListener here and as a
     * NotesRouter through asNotesRouter.
     */
    @JvmStatic
    fun asMainRouter(mainRouter: MainRouter): VisibilityListener = mainRouter
    @JvmStatic
    fun asSettingsRouter(router: SettingsNavigatorImpl): SettingsActionListener = router
    @JvmStatic
    fun asDiskViewerRouter(diskViewerRouter: ViewerRouterAdapter): ViewerNavigator = diskViewerRouter
    @JvmStatic
    fun createBannerRouter() = BannerActions()
    @JvmStatic
    fun asNotesRouter(mainRouter: MainRouter): NotesRouter = mainRouter
    /**
     * One PurchaseMessagePresenter can serve as PurchaseMessages here and can also be wrapped
     * through wrapPurchaseMessageRouter.
     */
    @JvmStatic
    fun asPurchaseMessages(router: PurchaseMessagePresenter): PurchaseMessages = router
    @JvmStatic
    fun createDiskRouter() = SettingsRouter()
    @JvmStatic
    fun createPurchaseRouter() = PurchaseMessagePresenter()
}
