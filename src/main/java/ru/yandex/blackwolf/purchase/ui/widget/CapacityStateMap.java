/*
 * Holds a lookup table that a switch over CapacityInfoAnalyzer.State can index by ordinal. The
 * static block fills it once when the class loads.
 */
package ru.yandex.blackwolf.purchase.ui.widget;

import ru.yandex.blackwolf.util.CapacityInfoAnalyzer;

// Maps each capacity state ordinal to its switch case number.
public final class CapacityStateMap {
    /**
     * Sized to the number of State constants. NO_DATA through SPACE_OVERDRAFT get cases 1 to 5,
     * and any constant not listed keeps the default 0, so it matches no case.
     */
    public static final int[] $SwitchMap$ru$yandex$blackwolf$util$CapacityInfoAnalyzer$State = new int[CapacityInfoAnalyzer.State.values().length];

    static {
        $SwitchMap$ru$yandex$blackwolf$util$CapacityInfoAnalyzer$State[CapacityInfoAnalyzer.State.NO_DATA.ordinal()] = 1;
        $SwitchMap$ru$yandex$blackwolf$util$CapacityInfoAnalyzer$State[CapacityInfoAnalyzer.State.ENOUGH_SPACE.ordinal()] = 2;
        $SwitchMap$ru$yandex$blackwolf$util$CapacityInfoAnalyzer$State[CapacityInfoAnalyzer.State.LOW_SPACE.ordinal()] = 3;
        $SwitchMap$ru$yandex$blackwolf$util$CapacityInfoAnalyzer$State[CapacityInfoAnalyzer.State.SPACE_FINISHED.ordinal()] = 4;
        $SwitchMap$ru$yandex$blackwolf$util$CapacityInfoAnalyzer$State[CapacityInfoAnalyzer.State.SPACE_OVERDRAFT.ordinal()] = 5;
    }
}
