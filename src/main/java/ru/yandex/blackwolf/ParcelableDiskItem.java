package ru.yandex.blackwolf;

import android.os.Parcelable;

/**
 * {@link DiskFileItem} + {@link Parcelable}
 *
 */
public interface ParcelableDiskItem
    extends Parcelable, DiskFileItem
{

}
