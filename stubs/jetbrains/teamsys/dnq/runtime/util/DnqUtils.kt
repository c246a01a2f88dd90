// Stands in for the DNQ runtime's session lookup, over the in-memory entities.
package jetbrains.teamsys.dnq.runtime.util

import jetbrains.exodus.entitystore.EntityRemovedInDatabaseException
import jetbrains.exodus.entitystore.PersistentEntityId
import kotlinx.dnq.XdEntityType

object DnqUtils {
    fun getCurrentTransientSession() = this

    fun getEntity(id: PersistentEntityId) =
        XdEntityType.types.getOrNull(id.typeId)?.stored?.getOrNull(id.localId)?.entity
            ?: throw EntityRemovedInDatabaseException()
}
