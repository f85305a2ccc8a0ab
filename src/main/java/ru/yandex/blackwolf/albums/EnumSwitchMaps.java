/*
 * Holds int arrays that turn an enum constant's ordinal into a small case number, so a switch can
 * branch on that number. The static initializer fills the arrays once, when the class loads. The
 * AlbumsSnapshotStatus table maps CREATING, RECREATING and READY to 1–3. Both RecordChange.Type
 * tables map DELETE, INSERT, SET and UPDATE to 1–4.
 */
package ru.yandex.blackwolf.albums;

import ru.yandex.blackwolf.albums.model.AlbumsSnapshotStatus;
import ru.yandex.blackwolf.datasync.model.RecordChange;

// Ordinal-to-case tables used by switches over AlbumsSnapshotStatus and RecordChange.Type.
public final class EnumSwitchMaps {
    /**
     * Sized from values().length, so every ordinal is a valid index; a constant not assigned below
     * keeps 0, which matches none of the numbered cases.
     */
    public static final int[] $SwitchMap$ru$yandex$blackwolf$albums$model$AlbumsSnapshotStatus = new int[AlbumsSnapshotStatus.values().length];
    public static final int[] $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type;
    public static final int[] $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type$;

    static {
        $SwitchMap$ru$yandex$blackwolf$albums$model$AlbumsSnapshotStatus[AlbumsSnapshotStatus.CREATING.ordinal()] = 1;
        $SwitchMap$ru$yandex$blackwolf$albums$model$AlbumsSnapshotStatus[AlbumsSnapshotStatus.RECREATING.ordinal()] = 2;
        $SwitchMap$ru$yandex$blackwolf$albums$model$AlbumsSnapshotStatus[AlbumsSnapshotStatus.READY.ordinal()] = 3;
        // Example: if DELETE has ordinal 0, index 0 holds 1, so a lookup with DELETE.ordinal()
        // yields case 1.
        $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type = new int[RecordChange.Type.values().length];
        $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type[RecordChange.Type.DELETE.ordinal()] = 1;
        $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type[RecordChange.Type.INSERT.ordinal()] = 2;
        $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type[RecordChange.Type.SET.ordinal()] = 3;
        $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type[RecordChange.Type.UPDATE.ordinal()] = 4;
        // A separate array with the same contents as the previous table, so code reading either
        // one gets the same case numbers.
        $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type$ = new int[RecordChange.Type.values().length];
        $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type$[RecordChange.Type.DELETE.ordinal()] = 1;
        $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type$[RecordChange.Type.INSERT.ordinal()] = 2;
        $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type$[RecordChange.Type.SET.ordinal()] = 3;
        $SwitchMap$ru$yandex$blackwolf$datasync$model$RecordChange$Type$[RecordChange.Type.UPDATE.ordinal()] = 4;
    }
}
