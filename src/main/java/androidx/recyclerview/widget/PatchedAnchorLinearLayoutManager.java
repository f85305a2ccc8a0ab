package androidx.recyclerview.widget;

import android.content.Context;

/**
 * The app's LinearLayoutManager of UploadView's preview strip; its callers use only this
 * constructor, so it lays out as LinearLayoutManager does.
 */
public class PatchedAnchorLinearLayoutManager extends LinearLayoutManager {
    public PatchedAnchorLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
