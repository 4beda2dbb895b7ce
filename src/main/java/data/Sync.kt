package data

import app.datamanager.BookmarkDataSource
import at.apa.pdfwlclient.data.remote.MaintenanceApiService
import helper.AssetsHelper
import helper.PreferencesHelper

/** Maintenance sync, as the object graph provides it. */
class Sync(val preferencesHelper: PreferencesHelper, val maintenanceApiService: MaintenanceApiService, val bookmarkDataSource: BookmarkDataSource, val assetsHelper: AssetsHelper)
