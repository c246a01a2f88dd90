// Stands in for the dashboard server's transfer object.
package jetbrains.jetpass.rest.dto

import jetbrains.jetpass.api.dashboard.Dashboard

class DashboardJSON(override val id: String, override var data: String?) : Dashboard
