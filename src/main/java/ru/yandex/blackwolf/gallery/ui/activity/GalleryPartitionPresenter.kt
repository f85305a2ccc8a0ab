/*
 * Binds the shared photos partition presenter to an injected permission delegate, request listener
 * and presenter holder, adding no behaviour beyond the base class.
 */
package ru.yandex.blackwolf.gallery.ui.activity

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterHolder
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.viewer.ui.permission.DefaultPermissionPresenterDelegate

class GalleryPartitionPresenter @Inject constructor(
    permissionDelegate: DefaultPermissionPresenterDelegate,
    override val commandStarter: RequestListener,
    override val presenterHolder: PresenterHolder
) : BasePhotosPartitionPresenter(permissionDelegate)
