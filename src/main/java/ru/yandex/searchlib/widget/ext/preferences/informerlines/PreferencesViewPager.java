/*
 * A ViewPager whose height follows the page currently shown, so the pager wraps one preferences
 * screen instead of taking the tallest or a fixed size. onMeasure reads the adapter's
 * primaryFragment, which the adapter sets in setPrimaryItem. It measures that fragment's view
 * against the pager's own specs minus padding, then measures itself with an exact height.
 * setAdapter accepts only PreferencesViewPagerAdapter, because onMeasure depends on that field.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PreferencesViewPager extends ViewPager {

    public PreferencesViewPager(Context context) {
        super(context);
    }

    public PreferencesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Sizes the pager to the height of the current page
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast cannot fail here, because setAdapter rejects every other adapter type.
        PreferencesViewPagerAdapter adapter = (PreferencesViewPagerAdapter) getAdapter();
        if (adapter != null) {
            // When there is no primary fragment yet, or its view is not created, the incoming
            // height spec is passed to the default ViewPager measuring unchanged.
            Fragment fragment = adapter.primaryFragment;
            if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    final int widthPadding = getPaddingLeft() + getPaddingRight();
                    final int heightPadding = getPaddingTop() + getPaddingBottom();

                    int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                            widthPadding, view.getLayoutParams().width);
                    int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                            heightPadding, view.getLayoutParams().height);
                    view.measure(childWidthSpec, childHeightSpec);

                    // The page's measured height plus vertical padding becomes an EXACTLY spec;
                    // e.g. a 300px page with 8px top and 8px bottom padding gives exactly 316px.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight()
                                + heightPadding, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A null adapter fails the instanceof test as well, so it also throws.
        if (!(adapter instanceof PreferencesViewPagerAdapter)) {
            throw new IllegalArgumentException("Adapter must be instance of " +
                    "PreferencesViewPagerAdapter");
        }
        super.setAdapter(adapter);
    }
}
