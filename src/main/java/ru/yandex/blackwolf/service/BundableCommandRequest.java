/*
 * Marks command requests that can write their fields into a Bundle and read them back.
 */
package ru.yandex.blackwolf.service;

import android.os.Bundle;

public abstract class BundableCommandRequest extends CommandRequest {
    public abstract void saveState(Bundle bundle);
    public abstract void restoreState(Bundle bundle);
}
