package api

/** Where access tokens are renewed: the base the token URLs are resolved against. */
class Token(val baseUrl: String)
