package issueopen

/** The queue of articles the top-article widget opens (field type of WidgetViewTopArticle). */
class ArticleQueue
