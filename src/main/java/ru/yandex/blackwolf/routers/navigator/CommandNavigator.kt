/*
 * Base navigator that turns a router command into a call to openScreen, which subclasses
 * implement. PartitionRouterCommand is the only command type it recognises.
 */
package ru.yandex.blackwolf.routers.navigator

import android.content.Intent
import ru.zenvinex.Navigator
import ru.zenvinex.command.RouterCommand
import ru.yandex.blackwolf.routers.partition.PartitionRouterCommand

abstract class CommandNavigator : Navigator {
    /**
     * Any command type other than PartitionRouterCommand throws IllegalArgumentException.
     */
    private fun dispatchCommand(command: RouterCommand) = when (command) {
        is PartitionRouterCommand -> openScreen(command.partition, command.intent)
        else -> throw IllegalArgumentException("Unknown command: $command")
    }

    abstract fun openScreen(partition: Int, intent: Intent?)

    // Only one command of the batch is handled.
    override fun executeCommands(commands: Array<out RouterCommand>) {
        // first() throws NoSuchElementException when the batch is empty.
        dispatchCommand(commands.first())
    }
}
