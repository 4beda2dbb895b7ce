package api

/** The app's API settings as the object graph provides them. */
class Settings(baseUrl: String) : ApiSettings(baseUrl)
