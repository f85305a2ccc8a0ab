/*
 * Square file tile view that inflates the layout named by getViewLayout and, once inflation
 * finishes, puts the file_status child on top of its siblings.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ru.yandex.blackwolf.R;

public class FileSquareView extends SimpleFileSquareView {

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final View statusView = findViewById(R.id.file_status);
        // bringToFront moves the view to the end of its parent's child list, so it draws over any
        // sibling it overlaps.
        statusView.bringToFront();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.v_file_square_view;
    }

    public FileSquareView(Context context) {
        super(context);
    }

    public FileSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
