/*
 * Returns one fixed aggregator from both adapter methods. createAdapter ignores the page action
 * and builds nothing new.
 */
package ru.yandex.blackwolf.ui

open class AggregatorHolder<A : BaseItemList<*>>(private val aggregator: A) : AdapterProvider<A> {

    override fun getAdapter(): A = aggregator

	override fun createAdapter(option: OptionsMenuController.PageAction<*, *>): BaseItemList<*> {
		return aggregator
	}
}
