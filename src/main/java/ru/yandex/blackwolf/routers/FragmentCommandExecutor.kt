/*
 * Navigator bound to one fragment; it runs every command with that fragment's activity and the
 * fragment itself.
 */
package ru.yandex.blackwolf.routers

import androidx.fragment.app.Fragment
import ru.zenvinex.command.RouterCommand
import ru.zenvinex.Navigator

/**
 * Выполняет команду внутри фрагмента
 */
class FragmentCommandExecutor(private val fragment: Fragment) : Navigator {

    override fun executeCommands(commands: Array<out RouterCommand>) {
        // Each command must be a FragmentNavigator or the cast throws; requireActivity throws
        // while the fragment is detached.
        for (command in commands) {
            (command as FragmentNavigator).showFragment(
                fragment.requireActivity(),
                fragment
            )
        }
    }
}
