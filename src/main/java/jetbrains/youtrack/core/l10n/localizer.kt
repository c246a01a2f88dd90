/*
 * Looks up strings in the messages bundle. A missing key throws MissingResourceException.
 */
package jetbrains.youtrack.core.l10n

import java.util.ResourceBundle

object localizer {
    private val messages = ResourceBundle.getBundle("messages")

    fun localizedMsg(key: String): String = messages.getString(key)
}
