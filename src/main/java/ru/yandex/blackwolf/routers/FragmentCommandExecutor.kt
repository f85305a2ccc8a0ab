package ru.yandex.blackwolf.routers

import androidx.fragment.app.Fragment
import ru.a.a.b.c_2
import ru.a.a.d_2

/**
 * Выполняет команду внутри фрагмента
 */
class FragmentCommandExecutor(private val fragment: Fragment) : d_2 {

    override fun a(commands: Array<out c_2>) {
        // Each command must be a RouterCommand, otherwise the cast throws; requireActivity throws
        // if the fragment is detached.
        for (command in commands) {
            (command as RouterCommand).showFragment(
                fragment.requireActivity(),
                fragment
            )
        }
    }
}
