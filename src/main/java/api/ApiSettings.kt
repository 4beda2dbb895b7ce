package api

/** Where the app's API is: its base URL (a setting; runs and tests point it at this machine). */
open class ApiSettings(val baseUrl: String)
