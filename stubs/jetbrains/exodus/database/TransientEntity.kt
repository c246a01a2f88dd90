// Stands in for Exodus's session entity of an in-memory kotlinx.dnq entity.
package jetbrains.exodus.database

import jetbrains.exodus.entitystore.PersistentEntityId
import kotlinx.dnq.XdEntity

class TransientEntity(val id: PersistentEntityId, val xd: XdEntity) {
    var isRemoved = false
}
