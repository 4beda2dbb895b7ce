package at.apa.pdfwlclient.data.remote

/** The remote-log endpoints; the app calls none of them yet. */
interface RemoteLogApiService
