package app.datamanager

import app.content.ContentRepository
import helper.ClientSettingsHelper

/** The issues' metadata, as the object graph provides it. */
class MetadataManager(val clientSettingsHelper: ClientSettingsHelper, val contentRepository: ContentRepository, val bookmarkDataSource: BookmarkDataSource)
