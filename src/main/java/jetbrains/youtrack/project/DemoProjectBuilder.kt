/*
 * Creates a demo project in one transactional block: the project flagged as demo, with the
 * auto-attached fields and default workflows, then one issue for each of two demo tags, each with
 * a localized summary and the thread's principal as reporter. An existing tag with the same name
 * and localization id is reused, so later demo projects add issues to the same two tags.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.persistence.customfields.AutoAttachHandler
import jetbrains.charisma.persistent.project.ProjectBuilder
import jetbrains.youtrack.api.workflow.WorkflowProvider
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.legacy.transactional
import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.persistent.user.XdUser
import jetbrains.youtrack.core.security.principalManager
import jetbrains.youtrack.persistent.XdIssueTag

class DemoProjectBuilder(
    private val autoAttachHandler: AutoAttachHandler,
    private val workflowProvider: WorkflowProvider
) : ProjectBuilder {
    private var projectName = ""
    private var projectShortName = ""

    override fun withName(name: String) = apply { projectName = name }

    override fun withShortName(shortName: String) = apply { projectShortName = shortName }

    override fun buildProject() = transactional {
        val project = XdProject.new {
            name = projectName
            shortName = projectShortName
            demoProject = true
        }
        autoAttachHandler.attachAutoAttachedFields(project)
        workflowProvider.attachDefaultWorkflows(project)
        listOf(tag("tip", "demo.tip"), tag("productivity", "demo.productivity")).forEachIndexed { index, tag ->
            XdIssue.new {
                this.project = project
                // Index 0 gives the key demo.issue.1 for the tip issue; index 1 gives demo.issue.2
                // for the productivity issue.
                summary = localizer.localizedMsg("demo.issue.${index + 1}")
                // Null when no principal is set on this thread. start's new command sets root's
                // entity before building.
                reporter = principalManager.getPrincipal()?.xd as XdUser?
                tags += tag
            }
        }
        project
    }

    private fun tag(name: String, nameLocalizationId: String) =
        XdIssueTag.toList().firstOrNull { it.name == name && it.nameLocalizationId == nameLocalizationId }
            ?: XdIssueTag.new {
                this.name = name
                this.nameLocalizationId = nameLocalizationId
            }
}
