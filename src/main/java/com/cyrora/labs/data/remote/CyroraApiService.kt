/*
 * Declares the app's HTTP endpoints as a Retrofit interface of suspend functions, from which
 * Retrofit builds a client whose requests go to the base URL of the Retrofit instance that creates
 * it. Reads use GET with @Query parameters and writes use form-encoded POST with @Field
 * parameters. Each reply is decoded into the declared model, which is mostly wrapped in
 * BaseResponse. Several PHP scripts, profile.php and subscription.php above all, serve many
 * operations, so the action parameter decides which one runs. Because every function suspends,
 * callers must invoke them from a coroutine.
 */
package com.cyrora.labs.data.remote

import com.cyrora.labs.data.remote.models.BaseResponse
import com.cyrora.labs.data.remote.models.CastDetailsResponse
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.Device
import com.cyrora.labs.data.remote.models.Genre
import com.cyrora.labs.data.remote.models.HomeResponse
import com.cyrora.labs.data.remote.models.Language
import com.cyrora.labs.data.remote.models.LiveTvCategory
import com.cyrora.labs.data.remote.models.LoginResponse
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.PaymentGateway
import com.cyrora.labs.data.remote.models.PaymentStatusResponse
import com.cyrora.labs.data.remote.models.PhoneOtpData
import com.cyrora.labs.data.remote.models.PhoneVerifyData
import com.cyrora.labs.data.remote.models.ProfileResponse
import com.cyrora.labs.data.remote.models.SearchData
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.data.remote.models.SessionStatusResponse
import com.cyrora.labs.data.remote.models.Sport
import com.cyrora.labs.data.remote.models.SportsCategory
import com.cyrora.labs.data.remote.models.SubscriptionPlan
import com.cyrora.labs.data.remote.models.TvPairingCodeData
import com.cyrora.labs.data.remote.models.UpdateResponse
import com.cyrora.labs.data.remote.models.UserData
import com.cyrora.labs.data.remote.models.WatchHistoryItem
import com.cyrora.labs.data.remote.models.WatchlistItem

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The functions return decoded bodies rather than Response wrappers, so Retrofit reports a non-2xx
 * HTTP status by throwing from the suspend call, and callers must catch it.
 */
interface CyroraApiService {

    @GET("api/home.php")
    suspend fun getHomeData(@Query("user_id") userId: Int): HomeResponse

    @GET("api/genres.php")
    suspend fun getGenres(): BaseResponse<List<Genre>>

    @GET("api/languages.php")
    suspend fun getLanguages(): BaseResponse<List<Language>>

    @GET("api/sports_categories.php")
    suspend fun getSportsCategories(): BaseResponse<List<SportsCategory>>

    /**
     * Retrofit leaves a null genreId or langId out of the query string, so calling with only a
     * page gets an unfiltered page. The same rule holds for getSeries, getChannels and getSports.
     */
    @GET("api/movies.php")
    suspend fun getMovies(
        @Query("page") page: Int,
        @Query("genre_id") genreId: String? = null,
        @Query("lang_id") langId: String? = null
    ): BaseResponse<List<Movie>>

    @GET("api/series.php")
    suspend fun getSeries(
        @Query("page") page: Int,
        @Query("genre_id") genreId: String? = null,
        @Query("lang_id") langId: String? = null
    ): BaseResponse<List<Series>>

    @GET("api/channels.php")
    suspend fun getChannels(
        @Query("page") page: Int,
        @Query("cat_id") categoryId: String? = null
    ): BaseResponse<List<Channel>>

    @GET("api/sports.php")
    suspend fun getSports(
        @Query("page") page: Int,
        @Query("cat_id") catId: String? = null,
        @Query("access") access: String? = null
    ): BaseResponse<List<Sport>>

    @GET("api/search.php")
    suspend fun search(@Query("q") query: String): BaseResponse<SearchData>

    @GET("api/categories.php")
    suspend fun getLiveTvCategories(): BaseResponse<List<LiveTvCategory>>

    /**
     * Three functions share details.php and differ only in the model the JSON is decoded into. The
     * type argument must name the same kind of item as the chosen function, or the reply is parsed
     * into the wrong model.
     */
    @GET("api/details.php")
    suspend fun getMovieDetails(
        @Query("type") type: String,
        @Query("id") id: String,
        @Query("user_id") userId: Int
    ): BaseResponse<Movie>

    @GET("api/details.php")
    suspend fun getSeriesDetails(
        @Query("type") type: String,
        @Query("id") id: String,
        @Query("user_id") userId: Int
    ): BaseResponse<Series>

    @GET("api/details.php")
    suspend fun getChannelDetails(
        @Query("type") type: String,
        @Query("id") id: String,
        @Query("user_id") userId: Int
    ): BaseResponse<Channel>

    @GET("api/cast_details.php")
    suspend fun getCastDetails(@Query("id") id: String): BaseResponse<CastDetailsResponse>


    @GET("api/profile.php")
    suspend fun getProfile(@Query("user_id") userId: Int): ProfileResponse

    @GET("api/watchlist.php")
    suspend fun getWatchlist(@Query("user_id") userId: Int): BaseResponse<List<WatchlistItem>>

    @GET("api/watch_history.php")
    suspend fun getWatchHistory(@Query("user_id") userId: Int): BaseResponse<List<WatchHistoryItem>>

    @GET("api/plans.php")
    suspend fun getSubscriptionPlans(): BaseResponse<List<SubscriptionPlan>>
    
    /**
     * Only the default action is sent, so calling with no arguments asks subscription.php for the
     * gateway list.
     */
    @GET("api/subscription.php")
    suspend fun getGateways(
        @Query("action") action: String = "get_gateways"
    ): BaseResponse<List<PaymentGateway>>
    
    /**
     * Defaults come before the required userId and planId here, so callers must pass those by
     * name. A null phone is dropped from the form body.
     */
    @FormUrlEncoded
    @POST("api/subscription.php")
    suspend fun requestPayment(
        @Field("action") action: String = "request_payment",
        @Field("user_id") userId: Int,
        @Field("plan_id") planId: String,
        @Field("phone") phone: String? = null,
        @Field("gateway") gateway: String = "relworx"
    ): BaseResponse<PaymentResponse>
    
    /**
     * The gateway default matches requestPayment's. Changing one without the other would make
     * status checks ask a different gateway than the one that took the payment request. The
     * reference, user, plan and phone should be the ones used for that request.
     */
    @GET("api/subscription.php")
    suspend fun checkPaymentStatus(
        @Query("action") action: String = "check_status",
        @Query("internal_reference") reference: String,
        @Query("user_id") userId: Int,
        @Query("plan_id") planId: String,
        @Query("gateway") gateway: String = "relworx",
        @Query("phone") phone: String? = null
    ): com.cyrora.labs.data.remote.models.PaymentStatusResponse

    /**
     * Unlike most calls here, action has no default, so the caller chooses the operation that
     * login.php performs. Name is non-null and always sent, while null device fields are omitted.
     */
    @FormUrlEncoded
    @POST("api/login.php")
    suspend fun login(
        @Field("action") action: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("name") name: String,
        @Field("device_name") deviceName: String? = null,
        @Field("device_id") deviceId: String? = null
    ): LoginResponse

    /**
     * TV login posts to profile.php, not login.php, and its reply is decoded as
     * BaseResponse<UserData> rather than LoginResponse.
     */
    @FormUrlEncoded
    @POST("api/profile.php")
    suspend fun tvLogin(
        @Field("action") action: String = "tv_login",
        @Field("code") code: String,
        @Field("device_name") deviceName: String? = null,
        @Field("session_name") sessionName: String? = null
    ): BaseResponse<UserData>

    /**
     * Action is placed last, so userId and sessionName can be passed by position while the
     * check_session default still applies.
     */
    @GET("api/profile.php")
    suspend fun checkSession(
        @Query("user_id") userId: Int, 
        @Query("session_name") sessionName: String,
        @Query("action") action: String = "check_session"
    ): SessionStatusResponse

    /**
     * Only a session name is sent, with no user id, so the server must resolve the pairing from
     * session_name alone.
     */
    @GET("api/profile.php")
    suspend fun checkTvPairingStatus(
        @Query("action") action: String = "check_tv_pairing_status",
        @Query("session_name") sessionName: String
    ): BaseResponse<UserData>

    @GET("api/check_update.php")
    suspend fun checkUpdate(
        @Query("type") type: String = "tv"
    ): UpdateResponse

    @FormUrlEncoded
    @POST("api/profile.php")
    suspend fun registerDevice(
        @Field("action") action: String = "register_device",
        @Field("user_id") userId: Int,
        @Field("device_name") deviceName: String,
        @Field("device_id") deviceId: String
    ): BaseResponse<Unit>

    @FormUrlEncoded
    @POST("api/profile.php")
    suspend fun logoutSession(
        @Field("user_id") userId: Int,
        @Field("device_id") deviceId: String,
        @Field("action") action: String = "logout_session"
    ): BaseResponse<Unit>

    /**
     * When the argument is left out, the default device name is sent. An explicit null drops the
     * field from the form entirely.
     */
    @FormUrlEncoded
    @POST("api/profile.php")
    suspend fun requestTvPairingCode(
        @Field("action") action: String = "request_tv_pairing_code",
        @Field("device_name") deviceName: String? = "CyroRa TV"
    ): BaseResponse<TvPairingCodeData>

    /**
     * Shares login.php with login, but only the email and new password are sent besides the fixed
     * action.
     */
    @FormUrlEncoded
    @POST("api/login.php")
    suspend fun resetPassword(
        @Field("action") action: String = "reset_password",
        @Field("email") email: String,
        @Field("password") password: String
    ): LoginResponse

    /**
     * Password and image are nullable without defaults, so every caller must pass them. A null
     * leaves that field out of the form instead of sending an empty value. No action field is
     * posted, unlike the other POSTs to profile.php.
     */
    @FormUrlEncoded
    @POST("api/profile.php")
    suspend fun updateProfile(
        @Field("user_id") userId: Int,
        @Field("name") name: String,
        @Field("phone") phone: String,
        @Field("password") password: String?,
        @Field("image") image: String?
    ): BaseResponse<Unit>

    /**
     * Each returned Device supplies the database id that deleteDevice expects.
     */
    @GET("api/profile.php")
    suspend fun getDevices(
        @Query("action") action: String = "get_devices",
        @Query("user_id") userId: Int
    ): BaseResponse<List<Device>>

    @FormUrlEncoded
    @POST("api/profile.php")
    suspend fun deleteDevice(
        @Field("action") action: String = "delete_device",
        @Field("id") id: String // The database 'id', not 'device_id'
    ): BaseResponse<Unit>

    @FormUrlEncoded
    @POST("api/profile.php")
    suspend fun requestPhoneOtp(
        @Field("action") action: String = "request_phone_otp",
        @Field("user_id") userId: Int,
        @Field("phone") phone: String
    ): BaseResponse<PhoneOtpData>

    @FormUrlEncoded
    @POST("api/profile.php")
    suspend fun verifyPhoneOtp(
        @Field("action") action: String = "verify_phone_otp",
        @Field("user_id") userId: Int,
        @Field("code") code: String
    ): BaseResponse<PhoneVerifyData>

    /**
     * The caller supplies action, so this single call both adds to and removes from the watchlist,
     * depending on the value passed.
     */
    @FormUrlEncoded
    @POST("api/watchlist.php")
    suspend fun toggleWatchlist(
        @Field("user_id") userId: Int,
        @Field("post_id") postId: String,
        @Field("post_type") postType: String,
        @Field("action") action: String
    ): BaseResponse<Unit>

    /**
     * For items without episodes, the null episodeId is omitted from the body rather than sent
     * blank.
     */
    @FormUrlEncoded
    @POST("api/watch_history.php")
    suspend fun addWatchHistory(
        @Field("user_id") userId: Int,
        @Field("video_id") videoId: String,
        @Field("video_type") videoType: String,
        @Field("episode_id") episodeId: String? = null
    ): BaseResponse<Unit>

    @FormUrlEncoded
    @POST("api/save_onesignal_id.php")
    suspend fun saveOneSignalId(
        @Field("user_id") userId: Int,
        @Field("onesignal_id") oneSignalId: String
    ): BaseResponse<Unit>

    /**
     * The data payload is decoded as a plain String, which is the code itself rather than an
     * object.
     */
    @FormUrlEncoded
    @POST("api/profile.php")
    suspend fun generateTvCode(
        @Field("action") action: String = "generate_tv_code",
        @Field("user_id") userId: Int
    ): BaseResponse<String>

    /**
     * Sends the user id together with the code, so the server can tie the code to this account.
     */
    @FormUrlEncoded
    @POST("api/profile.php")
    suspend fun linkTvCode(
        @Field("action") action: String = "link_tv_code",
        @Field("user_id") userId: Int,
        @Field("code") code: String
    ): BaseResponse<Unit>
}
