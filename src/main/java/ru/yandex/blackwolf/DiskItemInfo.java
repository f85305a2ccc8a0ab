/*
 * Adds to DiskFileItem an item's album type, excluded albums, and boxed, nullable width, height,
 * beauty and duration.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.model.AlbumSet;

public interface DiskItemInfo extends DiskFileItem {
	public String getPhotosliceAlbumType();

	AlbumSet getExcludedAlbums();

	Integer getWidth();

	Integer getHeight();

	Double getBeauty();

	Integer getDuration();

}
