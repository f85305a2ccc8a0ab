/*
 * Reports Snackbar shows to a swappable listener that logs under "snackbar" by default. All three
 * pointcuts match execution of a show method with the Snackbar bound as this, and the advice runs
 * after show ends, by return or by throw.
 */
package ru.yandex.blackwolf.aspects

import com.google.android.material.snackbar.Snackbar

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
internal class SnackbarUseAspect {

    companion object {

        var listener: ViewUseListener<Snackbar> = ViewUseListener.LoggingViewUseListener<Snackbar>("snackbar")
    }

    @After("show(resId, snackbar)")
    fun reportShowResId(joinPoint: JoinPoint, resId: Int, snackbar: Snackbar) {
        listener.onViewShownWithResId(snackbar, resId, joinPoint.sourceLocation)
    }

    @After("reviewShow(snackbar)")
    fun reportShow(joinPoint: JoinPoint, snackbar: Snackbar) {
        listener.onViewShown(snackbar, joinPoint.sourceLocation)
    }

    @After("showMessage(text, snackbar)")
    fun reportShowMessage(joinPoint: JoinPoint, text: CharSequence, snackbar: Snackbar) {
        listener.onViewShownWithText(snackbar, text, joinPoint.sourceLocation)
    }

    /**
     * Pointcut bodies stay empty; only the expression and the bound parameter names count.
     */
    @Pointcut("execution(* show(..)) && this(view)")
    fun reviewShow(view: Snackbar?) {
    }

    /**
     * This one also needs the first argument to be an int, and any such show also matches
     * reviewShow, so it yields two reports.
     */
    @Pointcut("execution(* show(..)) && args(id,..) && this(view)")
    fun show(id: Int, view: Snackbar?) {
    }

    @Pointcut("execution(* show(..)) && args(text,..) && this(view)")
    fun showMessage(text: CharSequence?, view: Snackbar?) {
    }

}
