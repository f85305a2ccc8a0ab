/*
 * Reports every show of an AlertDialogFragment to a swappable listener, by default one that logs
 * under "alert_dialog". Each advice method names a pointcut method below. After the matched show
 * method ends, by return or by throw, the advice passes on the dialog, its argument and the join
 * point's source location.
 */
package ru.yandex.blackwolf.aspects

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

import ru.yandex.blackwolf.util.AlertDialogFragment

@Aspect
internal class AlertDialogFragmentUseAspect {

    companion object {

        private val instance = AlertDialogFragmentUseAspect()

        /** The one instance the woven advice calls, as ajc's aspectOf would give it. */
        @JvmStatic
        fun aspectOf(): AlertDialogFragmentUseAspect = instance

        /**
         * Advice reads this field on every run, so assigning it redirects all later reports.
         */
        var listener: ViewUseListener<AlertDialogFragment> =
            ViewUseListener.LoggingViewUseListener<AlertDialogFragment>("alert_dialog")
    }

    @After("show(resId, dialog)")
    fun reportShowResId(joinPoint: JoinPoint, resId: Int, dialog: AlertDialogFragment) {
        listener.onViewShownWithResId(dialog, resId, joinPoint.sourceLocation)
    }

    @After("showMessage(message, dialog)")
    fun reportShowMessage(joinPoint: JoinPoint, message: CharSequence, dialog: AlertDialogFragment) {
        listener.onViewShownWithText(dialog, message, joinPoint.sourceLocation)
    }

    /**
     * Any execution of a method whose name starts with show matches here, so show(Int) and
     * showMessage also get this bare report on top of their own.
     */
    @After("pointcut(dialog)")
    fun reportShow(joinPoint: JoinPoint, dialog: AlertDialogFragment) {
        listener.onViewShown(dialog, joinPoint.sourceLocation)
    }

    @Pointcut("execution(* show*(..)) && target(alertDialogFragment) && !within(AlertDialogFragmentUseAspect)")
    fun pointcut(alertDialogFragment: AlertDialogFragment?) {
    }

    @Pointcut("execution(* show(..)) && args(id,..) && this(alertDialogFragment) && !within(AlertDialogFragmentUseAspect)")
    fun show(id: Int, alertDialogFragment: AlertDialogFragment?) {
    }

    @Pointcut("execution(* showMessage(..)) && args(text,..) && this(alertDialogFragment) && !within(AlertDialogFragmentUseAspect)")
    fun showMessage(text: CharSequence?, alertDialogFragment: AlertDialogFragment?) {
    }

}
