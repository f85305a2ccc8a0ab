/*
 * DataField keys for resource records: resource id, order and created and modified times. They are
 * kept as static fields and exposed through getters on the single INSTANCE.
 */
package ru.yandex.blackwolf.albums.model;

import ru.yandex.blackwolf.datasync.model.DataField;

public final class ResourceFields {
    public static final ResourceFields INSTANCE = new ResourceFields();
    private static final DataField<String> resourceIdKey = DataField.Companion.stringField("resource_id");
    /**
     * Uses the same "order" name as the album key but is a separate field object.
     */
    private static final DataField<Long> orderKey = DataField.Companion.integerField("order");
    /**
     * Date-time keys are String-typed, like their album counterparts.
     */
    private static final DataField<String> createdKey = DataField.Companion.datetimeField("created");
    private static final DataField<String> modifiedKey = DataField.Companion.datetimeField("modified");

    private ResourceFields() {
    }

    public final DataField<String> getResourceIdKey() {
        return resourceIdKey;
    }

    public final DataField<Long> getOrderKey() {
        return orderKey;
    }

    public final DataField<String> getCreatedKey() {
        return createdKey;
    }

    public final DataField<String> getModifiedKey() {
        return modifiedKey;
    }
}
