package at.apa.pdfwlclient.data.remote

/** The remote-log endpoints, as the object graph provides them. */
interface RemoteLogApiService
