package ru.yandex.blackwolf.utils

/**
 * SQL helpers for ORDER BY lists given as separate terms ("LAST_MODIFIED DESC", "NAME COLLATE UNICODE").
 */
object SortOrders {
    private val KEYWORDS = setOf("COLLATE", "UNICODE", "NOCASE", "BINARY", "ASC", "DESC")
    private val IDENTIFIER = Regex("\\b[A-Za-z_][A-Za-z0-9_]*\\b")

    /**
     * A condition true for rows (unaliased) that come strictly before the row named [alias] in the
     * given order, so that COUNT() of such rows is the aliased row's position.
     */
    @JvmStatic
    fun aliasedOrder(columns: List<String>, alias: String): String {
        var condition = "0"
        for (term in columns.reversed()) {
            var expr = term.trim()
            val desc = expr.endsWith(" DESC", ignoreCase = true)
            expr = expr.replace(Regex("\\s+(ASC|DESC)$", RegexOption.IGNORE_CASE), "")
            val collate = Regex("\\s+COLLATE\\s+\\w+$", RegexOption.IGNORE_CASE).find(expr)?.value ?: ""
            expr = expr.removeSuffix(collate)
            val other = IDENTIFIER.replace(expr) {
                if (it.value.uppercase() in KEYWORDS) it.value else "$alias.${it.value}"
            }
            val op = if (desc) ">" else "<"
            condition = "(($expr)$collate $op ($other) OR (($expr)$collate = ($other) AND $condition))"
        }
        return condition
    }
}
