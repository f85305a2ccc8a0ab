/*
 * Accumulates a text report in which each value or field starts a new line, each section follows a
 * blank line, and append adds raw text. indent() switches every later value and field to a single
 * tab prefix and is never reset. For example, appendField("Size", 10) adds "\nSize: 10".
 */
package ru.yandex.blackwolf.utils

class ReportBuilder {
    private val builder = StringBuilder()
    private var indent = ""

    fun indent(): ReportBuilder {
        indent = "\t"
        return this
    }

    fun appendValue(value: Any): ReportBuilder {
        builder.append('\n').append(indent).append(value)
        return this
    }

    fun appendSection(name: String): ReportBuilder {
        builder.append("\n\n").append(name)
        return this
    }

    fun appendField(name: String, value: Any?): ReportBuilder {
        builder.append('\n').append(indent)
                .append(name).append(": ").append(value)
        return this
    }

    fun build(): String = builder.toString()

    fun append(value: Any): ReportBuilder {
        builder.append(value)
        return this
    }
}
