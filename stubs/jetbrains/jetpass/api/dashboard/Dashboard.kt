// Stands in for the dashboard server: each dashboard's data is a file <id>.json in one folder.
package jetbrains.jetpass.api.dashboard

import jetbrains.jetpass.rest.dto.DashboardJSON
import java.io.File

interface Dashboard {
    val id: String
    var data: String?
}

class DashboardClient(private val folder: File) {
    val allItems
        get() = folder.listFiles { file -> file.extension == "json" }!!.map { DashboardJSON(it.nameWithoutExtension, it.readText()) }

    fun updateDashboard(id: String, dashboard: DashboardJSON) = File(folder, "$id.json").writeText(dashboard.data!!)

    fun deleteDashboard(id: String) = File(folder, "$id.json").delete()
}
