/*
 * Table that translates SendReceiptAPI.ExceptionReason ordinals into small case numbers.
 */
package ru.yandex.blackwolf.purchase.transactionFinalizer;

import ru.yandex.blackwolf.api.purchase.method.SendReceiptAPI;

/**
 * Switch case indices for {@link SendReceiptAPI.ExceptionReason} values.
 */
public final class SendReceiptErrorMapping {
    /**
     * The array is sized to the enum's constant count, so every ordinal is in range; any slot not
     * set below stays 0 and matches no numbered case.
     */
    public static final int[] $SwitchMap$ru$yandex$blackwolf$api$purchase$method$SendReceiptAPI$ExceptionReason = new int[SendReceiptAPI.ExceptionReason.values().length];

    static {
        // Example: the WRONG_USER.ordinal() slot holds 1, UNAUTHORIZED's holds 2 and OTHER's holds
        // 3.
        $SwitchMap$ru$yandex$blackwolf$api$purchase$method$SendReceiptAPI$ExceptionReason[SendReceiptAPI.ExceptionReason.WRONG_USER.ordinal()] = 1;
        $SwitchMap$ru$yandex$blackwolf$api$purchase$method$SendReceiptAPI$ExceptionReason[SendReceiptAPI.ExceptionReason.UNAUTHORIZED.ordinal()] = 2;
        $SwitchMap$ru$yandex$blackwolf$api$purchase$method$SendReceiptAPI$ExceptionReason[SendReceiptAPI.ExceptionReason.OTHER.ordinal()] = 3;
    }
}
