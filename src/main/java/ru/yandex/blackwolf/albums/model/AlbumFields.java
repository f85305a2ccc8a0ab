/*
 * Holds the DataField keys for album records: type, order, title, item count, cover id and created
 * and modified times. Each key is built once through the DataField.Companion factories and read
 * through getters on the single INSTANCE.
 */
package ru.yandex.blackwolf.albums.model;

import ru.yandex.blackwolf.datasync.model.DataField;

public final class AlbumFields {
    /**
     * The getters read static fields, so this instance is only an access point and carries no
     * state.
     */
    public static final AlbumFields INSTANCE = new AlbumFields();
    private static final DataField<String> typeKey = DataField.Companion.stringField("type");
    /**
     * integerField yields a Long-typed field, used here for both order and items_count.
     */
    private static final DataField<Long> orderKey = DataField.Companion.integerField("order");
    private static final DataField<String> titleKey = DataField.Companion.stringField("title");
    private static final DataField<Long> itemsCountKey = DataField.Companion.integerField("items_count");
    private static final DataField<String> coverIdKey = DataField.Companion.stringField("cover_id");
    /**
     * Date-time fields are typed as String here, so created and modified values are read and
     * written as text.
     */
    private static final DataField<String> createdKey = DataField.Companion.datetimeField("created");
    private static final DataField<String> modifiedKey = DataField.Companion.datetimeField("modified");

    private AlbumFields() {
    }

    public final DataField<String> getTypeKey() {
        return typeKey;
    }

    public final DataField<Long> getOrderKey() {
        return orderKey;
    }

    public final DataField<String> getTitleKey() {
        return titleKey;
    }

    public final DataField<Long> getItemsCountKey() {
        return itemsCountKey;
    }

    public final DataField<String> getCoverIdKey() {
        return coverIdKey;
    }

    public final DataField<String> getCreatedKey() {
        return createdKey;
    }

    public final DataField<String> getModifiedKey() {
        return modifiedKey;
    }
}
