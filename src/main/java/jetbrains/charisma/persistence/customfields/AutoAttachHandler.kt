/*
 * Appends four field names to a project, again on every call. waitForJobs waits up to timeout ms
 * for the common ForkJoinPool to go idle and ignores whether it did.
 */
package jetbrains.charisma.persistence.customfields

import jetbrains.youtrack.core.persistent.issue.XdProject
import org.springframework.stereotype.Component
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

@Component
class AutoAttachHandler {
    fun attachAutoAttachedFields(project: XdProject) {
        project.customFields += listOf("Priority", "Type", "State", "Assignee")
    }
}

object userActionJobProcessor {
    fun waitForJobs(timeout: Long) {
        ForkJoinPool.commonPool().awaitQuiescence(timeout, TimeUnit.MILLISECONDS)
    }
}
