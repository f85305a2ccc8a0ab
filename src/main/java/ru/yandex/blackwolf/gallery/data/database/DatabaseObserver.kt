/*
 * Relays each change reported by the album database to this notifier's listeners, as one app-wide
 * instance.
 */
package ru.yandex.blackwolf.gallery.data.database

import javax.inject.Inject
import javax.inject.Singleton

import ru.yandex.blackwolf.albums.AlbumDatabase

@Singleton
class DatabaseObserver @Inject constructor(database: AlbumDatabase) : ChangeNotifier() {
    init {
        database.addChangeListener { notifyListeners() }
    }
}
