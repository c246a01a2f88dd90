/*
 * Drives the application through start and checks the demo project on first run, the demo
 * statistics, the help link for each deployment, building from a template, deleting projects along
 * with their dashboard widgets and tags, and the switch that stops the startup demo project.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.main.start
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.persistent.XdIssueTag
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import org.junit.jupiter.api.io.TempDir
import java.io.File

// The store lives as long as the JVM: the tests run in the order of their names, each on what the one before left.
@TestMethodOrder(MethodOrderer.MethodName::class)
class ApplicationTest {
    private fun project(shortName: String) = XdProject.toList().first { it.shortName == shortName }

    /**
     * Only live tags and live issues count, so deleted issues lower the numbers and a deleted tag
     * drops out of the map.
     */
    private fun tags() = XdIssueTag.toList().associate { it.name to it.issues.toList().size }

    @Test
    fun `1 first run creates the demo project as root`() {
        start()
        val demo = project("DEMO")
        assertTrue(demo.demoProject && demo.name == "Demo project" && demo.customFields.isNotEmpty() && demo.workflows.isNotEmpty())
        assertEquals(listOf("root", "root"), demo.issues.toList().map { it.reporter?.login })
        assertEquals(mapOf("tip" to 1, "productivity" to 1), tags())
    }

    @Test
    fun `2 statistics count the demo project's issues without a draft owner`() {
        val statistics = start().getBean(DemoProjectStatisticsProvider::class.java)
        val demo = project("DEMO")
        // One of DEMO's two issues now has a draft owner, so the expected count is 2 - 1 = 1.
        demo.issues.toList().first().let { it.draftOwner = it.reporter }
        assertEquals(mapOf("ytsa-IssuesInDemoProject" to 1), statistics.intParams)
        demo.demoProject = false
        assertEquals(emptyMap<String, Int>(), statistics.intParams)
    }

    @Test
    fun `3 help link names the deployment and the version`() {
        assertEquals("https://www.jetbrains.com/help/youtrack/standalone/1.0", HelpUrlProvider.helpUrl)
        System.setProperty("jetbrains.youtrack.hosted", "true")
        assertEquals("https://www.jetbrains.com/help/youtrack/incloud/1.0", HelpUrlProvider.helpUrl)
        // Cleared because later tests run in the same JVM and read the same property.
        System.clearProperty("jetbrains.youtrack.hosted")
    }

    @Test
    fun `4 the demo template builds another demo project and an unknown one is refused`() {
        start("new", "demo", "Sales", "SAL")
        assertTrue(project("SAL").demoProject)
        // SAL reuses the tip and productivity tags, so each tag has two issues, one from each
        // project.
        assertEquals(mapOf("tip" to 2, "productivity" to 2), tags())
        // No template matches scrum, so start fails with "Unknown project template: scrum" before
        // building anything.
        assertTrue("scrum" in runCatching { start("new", "scrum", "S", "S") }.exceptionOrNull()!!.message!!)
    }

    @Test
    fun `5 deleting a project drops its dashboard widgets and the demo tags once unused`(@TempDir folder: File) {
        fun widget(id: String, config: String) = "{'id':'$id','config':{'customWidgetConfig':{$config}}}"
        fun report(shortName: String) = widget("time-tracking-report", "'reportId':'${project(shortName).issues.toList()[0].entity.id}'")
        fun json(widgets: String) = "{'widgets':[$widgets]}".replace('\'', '"')
        val kept = widget("other", "'search':'project: DEMO'") + ",{'id':'youtrack-issues-list'}," + report("SAL")
        // gone holds only widgets tied to DEMO. kept has one widget naming DEMO by its full name
        // in braces, beside widgets meant to stay. shared also names SAL. bad is not JSON.
        val dashboards = mapOf(
            "gone" to json(widget("youtrack-issues-list", "'search':'project: DEMO'") + "," + report("DEMO")),
            "kept" to json(widget("youtrack-activities-widget", "'filter':{'query':'in: {Demo project}'}") + ",$kept"),
            "shared" to json(widget("due-dates-calendar", "'search':'project: DEMO project: SAL'")).replace(":", ": "),
            "bad" to "{"
        )
        dashboards.forEach { (id, data) -> File(folder, "$id.json").writeText(data) }
        fun dashboards() = folder.listFiles()!!.associate { it.nameWithoutExtension to it.readText() }

        // Points the dashboard client at the temp folder, so deleting DEMO works on these files.
        System.setProperty("jetbrains.youtrack.dashboards", folder.path)
        start("delete", "DEMO")
        // Expected: gone deleted, kept cut down to the kept widgets, and shared and bad untouched.
        val left = dashboards - "gone" + ("kept" to json(kept))
        assertEquals(left, dashboards())
        assertEquals(mapOf("tip" to 1, "productivity" to 1), tags())

        // With the property cleared, deleting SAL is expected to leave the files alone, even
        // kept's report on a SAL issue.
        System.clearProperty("jetbrains.youtrack.dashboards")
        start("delete", "SAL")
        assertEquals(left, dashboards())
        assertEquals(emptyMap<String, Int>(), tags())
    }

    @Test
    fun `6 no demo project is created when switched off or when projects exist`() {
        // The store is empty after test 5, so without this switch start would be expected to build
        // a demo project.
        System.setProperty("jetbrains.youtrack.createProjectOnStartup", "false")
        start()
        assertTrue(XdProject.toList().isEmpty())
        start("new", "demo", "Sales", "SAL")
        System.clearProperty("jetbrains.youtrack.createProjectOnStartup")
        // Switched back on, but SAL exists, so start adds no demo project.
        start()
        assertEquals(listOf("SAL"), XdProject.toList().map { it.shortName })
    }
}
