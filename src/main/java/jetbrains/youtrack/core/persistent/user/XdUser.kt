/*
 * User entity with a login. getAllUsers returns a query over all users.
 */
package jetbrains.youtrack.core.persistent.user

import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType

class XdUser : XdEntity() {
    var login = ""

    companion object : XdEntityType<XdUser>(::XdUser) {
        fun getAllUsers() = all()
    }
}
