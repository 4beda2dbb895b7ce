package app.remote

import api.ApiSettings

/** The API settings as the network layer sees them. */
class NetworkSettings(baseUrl: String) : ApiSettings(baseUrl)
