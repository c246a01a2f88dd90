/*
 * A class with no members. getPositiveProjects takes one but never reads it.
 */
package jetbrains.youtrack.context

class Context
