package at.apa.pdfwlclient.data.remote

/** The maintenance endpoints; the app calls none of them yet. */
interface MaintenanceApiService
