package ru.yandex.blackwolf.presenter

import android.os.Bundle
import com.evernote.android.state.StateSaver

/**
 * A screen's logic that outlives its views: it is kept by a retained [PresenterFragment].
 * markInitialized runs once, when the presenter is first handed to its fragment (after any saved
 * state is restored); onDestroy runs when that fragment goes away for good.
 * Fields marked with @State are saved and restored with the screen.
 */
abstract class Presenter {

    var isInitialized = false
        private set

    open fun markInitialized() {
        isInitialized = true
    }

    open fun saveState(outState: Bundle) {
        StateSaver.saveInstanceState(this, outState)
    }

    open fun restoreState(bundle: Bundle?) {
        StateSaver.restoreInstanceState(this, bundle)
    }

    open fun onDestroy() {
    }
}
