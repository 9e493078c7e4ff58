/*
 * Fetches the browsing lists, each through the same private list helper. Every method therefore
 * returns a Result of a list and throws only on coroutine cancellation. Paged methods pass the
 * page number and their optional filter ids straight to the API, with null filters passed on as
 * null.
 */
package com.cyrora.labs.data.repository

import com.cyrora.labs.data.remote.CyroraApiService
import com.cyrora.labs.data.remote.models.BaseResponse
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.Genre
import com.cyrora.labs.data.remote.models.Language
import com.cyrora.labs.data.remote.models.LiveTvCategory
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.data.remote.models.Sport
import com.cyrora.labs.data.remote.models.SportsCategory
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

/**
 * The browsing lists. A successful reply gives its data (an absent list is empty); a reply whose
 * status is not a success, or a failed call, gives a failure carrying the server's message.
 */
@Singleton
class HomeRepository @Inject constructor(private val api: CyroraApiService) {

    suspend fun getGenres(): Result<List<Genre>> = list { api.getGenres() }

    suspend fun getLanguages(): Result<List<Language>> = list { api.getLanguages() }

    suspend fun getMovies(page: Int, genreId: String?, langId: String?): Result<List<Movie>> =
        list { api.getMovies(page, genreId, langId) }

    suspend fun getSeries(page: Int, genreId: String?, langId: String?): Result<List<Series>> =
        list { api.getSeries(page, genreId, langId) }

    suspend fun getLiveTvCategories(): Result<List<LiveTvCategory>> = list { api.getLiveTvCategories() }

    suspend fun getChannels(page: Int, categoryId: String?): Result<List<Channel>> =
        list { api.getChannels(page, categoryId) }

    suspend fun getSportsCategories(): Result<List<SportsCategory>> = list { api.getSportsCategories() }

    suspend fun getSports(page: Int, catId: String?, access: String?): Result<List<Sport>> =
        list { api.getSports(page, catId, access) }

    private suspend fun <T> list(call: suspend () -> BaseResponse<List<T>>): Result<List<T>> = try {
        val response = call()
        // For example, a success reply whose data is null gives Result.success(emptyList()), so
        // callers see an empty list rather than an error.
        if (response.isSuccess()) Result.success(response.data ?: emptyList())
        else Result.failure(Exception(response.message ?: "Request failed"))
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch, so a cancelled caller stops instead
        // of receiving a failure.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
