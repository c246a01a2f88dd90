/*
 * Appends the default and dependencies workflow names to a project, again on every call.
 */
package jetbrains.youtrack.api.workflow

import jetbrains.youtrack.core.persistent.issue.XdProject
import org.springframework.stereotype.Component

@Component
class WorkflowProvider {
    fun attachDefaultWorkflows(project: XdProject) {
        project.workflows += listOf("default", "dependencies")
    }
}
