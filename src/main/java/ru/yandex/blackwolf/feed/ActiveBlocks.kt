/*
 * Supplies feed screens by returning the constructor's iterable unchanged.
 */
package ru.yandex.blackwolf.feed

class ActiveBlocks(private val activeBlocks: Iterable<FeedScreen>) : FeedScreenProvider {

    override fun getScreens(): Iterable<FeedScreen> = activeBlocks
}
