package jetbrains.charisma.persistent

import kotlinx.dnq.XdEntityType
import kotlinx.dnq.query.isEmpty

object xdApplicationMetaData {
    // Read once, when the application starts.
    val isApplicationFirstRun = XdEntityType.types.all { it.isEmpty }
}
