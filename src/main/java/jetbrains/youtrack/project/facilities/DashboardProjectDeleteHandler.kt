/*
 * When a project is deleted, walks every dashboard known to the Ring API and drops certain
 * widgets. A widget goes if its saved search resolves to only that project, or if its referenced
 * report entity no longer exists. handleDelete gates the work, and removeRelatedWidgets isolates
 * each dashboard's failures. processDashboard parses the dashboard's JSON data, filters its widget
 * list and writes back the result. A dashboard left with some widgets is updated, and one left
 * with none is deleted.
 */
package jetbrains.youtrack.project.facilities

import com.fasterxml.jackson.databind.ObjectMapper
import jetbrains.charisma.keyword.filteredProjectsProvider
import jetbrains.charisma.persistent.security.ringApi
import jetbrains.exodus.database.TransientEntity
import jetbrains.exodus.entitystore.EntityRemovedInDatabaseException
import jetbrains.exodus.entitystore.PersistentEntityId
import jetbrains.jetpass.api.dashboard.Dashboard
import jetbrains.jetpass.rest.dto.DashboardJSON
import jetbrains.teamsys.dnq.runtime.util.DnqUtils
import jetbrains.youtrack.config.ringConfig
import jetbrains.youtrack.context.Context
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.persistent.user.XdUser
import jetbrains.youtrack.core.security.principalManager
import jetbrains.youtrack.persistent.XdSearchUser
import jetbrains.youtrack.persistent.listeners.ProjectDeleteHandler
import kotlinx.dnq.query.size
import mu.KLogging
import org.springframework.stereotype.Service

/**
 * Update/remove Dashboard widgets that point to a project that is being removed. This can be expensive. In order to avoid this expense,
 * we don't do this operation if there are 5000 or more users.
 */
@Service
class DashboardProjectDeleteHandler : ProjectDeleteHandler {

    /**
     * Int.MIN_VALUE puts this handler at the far end of whatever priority order the caller sorts
     * handlers by.
     */
    override val priority: Int
        get() = Int.MIN_VALUE

    override fun handleDelete(project: XdProject) {
        // The cleanup is skipped when Ring is disabled or there are 5000 users or more; at 4999
        // users it still runs.
        if (ringConfig.isEnabled() && XdUser.getAllUsers().size() < 5000) {
            removeRelatedWidgets(project)
        }
    }

    private fun removeRelatedWidgets(removed: XdProject) {
        // One mapper is shared by all dashboards processed for this deletion.
        val objectMapper = ObjectMapper()
        ringApi.getDashboardDAO().allItems.forEach { dashboard ->
            try {
                processDashboard(objectMapper, dashboard, removed)
            } catch (t: Throwable) {
                // Any failure, including parse errors or a failed cast, is logged and the loop
                // moves on. One bad dashboard therefore stops neither the others nor the project
                // deletion.
                logger.warn(t) { "Failed to remove/modify a dashboard upon project removal" }
            }
        }
    }

    private fun processDashboard(objectMapper: ObjectMapper, dashboard: Dashboard, removed: XdProject) {
        @Suppress("UNCHECKED_CAST")
        val data = objectMapper.readValue(dashboard.data, Map::class.java) as MutableMap<String, Any?>

        // Dashboards whose data has no widgets list are left untouched.
        val widgets = (data["widgets"] as? List<*>) ?: return

        val widgetsToKeep = widgets.filter { widget ->
            if (widget !is Map<*, *>) return@filter true
            val id = widget["id"]
            // Only these four widget types are examined; every other widget, and any widget
            // without the nested config maps, is kept.
            if (id !in setOf("youtrack-issues-list", "youtrack-activities-widget", "due-dates-calendar", "time-tracking-report")) {
                return@filter true
            }
            val config = widget["config"] as? Map<*, *> ?: return@filter true

            val customWidgetConfig = config["customWidgetConfig"] as? Map<*, *> ?: return@filter true

            // The search string comes from customWidgetConfig.search, falling back to
            // customWidgetConfig.filter.query. A non-string value counts as no search.
            val search = (customWidgetConfig["search"] ?: (customWidgetConfig["filter"] as? Map<*, *>)?.get("query")) as? String

            return@filter if (search != null) {
                val user = XdSearchUser.get()
                // resolve the search on behalf of the search user
                principalManager.setTemporaryServerPrincipal(user.entity)
                // The principal is unset in finally, so a failing search does not leave the search
                // user installed.
                val searchProjects = try {
                    filteredProjectsProvider.getPositiveProjects(null, search, Context())
                } finally {
                    principalManager.unsetTemporaryServerPrincipal()
                }.distinct()

                // A widget is dropped only when its search resolves to exactly the removed
                // project. A search that resolves to the removed project plus one other, two
                // distinct projects, keeps the widget.
                !(searchProjects.size == 1 && searchProjects.first() == removed)
            } else {
                val reportId = customWidgetConfig["reportId"] as? String

                // Widgets without a search fall back to a report reference; widgets with neither
                // are kept.
                if (reportId != null) {
                    val id = PersistentEntityId.toEntityId(reportId)
                    try {
                        val entity = DnqUtils.getCurrentTransientSession().getEntity(id)
                        // The widget is kept only while the report entity loads as a transient
                        // entity that is not removed.
                        entity is TransientEntity && !entity.isRemoved
                    } catch (ex: EntityRemovedInDatabaseException) {
                        // A report already removed in the database throws here, and the widget is
                        // dropped.
                        false
                    }
                } else {
                    true
                }
            }
        }

        // Nothing is written when every widget survived, so unaffected dashboards cause no update
        // call.
        if (widgetsToKeep.size != widgets.size) {
            if (widgetsToKeep.isNotEmpty()) {
                // The kept widgets are stored back as an array before the whole data map is
                // reserialized.
                data["widgets"] = widgetsToKeep.toTypedArray()
                dashboard.data = objectMapper.writeValueAsString(data)
                // The cast to DashboardJSON throws if the item is another Dashboard type; the
                // per-dashboard catch then logs it.
                ringApi.ringClient.dashboardClient.updateDashboard(dashboard.id, dashboard as DashboardJSON)
            } else {
                // A dashboard whose widgets were all removed is deleted rather than saved empty.
                ringApi.ringClient.dashboardClient.deleteDashboard(dashboard.id)
            }
        }
    }

    companion object : KLogging()
}
