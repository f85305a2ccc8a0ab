/*
 * Immutable holder of up to four accounts, where the first is required and the other three may be
 * null. The constructor stores its arguments as given, with no checks or reordering.
 */
package com.yandex.pass.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AccountGroup {
    @NonNull
    public final MasterAccountImpl first;
    @Nullable
    public final MasterAccountImpl second;
    @Nullable
    public final MasterAccountImpl third;
    @Nullable
    public final MasterAccountImpl fourth;

    public AccountGroup(@NonNull MasterAccountImpl first,
                        @Nullable MasterAccountImpl second,
                        @Nullable MasterAccountImpl third,
                        @Nullable MasterAccountImpl fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
