/*
 * Builds the help link from a fixed base, a deployment segment chosen by whether the instance is
 * hosted, and the running application version. It is recomputed on every read.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.main.config.ConfigurationUtil
import jetbrains.youtrack.config.centralManager

object HelpUrlProvider {

    val helpUrl: String
        get() {
            val url = "https://www.jetbrains.com/help/youtrack/"

            val deployment = if (ConfigurationUtil.isYoutrackHosted()) "incloud" else "standalone"

            val version = centralManager.getApplicationVersion()

            return url + deployment + "/" + version
        }
}
