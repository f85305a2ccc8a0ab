/*
 * EditText that calls an optional listener when the keyboard's Done action or Back is pressed.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Поле ввода, сообщающее слушателям о нажатии Done и Back на клавиатуре.
 */
public class KeyPressDetectedEditText extends AppCompatEditText {

    private OnImeDoneListener imeDoneListener;
    private OnImeBackListener imeBackListener;

    public KeyPressDetectedEditText(Context context) {
        super(context);
    }

    public KeyPressDetectedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Only IME_ACTION_DONE reaches the listener; other action codes go straight to the default
        // handling.
        if (imeDoneListener != null && actionCode == EditorInfo.IME_ACTION_DONE) {
            //Дополнительное действие при нажатии Done.
            imeDoneListener.onDonePressed();
        }
        //Стандартные действия над нажатием клавиатуры.
        super.onEditorAction(actionCode);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Returns true only for Back's ACTION_UP with a listener set, after calling it; the down
        // event and every other key return false and are dispatched as usual.
        if (imeBackListener != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    imeBackListener.onBackPressed();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passing null stops Done callbacks.
     */
    public void setOnImeDoneListener(OnImeDoneListener onImeDoneListener) {
        imeDoneListener = onImeDoneListener;
    }

    /**
     * Passing null stops Back callbacks, so Back is no longer consumed.
     */
    public void setOnImeBackListener(OnImeBackListener onImeBackListener) {
        imeBackListener = onImeBackListener;
    }

    /**
     * Слушатель нажатия Done на клавиатуре.
     */
    public interface OnImeDoneListener {

        void onDonePressed();

    }

    /**
     * Слушатель нажатия Back при открытой клавиатуре.
     */
    public interface OnImeBackListener {

        void onBackPressed();

    }
}
