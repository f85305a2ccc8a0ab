/*
 * Translates the ordinals of AdBlockUpdateTrigger and AdBlockContentsStatus into fixed case
 * numbers that start at 1, so branching code can switch on an int. Each constant keeps its case
 * number if the enums are reordered.
 */
package ru.yandex.blackwolf.ads;

public final class AdBlockSwitchMaps {
    /**
     * Sized from values().length, so a constant added later gets an entry that stays 0 unless the
     * static block assigns it.
     */
    public static final int[] $SwitchMap$ru$yandex$blackwolf$ads$AdBlockUpdateTrigger = new int[AdBlockUpdateTrigger.values().length];
    public static final int[] $SwitchMap$ru$yandex$blackwolf$ads$AdBlockContentsStatus;

    static {
        $SwitchMap$ru$yandex$blackwolf$ads$AdBlockUpdateTrigger[AdBlockUpdateTrigger.VIEW_HIDDEN.ordinal()] = 1;
        $SwitchMap$ru$yandex$blackwolf$ads$AdBlockUpdateTrigger[AdBlockUpdateTrigger.PAUSE.ordinal()] = 2;
        // Example: REFRESH has ordinal 2 and maps to case 3.
        $SwitchMap$ru$yandex$blackwolf$ads$AdBlockUpdateTrigger[AdBlockUpdateTrigger.REFRESH.ordinal()] = 3;
        $SwitchMap$ru$yandex$blackwolf$ads$AdBlockContentsStatus = new int[AdBlockContentsStatus.values().length];
        $SwitchMap$ru$yandex$blackwolf$ads$AdBlockContentsStatus[AdBlockContentsStatus.NOT_READY.ordinal()] = 1;
        $SwitchMap$ru$yandex$blackwolf$ads$AdBlockContentsStatus[AdBlockContentsStatus.READY.ordinal()] = 2;
        $SwitchMap$ru$yandex$blackwolf$ads$AdBlockContentsStatus[AdBlockContentsStatus.SHOWED.ordinal()] = 3;
        $SwitchMap$ru$yandex$blackwolf$ads$AdBlockContentsStatus[AdBlockContentsStatus.IMPRESSION_TRACKED.ordinal()] = 4;
    }
}
