/*
 * Text view whose initial text ripples like a wave: init wraps each character in a WaveSpan and
 * gives it an endlessly reversing translation animator, all played together by one AnimatorSet.
 * setVisibility starts the set when shown and cancels it when hidden.
 */
package ru.yandex.android.search.voice.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import ru.yandex.android.searchlib.R;

public class WaveTextView extends TextView {
	private int waveHeight;
	private int cycleLength;
	private int duration;
	private AnimatorSet animatorSet;

	public WaveTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		animatorSet = new AnimatorSet();

		// Without attributes the timings and wave height stay 0.
		if (attrs != null) {
			cycleLength = 487;
			duration = 325;
			waveHeight = getResources().getDimensionPixelSize(R.dimen.searchlib_newysk_text_wave_height);
		}

		String stringText = getText().toString();
		// Empty text builds no animators and keeps the text unspanned.
		if (TextUtils.isEmpty(stringText)) {
			return;
		}

		stringText += " ";
		// Integer division gives 54 ms between neighbours: character i starts at i × 54 ms, and
		// each rise or fall lasts 325 ms.
		long singleCharAnimationDelay = cycleLength / 9;
		SpannableString animatingText = new SpannableString(stringText);
		ArrayList<Animator> animators = new ArrayList<Animator>();

		// Stopping before the last index leaves the appended space without a span.
		for (int i = 0, length = stringText.length(); i < length - 1; i++) {
			WaveSpan span = new WaveSpan();
			animatingText.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ObjectAnimator transitionAnimator = ObjectAnimator.ofFloat(span,
					"translationY", 0, -waveHeight);
			transitionAnimator.setDuration(duration);
			transitionAnimator.setStartDelay(i * singleCharAnimationDelay);
			transitionAnimator.setRepeatCount(ValueAnimator.INFINITE);
			transitionAnimator.setRepeatMode(ValueAnimator.REVERSE);
			animators.add(transitionAnimator);
		}
		animatorSet.playTogether(animators);

		setText(animatingText, BufferType.SPANNABLE);

		ObjectAnimator firstAnimation = (ObjectAnimator) animators.get(0);
		// All animators share one duration, so invalidating on the first one's frames redraws
		// every span; the spans alone trigger no redraw.
		firstAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public final void onAnimationUpdate(ValueAnimator animation) {
				invalidate();
			}
		});
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		switch (visibility) {
			case View.VISIBLE: {
				animatorSet.start();
			}
			break;
			case View.INVISIBLE:
			case View.GONE: {
				animatorSet.cancel();
			}
			break;
		}
	}
}
