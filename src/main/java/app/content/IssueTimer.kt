/*
 * Times the stages of processing an issue, keeping one process-wide map from issue id to that
 * issue's measurements, each holding timestamped splits keyed by item id and stage type.
 * startIssue must come first: it creates the entry and opens the overall split under the issue's
 * own id, and startSplit ignores any issue that was not started. Splits for individual stages are
 * opened and closed by item id and type. finishIssue closes the overall split, logs the summed
 * time of each stage and its share of the overall time, and then removes the entry.
 */
package app.content

import logging.AppLog
import app.measure.MeasureKey
import java.util.LinkedHashMap

/* Measures the time of the steps of processing an issue:
    overall, download, zip, parsing and database.
 */
object IssueTimer {
    /**
     * A LinkedHashMap keeps issues in the order they were started; only non-null ids are ever put
     * into it.
     */
    private var measurements: LinkedHashMap<String?, IssueMeasurements> = LinkedHashMap<String?, IssueMeasurements>()

    /**
     * Starting the same id again replaces its earlier measurements and drops all of its splits.
     */
    fun startIssue(issueId: String) {
        measurements[issueId] = IssueMeasurements(issueId)
        startSplit(MeasureType.Overall, issueId, issueId)
    }

    fun finishIssue(issueId: String) {
        endSplit(MeasureType.Overall, issueId, issueId)
        logReport(issueId)
        measurements.remove(issueId)
    }

    /**
     * A second start for the same item and type overwrites the first split, so only the latest
     * start time counts.
     */
    fun startSplit(type: MeasureType, issueId: String, itemId: String) {
        if (measurements[issueId] == null) {
            AppLog.warn("Measure -> Measurement for $issueId has not been started")
            return
        }

        measurements[issueId]?.splits?.put(MeasureKey(itemId, type), TimeSplit(type, itemId, System.currentTimeMillis()))
    }

    /**
     * Only stamps the end time onto an existing split; an unknown item or type is logged and
     * ignored.
     */
    fun endSplit(type: MeasureType, issueId: String, itemId: String) {
        val split = measurements[issueId]?.splits?.get(MeasureKey(itemId, type))

        if (split == null) {
            AppLog.warn("Measure -> No split for $itemId/$type has been added")
            return
        }

        measurements[issueId]?.splits?.get(MeasureKey(itemId, type))?.endTime = System.currentTimeMillis()
    }

    /**
     * Each stage time is the sum of end minus start over all splits of that type. For example,
     * downloads of 300 and 200 ms in a 2000 ms overall give 500 ms and 25.00 %. Each share is
     * computed on its own, so the shares need not add up to 100.
     */
    private fun logReport(issueId: String) {
        val issueMeasurements = measurements[issueId] ?: return

        // FULL time
        val overallEntries = issueMeasurements.splits
            .filter { measure ->
                measure.key.type === MeasureType.Overall
            }

        val overallTimeInMs  = overallEntries.values
            .sumOf {  (it.endTime - it.startTime) }

        // DOWNLOADS
        val downloadEntries = issueMeasurements.splits
            .filter { measure ->
                measure.key.type === MeasureType.Download
            }

        val downloadTimeInMs  = downloadEntries.values
            .sumOf {  (it.endTime - it.startTime) }

        // based on overall time
        val downloadTimeInPercent: Double = (downloadTimeInMs / overallTimeInMs.toDouble()) * 100

        // Without a Locale, %.2f uses the default locale, so the decimal separator may be a comma.
        val downloadTimeInPercentFormatted = java.lang.String.format("%.2f", downloadTimeInPercent)

        // ZIP
        val zipEntries = issueMeasurements.splits
            .filter { measure ->
                measure.key.type === MeasureType.Zip
            }

        val zipTimeInMs  = zipEntries.values
            .sumOf {  (it.endTime - it.startTime) }

        // based on overall time
        val zipTimeInPercent: Double = (zipTimeInMs / overallTimeInMs.toDouble()) * 100

        val zipTimeInPercentFormatted = java.lang.String.format("%.2f", zipTimeInPercent)

        // PARSING
        val parsingEntries = issueMeasurements.splits
            .filter { measure ->
                measure.key.type === MeasureType.Parsing
            }

        val parsingTimeInMs  = parsingEntries.values
            .sumOf {  (it.endTime - it.startTime) }

        // based on overall time
        val parsingTimeInPercent: Double = (parsingTimeInMs / overallTimeInMs.toDouble()) * 100

        val parsingTimeInPercentFormatted = java.lang.String.format("%.2f", parsingTimeInPercent)


        // DATABASE
        val databaseEntries = issueMeasurements.splits
            .filter { measure ->
                measure.key.type === MeasureType.Database
            }

        val databaseTimeInMs  = databaseEntries.values
            .sumOf {  (it.endTime - it.startTime) }

        // based on overall time
        val databaseTimeInPercent: Double = (databaseTimeInMs / overallTimeInMs.toDouble()) * 100

        val databaseTimeInPercentFormatted = java.lang.String.format("%.2f", databaseTimeInPercent)

        val line0 = "Measure -> time (in ms) for issue: $issueId "
        val line1 = "--------------------------------------------------------------"
        val line2 = "overall    $overallTimeInMs"
        val line3 = "download   $downloadTimeInMs"
        val line4 = "\t\t\t" + downloadTimeInPercentFormatted + " % of overallTimeInMs"
        val line5 = "zip        $zipTimeInMs"
        val line6 = "\t\t\t" + zipTimeInPercentFormatted + " % of overallTimeInMs"
        val line7 = "parsing    $parsingTimeInMs"
        val line8 = "\t\t\t" + parsingTimeInPercentFormatted + " % of overallTimeInMs"
        val line9 = "database   $databaseTimeInMs"
        val line10 = "\t\t\t" + databaseTimeInPercentFormatted + " % of overallTimeInMs"
        val line11 = "--------------------------------------------------------------"

        // Built into one string so the whole report goes out in a single info entry.
        val report =
            "\n" + line0 + "\n" +
            line1 + "\n" +
            line2 + "\n" +
            line3 +
            line4 + "\n" +
            line5 +
            line6 + "\n" +
            line7 +
            line8 + "\n" +
            line9 +
            line10 + "\n" +
            line11 + "\n"

        // Logging happens before finishIssue removes the entry, because this method looks up the
        // splits by issue id.
        AppLog.info(report)
    }
}
