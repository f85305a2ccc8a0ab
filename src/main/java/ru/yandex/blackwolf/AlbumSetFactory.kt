/*
 * Builds the set of albums a disk item belongs to. The set always starts with the photoslice
 * album. Camera or screenshots is added by the item's album type string and videos by its media
 * type. At most one beauty album is added, chosen by beautyAlbumFor, which the camera classifier
 * also calls.
 */
package ru.yandex.blackwolf

import ru.yandex.blackwolf.model.AlbumSet
import ru.yandex.blackwolf.model.BeautifulAlbumId
import ru.yandex.blackwolf.model.BeautyBasedAlbumId
import ru.yandex.blackwolf.model.CameraAlbumId
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.model.ScreenshotsAlbumId
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.model.UnbeautifulAlbumId
import ru.yandex.blackwolf.model.VideosAlbumId
import ru.yandex.blackwolf.util.MediaTypes

object AlbumSetFactory {

  @JvmStatic
  fun albumSetFor(item: DiskItemInfo): AlbumSet {
    var set = AlbumSet(PhotosliceAlbumId)
    if ("camera" == item.photosliceAlbumType) {
      set = set + CameraAlbumId
    }
    if ("screenshots" == item.photosliceAlbumType) {
      set = set + ScreenshotsAlbumId
    }
    if (MediaTypes.isVideo(item.mediaType)) {
      set = set + VideosAlbumId
    }
    val beautyAlbum = beautyAlbumFor(item.beauty)
    if (beautyAlbum != null) {
      set = set + beautyAlbum
    }
    return set
  }

  /**
   * Returns null for a null score and for any score strictly between -5.0 and 1.31. For example,
   * 1.31 gives the beautiful album, -5.0 the unbeautiful one, and 0.0 neither.
   */
  fun beautyAlbumFor(beautyScore: Double?): BeautyBasedAlbumId? {
    var album: BeautyBasedAlbumId? = null
    if (beautyScore != null) {
      if (beautyScore >= 1.31) {
        album = BeautifulAlbumId
      } else if (beautyScore <= -5.0) {
        album = UnbeautifulAlbumId
      }
    }
    return album
  }
}
