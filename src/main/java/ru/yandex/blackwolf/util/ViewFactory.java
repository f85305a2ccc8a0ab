/*
 * Builds Glide bitmap transformations from dimension resources. One is a bordered icon sized by a
 * dimension the caller chooses, with border width and color from fixed resources. The other rounds
 * corners with a radius the caller chooses. getDimensionPixelSize turns each dimension into whole
 * pixels for the current display.
 */
package ru.yandex.blackwolf.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.RoundedBitmapTransformation;

public class ViewFactory {

  public static RoundedBitmapTransformation createBorderedIcon(Context context, @DimenRes int sizeDimen) {
    Resources res = context.getResources();
    int photoSize = res.getDimensionPixelSize(sizeDimen);
    int borderSize = res.getDimensionPixelSize(R.dimen.userpic_border_width);
    return new RoundedBitmapTransformation(
        photoSize,
        ContextCompat.getColor(context, R.color.settings_icon_border),
        borderSize);
  }

  public static RoundedCorners createRoundedShape(Resources res, @DimenRes int radiusDimen) {
    return new RoundedCorners(res.getDimensionPixelSize(radiusDimen));
  }
}
