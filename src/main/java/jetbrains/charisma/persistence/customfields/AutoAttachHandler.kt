package jetbrains.charisma.persistence.customfields

import jetbrains.youtrack.core.persistent.issue.XdProject
import org.springframework.stereotype.Component

@Component
class AutoAttachHandler {
    fun attachAutoAttachedFields(project: XdProject) {
        project.customFields += listOf("Priority", "Type", "State", "Assignee")
    }
}
