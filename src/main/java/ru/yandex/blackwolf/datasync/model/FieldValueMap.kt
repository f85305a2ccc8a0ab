/*
 * Holds a record's fields in a mutable map and applies field changes to it in place, in list
 * order, so each change sees the results of the earlier ones.
 */
package ru.yandex.blackwolf.datasync.model

internal class FieldValueMap(private val fields: MutableMap<String, FieldValue>) : FieldsProvider {
    override fun getFields(): Map<String, FieldValue> = fields

    /**
     * A null value or index where a change type needs one throws, and changes applied before it
     * stay applied.
     */
    fun applyChanges(changes: List<FieldChange>) {
        changes.forEach { change ->
            // Runs the action on a mutable copy of the list field and stores the result back.
            fun updateList(action: MutableList<FieldValue>.() -> Unit) {
                // The field must already map to a value with a non-null list, or !! throws.
                val list = fields[change.field_id]?.list?.toMutableList()!!
                list.action()
                fields[change.field_id] = FieldValue.listValue(list)
            }
            when (change.change_type) {
                FieldChange.Type.SET -> {
                    fields[change.field_id] = change.value!!
                }

                FieldChange.Type.DELETE -> {
                    fields.remove(change.field_id)
                }

                FieldChange.Type.LIST_ITEM_INSERT -> {
                    updateList { add(change.list_item!!, change.value!!) }
                }

                FieldChange.Type.LIST_ITEM_SET -> {
                    updateList { this[change.list_item!!] = change.value!! }
                }

                FieldChange.Type.LIST_ITEM_MOVE -> {
                    // Removes first, then inserts into the shorter list: moving index 0 to 2 in
                    // [a,b,c,d] gives [b,c,a,d].
                    updateList { add(change.list_item_dest!!, removeAt(change.list_item!!)) }
                }

                FieldChange.Type.LIST_ITEM_DELETE -> {
                    updateList { removeAt(change.list_item!!) }
                }

                else -> {}
            }
        }
    }

    /**
     * Mutates this map rather than a copy and returns the same instance.
     */
    fun withChanges(changes: List<FieldChange>): FieldValueMap {
        applyChanges(changes)
        return this
    }
}
