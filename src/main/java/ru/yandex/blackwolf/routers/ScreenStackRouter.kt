package ru.yandex.blackwolf.routers

import android.os.Handler
import android.os.Looper
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.a.a.a.a_2
import ru.a.a.b.c_2
import ru.a.a.b.d_2

/**
 * Свитч между разными "страницами" активити.
 * Реплейсит один фрагмент другим и удаляет все остальное из бэк стека
 */
abstract class ScreenStackRouter constructor(
    activity: FragmentActivity,
    @IdRes containerId: Int,
    private val fragmentManager: FragmentManager = activity.supportFragmentManager
) : a_2(activity, fragmentManager, containerId) {

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun replaceStackWith(screen: ScreenCommand) {
        // Runs backStackEntryCount minus one times, for example twice when there are three
        // entries; with zero or one entry it does not run.
        for (i in 1 until fragmentManager.backStackEntryCount) {
            b()
        }
        super.a(d_2(screen.screenKey, screen.data))
    }

    override fun a(command: c_2) {
        if (command is ScreenCommand) {
            replaceStackWith(command)
        } else {
            super.a(command)
        }
    }

    override fun a(commands: Array<out c_2>) {
        // When the state is already saved, the commands are posted again to the main thread and
        // rechecked then.
        if (androidx.fragment.app.m.a(fragmentManager)) {
            // стейт уже сохранён — применяем команды позже через главный поток
            mainHandler.post { a(commands) }
        } else {
            super.a(commands)
        }
    }
}
