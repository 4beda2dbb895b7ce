package at.apa.pdfwlclient.util.articlereader

/** The JavaScript bridge of the article reader; nothing calls it yet. */
class SynchronousJavascriptInterface
