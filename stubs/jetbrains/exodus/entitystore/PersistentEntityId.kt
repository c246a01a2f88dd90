// Stands in for Exodus's entity ids ("typeId-localId") and its removed-entity error.
package jetbrains.exodus.entitystore

data class PersistentEntityId(val typeId: Int, val localId: Int) {
    override fun toString() = "$typeId-$localId"

    companion object {
        fun toEntityId(id: String) = id.split('-').let { PersistentEntityId(it[0].toInt(), it[1].toInt()) }
    }
}

class EntityRemovedInDatabaseException : RuntimeException()
