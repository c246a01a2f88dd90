/*
 * ProjectDeleter removes a project in one transactional block. It deletes the project's issues
 * first, then runs each handler from highest priority down (0 unless overridden, with ties keeping
 * list order), then deletes the project itself, so the handlers still see the project.
 */
package jetbrains.youtrack.persistent.listeners

import jetbrains.youtrack.core.legacy.transactional
import jetbrains.youtrack.core.persistent.issue.XdProject
import org.springframework.stereotype.Component

interface ProjectDeleteHandler {
    val priority: Int
        get() = 0

    fun handleDelete(project: XdProject)
}

@Component
class ProjectDeleter(private val handlers: List<ProjectDeleteHandler>) {
    fun delete(project: XdProject) = transactional {
        project.issues.toList().forEach { it.delete() }
        handlers.sortedByDescending { it.priority }.forEach { it.handleDelete(project) }
        project.delete()
    }
}
