/*
 * Keeps the signed-in user's profile, subscription expiry and plan, app settings, usage counters,
 * recent searches and a saved notification payload in one Preferences DataStore file. Reads are
 * exposed as Flows, most of which map the shared data stream to a single key and substitute a
 * default when that key is absent. Because every such flow maps the same stream, a write to any
 * key makes each of them emit again, even when its own value did not change. Writes are suspend
 * functions that each run a DataStore edit, which applies its block as one atomic
 * read-modify-write. saveUserSession marks the user logged in, and clearSession wipes every key at
 * once.
 */
package com.cyrora.labs.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The preferencesDataStore delegate gives one DataStore per process for the file "cyrora_session",
 * so every Context reaching this property shares the same instance and write queue.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "cyrora_session")

/**
 * Only a single instance of this class is meant to exist, so all callers observe the same flows.
 */
@Singleton
class SessionManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    // Keys are internal, so other code in the module can read or write the same entries directly
    // through the dataStore property.
    companion object {
        internal val USER_ID = intPreferencesKey("user_id")
        internal val USER_NAME = stringPreferencesKey("user_name")
        internal val USER_EMAIL = stringPreferencesKey("user_email")
        internal val USER_PHONE = stringPreferencesKey("user_phone")
        internal val USER_IMAGE = stringPreferencesKey("user_image")
        internal val USER_ADDRESS = stringPreferencesKey("user_address")
        internal val EXP_DATE = longPreferencesKey("exp_date")
        internal val USER_PLAN_ID = intPreferencesKey("user_plan_id")
        internal val IS_LOGGED_IN = booleanPreferencesKey("is_logged_in")
        internal val NOTIFICATIONS_ENABLED = booleanPreferencesKey("notifications_enabled")
        internal val FAMILY_MODE_ENABLED = booleanPreferencesKey("family_mode_enabled")
        internal val DOWNLOAD_IN_BACKGROUND = booleanPreferencesKey("download_in_background")
        internal val AUTO_MINIPLAYER = booleanPreferencesKey("auto_miniplayer")
        internal val APP_LANGUAGE = stringPreferencesKey("app_language")
        internal val DARK_MODE = stringPreferencesKey("dark_mode")
        internal val DOWNLOAD_STORAGE_PREF = stringPreferencesKey("download_storage_pref")
        internal val REMEMBER_STORAGE_CHOICE = booleanPreferencesKey("remember_storage_choice")
        internal val WIFI_ONLY_DOWNLOADS = booleanPreferencesKey("wifi_only_downloads")
        internal val DOWNLOAD_QUALITY = stringPreferencesKey("download_quality")
        internal val AUTOPLAY_NEXT_EPISODE = booleanPreferencesKey("autoplay_next_episode")
        internal val HAS_RATED_APP = booleanPreferencesKey("has_rated_app")
        internal val LAST_REVIEW_PROMPT_TIME = longPreferencesKey("last_review_prompt_time")
        internal val APP_OPEN_COUNT = intPreferencesKey("app_open_count")
        internal val COMPLETED_WATCH_COUNT = intPreferencesKey("completed_watch_count")
        internal val RECENT_SEARCHES = stringSetPreferencesKey("recent_searches")
        internal val NOTIFICATIONS = stringPreferencesKey("notifications_json")
        internal val DEVICE_ID = stringPreferencesKey("device_id")
    }

    // An empty string here means no id has been stored yet; getOrCreateDeviceId fills it in.
    val deviceId: Flow<String> = context.dataStore.data.map { it[DEVICE_ID] ?: "" }
    val isLoggedIn: Flow<Boolean> = context.dataStore.data.map { it[IS_LOGGED_IN] ?: false }
    val userId: Flow<Int> = context.dataStore.data.map { it[USER_ID] ?: 0 }
    val userName: Flow<String> = context.dataStore.data.map { it[USER_NAME] ?: "" }
    // Email, phone, image and address stay null rather than defaulting, so callers can tell an
    // absent value from an empty one.
    val userEmail: Flow<String?> = context.dataStore.data.map { it[USER_EMAIL] }
    val userPhone: Flow<String?> = context.dataStore.data.map { it[USER_PHONE] }
    val userImage: Flow<String?> = context.dataStore.data.map { it[USER_IMAGE] }
    val userAddress: Flow<String?> = context.dataStore.data.map { it[USER_ADDRESS] }
    // Unlike its neighbours, this flow is built by SubscriptionExpDateFlow from the raw data
    // stream instead of a plain map on EXP_DATE.
    val expDate: Flow<Long> = SubscriptionExpDateFlow(context.dataStore.data)
    val planId: Flow<Int?> = context.dataStore.data.map { it[USER_PLAN_ID] }

    // Notifications, background downloads, the auto miniplayer, wifi-only downloads and episode
    // autoplay all read as enabled until a setter stores false.
    val notificationsEnabled: Flow<Boolean> = context.dataStore.data.map { it[NOTIFICATIONS_ENABLED] ?: true }
    val familyModeEnabled: Flow<Boolean> = context.dataStore.data.map { it[FAMILY_MODE_ENABLED] ?: false }
    val downloadInBackground: Flow<Boolean> = context.dataStore.data.map { it[DOWNLOAD_IN_BACKGROUND] ?: true }
    val autoMiniplayer: Flow<Boolean> = context.dataStore.data.map { it[AUTO_MINIPLAYER] ?: true }
    val appLanguage: Flow<String?> = context.dataStore.data.map { it[APP_LANGUAGE] }
    // These text settings fall back to the literal strings "Off", "Ask" and "High (1080p)" when
    // never set.
    val darkMode: Flow<String> = context.dataStore.data.map { it[DARK_MODE] ?: "Off" }
    val downloadStoragePref: Flow<String> = context.dataStore.data.map { it[DOWNLOAD_STORAGE_PREF] ?: "Ask" }
    val rememberStorageChoice: Flow<Boolean> = context.dataStore.data.map { it[REMEMBER_STORAGE_CHOICE] ?: false }
    val wifiOnlyDownloads: Flow<Boolean> = context.dataStore.data.map { it[WIFI_ONLY_DOWNLOADS] ?: true }
    val downloadQuality: Flow<String> = context.dataStore.data.map { it[DOWNLOAD_QUALITY] ?: "High (1080p)" }
    val autoplayNextEpisode: Flow<Boolean> = context.dataStore.data.map { it[AUTOPLAY_NEXT_EPISODE] ?: true }
    val hasRatedApp: Flow<Boolean> = context.dataStore.data.map { it[HAS_RATED_APP] ?: false }
    val lastReviewPromptTime: Flow<Long> = context.dataStore.data.map { it[LAST_REVIEW_PROMPT_TIME] ?: 0L }
    val appOpenCount: Flow<Int> = context.dataStore.data.map { it[APP_OPEN_COUNT] ?: 0 }
    val completedWatchCount: Flow<Int> = context.dataStore.data.map { it[COMPLETED_WATCH_COUNT] ?: 0 }
    val recentSearches: Flow<Set<String>> = context.dataStore.data.map { it[RECENT_SEARCHES] ?: emptySet() }
    val savedNotifications: Flow<String?> = context.dataStore.data.map { it[NOTIFICATIONS] }

    // The id is created lazily: a stored non-empty id is returned as is; otherwise a random UUID
    // is written and returned, and later calls return that value.
    suspend fun getOrCreateDeviceId(): String {
        val currentId = context.dataStore.data.first()[DEVICE_ID]
        if (!currentId.isNullOrEmpty()) return currentId
        
        val newId = UUID.randomUUID().toString()
        context.dataStore.edit { preferences ->
            preferences[DEVICE_ID] = newId
        }
        return newId
    }

    suspend fun saveUserSession(
        id: Int,
        name: String,
        email: String,
        phone: String? = null,
        image: String? = null,
        address: String? = null,
        expDate: Long? = null
    ) {
        // All fields go into one edit, so collectors never see a new user id paired with the
        // previous user's name or email.
        context.dataStore.edit { preferences ->
            preferences[USER_ID] = id
            preferences[USER_NAME] = name
            preferences[USER_EMAIL] = email
            preferences[IS_LOGGED_IN] = true
            // For phone and address, a null argument or the literal text "null" or "Not added"
            // removes the key, so the flow reads null instead of holding placeholder text.
            phone?.let {
                if (it == "null" || it == "Not added") {
                    preferences.remove(USER_PHONE)
                } else {
                    preferences[USER_PHONE] = it
                }
            } ?: run { preferences.remove(USER_PHONE) }
            // The image sentinels differ: an empty string or "null" removes the key, while "Not
            // added" would be stored.
            image?.let {
                if (it.isEmpty() || it == "null") {
                    preferences.remove(USER_IMAGE)
                } else {
                    preferences[USER_IMAGE] = it
                }
            } ?: run { preferences.remove(USER_IMAGE) }
            address?.let {
                if (it == "null" || it == "Not added") {
                    preferences.remove(USER_ADDRESS)
                } else {
                    preferences[USER_ADDRESS] = it
                }
            } ?: run { preferences.remove(USER_ADDRESS) }
            // Passing no expDate removes any stored expiry instead of keeping the previous user's
            // value.
            expDate?.let { preferences[EXP_DATE] = it } ?: run { preferences.remove(EXP_DATE) }
        }
    }

    // Writes only the expiry and leaves the login flag and profile untouched.
    suspend fun updateSubscription(expDate: Long) {
        context.dataStore.edit { preferences ->
            preferences[EXP_DATE] = expDate
        }
    }

    suspend fun saveExpDate(expDate: Long) {
        updateSubscription(expDate)
    }

    suspend fun savePlanId(planId: Int) {
        context.dataStore.edit { preferences ->
            preferences[USER_PLAN_ID] = planId
        }
    }

    // Parses the plan id from text; null or non-numeric input stores 0, e.g. "12" stores 12 and
    // "abc" stores 0.
    suspend fun savePlanId(planId: String?) {
        context.dataStore.edit { preferences ->
            preferences[USER_PLAN_ID] = planId?.toIntOrNull() ?: 0
        }
    }

    // Overwrites any existing id, so getOrCreateDeviceId will return this value from then on.
    suspend fun setDeviceId(id: String) {
        context.dataStore.edit { preferences ->
            preferences[DEVICE_ID] = id
        }
    }

    suspend fun updateUserName(name: String) {
        context.dataStore.edit { preferences ->
            preferences[USER_NAME] = name
        }
    }

    // Uses the same "null" and "Not added" sentinels as saveUserSession, removing the key instead
    // of storing them.
    suspend fun updateUserPhone(phone: String) {
        context.dataStore.edit { preferences ->
            if (phone == "null" || phone == "Not added") {
                preferences.remove(USER_PHONE)
            } else {
                preferences[USER_PHONE] = phone
            }
        }
    }

    // Clears every key in the file, not only the session ones: settings, counters, searches and
    // the device id all go, so each flow falls back to its default and getOrCreateDeviceId makes a
    // fresh id.
    suspend fun clearSession() {
        context.dataStore.edit { it.clear() }
    }

    // Each setter below writes one key in its own edit and has no effect on the others.
    suspend fun setNotificationsEnabled(enabled: Boolean) {
        context.dataStore.edit { it[NOTIFICATIONS_ENABLED] = enabled }
    }

    suspend fun setFamilyModeEnabled(enabled: Boolean) {
        context.dataStore.edit { it[FAMILY_MODE_ENABLED] = enabled }
    }

    suspend fun setDownloadInBackground(enabled: Boolean) {
        context.dataStore.edit { it[DOWNLOAD_IN_BACKGROUND] = enabled }
    }

    suspend fun setAutoMiniplayer(enabled: Boolean) {
        context.dataStore.edit { it[AUTO_MINIPLAYER] = enabled }
    }

    suspend fun setAppLanguage(language: String) {
        context.dataStore.edit { it[APP_LANGUAGE] = language }
    }

    suspend fun setDarkMode(mode: String) {
        context.dataStore.edit { it[DARK_MODE] = mode }
    }

    suspend fun setDownloadStoragePref(pref: String) {
        context.dataStore.edit { it[DOWNLOAD_STORAGE_PREF] = pref }
    }

    suspend fun setRememberStorageChoice(remember: Boolean) {
        context.dataStore.edit { it[REMEMBER_STORAGE_CHOICE] = remember }
    }

    suspend fun setWifiOnlyDownloads(enabled: Boolean) {
        context.dataStore.edit { it[WIFI_ONLY_DOWNLOADS] = enabled }
    }

    suspend fun setDownloadQuality(quality: String) {
        context.dataStore.edit { it[DOWNLOAD_QUALITY] = quality }
    }

    suspend fun setAutoplayNextEpisode(enabled: Boolean) {
        context.dataStore.edit { it[AUTOPLAY_NEXT_EPISODE] = enabled }
    }

    suspend fun setHasRatedApp(rated: Boolean) {
        context.dataStore.edit { it[HAS_RATED_APP] = rated }
    }

    suspend fun setLastReviewPromptTime(time: Long) {
        context.dataStore.edit { it[LAST_REVIEW_PROMPT_TIME] = time }
    }

    // The count is read and incremented inside a single edit, so concurrent callers are serialized
    // and no increment is lost; an absent key starts at 0 and becomes 1.
    suspend fun incrementAppOpenCount() {
        context.dataStore.edit { preferences ->
            val currentCount = preferences[APP_OPEN_COUNT] ?: 0
            preferences[APP_OPEN_COUNT] = currentCount + 1
        }
    }

    // Uses the same in-edit read and increment as incrementAppOpenCount.
    suspend fun incrementCompletedWatchCount() {
        context.dataStore.edit { preferences ->
            val currentCount = preferences[COMPLETED_WATCH_COUNT] ?: 0
            preferences[COMPLETED_WATCH_COUNT] = currentCount + 1
        }
    }
    suspend fun addSearchQuery(query: String) {
        // DataStore skips a write whose preferences equal the stored ones, and sets are equal in any
        // order, so a stored query is taken out first for the re-add below to move it to the top.
        context.dataStore.edit { it[RECENT_SEARCHES] = (it[RECENT_SEARCHES] ?: emptySet()) - query.trim() }
        // A blank query stops here after the removal above, so nothing is added.
        context.dataStore.edit { preferences ->
            if (query.isBlank()) return@edit
            val current = preferences[RECENT_SEARCHES] ?: emptySet()
            // mutableSetOf keeps insertion order, so the trimmed query comes first, followed by
            // the older entries in their stored order.
            val newSet = mutableSetOf(query.trim()).apply {
                addAll(current.filter { it != query.trim() })
            }
            // At most 8 entries are kept, and the oldest ones are dropped: with 8 stored entries a
            // through h, adding x keeps x followed by a through g, and h is lost.
            preferences[RECENT_SEARCHES] = newSet.take(8).toSet()
        }
    }

    // Stores an empty set rather than removing the key; recentSearches emits an empty set either
    // way.
    suspend fun clearSearchHistory() {
        context.dataStore.edit { it[RECENT_SEARCHES] = emptySet() }
    }

    // The JSON text is stored verbatim without parsing, and savedNotifications returns it
    // unchanged.
    suspend fun saveNotifications(jsonArrayString: String) {
        context.dataStore.edit { it[NOTIFICATIONS] = jsonArrayString }
    }
}
