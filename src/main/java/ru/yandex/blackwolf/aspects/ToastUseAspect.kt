package ru.yandex.blackwolf.aspects

import android.widget.Toast

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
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

    @After("show(resId, toast)")
    fun reportShowResId(joinPoint: JoinPoint, resId: Int, toast: Toast) {
        listener.onViewShownWithResId(toast, resId, joinPoint.sourceLocation)
    }

    /**
     * One makeText call may be reported by this advice and also by the resId or text advice.
     */
    @After("reviewShow(toast)")
    fun reportShow(joinPoint: JoinPoint, toast: Toast) {
        listener.onViewShown(toast, joinPoint.sourceLocation)
    }

    @After("showMessage(text, toast)")
    fun reportShowMessage(joinPoint: JoinPoint, text: CharSequence, toast: Toast) {
        listener.onViewShownWithText(toast, text, joinPoint.sourceLocation)
    }

    /**
     * The join points are makeText executions, not show; reviewShow fires on every makeText.
     */
    @Pointcut("execution(* Toast.makeText(..)) && this(view)")
    fun reviewShow(view: Toast) {
    }

    /**
     * Binds only when the first argument of makeText is an int.
     */
    @Pointcut("execution(* Toast.makeText(..)) && args(id,..) && this(view)")
    fun show(id: Int, view: Toast) {
    }

    /**
     * Binds only when the first argument of makeText is a CharSequence.
     */
    @Pointcut("execution(* Toast.makeText(..)) && args(text,..) && this(view)")
    fun showMessage(text: CharSequence, view: Toast) {
    }

}
