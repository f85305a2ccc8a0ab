/*
 * Holds a reference to an activity or fragment for an owner fragment, but persists only the kind
 * of link. After recreation the object can then be found again through the owner. bind records the
 * kind, saveState and restoreState carry it through a Bundle, and get resolves the object lazily.
 * restoreState supplies the owner, so a value bound before that call is kept pending and applied
 * there.
 */
package ru.yandex.blackwolf.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

public class FragmentBinding<T> {

    enum BindingType {
        ACTIVITY,
        PARENT,
        TARGET,
        NULL
    }

    private T value;

    private T pendingValue;

    @State
    BindingType bindingType = BindingType.NULL;

    private Fragment owner;

    private void updateBindingType(T v) {
        if (v == null) {
            bindingType = BindingType.NULL;
        } else if (v instanceof Activity) {
            bindingType = BindingType.ACTIVITY;
        } else if (v instanceof Fragment) {
            Fragment f = (Fragment) v;
            // The parent is checked first. A fragment in the same manager becomes the owner's
            // target fragment, with request code 0.
            if (owner.getParentFragment() == f) {
                bindingType = BindingType.PARENT;
            } else if (owner.getFragmentManager() == f.getFragmentManager()) {
                Fragment target = owner.getTargetFragment();
                // Binding the same target again is allowed; a different existing target throws.
                if (target != null && target != f) {
                    throw new IllegalStateException("already set another target: " + target);
                }
                owner.setTargetFragment(f, 0);
                bindingType = BindingType.TARGET;
            } else {
                throw new IllegalArgumentException("can not bing fragment with " + v);
            }
        }
    }

    public T get() {
        // A cached value is returned as is. After a restore, value is null and is looked up from
        // the owner by its kind.
        if (value == null && bindingType != BindingType.NULL) {
            switch (bindingType) {
                case ACTIVITY:
                    value = (T) owner.getActivity();
                    break;

                case PARENT:
                    value = (T) owner.getParentFragment();
                    break;

                case TARGET:
                    value = (T) owner.getTargetFragment();
                    break;

                default:
                    throw new IllegalArgumentException();
            }

            // Throws when a kind was saved but the owner can no longer reach that object, for
            // example a PARENT binding on a fragment that now has no parent.
            if (value == null) {
                throw new IllegalStateException(String.format("bindingType %s", bindingType));
            }
        }
        return value;
    }

    public void saveState(Bundle outState) {
        StateSaver.saveInstanceState(this, outState);

    }

    public void restoreState(Fragment owner, Bundle savedState) {
        StateSaver.restoreInstanceState(this, savedState);
        this.owner = owner;
        if (pendingValue != null) {
            bind(pendingValue);
            pendingValue = null;
        }
    }

    public void bind(T value) {
        if (owner == null) {
            pendingValue = value;
        } else {
            updateBindingType(value);
            this.value = value;
        }
    }
}
