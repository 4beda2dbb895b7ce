package app.content

/** What a shared link points to. */
enum class LinkKey { Article, Issue, Page }
