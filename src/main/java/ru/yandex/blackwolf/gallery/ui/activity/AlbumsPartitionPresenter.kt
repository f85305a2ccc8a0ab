/*
 * Albums variant of the photos partition presenter. It only fills the base class's abstract
 * command listener and presenter holder with injected instances. All behaviour lives in
 * BasePhotosPartitionPresenter.
 */
package ru.yandex.blackwolf.gallery.ui.activity

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterHolder
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.viewer.ui.permission.DefaultPermissionPresenterDelegate

class AlbumsPartitionPresenter @Inject constructor(
    permissionDelegate: DefaultPermissionPresenterDelegate,
    commandStarter: RequestListener,
    presenterHolder: PresenterHolder
) : BasePhotosPartitionPresenter(permissionDelegate) {

    override val commandStarter: RequestListener = commandStarter

    override val presenterHolder: PresenterHolder = presenterHolder
}
