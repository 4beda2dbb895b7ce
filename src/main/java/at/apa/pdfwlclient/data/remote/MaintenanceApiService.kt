package at.apa.pdfwlclient.data.remote

/** The maintenance endpoints, as the object graph provides them. */
interface MaintenanceApiService
