/*
 * Reports how many issues are in the demo project as an integer statistics parameter. The count is
 * recomputed inside a transaction each time the property is read.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.statistics.StatisticsCommonParamsProvider
import jetbrains.youtrack.core.legacy.transactional
import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.core.persistent.issue.XdProject
import kotlinx.dnq.query.eq
import kotlinx.dnq.query.firstOrNull
import kotlinx.dnq.query.query
import kotlinx.dnq.query.size
import org.springframework.stereotype.Service

@Service
class DemoProjectStatisticsProvider : StatisticsCommonParamsProvider {
    override val intParams: Map<String, Int>
        get() = transactional {
            XdProject
                .query(XdProject::demoProject eq true)
                .firstOrNull()
                ?.let {
                    // Only the first project flagged demoProject is used, and only its issues with
                    // no draftOwner are counted. With no such project the map is empty rather than
                    // holding zero.
                    mapOf("ytsa-IssuesInDemoProject" to it.issues.query(XdIssue::draftOwner eq null).size())
                } ?: emptyMap()
        }
}
