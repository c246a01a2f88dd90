/*
 * Holds one principal entity per thread. Set stores it, getPrincipal reads it, and unset removes
 * it; other threads see null.
 */
package jetbrains.youtrack.core.security

import jetbrains.exodus.database.TransientEntity

object principalManager {
    private val current = ThreadLocal<TransientEntity>()

    fun getPrincipal(): TransientEntity? = current.get()

    fun setTemporaryServerPrincipal(entity: TransientEntity) = current.set(entity)

    fun unsetTemporaryServerPrincipal() = current.remove()
}
