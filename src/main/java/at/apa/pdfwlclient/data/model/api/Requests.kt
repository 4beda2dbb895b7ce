/*
 * Request and response bodies for the server API, all serialized with kotlinx.serialization. A
 * property with a default may be missing from the JSON and then decodes to that default instead of
 * failing. The StatsEvent here shares its name with the statistics enum in
 * at.apa.external.statistic.shared, so a file that uses both must qualify or alias one of them.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** Login data; the access token replaces the password once the user is signed in. */
@Serializable
data class AboCredentials(
    var username: String? = null,
    var password: String? = null,
    var accessToken: String? = null,
    var deviceId: String? = null,
)

@Serializable
data class AboUserInfoResponse(val userId: String = "", val userName: String = "", val accessToken: String? = null)

@Serializable
data class ArchiveCriteriaRequest(val searchText: String = "", val mutationShortcut: String? = null)

@Serializable
data class BookmarkListRegisterRequest(val id: String)

/**
 * Without an explicit count, the request asks for 10 issues.
 */
@Serializable
data class DashboardIssueRequest(val mutationShortcuts: List<String> = emptyList(), val count: Int = 10)

@Serializable
data class DsgvoPermission(val permission: String, val isGranted: Boolean)

/**
 * Sent once by APAWlApp while no Device is stored. Only deviceId is required; the other fields
 * default to null.
 */
@Serializable
data class RegisterDeviceRequest(
    val deviceId: String,
    val deviceModel: String? = null,
    val osVersion: String? = null,
    val clientVersion: String? = null,
    val deviceType: String? = null,
)

@Serializable
data class RestorePaymentsRequest(val receipts: List<String> = emptyList())

/**
 * Without an explicit count, the request asks for 20 issues.
 */
@Serializable
data class ShelfIssuesRequest(val mutationShortcut: String? = null, val count: Int = 20)

/** A statistics event the server counts. */
@Serializable
data class StatsEvent(val issueId: String, val eventType: String)

@Serializable
data class VerifyPaymentRequest(val productId: String, val receipt: String)
