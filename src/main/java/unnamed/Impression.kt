/*
 * Always-reportable event; built from impression data alone, it stamps a fresh CreationData.
 */
package unnamed

data class Impression private constructor(
    val creationData: CreationData,
    val data: ImpressionData,
) : ReportableEvent {
    constructor(data: ImpressionData) : this(CreationData(), data)

    override fun isReportable(): Boolean {
        return true
    }
}
