/*
 * View binding for TrashFragment: assigns the progress view after the superclass binding has run,
 * and on unbind clears the target and progressView before delegating to the superclass unbind.
 */
package ru.yandex.blackwolf.trash;

import android.view.View;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.GenericListFragment_ViewBinding;
import ru.yandex.blackwolf.view.MaterialProgressView;

public class TrashFragment_ViewBinding extends GenericListFragment_ViewBinding {
    private TrashFragment target;

    public TrashFragment_ViewBinding(TrashFragment target2, View source) {
        super(target2, source);
        this.target = target2;
        target2.progressView = (MaterialProgressView) source.findViewById(R.id.progress);
    }

    @Override
    public void unbind() {
        TrashFragment target2 = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.progressView = null;
        super.unbind();
    }
}
