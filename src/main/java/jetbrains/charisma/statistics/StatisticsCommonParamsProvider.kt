/*
 * Named integer statistics. start prints each provider's map after running the commands.
 */
package jetbrains.charisma.statistics

interface StatisticsCommonParamsProvider {
    val intParams: Map<String, Int>
}
