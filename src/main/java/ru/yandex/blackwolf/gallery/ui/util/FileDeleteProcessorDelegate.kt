package ru.yandex.blackwolf.gallery.ui.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.common.eventbus.Subscribe
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.EventSubscriber
import ru.yandex.blackwolf.gallery.data.command.DeleteMediaItemsCommandRequest
import ru.yandex.blackwolf.gallery.data.legacy.StorageDeleteEvent
import ru.yandex.blackwolf.permission.PermissionCallbacks
import ru.yandex.blackwolf.service.RequestListener

/**
 * While its screen is started, listens for deletes that stopped on a storage without the open-tree
 * permission, asks the user for that permission and, once granted, deletes the rest again.
 */
class FileDeleteProcessorDelegate(
    private val eventRegistrar: EventRegistrar,
    private val commandStarter: RequestListener,
    private val permissionCallback: PermissionCallback
) : EventSubscriber, LifecycleObserver {

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        eventRegistrar.register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        eventRegistrar.unregister(this)
    }

    @Subscribe
    fun on(event: StorageDeleteEvent) {
        val items = event.itemsToDelete
        permissionCallback.requestStorageAccess(event.storage, object : PermissionCallbacks {
            override fun onGranted() {
                commandStarter.onRequest(DeleteMediaItemsCommandRequest(items))
            }

            override fun onDenied() {
                // The items stay; the user declined to open the storage.
            }
        })
    }
}
