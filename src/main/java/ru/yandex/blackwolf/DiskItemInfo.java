package ru.yandex.blackwolf;

import ru.yandex.blackwolf.model.AlbumSet;

/**
 * The numeric getters return boxed types, so null is possible. Unboxing without a check throws.
 */
public interface DiskItemInfo extends DiskFileItem {
	public String getTitle();

	AlbumSet getAlbumSet();

	Integer getCount();

	Integer getLimit();

	Double getRatio();

	Integer getOffset();

}
