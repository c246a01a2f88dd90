/*
 * Tag entity whose issues are the live issues holding it in their tags set, found again on each
 * toList. XdSearchUser.get returns the first search user and creates an empty one when none
 * exists.
 */
package jetbrains.youtrack.persistent

import jetbrains.youtrack.core.persistent.issue.XdIssue
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType
import kotlinx.dnq.query.XdQuery
import kotlinx.dnq.query.firstOrNull

class XdIssueTag : XdEntity() {
    var name = ""
    var nameLocalizationId: String? = null
    val issues get() = XdQuery { XdIssue.toList().filter { this in it.tags } }

    companion object : XdEntityType<XdIssueTag>(::XdIssueTag)
}

// The user that searches run as.
class XdSearchUser : XdEntity() {
    companion object : XdEntityType<XdSearchUser>(::XdSearchUser) {
        fun get() = firstOrNull() ?: new {}
    }
}
