/*
 * Wraps one BucketAlbum as a presenter item passing 1 to PresenterBase.
 */
package ru.yandex.blackwolf.settings.presenter

import ru.yandex.blackwolf.model.BucketAlbum

data class ItemAutouploadDirModel(val album: BucketAlbum) :
    PresenterBase(1)
