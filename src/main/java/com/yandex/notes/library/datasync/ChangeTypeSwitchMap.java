/*
 * Holds two lookup tables that turn DatabaseDelta change-type constants into small positive case
 * numbers, one for field-level and one for record-level change types. Each table is indexed by a
 * constant's ordinal(), so branching code reads table[type.ordinal()] and switches on the number
 * it gets. Both tables are filled once in the static initializer when the class is first used.
 */
package com.yandex.notes.library.datasync;

public final class ChangeTypeSwitchMap {
    /**
     * Sized to the count of FieldChangeType constants, so every ordinal is a valid index; a
     * constant not assigned below keeps the default 0.
     */
    public static final int[] $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$Field$FieldChangeType = new int[DatabaseDelta.Item.Change.Field.FieldChangeType.values().length];
    /**
     * Declared without a value and created in the static block, only after the field table is
     * filled.
     */
    public static final int[] $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$RecordChangeType;

    static {
        $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$Field$FieldChangeType[DatabaseDelta.Item.Change.Field.FieldChangeType.set.ordinal()] = 1;
        $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$Field$FieldChangeType[DatabaseDelta.Item.Change.Field.FieldChangeType.delete.ordinal()] = 2;
        $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$Field$FieldChangeType[DatabaseDelta.Item.Change.Field.FieldChangeType.list_item_insert.ordinal()] = 3;
        $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$Field$FieldChangeType[DatabaseDelta.Item.Change.Field.FieldChangeType.list_item_delete.ordinal()] = 4;
        $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$Field$FieldChangeType[DatabaseDelta.Item.Change.Field.FieldChangeType.list_item_set.ordinal()] = 5;
        $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$Field$FieldChangeType[DatabaseDelta.Item.Change.Field.FieldChangeType.list_item_move.ordinal()] = 6;
        // Entries follow the listed order, so update maps to 1 and delete to 4, whatever ordinals
        // those constants have.
        $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$RecordChangeType = new int[DatabaseDelta.Item.Change.RecordChangeType.values().length];
        $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$RecordChangeType[DatabaseDelta.Item.Change.RecordChangeType.update.ordinal()] = 1;
        $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$RecordChangeType[DatabaseDelta.Item.Change.RecordChangeType.set.ordinal()] = 2;
        $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$RecordChangeType[DatabaseDelta.Item.Change.RecordChangeType.insert.ordinal()] = 3;
        $SwitchMap$com$yandex$notes$library$datasync$DatabaseDelta$Item$Change$RecordChangeType[DatabaseDelta.Item.Change.RecordChangeType.delete.ordinal()] = 4;
    }
}
