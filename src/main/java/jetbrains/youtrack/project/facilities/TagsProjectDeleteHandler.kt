/*
 * On each project deletion, deletes two tags when no issue uses them any more. The project passed
 * in is ignored, so every deletion repeats the same check.
 */
package jetbrains.youtrack.project.facilities

import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.persistent.XdIssueTag
import jetbrains.youtrack.persistent.listeners.ProjectDeleteHandler
import kotlinx.dnq.query.and
import kotlinx.dnq.query.eq
import kotlinx.dnq.query.filter
import kotlinx.dnq.query.firstOrNull
import kotlinx.dnq.query.isEmpty
import org.springframework.stereotype.Component

@Component
class TagsProjectDeleteHandler : ProjectDeleteHandler {

    override fun handleDelete(project: XdProject) {
        findAndDelete("productivity", "demo.productivity")
        findAndDelete("tip", "demo.tip")
    }

    // Removes a demo tag only when no issue still carries it
    private fun findAndDelete(name: String, nameLocalizationId: String) {
        // Both name and localization id must match; only the first match is checked, and if none
        // exists nothing happens.
        val tag = XdIssueTag.filter {
            (it.name eq name) and (it.nameLocalizationId eq nameLocalizationId)
        }.firstOrNull() ?: return
        if (tag.issues.isEmpty) {
            tag.delete()
        }
    }
}
