/*
 * Project and issue entities. An issue points to one project, and a project finds its issues
 * through a query on that link, rebuilt on each read rather than stored. customFields and
 * workflows are plain name lists that other components append to.
 */
package jetbrains.youtrack.core.persistent.issue

import jetbrains.youtrack.core.persistent.user.XdUser
import jetbrains.youtrack.persistent.XdIssueTag
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType
import kotlinx.dnq.query.eq
import kotlinx.dnq.query.query

class XdProject : XdEntity() {
    var name = ""
    var shortName = ""
    var demoProject = false
    val customFields = mutableListOf<String>()
    val workflows = mutableListOf<String>()
    val issues get() = XdIssue.query(XdIssue::project eq this)

    companion object : XdEntityType<XdProject>(::XdProject)
}

class XdIssue : XdEntity() {
    /**
     * Must be set before any project query runs over this issue, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var project: XdProject
    var summary = ""
    var reporter: XdUser? = null
    var draftOwner: XdUser? = null
    val tags = mutableSetOf<XdIssueTag>()

    companion object : XdEntityType<XdIssue>(::XdIssue)
}
