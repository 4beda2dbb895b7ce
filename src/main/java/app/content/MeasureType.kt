package app.content

/** The steps of processing an issue that IssueTimer measures. */
enum class MeasureType { Overall, Download, Zip, Parsing, Database }
