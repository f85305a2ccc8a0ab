/*
 * Adds an int repeat field that StateSaver saves into and restores from the request's Bundle.
 */
package ru.yandex.blackwolf.service;

import com.evernote.android.state.State;

public abstract class RepeatableCommandRequest extends AndroidStateBundableCommandRequest {
    @State
    int repeat;
}
