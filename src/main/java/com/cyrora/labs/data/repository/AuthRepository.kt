/*
 * Wraps the account and TV pairing endpoints so that each returns a Result instead of throwing.
 * The private call helper turns any exception, including one thrown for a non-success reply, into
 * a failure. It rethrows coroutine cancellation so a cancelled caller stops. Login, registration
 * and TV-code login also send the device name and the id from SessionManager.
 */
package com.cyrora.labs.data.repository

import android.os.Build
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.remote.CyroraApiService
import com.cyrora.labs.data.remote.models.BaseResponse
import com.cyrora.labs.data.remote.models.LoginResponse
import com.cyrora.labs.data.remote.models.TvPairingCodeData
import com.cyrora.labs.data.remote.models.UserData
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

/**
 * Sign-in calls. Login and registration send this device's id, which becomes the session the
 * server checks later (MainActivity's and TvActivity's session check).
 */
@Singleton
class AuthRepository @Inject constructor(
    private val api: CyroraApiService,
    private val sessionManager: SessionManager
) {

    /**
     * Login goes through the same account call as registration, with an empty name.
     */
    suspend fun login(email: String, password: String): Result<LoginResponse> =
        account("login", "", email, password)

    suspend fun register(name: String, email: String, password: String): Result<LoginResponse> =
        account("register", name, email, password)

    suspend fun resetPassword(email: String, newPassword: String): Result<LoginResponse> = call {
        val response = api.resetPassword(email = email, password = newPassword)
        // Only the status is checked, by wrapping it in a BaseResponse so the shared isSuccess
        // rule applies. On success the whole reply is returned.
        if (BaseResponse<Unit>(status = response.status).isSuccess()) response else throw Exception(response.message ?: "Password reset failed")
    }

    suspend fun loginWithTvCode(code: String): Result<UserData> = call {
        val response = api.tvLogin(code = code, deviceName = deviceName(), sessionName = sessionManager.getOrCreateDeviceId())
        // This needs both a success status and user data. A success with no data still fails, with
        // the server's message or the fallback text.
        response.data?.takeIf { response.isSuccess() } ?: throw Exception(response.message ?: "Invalid or expired TV Activation Code")
    }

    suspend fun requestTvPairingCode(): Result<TvPairingCodeData> = call {
        val response = api.requestTvPairingCode()
        response.data?.takeIf { response.isSuccess() } ?: throw Exception(response.message)
    }

    /** Success with no user while the code is not linked yet; a failure when the server refuses. */
    suspend fun checkTvPairingStatus(sessionName: String): Result<UserData?> = call {
        val response = api.checkTvPairingStatus(sessionName = sessionName)
        // Null data on a success means the code is not linked yet, which callers can tell apart
        // from a linked user.
        if (response.isSuccess()) response.data else throw Exception(response.message ?: "Pairing failed")
    }

    private suspend fun account(action: String, name: String, email: String, password: String) = call {
        val response = api.login(action, email, password, name, deviceName(), sessionManager.getOrCreateDeviceId())
        if (BaseResponse<Unit>(status = response.status).isSuccess()) response else throw Exception(response.message ?: "Authentication failed")
    }

    /**
     * Nulls are dropped before joining, and a blank result falls back to a fixed name. For
     * example, manufacturer "A" and model "B1" give "A B1".
     */
    private fun deviceName(): String =
        listOfNotNull(Build.MANUFACTURER, Build.MODEL).joinToString(" ").ifBlank { "Android Device" }

    private suspend fun <T> call(block: suspend () -> T): Result<T> = try {
        Result.success(block())
    } catch (e: CancellationException) {
        // Cancellation is rethrown first, so it is never reported as a failed Result.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
