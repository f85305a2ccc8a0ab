package ru.yandex.blackwolf.datasync.model

internal class FieldValueMap(private val fields: MutableMap<String, FieldValue>) : FieldsProvider {
    override fun getFields(): Map<String, FieldValue> = fields

    fun applyChanges(changes: List<FieldChange>) {
        changes.forEach { change ->
            // Runs the action on a mutable copy of the list field and stores the result back.
            fun updateList(action: MutableList<FieldValue>.() -> Unit) {
                val list = fields[change.name]?.list?.toMutableList()!!
                list.action()
                fields[change.name] = FieldValue.fromList(list)
            }
            when (change.type) {
                FieldChange.Type.SET -> {
                    fields[change.name] = change.value!!
                }

                FieldChange.Type.DELETE -> {
                    fields.remove(change.name)
                }

                FieldChange.Type.LIST_ITEM_INSERT -> {
                    updateList { add(change.index!!, change.value!!) }
                }

                FieldChange.Type.LIST_ITEM_SET -> {
                    updateList { this[change.index!!] = change.value!! }
                }

                FieldChange.Type.LIST_ITEM_MOVE -> {
                    updateList { add(change.toIndex!!, removeAt(change.index!!)) }
                }

                FieldChange.Type.LIST_ITEM_DELETE -> {
                    updateList { removeAt(change.index!!) }
                }

                else -> {}
            }
        }
    }

    fun withChanges(changes: List<FieldChange>): FieldValueMap {
        applyChanges(changes)
        return this
    }
}
