/*
 * Fluent setup of name and short name, then buildProject creates and returns the project.
 */
package jetbrains.charisma.persistent.project

import jetbrains.youtrack.core.persistent.issue.XdProject

interface ProjectBuilder {
    fun withName(name: String): ProjectBuilder

    fun withShortName(shortName: String): ProjectBuilder

    fun buildProject(): XdProject
}
