/*
 * True only when jetbrains.youtrack.hosted reads "true", ignoring case.
 */
package jetbrains.charisma.main.config

object ConfigurationUtil {
    fun isYoutrackHosted() = System.getProperty("jetbrains.youtrack.hosted").toBoolean()
}
