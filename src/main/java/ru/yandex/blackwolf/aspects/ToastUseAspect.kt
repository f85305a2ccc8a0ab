package ru.yandex.blackwolf.aspects

import android.widget.Toast

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.AfterReturning
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
internal class ToastUseAspect {

    companion object {

        private val instance = ToastUseAspect()

        /** The one instance the woven advice calls, as ajc's aspectOf would give it. */
        @JvmStatic
        fun getInstance(): ToastUseAspect = instance
        @JvmStatic
        fun aspectOf(): ToastUseAspect = instance

        /**
         * Mutable so another listener can take the place of logging.
         */
        var listener: ViewUseListener<Toast> = ViewUseListener.LoggingViewUseListener<Toast>("toast")
    }

    @AfterReturning(pointcut = "show(resId)", returning = "toast")
    fun reportShowResId(joinPoint: JoinPoint, resId: Int, toast: Toast) {
        listener.onViewShownWithResId(toast, resId, joinPoint.sourceLocation)
    }

    /**
     * A toast may be reported here when shown and also by the resId or text advice when made.
     */
    @After("reviewShow(toast)")
    fun reportShow(joinPoint: JoinPoint, toast: Toast) {
        listener.onViewShown(toast, joinPoint.sourceLocation)
    }

    @AfterReturning(pointcut = "showMessage(text)", returning = "toast")
    fun reportShowMessage(joinPoint: JoinPoint, text: CharSequence, toast: Toast) {
        listener.onViewShownWithText(toast, text, joinPoint.sourceLocation)
    }

    /**
     * The join points are calls of show on a toast; reviewShow fires on every show.
     */
    @Pointcut("call(* android.widget.Toast.show()) && target(view)")
    fun reviewShow(view: Toast) {
    }

    /**
     * Binds only when the second argument of makeText, after the context, is an int.
     */
    @Pointcut("call(* android.widget.Toast.makeText(..)) && args(*, id, ..)")
    fun show(id: Int) {
    }

    /**
     * Binds only when the second argument of makeText, after the context, is a CharSequence.
     */
    @Pointcut("call(* android.widget.Toast.makeText(..)) && args(*, text, ..)")
    fun showMessage(text: CharSequence) {
    }

}
