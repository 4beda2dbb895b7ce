/*
 * Declares the two ways the app asks a sign-in server for a new access token in exchange for a
 * refresh token. Both answer an ApiResult of the parsed OAuth2Token, whose missing refresh_token
 * is null and whose missing expires_in is 0.
 */
package at.apa.pdfwlclient.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/** Renews OAuth2 access tokens (refresh-token grant) at the sign-in server's token URL. */
interface OAuth2TokenApiService {
    @FormUrlEncoded
    @POST
    suspend fun renewOAuth2AccessToken(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String?,
        @Field("client_secret") clientSecret: String?,
        @Url url: String,
    ): ApiResult<OAuth2Token>

    /**
     * This variant identifies the client through the Authorization header instead of form fields.
     */
    @FormUrlEncoded
    @POST
    suspend fun renewOAuth2AccessTokenWithBasicAuthentication(
        @Header("Authorization") authorization: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        @Url url: String,
    ): ApiResult<OAuth2Token>
}

/** A token answer (RFC 6749). */
@Serializable
data class OAuth2Token(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String? = null,
    @SerialName("expires_in") val expiresIn: Long = 0,
)
