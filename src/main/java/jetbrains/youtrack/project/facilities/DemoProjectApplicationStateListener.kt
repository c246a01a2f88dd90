/*
 * Creates a localized demo project with short name DEMO when a fresh database first reaches
 * RUNNING. It does nothing if the system property jetbrains.youtrack.createProjectOnStartup is
 * "false". The check for existing projects and the build run inside one transaction, under the
 * root user as a temporary server principal. That principal is unset in finally even if the build
 * fails.
 */
package jetbrains.youtrack.project.facilities

import jetbrains.charisma.main.SingleElementApplicationStateListener
import jetbrains.charisma.persistent.xdApplicationMetaData
import jetbrains.charisma.persistence.customfields.userActionJobProcessor
import jetbrains.charisma.persistent.project.ProjectTemplate
import jetbrains.charisma.service.userService
import jetbrains.springframework.configuration.runtime.ServiceLocator
import jetbrains.youtrack.api.application.ApplicationState
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.legacy.transactional
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.security.principalManager
import kotlinx.dnq.query.isNotEmpty
import mu.KLogging
import org.springframework.stereotype.Component

@Component
class DemoProjectApplicationStateListener : SingleElementApplicationStateListener(ApplicationState.RUNNING) {

    override fun changed() {
        val createProjectOnStartupProperty = System.getProperty("jetbrains.youtrack.createProjectOnStartup")
        // Only the exact string "false" disables creation; an absent or any other value lets it
        // proceed.
        if (createProjectOnStartupProperty == "false") {
            return
        }

        if (!xdApplicationMetaData.isApplicationFirstRun) {
            return
        }

        transactional {
            // The first-run flag alone is not trusted: if any project already exists, creation is
            // abandoned and logged.
            if (XdProject.all().isNotEmpty) {
                logger.info { "isApplicationFirstRun == true which is a sign of a clean DB start, but project(s) already exist in DB" }
                return@transactional
            }

            val root = userService.root.entity
            principalManager.setTemporaryServerPrincipal(root)
            try {
                // Pending user-action jobs get up to 10000 of waitForJobs' time units to finish
                // before the project is built.
                userActionJobProcessor.waitForJobs(10000)

                // The template is looked up by bean name, which must match the demoProjectTemplate
                // component name.
                val projectTemplate = ServiceLocator.getBean("demoProjectTemplate") as ProjectTemplate
                projectTemplate.projectBuilder.withName(localizer.localizedMsg("demo.default_project_name")).withShortName("DEMO").buildProject()
            } finally {
                principalManager.unsetTemporaryServerPrincipal()
            }
        }
    }

    companion object : KLogging()
}
