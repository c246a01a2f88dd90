/*
 * Hands out dashboard clients over the ringConfig folder. Each read makes a new client, and an
 * unset folder throws NullPointerException.
 */
package jetbrains.charisma.persistent.security

import jetbrains.jetpass.api.dashboard.DashboardClient
import jetbrains.youtrack.config.ringConfig
import java.io.File

object ringApi {
    val ringClient = RingClient()

    fun getDashboardDAO() = ringClient.dashboardClient
}

class RingClient {
    val dashboardClient
        get() = DashboardClient(File(ringConfig.dashboardsFolder!!))
}
