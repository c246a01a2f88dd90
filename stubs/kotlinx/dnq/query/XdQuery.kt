// Stands in for kotlinx.dnq.query: queries over the in-memory entities.
package kotlinx.dnq.query

import kotlin.reflect.KProperty1

fun interface XdQuery<T> {
    fun toList(): List<T>
}

class NodeBase(val test: (Any?) -> Boolean)

object FilteringContext {
    infix fun <V> V.eq(value: V) = NodeBase { this == value }
}

@Suppress("UNCHECKED_CAST")
infix fun <T, V> KProperty1<T, V>.eq(value: V) = NodeBase { get(it as T) == value }

infix fun NodeBase.and(other: NodeBase) = NodeBase { test(it) && other.test(it) }

fun <T> XdQuery<T>.query(node: NodeBase) = XdQuery { toList().filter(node.test) }

/**
 * This stub filters in memory on each call, unlike kotlinx.dnq, which translates the lambda into
 * an Exodus query.
 */
fun <T> XdQuery<T>.filter(node: FilteringContext.(T) -> NodeBase) = XdQuery { toList().filter { FilteringContext.node(it).test(it) } }

fun <T> XdQuery<T>.firstOrNull() = toList().firstOrNull()

fun <T> XdQuery<T>.size() = toList().size

val <T> XdQuery<T>.isEmpty get() = toList().isEmpty()

val <T> XdQuery<T>.isNotEmpty get() = !isEmpty
