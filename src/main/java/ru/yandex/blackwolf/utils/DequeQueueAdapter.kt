/*
 * Exposes a BlockingDeque as a BlockingQueue in LIFO order: add, put, offer and addAll append at
 * the tail, while take, poll, remove, element, peek and the iterator read from that same tail.
 */
package ru.yandex.blackwolf.utils

import java.util.concurrent.BlockingDeque
import java.util.concurrent.BlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Превращает двустороннюю очередь в обыкновенную, обращаясь с [BlockingDeque.getLast] как с головой очереди.
 * Элементы добавляются в конец, поэтому очередь работает как стек.
 */
class DequeQueueAdapter<T : Any>(private val deque: BlockingDeque<T>) : BlockingQueue<T> {

    private val last get() = deque.last

    override val size: Int
        get() = deque.size

    @Throws(InterruptedException::class)
    override fun take(): T = deque.takeLast()

    /**
     * put blocks while a bounded deque is full; the element put last is the next one take returns.
     */
    @Throws(InterruptedException::class)
    override fun put(element: T) = deque.put(element)

    override fun containsAll(elements: Collection<T>): Boolean = deque.containsAll(elements)

    @Throws(InterruptedException::class)
    override fun poll(timeout: Long, unit: TimeUnit): T? = deque.pollLast(timeout, unit)

    override fun remainingCapacity(): Int = deque.remainingCapacity()

    override fun addAll(elements: Collection<T>): Boolean = deque.addAll(elements)

    override fun clear() = deque.clear()

    /**
     * Iterates from tail to head, the order in which take would return the elements.
     */
    override fun iterator(): MutableIterator<T> = deque.descendingIterator()

    override fun add(element: T): Boolean = deque.add(element)

    override fun remove(): T = deque.removeLast()

    @Throws(InterruptedException::class)
    override fun offer(e: T, timeout: Long, unit: TimeUnit) = deque.offer(e, timeout, unit)

    /**
     * Throws NoSuchElementException when empty, through getLast.
     */
    override fun element(): T = last

    override fun offer(element: T): Boolean = deque.offer(element)

    override fun drainTo(c: MutableCollection<in T>): Int = deque.drainTo(c)

    /**
     * Pops from the tail up to maxElements times, stopping when the deque is empty; e.g. after
     * adding 1, 2, 3 with maxElements 2, c receives 3 then 2 and 2 is returned.
     */
    override fun drainTo(c: MutableCollection<in T>, maxElements: Int): Int {
        var n = 0
        while (n < maxElements) {
            val e = deque.pollLast() ?: break
            c.add(e)
            n++
        }
        return n
    }

    override fun isEmpty(): Boolean = deque.isEmpty()

    override fun poll(): T? = deque.pollLast()

    override fun contains(element: T): Boolean = deque.contains(element)

    override fun peek(): T? = this.deque.peekLast()

    /**
     * Removes the first occurrence counted from the head, not from the tail.
     */
    override fun remove(element: T): Boolean = deque.remove(element)

    override fun retainAll(elements: Collection<T>): Boolean = deque.retainAll(elements)

    override fun removeAll(elements: Collection<T>): Boolean = deque.removeAll(elements)
}
