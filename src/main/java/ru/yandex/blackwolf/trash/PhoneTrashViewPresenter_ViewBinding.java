/*
 * View binding for PhoneTrashViewPresenter: the constructor looks up trash_quota in the given view
 * and stores it in the target, and unbind clears both references.
 */
package ru.yandex.blackwolf.trash;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class PhoneTrashViewPresenter_ViewBinding implements Unbinder {
    private PhoneTrashViewPresenter target;

    public PhoneTrashViewPresenter_ViewBinding(PhoneTrashViewPresenter target2, View source) {
        this.target = target2;
        target2.trashQuota = (TextView) source.findViewById(R.id.trash_quota);
    }

    @Override
    public void unbind() {
        PhoneTrashViewPresenter target2 = this.target;
        // A second unbind finds target already null and throws.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.trashQuota = null;
    }
}
