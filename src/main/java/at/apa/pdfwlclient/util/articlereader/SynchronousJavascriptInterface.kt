package at.apa.pdfwlclient.util.articlereader

/** The JavaScript bridge of the article reader, as the object graph provides it. */
class SynchronousJavascriptInterface
