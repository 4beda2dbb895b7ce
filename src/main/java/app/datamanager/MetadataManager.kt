package app.datamanager

import app.content.ContentRepository
import helper.ClientSettingsHelper

/** The issues' metadata; nothing reads it yet. */
class MetadataManager(val clientSettingsHelper: ClientSettingsHelper, val contentRepository: ContentRepository, val bookmarkDataSource: BookmarkDataSource)
