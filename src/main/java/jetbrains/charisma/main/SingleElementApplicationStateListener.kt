/*
 * Base for beans whose changed() start calls when their state is RUNNING.
 */
package jetbrains.charisma.main

import jetbrains.youtrack.api.application.ApplicationState

abstract class SingleElementApplicationStateListener(val state: ApplicationState) {
    abstract fun changed()
}
