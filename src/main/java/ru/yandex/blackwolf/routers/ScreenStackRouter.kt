/*
 * ActivityNavigator that handles a ScreenCommand by popping the back stack down to one entry and
 * then forwarding to the new screen. While the fragment manager's state is saved, it delays all
 * command execution. Other commands go to the parent navigator.
 */
package ru.yandex.blackwolf.routers

import android.os.Handler
import android.os.Looper
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.zenvinex.support.ActivityNavigator
import ru.zenvinex.command.RouterCommand
import ru.zenvinex.command.Forward

/**
 * Свитч между разными "страницами" активити.
 * Реплейсит один фрагмент другим и удаляет все остальное из бэк стека
 */
abstract class ScreenStackRouter constructor(
    activity: FragmentActivity,
    @IdRes containerId: Int,
    private val fragmentManager: FragmentManager = activity.supportFragmentManager
) : ActivityNavigator(activity, fragmentManager, containerId) {

    /**
     * Main-thread handler used to retry commands that arrive after state is saved.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun replaceStackWith(screen: ScreenCommand) {
        // The count is read once and the loop starts at 1, so one entry remains: with 3 entries,
        // back runs twice.
        for (i in 1 until fragmentManager.backStackEntryCount) {
            back()
        }
        // Calls the parent's forward directly, so a subclass override of forward is skipped.
        super.forward(Forward(screen.screenKey, screen.data))
    }

    override fun dispatch(command: RouterCommand) {
        if (command is ScreenCommand) {
            replaceStackWith(command)
        } else {
            super.dispatch(command)
        }
    }

    override fun executeCommands(commands: Array<out RouterCommand>) {
        // Committing fragment transactions after state is saved throws; each retry checks again,
        // so commands are reposted until state is no longer saved.
        if (fragmentManager.isStateSaved) {
            // стейт уже сохранён — применяем команды позже через главный поток
            mainHandler.post { executeCommands(commands) }
        } else {
            super.executeCommands(commands)
        }
    }
}
