package ru.yandex.blackwolf.gallery.data.sync

/**
 * Группирует три множества, используемых для рассчета состояния альбома.
 *
 * @param seen множество всех известных на текущий момент id
 * @param added множество id, которые были добавлены, но не были замечена
 * @param gone множество id, которые были удалены, но все еще были известны
 */
class MediaSet(val seen: IdList, val added: IdList, val gone: IdList) : EvaluatorSet<IdList> {
    companion object {
        val empty = MediaSet(listOf<Long>(), listOf<Long>(), listOf<Long>())
    }

    constructor(seen: List<Long>, added: List<Long>, gone: List<Long>) : this(
        IdList(seen), IdList(added), IdList(gone)
    )

    /**
     * StateBundle reads primary, secondary and tertiary; they map to seen, added and gone in that
     * order.
     */
    override fun getPrimary(): IdList = seen

    override fun getSecondary(): IdList = added

    override fun getTertiary(): IdList = gone

}
