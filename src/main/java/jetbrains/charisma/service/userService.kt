/*
 * root finds the user whose login is "root" and creates one on a read when none exists.
 */
package jetbrains.charisma.service

import jetbrains.youtrack.core.persistent.user.XdUser
import kotlinx.dnq.query.filter
import kotlinx.dnq.query.firstOrNull

object userService {
    val root
        get() = XdUser.filter { it.login eq "root" }.firstOrNull() ?: XdUser.new { login = "root" }
}
