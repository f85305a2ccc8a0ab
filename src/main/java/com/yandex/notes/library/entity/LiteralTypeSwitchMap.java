/*
 * Maps each PrimitiveStyle.LiteralType constant, by ordinal, to a case number so code can branch
 * on a literal's type: boolean 1, int 2, string 3.
 */
package com.yandex.notes.library.entity;

public final class LiteralTypeSwitchMap {
    /**
     * Constants not listed below read as 0.
     */
    public static final int[] $SwitchMap$com$yandex$notes$library$entity$PrimitiveStyle$LiteralType = new int[PrimitiveStyle.LiteralType.values().length];

    static {
        $SwitchMap$com$yandex$notes$library$entity$PrimitiveStyle$LiteralType[PrimitiveStyle.LiteralType.LiteralBoolean.ordinal()] = 1;
        $SwitchMap$com$yandex$notes$library$entity$PrimitiveStyle$LiteralType[PrimitiveStyle.LiteralType.LiteralInt.ordinal()] = 2;
        $SwitchMap$com$yandex$notes$library$entity$PrimitiveStyle$LiteralType[PrimitiveStyle.LiteralType.LiteralString.ordinal()] = 3;
    }
}
