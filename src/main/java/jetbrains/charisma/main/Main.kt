/*
 * Starts the Spring application, fires the RUNNING listeners, runs the create and delete commands
 * given as arguments, then prints every live project, every tag, the statistics and the help link.
 * All commands read from one shared iterator, so each command takes its own following arguments.
 * Project creation runs with root as this thread's principal.
 */
package jetbrains.charisma.main

import jetbrains.charisma.persistent.project.ProjectTemplate
import jetbrains.charisma.service.userService
import jetbrains.charisma.statistics.StatisticsCommonParamsProvider
import jetbrains.springframework.configuration.runtime.ServiceLocator
import jetbrains.youtrack.api.application.ApplicationState
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.security.principalManager
import jetbrains.youtrack.persistent.XdIssueTag
import jetbrains.youtrack.persistent.listeners.ProjectDeleter
import jetbrains.youtrack.project.HelpUrlProvider
import org.springframework.context.annotation.AnnotationConfigApplicationContext

fun main(args: Array<String>) {
    start(*args)
}

// Brings the application to RUNNING, then runs the commands (see README).
fun start(vararg args: String): AnnotationConfigApplicationContext {
    val context = AnnotationConfigApplicationContext("jetbrains")
    ServiceLocator.context = context
    context.getBeansOfType(SingleElementApplicationStateListener::class.java).values
        .filter { it.state == ApplicationState.RUNNING }.forEach { it.changed() }

    val commands = args.iterator()
    for (command in commands) {
        // Each command takes the next argument as its name, or "" at the end. For new demo Sales
        // SAL, command is new and name is demo.
        val name = if (commands.hasNext()) commands.next() else ""
        when (command) {
            "new" -> {
                val template = context.getBeansOfType(ProjectTemplate::class.java).values.firstOrNull { it.matches(name) }
                    ?: error("Unknown project template: $name")
                principalManager.setTemporaryServerPrincipal(userService.root.entity)
                try {
                    // Reads the name and then the short name, so new needs three arguments after
                    // it. With fewer, next throws NoSuchElementException.
                    template.projectBuilder.withName(commands.next()).withShortName(commands.next()).buildProject()
                } finally {
                    // Cleared in finally so that a failed build does not leave root as this
                    // thread's principal for later work.
                    principalManager.unsetTemporaryServerPrincipal()
                }
            }
            "delete" -> context.getBean(ProjectDeleter::class.java)
                .delete(XdProject.toList().firstOrNull { it.shortName == name } ?: error("Unknown project: $name"))
            else -> error("Unknown command: $command")
        }
    }

    XdProject.toList().forEach { println("${it.shortName} ${it.name}: ${it.issues.toList().size} issues, ${it.customFields}, ${it.workflows}") }
    XdIssueTag.toList().forEach { println("Tag ${it.name}: ${it.issues.toList().size} issues") }
    context.getBeansOfType(StatisticsCommonParamsProvider::class.java).values.forEach { println(it.intParams) }
    println(HelpUrlProvider.helpUrl)
    return context
}
