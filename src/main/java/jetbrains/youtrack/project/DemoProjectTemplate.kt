/*
 * Provides the project template chosen by the name "demo". Each request for a builder returns a
 * new DemoProjectBuilder wired with the injected auto-attach handler and workflow provider.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.persistence.customfields.AutoAttachHandler
import jetbrains.charisma.persistent.project.ProjectBuilder
import jetbrains.charisma.persistent.project.ProjectTemplate
import jetbrains.youtrack.api.workflow.WorkflowProvider
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Component

@Component("demoProjectTemplate")
class DemoProjectTemplate : ProjectTemplate {

    @Autowired
    lateinit var autoAttachHandler: AutoAttachHandler

    @Autowired
    lateinit var workflowProvider: WorkflowProvider

    /**
     * The match is exact and case-sensitive, so only the literal "demo" selects this template.
     */
    override fun matches(name: String) = name == "demo"

    override fun getProjectBuilder(): ProjectBuilder = DemoProjectBuilder(autoAttachHandler, workflowProvider)
}
