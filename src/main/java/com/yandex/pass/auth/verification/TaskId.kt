/*
 * Wraps a task id string with value-based equality and can store it in a Bundle under
 * "task_id_value".
 */
package com.yandex.pass.auth.verification

import android.os.Bundle

class TaskId(val value: String) {
    fun toBundle() = Bundle().apply { putString("task_id_value", value) }

    companion object {
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is TaskId -> false
            value != other.value -> false
            else -> true
        }
    }

    /**
     * Hashes only the value, which matches equals.
     */
    override fun hashCode() = value.hashCode()

    override fun toString() = "TaskId(value=$value)"
}
