/*
 * Reports each Context.getString call whose first argument is an int, together with the returned
 * text and the call's source location, to a swappable listener. The advice is after-returning, so
 * a call that throws is never reported. Both companion accessors return the same eagerly built
 * instance.
 */
package ru.yandex.blackwolf.aspects

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.AfterReturning
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.SourceLocation

import ru.yandex.blackwolf.AppLog

@Aspect
internal class GetStringResourceAspect {

    companion object {

        private val instance = GetStringResourceAspect()

        /** The one instance the woven advice calls, as ajc's aspectOf would give it. */
        @JvmStatic
        fun getInstance(): GetStringResourceAspect = instance
        @JvmStatic
        fun aspectOf(): GetStringResourceAspect = instance

        /**
         * Defaults to the logging object; reassigning it changes the target of every later report.
         */
        var listener: GetStringResourceListener = GetStringResourceListener.LoggingStringListener
    }

    @AfterReturning(pointcut = "invocation(resId)", returning = "text")
    fun reportGetString(joinPoint: JoinPoint, resId: Int, text: String?) {
        listener.onStringResolved(resId, text, joinPoint.sourceLocation)
    }

    /**
     * This is a call join point, so the advice is woven into the calling code rather than into
     * Context itself.
     */
    @Pointcut("call(* android.content.Context.getString(int, ..)) && args(resId)")
    fun invocation(resId: Int) {
    }

    interface GetStringResourceListener {

        object LoggingStringListener : GetStringResourceAspect.GetStringResourceListener {

            override fun onStringResolved(resId: Int, text: String?, srcLocation: SourceLocation) {
                AppLog.verbose(
                    "GetStringResourceAspect",
                    "Got string = $text with resId = $resId at $srcLocation"
                )
            }
        }

        fun onStringResolved(resId: Int, text: String?, srcLocation: SourceLocation)

    }

}
