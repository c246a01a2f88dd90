package jetbrains.youtrack.core.legacy

import kotlinx.dnq.XdEntityType

// One store transaction at a time; a nested call joins the outer one.
fun <T> transactional(block: () -> T): T = synchronized(XdEntityType.types) { block() }
