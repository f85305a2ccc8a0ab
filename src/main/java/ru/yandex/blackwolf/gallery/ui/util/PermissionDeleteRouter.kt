package ru.yandex.blackwolf.gallery.ui.util

import javax.inject.Provider
import ru.yandex.blackwolf.permission.PermissionCallbacks
import ru.yandex.blackwolf.permission.SecondaryStorageActionFactory
import ru.yandex.blackwolf.routers.ActivityRouter

/**
 * Asks, on the current activity, for access to the storage a delete stopped on; the result goes to
 * the given callbacks.
 */
class PermissionDeleteRouter(
    private val actionFactory: Provider<SecondaryStorageActionFactory>,
    private val router: ActivityRouter
) : PermissionCallback {

    override fun requestStorageAccess(storage: String, result: PermissionCallbacks) {
        router.runWithActivity { activity -> actionFactory.get().createAction(activity, storage, result).start() }
    }
}
