/*
 * The version comes trimmed from the version.txt resource, which must exist. Dashboards count as
 * enabled once jetbrains.youtrack.dashboards is set.
 */
package jetbrains.youtrack.config

object centralManager {
    fun getApplicationVersion() = javaClass.getResource("/version.txt")!!.readText().trim()
}

object ringConfig {
    val dashboardsFolder: String?
        get() = System.getProperty("jetbrains.youtrack.dashboards")

    fun isEnabled() = dashboardsFolder != null
}
