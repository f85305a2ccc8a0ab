/*
 * Injectable component that forwards each begin and end of a transaction straight to the shared
 * SqlOpenHelper. It holds no state of its own.
 */
package ru.yandex.blackwolf.data

import javax.inject.Inject
import ru.yandex.blackwolf.sql.SqlOpenHelper
import ru.yandex.blackwolf.util.transaction.TransactionRunner

class DatabaseOpener @Inject constructor(
    private val openHelper: SqlOpenHelper
) : AppDataComponent,
    TransactionRunner {


    override fun begin() = openHelper.begin()

    override fun end() = openHelper.end()

}
