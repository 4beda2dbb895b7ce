package app.content

/** How content is shared. */
enum class SharingKey { Mail, System }
