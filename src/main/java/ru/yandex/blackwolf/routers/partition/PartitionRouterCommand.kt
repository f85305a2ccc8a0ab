/*
 * Command that carries a partition number and an optional Intent to CommandNavigator.openScreen.
 */
package ru.yandex.blackwolf.routers.partition

import android.content.Intent
import ru.zenvinex.command.RouterCommand

data class PartitionRouterCommand(val partition: Int, val intent: Intent?) : RouterCommand
