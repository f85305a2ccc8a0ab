/*
 * AppCompat switch that reads the app's fontFamily attribute and sets its typeface from it, on top
 * of the usual styling. The two shorter constructors delegate to the three-argument one, with
 * switchStyle as the default style attribute.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import ru.yandex.blackwolf.resources.AppResources;

public class SwitchCompat extends androidx.appcompat.widget.SwitchCompat {

  public SwitchCompat(Context context) {
    this(context, null);
  }

  public SwitchCompat(Context context, AttributeSet attrs) {
    this(context, attrs, AppResources.Attr.switchStyle);
  }

  public SwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray appearance;
    int familyIndex;

    appearance = context.obtainStyledAttributes(attrs, new int[]{AppResources.Attr.fontFamily});
    // Index 0, because the attribute array holds only fontFamily.
    familyIndex = 0;

    TypedValue typedValue = new TypedValue();
    // Applies a font only when the attribute is present and refers to a font resource.
    if (appearance.getValue(familyIndex, typedValue) && typedValue.resourceId != 0) {
      applyFontFamily(context, typedValue.resourceId);
    }
    appearance.recycle();
  }

  private void applyFontFamily(Context context, int familyResId) {
    // ResourcesCompat.getFont loads the referenced font resource, and the result is applied to the
    // switch text.
    Typeface typeface = ResourcesCompat.getFont(context, familyResId);
    setTypeface(typeface);
  }
}
