/*
 * Holds a fixed five-step SD card instruction list, built once when the class is initialised.
 * getInstructions returns that same list object on every call.
 */
package ru.yandex.blackwolf.permission;

import java.util.List;

import ru.yandex.blackwolf.R;

public final class SdCardInstructionsKt {
    /**
     * Each item is a step number, a string resource and an optional drawable resource. Only step 2
     * carries an icon; the other four pass null.
     */
    private static final List<InstructionItem> instructions = kotlin.collections.CollectionsKt.listOf(new InstructionItem[]{new InstructionItem(1, R.string.dialog_instruction_sd_card_1, null), new InstructionItem(2, R.string.dialog_instruction_sd_card_2, Integer.valueOf(R.drawable.ic_menu_other)), new InstructionItem(3, R.string.dialog_instruction_sd_card_3, null), new InstructionItem(4, R.string.dialog_instruction_sd_card_4, null), new InstructionItem(5, R.string.dialog_instruction_sd_card_5, null)});

    public static final List<InstructionItem> getInstructions() {
        return instructions;
    }
}
