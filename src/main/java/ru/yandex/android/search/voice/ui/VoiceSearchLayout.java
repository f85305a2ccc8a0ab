/*
 * Voice-search panel that inflates a speaking panel and an error panel into one frame and
 * implements VoiceSearchView by mapping each call onto setState, which toggles child visibility,
 * or onto the result text. Results and errors are also forwarded to an optional
 * RecognitionListener2, and clicks on the error panel go to the retry listener. onMeasure sizes
 * the frame as a fraction of the available space and gives the ripple circle its own share of that
 * height.
 */
package ru.yandex.android.search.voice.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.yandex.android.searchlib.R;
import ru.yandex.android.search.voice.ui.widget.CircleController;
import ru.yandex.android.search.voice.ui.widget.CircleView;

public class VoiceSearchLayout extends FrameLayout implements View.OnClickListener, VoiceSearchView {
	/**
	 * Receives text results as they arrive and, on failure, a short code string, either
	 * not_recognized or network.
	 */
	public interface RecognitionListener2 {
		void onPartialResult(String partialResult);
		void onFinalResult(String finalResult);
		void onError(String message);
	}

	private static final int STATE_WAIT_A_SECOND = 0;
	private static final int STATE_SEEM_TO_LISTENING = 1;
	private static final int STATE_RECOGNITION = 2;
	private static final int STATE_RECOGNIZED = 3;
	private static final int STATE_ERROR = 4;
	/**
	 * Fraction used by onMeasure: of the available height in portrait, of the width in landscape;
	 * defaults to 0.4.
	 */
	private float heightCoeff;
	/**
	 * Share of the measured height left to the ripple circle, read from a dimension resource.
	 */
	private float circleHeightCoeff;
	/**
	 * In landscape, 0 swaps in the available height as the width; any other value keeps the
	 * available width.
	 */
	private int landscapeWidthMode = 0;
	private TextView waitTextView;
	private View speakView;
	private View errorView;
	private TextView partialResultText;
	private TextView speakText;
	private CircleView ripple;
	private TextView errorText;
	private View.OnClickListener retryListener = null;
	private RecognitionListener2 recognitionListener = null;
	private CircleController circleController;

	public VoiceSearchLayout(Context context) {
		this(context, null);
	}

	public VoiceSearchLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoiceSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs, defStyleAttr);
	}

	@SuppressWarnings("unused")
	@TargetApi(21)
	public VoiceSearchLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(context, attrs, defStyleAttr);
	}

	private void showError(int resId, String errorMessage) {
		// Switches to the error panel, clears the recognized text, shows the message resource and
		// passes the code string, not the message, to the listener.
		setState(STATE_ERROR);
		partialResultText.setText(null);
		errorText.setText(resId);

		if (recognitionListener != null) {
			recognitionListener.onError(errorMessage);
		}
	}

	private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
		// init default values
		heightCoeff = 0.4f;
		landscapeWidthMode = 0;

		// Without attributes, as from the one-argument constructor, both defaults stay;
		// landscapeWidthMode is overwritten only when its attribute is set.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchlibVoiceSearchLayout,
					defStyleAttr, 0);
			heightCoeff = a.getFloat(R.styleable.SearchlibVoiceSearchLayout_voice_layout_heightCoeff, 0.4f);
			if (a.hasValue(R.styleable.SearchlibVoiceSearchLayout_voice_layout_landscapeWidthMode)) {
				landscapeWidthMode = a.getInt(R.styleable.SearchlibVoiceSearchLayout_voice_layout_landscapeWidthMode, 0);
			}
			a.recycle();
		}

		TypedValue outValue = new TypedValue();
		// Passing true resolves a reference to its final value before it is read as a float.
		getResources().getValue(R.dimen.searchlib_newysk_circle_height_coeff, outValue, true);
		circleHeightCoeff = outValue.getFloat();

		LayoutInflater inflater = LayoutInflater.from(context);
		speakView = inflater.inflate(R.layout.searchlib_newysk_fragment_speak,
				this, false);
		waitTextView = (TextView) speakView.findViewById(R.id.wait_a_second_text);
		partialResultText = (TextView) speakView.findViewById(R.id.partial_result_text);
		ripple = (CircleView) speakView.findViewById(R.id.speak_ripple);
		speakText = (TextView) speakView.findViewById(R.id.speak_text);
		circleController = new CircleController(ripple);
		addView(speakView);

		errorView = inflater.inflate(R.layout.searchlib_newysk_fragment_error,
				this, false);
		// The error panel starts hidden; only STATE_ERROR shows it and only STATE_WAIT_A_SECOND
		// hides it again.
		errorView.setVisibility(View.GONE);
		errorText = (TextView) errorView.findViewById(R.id.error_text);
		addView(errorView);

		errorView.setOnClickListener(this);
	}

	@Override
	public final void showWait() {
		setState(STATE_WAIT_A_SECOND);
	}

	@Override
	public final void setVolume(float volume) {
		circleController.setVolume(volume);
	}

	@Override
	public final void showPartialResult(String result) {
		partialResultText.setText(result);

		if (recognitionListener != null) {
			recognitionListener.onPartialResult(result);
		}
	}

	@Override
	public final void showSpeakHint() {
		setState(STATE_SEEM_TO_LISTENING);
	}

	@Override
	public final void showFinalResult(String finalResult) {
		partialResultText.setText(finalResult);

		if (recognitionListener != null) {
			recognitionListener.onFinalResult(finalResult);
		}
	}

	@Override
	public final void showRecognizing() {
		setState(STATE_RECOGNITION);
	}

	@Override
	public final void showProcessing() {
		setState(STATE_RECOGNIZED);
	}

	@Override
	public final void showNoMatch() {
		showError(R.string.searchlib_ysk_gui_no_match, "not_recognized");
	}

	@Override
	public final void showNetworkError() {
		showError(R.string.searchlib_ysk_gui_connection_error, "network");
	}

	@Override
	public void onClick(View v) {
		// The retry listener runs only for a click on a view with id error_container; this class
		// registers itself only on errorView.
		if (v.getId() == R.id.error_container && retryListener != null) {
			retryListener.onClick(v);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Configuration configuration = getResources().getConfiguration();

		int height, width;
		// With heightCoeff 0.4: portrait with 1000 px available height gives height 400 and the
		// full width; landscape with 1600 px width and 900 px height gives height 640, and width
		// 900 in mode 0.
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			height = (int) (MeasureSpec.getSize(heightMeasureSpec) * heightCoeff);
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			width = MeasureSpec.getSize(widthMeasureSpec);
			height = (int) (width * heightCoeff);
			if (landscapeWidthMode == 0) {
				width = MeasureSpec.getSize(heightMeasureSpec);
			}
		}

		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Re-measures the ripple after the frame, treating height × (1 − circleHeightCoeff) as
		// already used; height 400 with coefficient 0.25 leaves it 100 px.
		measureChildWithMargins(ripple, widthMeasureSpec, 0, heightMeasureSpec, (int) (height * (1.0f - circleHeightCoeff)));
	}

	public void setOnRetryListener(View.OnClickListener listener) {
		this.retryListener = listener;
	}

	public void setRecognitionListener(RecognitionListener2 recognitionListener) {
		this.recognitionListener = recognitionListener;
	}

	/**
	 * Only STATE_WAIT_A_SECOND and STATE_ERROR switch between the two panels; the three middle
	 * states change only children of the speaking panel, so after an error that panel stays hidden
	 * until showWait. Unknown values do nothing.
	 */
	public void setState(int state) {
		switch (state) {
			case STATE_WAIT_A_SECOND: {
				errorView.setVisibility(View.GONE);
				speakView.setVisibility(View.VISIBLE);

				partialResultText.setVisibility(View.GONE);
				circleController.setVisibility(View.GONE);
				speakText.setVisibility(View.GONE);
				waitTextView.setVisibility(View.VISIBLE);
			}
			break;
			case STATE_SEEM_TO_LISTENING: {
				partialResultText.setVisibility(View.GONE);
				circleController.setVisibility(View.GONE);
				speakText.setVisibility(View.VISIBLE);
				waitTextView.setVisibility(View.GONE);
			}
			break;
			case STATE_RECOGNITION: {
				partialResultText.setVisibility(View.VISIBLE);
				// The ripple is visible, and so follows volume updates, only in STATE_RECOGNITION.
				circleController.setVisibility(View.VISIBLE);
				speakText.setVisibility(View.GONE);
				waitTextView.setVisibility(View.GONE);
			}
			break;
			case STATE_RECOGNIZED: {
				partialResultText.setVisibility(View.VISIBLE);
				circleController.setVisibility(View.GONE);
				speakText.setVisibility(View.GONE);
				waitTextView.setVisibility(View.GONE);
			}
			break;
			case STATE_ERROR: {
				errorView.setVisibility(View.VISIBLE);
				speakView.setVisibility(View.GONE);
			}
			break;
		}
	}
}
