/*
 * Declares plain holder classes with no behaviour; the first eight only keep the Context they were
 * built with.
 */
package app.issue.dao

import android.content.Context

// Stores the object graph names besides the Room DAOs.

class ContextCache(val context: Context)
class SettingsStore(val context: Context)
class Store(val context: Context)
class Receiver(val context: Context)
class PublicationDao(val context: Context)
class CategoryDao(val context: Context)
class FavoriteDao(val context: Context)
class TeaserDao(val context: Context)
/**
 * These take no arguments and have no members; equality is by identity, as none is a data class.
 */
class ContentDao
class NotificationDao
class TokenDao
class ReadingListDao
class SyncDao
class AdDao
class AccountDao
class SearchDao
class HistoryDao
class LogDao
class ViewDao
class XmlDao
class ImageDao
class ReaderDao
