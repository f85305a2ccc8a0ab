/*
 * Inflates the shared content block frame and nests a layout chosen by the caller inside its
 * content FrameLayout. It returns a pair of the outer block view and the inner content view.
 */
package ru.yandex.blackwolf.feed.list.blocks.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.Pair;

import ru.yandex.blackwolf.R;

public final class ContentBlockViews {

    private static final Pair<View, View> inflateBlockViews(int layoutResId, ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View blockView = layoutInflater.inflate(R.layout.i_feed_list_block_content, viewGroup, false);
        FrameLayout frameLayout = (FrameLayout) blockView.findViewById(R.id.content);
        // Inflated unattached so the frame supplies its layout params, then added explicitly on
        // the next line. The outer view likewise stays unattached to viewGroup, left for the
        // caller to place.
        View contentView = layoutInflater.inflate(layoutResId, frameLayout, false);
        frameLayout.addView(contentView);
        return new Pair<View, View>(blockView, contentView);
    }

    public static final Pair<View, View> createBlockView(int layoutResId, ViewGroup viewGroup, LayoutInflater layoutInflater) {
        return inflateBlockViews(layoutResId, viewGroup, layoutInflater);
    }

}
