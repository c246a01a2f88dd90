// Stands in for kotlinx.dnq's entities: each type keeps its own in memory.
package kotlinx.dnq

import jetbrains.exodus.database.TransientEntity
import jetbrains.exodus.entitystore.PersistentEntityId
import kotlinx.dnq.query.XdQuery

abstract class XdEntity {
    lateinit var entity: TransientEntity

    /**
     * This stub only flags the entity as removed, unlike kotlinx.dnq, whose delete removes it from
     * the store.
     */
    fun delete() {
        entity.isRemoved = true
    }
}

abstract class XdEntityType<T : XdEntity>(private val create: () -> T) : XdQuery<T> {
    val stored = mutableListOf<T>()
    private val typeId = types.size.also { types += this }

    override fun toList() = stored.filter { !it.entity.isRemoved }

    fun all(): XdQuery<T> = this

    fun new(init: T.() -> Unit) = create().also {
        it.entity = TransientEntity(PersistentEntityId(typeId, stored.size), it)
        stored += it
        it.init()
    }

    companion object {
        val types = mutableListOf<XdEntityType<*>>()
    }
}
