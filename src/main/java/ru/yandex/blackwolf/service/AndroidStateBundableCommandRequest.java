/*
 * Implements Bundle save and restore by handing the request to StateSaver, which moves its @State
 * fields in and out of the Bundle.
 */
package ru.yandex.blackwolf.service;

import android.os.Bundle;

import com.evernote.android.state.StateSaver;

public class AndroidStateBundableCommandRequest extends BundableCommandRequest {
    @Override
    public void saveState(Bundle bundle) {
        StateSaver.saveInstanceState(this, bundle);
    }

    @Override
    public void restoreState(Bundle bundle) {
        StateSaver.restoreInstanceState(this, bundle);
    }
}
