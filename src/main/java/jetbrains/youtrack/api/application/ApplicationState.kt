/*
 * Application states. RUNNING is the one start fires listeners for.
 */
package jetbrains.youtrack.api.application

enum class ApplicationState {
    RUNNING
}
