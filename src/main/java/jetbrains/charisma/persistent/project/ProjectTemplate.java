/*
 * Chosen by start's new command through matches. Supplies the builder that creates the project.
 */
package jetbrains.charisma.persistent.project;

public interface ProjectTemplate {
    boolean matches(String name);

    ProjectBuilder getProjectBuilder();
}
