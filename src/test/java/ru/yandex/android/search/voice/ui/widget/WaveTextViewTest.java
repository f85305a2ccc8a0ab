package ru.yandex.android.search.voice.ui.widget;

import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WaveTextViewTest {

    @Test
    public void theFirstLetterRisesOnceTheViewIsShown() throws Exception {
        WaveTextView view = new WaveTextView(ApplicationProvider.getApplicationContext(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Listening").build());
        WaveSpan span = ((Spanned) view.getText()).getSpans(0, 1, WaveSpan.class)[0];
        final float[] drawnY = new float[1];
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawnY[0] = y;
            }
        };

        view.setVisibility(View.VISIBLE);
        try {
            // the test's looper runs animation frames out of time, so the wave is taken to its 100th millisecond
            Field wave = WaveTextView.class.getDeclaredField("animatorSet");
            wave.setAccessible(true);
            ((AnimatorSet) wave.get(view)).setCurrentPlayTime(100);
            span.draw(canvas, view.getText(), 0, 1, 0, 0, 0, 0, new Paint());
        } finally {
            view.setVisibility(View.GONE);
        }

        assertTrue("drawn at " + drawnY[0], drawnY[0] < 0);
    }
}
