package jetbrains.charisma.keyword

import jetbrains.youtrack.context.Context
import jetbrains.youtrack.core.persistent.issue.XdProject

object filteredProjectsProvider {
    private val projectClause = Regex("""\b(?:project|in):\s*(\{[^}]*}|\S+)""")

    // The projects named by the query's `project: X` / `in: X` clauses; all projects without one.
    fun getPositiveProjects(folder: Any?, query: String, context: Context): List<XdProject> {
        val names = projectClause.findAll(query).map { it.groupValues[1].removeSurrounding("{", "}") }.toList()
        return XdProject.toList().filter { names.isEmpty() || it.shortName in names || it.name in names }
    }
}
