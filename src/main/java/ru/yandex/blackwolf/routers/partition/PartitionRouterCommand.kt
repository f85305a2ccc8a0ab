package ru.yandex.blackwolf.routers.partition

import android.content.Intent
import ru.terrakok.cicerone.commands.Command

/**
 * A nullable intent is passed through to openScreen as is.
 */
data class PartitionRouterCommand(val partition: Int, val intent: Intent?) : Command
