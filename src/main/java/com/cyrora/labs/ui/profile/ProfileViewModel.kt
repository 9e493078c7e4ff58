/*
 * Holds the profile screen's state as Compose snapshot fields and runs all of its server calls on
 * viewModelScope: profile, plans, payment gateways, devices, TV linking, phone OTP verification,
 * payments and update checks. Data flows from SessionManager and CyroraApiService into these
 * fields. The init block starts four independent coroutines: one fills the user from the local
 * session, one loads the server profile, and the others load plans and gateways. Successful server
 * writes are copied back into SessionManager and often followed by loadProfile to re-read the
 * server copy. A payment runs in two stages: upgradePlan requests it and stores its reference,
 * plan and phone, then a single cancellable job polls its status until it ends or reaches the
 * check limit.
 */
package com.cyrora.labs.ui.profile

import android.content.Context
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import com.cyrora.labs.data.local.PlaybackDao
import com.cyrora.labs.data.local.PlaybackItem
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.remote.CyroraApiService
import com.cyrora.labs.data.remote.models.Device
import com.cyrora.labs.data.remote.models.PaymentGateway
import com.cyrora.labs.data.remote.models.SubscriptionPlan
import com.cyrora.labs.data.remote.models.UserData
import com.cyrora.labs.data.remote.models.UserSubscription
import com.cyrora.labs.data.repository.DownloadRepository
import com.cyrora.labs.util.StorageInfo
import com.cyrora.labs.util.StorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Hilt builds this with the five dependencies below; the context is qualified as the application
 * context, so it lives as long as the process rather than a single screen.
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val api: CyroraApiService,
    val sessionManager: SessionManager,
    private val playbackDao: PlaybackDao,
    private val downloadRepository: DownloadRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Compose state, so writes from the coroutines below recompose the screen; the private setter
     * means only this class replaces the user, from the local session, the server profile, or a
     * local copy after an edit or a phone verification.
     */
    var userData by mutableStateOf<UserData?>(null)
        private set
    var devices by mutableStateOf<List<Device>>(emptyList())
        private set
    var storageInfo by mutableStateOf<StorageInfo?>(null)
        private set
    /**
     * Shared by loadProfile, upgradePlan and checkUpdate; each sets it true at start and false in
     * finally, so when calls overlap the flag reflects whichever finished last.
     */
    var isLoading by mutableStateOf(false)
        private set
    /**
     * Set by refreshProfile and cleared only in loadProfile's finally block.
     */
    var isRefreshing by mutableStateOf(false)
        private set
    var isUpdating by mutableStateOf(false)
        private set
    var updateSuccess by mutableStateOf(false)
        private set
    /**
     * Cleared at the start of loadProfile, updateProfile and submitTvCode, but not by
     * generateTvCode.
     */
    var error by mutableStateOf<String?>(null)
        private set

    /**
     * Holds the last code returned by generateTvCode; it is set to null before each request so the
     * dialog never shows an older code while a new one loads.
     */
    var generatedTvCode by mutableStateOf<String?>(null)
        private set
    /**
     * Read-only alias of generatedTvCode.
     */
    val tvCode: String?
        get() = generatedTvCode

    /**
     * Public so the screen can dismiss it; generateTvCode sets it true on success and submitTvCode
     * sets it false after a successful link.
     */
    var showTvDialog by mutableStateOf(false)

    /**
     * Shared by generateTvCode and submitTvCode.
     */
    var isCodeLoading by mutableStateOf(false)
        private set
    
    /**
     * Stays empty until loadPlans gets a non-empty list; a failed load keeps the previous list.
     */
    var allPlans by mutableStateOf<List<SubscriptionPlan>>(emptyList())
        private set
    
    // Payment State
    var allGateways by mutableStateOf<List<PaymentGateway>>(emptyList())
        private set
    /**
     * Gateway name sent with status polls; upgradePlan overwrites it with the gateway chosen for
     * the current payment before polling starts.
     */
    var activeGateway by mutableStateOf("relworx")
    /**
     * Set when the server returns a payment or approval URL; null means the payment is confirmed
     * on the phone instead.
     */
    var paymentUrl by mutableStateOf<String?>(null)
    /**
     * Keeps the polling loop alive. It is true from the start of upgradePlan until success, a
     * failed or error status, a request failure or cancelPayment sets it false.
     */
    var isPaymentInitiated by mutableStateOf(false)
    var isPaymentSuccess by mutableStateOf(false)
    var paymentStatusMessage by mutableStateOf<String?>(null)
    /**
     * Number of status polls made for the current payment; only upgradePlan resets it to 0, and
     * polling stops at 60.
     */
    var checkCount by mutableIntStateOf(0)
    
    // Phone Verification State
    var isOtpSending by mutableStateOf(false)
    var isOtpVerifying by mutableStateOf(false)
    /**
     * The number the server reports sending the code to; verifyPhoneOtp falls back to it when the
     * verify response carries no phone.
     */
    var otpSentPhone by mutableStateOf<String?>(null)
    var otpStep by mutableIntStateOf(1) // 1 = Input Number, 2 = Enter 6-digit Code
    var otpError by mutableStateOf<String?>(null)
    var otpSuccessMessage by mutableStateOf<String?>(null)
    var showPhoneOtpDialog by mutableStateOf(false)
    var newPassword by mutableStateOf("")
    var confirmPassword by mutableStateOf("")
    /**
     * loadProfile overwrites these three with server values, replacing unsaved edits;
     * updateProfile and verifyPhoneOtp write editName and editPhone after a successful change.
     */
    var editName by mutableStateOf("")
    var editPhone by mutableStateOf("")
    var editAddress by mutableStateOf("")
    /**
     * Filled by checkUpdate; updateUrl stays empty when the server returns no URL.
     */
    var updateAvailable by mutableStateOf(false)
    var latestVersionName by mutableStateOf("")
    var updateUrl by mutableStateOf("")
    var isForceUpdate by mutableStateOf(false)

    /**
     * One-shot text for payment, update, storage and download actions; checkUpdate clears it at
     * start and clearMessage resets it.
     */
    var message by mutableStateOf<String?>(null)

    /**
     * WhileSubscribed(5000) keeps the database query running for five seconds after the last
     * collector stops, so a brief configuration change does not restart it; collectors see an
     * empty list before the first emission.
     */
    val offlineWatchHistory: StateFlow<List<PlaybackItem>> = playbackDao.getAllHistory()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    /**
     * Shows "Subscriber" until the session flow emits its first value.
     */
    val userName: StateFlow<String> = sessionManager.userName
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = "Subscriber"
        )

    /**
     * Only the stored value "light" turns dark mode off; any other stored value, and the initial
     * value before the first emission, means dark.
     */
    val darkMode: StateFlow<Boolean> = sessionManager.darkMode
        .map { it != "light" }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = true
        )

    /**
     * Set only when loadPlans starts with an empty list, so a reload over existing plans shows no
     * loading state.
     */
    var isPlansLoading by mutableStateOf(false)
        private set

    /**
     * Each call launches its own coroutine and returns at once. They run concurrently and their
     * results can land in any order, which is why loadInitialData does not overwrite a user
     * already set by loadProfile.
     */
    init {
        loadInitialData()
        loadProfile()
        loadPlans()
        loadGateways()
    }

    /**
     * Fill the UI at once from the locally stored session while loadProfile fetches the server
     * copy; a server copy that arrived first is kept. Devices are loaded only for a logged-in
     * user, where userId is greater than 0.
     */
    private fun loadInitialData() {
        viewModelScope.launch {
            // Each first() takes the current stored value and stops collecting, so the seven reads
            // run one after another inside this coroutine.
            val uid = sessionManager.userId.first()
            val name = sessionManager.userName.first()
            val email = sessionManager.userEmail.first()
            val expDate = sessionManager.expDate.first()
            val phone = sessionManager.userPhone.first()
            val address = sessionManager.userAddress.first()
            val image = sessionManager.userImage.first()
            
            // Any positive expDate creates a placeholder subscription named "Loading..." that the
            // server profile later replaces; with expDate 0 or below the plan is null.
            userData = userData ?: UserData(
                id = uid,
                name = name,
                email = email,
                phone = phone,
                address = address,
                expDate = expDate,
                image = image,
                subscriptionPlan = if (expDate > 0) UserSubscription(expDate = expDate, planName = "Loading...") else null
            )
            if (uid > 0) {
                loadDevices()
            }
        }
    }

    /**
     * Fetches plans from the plans endpoint and falls back to the plans bundled with the home data
     * when that endpoint reports failure, returns an empty list or throws. The inner catch runs
     * that fallback; if the fallback itself throws, the outer catch keeps the current list. The
     * loading state always ends in finally.
     */
    fun loadPlans() {
        viewModelScope.launch {
            if (allPlans.isEmpty()) {
                isPlansLoading = true
            }
            try {
                try {
                    val res = api.getSubscriptionPlans()
                    // For example, status "success" with an empty list still takes the home data
                    // fallback.
                    if (res.status == "success" && !res.data.isNullOrEmpty()) {
                        allPlans = res.data
                    } else {
                        val uid = sessionManager.userId.first()
                        val homeRes = api.getHomeData(uid)
                        // Only a non-empty home list replaces allPlans; null data or an empty list
                        // leaves the current plans untouched.
                        if (homeRes.data?.allPlans?.isNotEmpty() == true) {
                            allPlans = homeRes.data.allPlans
                        }
                    }
                } catch (e: Exception) {
                    // Fall back to the plans bundled with the home data
                    val uid = sessionManager.userId.first()
                    val homeRes = api.getHomeData(uid)
                    if (homeRes.data?.allPlans?.isNotEmpty() == true) {
                        allPlans = homeRes.data.allPlans
                    }
                }
            } catch (e: Exception) {
                // Keep the current plans on failure
            } finally {
                isPlansLoading = false
            }
        }
    }

    /**
     * Replaces allGateways only on a success status with non-null data; after any failure the
     * previous list stays.
     */
    fun loadGateways() {
        viewModelScope.launch {
            try {
                val res = api.getGateways()
                if (res.status == "success" && res.data != null) {
                    allGateways = res.data
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Requests the server profile for a logged-in user and treats it as the source of truth:
     * userData, the three edit fields and the stored session are all replaced. With userId 0 or
     * below nothing is requested, but the flags are still reset.
     */
    fun loadProfile() {
        viewModelScope.launch {
            isLoading = true
            error = null
            try {
                // Fetch the profile and mirror it into the local session.
                val uid = sessionManager.userId.first()
                if (uid > 0) {
                    val profileRes = api.getProfile(uid)
                    // A non-success status leaves the current user untouched and sets no error;
                    // only thrown exceptions fill error.
                    if (profileRes.status == "success" && profileRes.data != null) {
                        val p = profileRes.data
                        userData = p
                        editName = p.name ?: ""
                        editPhone = p.phone ?: ""
                        editAddress = p.address ?: ""
                        // Mirror into the local session
                        sessionManager.saveUserSession(
                            id = p.id,
                            name = p.name ?: "",
                            email = p.email ?: "",
                            phone = p.phone,
                            image = p.image,
                            address = p.address,
                            expDate = p.expDate ?: 0L
                        )
                    }
                }
            } catch (e: Exception) {
                error = e.message ?: "Failed to load profile"
            } finally {
                // Both flags are cleared here, so refreshProfile's indicator ends when this load
                // ends, whatever the result.
                isLoading = false
                isRefreshing = false
            }
        }
    }

    /**
     * Sets isRefreshing before launching so the indicator shows at once; loadProfile clears it.
     */
    fun refreshProfile() {
        isRefreshing = true
        loadProfile()
    }

    /**
     * Sends the name, phone, an optional password and an optional image, updates the local copy,
     * then re-reads the server profile. A blank password is sent as null, so a password of only
     * spaces is never set. A blank phone is sent as given but leaves the stored and displayed
     * phone unchanged.
     */
    fun updateProfile(name: String, phone: String, password: String? = null, base64Image: String? = null, onSuccess: () -> Unit = {}) {
        viewModelScope.launch {
            isUpdating = true
            error = null
            updateSuccess = false
            try {
                val uid = sessionManager.userId.first()
                val res = api.updateProfile(uid, name, phone, password?.takeIf { it.isNotBlank() }, base64Image)

                // Either a status of "success" or the response's own isSuccess() check counts as
                // success.
                if (res.status == "success" || res.isSuccess()) {
                    updateSuccess = true

                    // Update local session overrides
                    sessionManager.updateUserName(name)
                    if (phone.isNotBlank()) {
                        sessionManager.updateUserPhone(phone)
                    }

                    // Overlay updated fields on local UI state
                    userData = userData?.copy(
                        name = name,
                        phone = if (phone.isNotBlank()) phone else userData?.phone
                    )
                    editName = name
                    if (phone.isNotBlank()) {
                        editPhone = phone
                    }

                    // onSuccess runs before the re-fetch. A caller that closes the form sees the
                    // local copy first, then the server copy once loadProfile finishes in its own
                    // coroutine.
                    onSuccess()
                    loadProfile() // Re-fetch from server
                } else {
                    error = res.message ?: "Failed to update profile"
                }
            } catch (e: Exception) {
                error = e.message ?: "Network error"
            } finally {
                isUpdating = false
            }
        }
    }

    /**
     * Requests a TV code for the current user. On success the code is stored and the dialog
     * opened; on failure error carries the server message or the exception text, and the code
     * stays null.
     */
    fun generateTvCode() {
        viewModelScope.launch {
            isCodeLoading = true
            generatedTvCode = null
            try {
                val uid = sessionManager.userId.first()
                val res = api.generateTvCode(userId = uid)
                if (res.status == "success" && res.data != null) {
                    generatedTvCode = res.data
                    showTvDialog = true
                } else {
                    error = res.message ?: "Failed to generate code"
                }
            } catch (e: Exception) {
                error = e.message ?: "Failed to generate code"
            } finally {
                isCodeLoading = false
            }
        }
    }

    var linkTvMessage by mutableStateOf<String?>(null)

    /**
     * A blank code returns at once without touching any state. A non-success result keeps the
     * dialog open and reports through error. linkTvMessage is cleared at the start of each
     * attempt.
     */
    fun submitTvCode(code: String, onSuccess: () -> Unit) {
        if (code.isBlank()) return
        viewModelScope.launch {
            isCodeLoading = true
            error = null
            linkTvMessage = null
            try {
                val uid = sessionManager.userId.first()
                val res = api.linkTvCode(userId = uid, code = code)
                if (res.isSuccess()) {
                    linkTvMessage = "Smart TV linked successfully!"
                    showTvDialog = false
                    onSuccess()
                } else {
                    error = res.message ?: "Invalid or expired code"
                }
            } catch (e: Exception) {
                error = e.message ?: "Failed to link TV"
            } finally {
                isCodeLoading = false
            }
        }
    }

    // --- PHONE VERIFICATION FUNCTIONS ---

    fun openPhoneOtpDialog() {
        // Resets to the number-entry step and clears earlier results so a reopened dialog starts
        // fresh.
        otpStep = 1
        otpError = null
        otpSuccessMessage = null
        otpSentPhone = null
        showPhoneOtpDialog = true
    }

    /**
     * Leaves otpStep and otpSentPhone unchanged; only openPhoneOtpDialog resets them.
     */
    fun closePhoneOtpDialog() {
        showPhoneOtpDialog = false
        otpError = null
        otpSuccessMessage = null
    }

    /**
     * Validates and formats the number locally, then asks the server to send an SMS code; success
     * moves the dialog to step 2. A validation failure sets otpError and returns without any
     * network call.
     */
    fun requestPhoneOtp(rawPhone: String, onSuccess: () -> Unit = {}) {
        // Normalise to a local Ugandan 9-digit number with the +256 prefix
        val cleanPhone = rawPhone.filter { it.isDigit() }
        // Non-digits are dropped first, so spaces, dashes and a plus sign are ignored; fewer than
        // nine remaining digits is rejected.
        if (cleanPhone.length < 9) {
            otpError = "Please enter a valid 9-digit Ugandan mobile number."
            return
        }

        // Keeping the last nine digits drops any country code or leading zero. For example, "0701
        // 234 567" becomes "0701234567", then "701234567", and "+256 701234567" gives the same
        // nine digits; "0412345678" gives "412345678" and fails the next check.
        val last9 = cleanPhone.takeLast(9)
        if (!last9.startsWith("7")) {
            otpError = "Phone number must start with 7 (e.g. 701234567)."
            return
        }

        // "701234567" becomes "+256701234567", which is sent to the server and shown in the
        // default success message.
        val formattedPhone = "+256$last9"

        viewModelScope.launch {
            isOtpSending = true
            otpError = null
            otpSuccessMessage = null
            try {
                val uid = sessionManager.userId.first()
                val response = api.requestPhoneOtp(userId = uid, phone = formattedPhone)

                if (response.isSuccess()) {
                    // Fall back to the requested number if the server returns none
                    otpSentPhone = response.data?.phone ?: formattedPhone
                    otpStep = 2
                    otpSuccessMessage = response.message ?: "Verification code sent via SMS to $formattedPhone"
                    onSuccess()
                } else {
                    otpError = response.message ?: "Failed to send SMS verification code."
                }
            } catch (e: Exception) {
                // The text is chosen in this order: the JSON body's "message", then its "error",
                // then the HTTP exception's message. A body that is not a JSON object makes the
                // parser throw, and the catch below falls back to the exception message.
                var displayMsg = "Failed to send SMS verification code."
                try {
                    if (e is HttpException) {
                        // errorBody().string() consumes the body, so it is read once into errStr.
                        val errStr = e.response()?.errorBody()?.string()
                        if (!errStr.isNullOrBlank()) {
                            val json = JsonParser.parseString(errStr).asJsonObject
                            displayMsg = json.get("message")?.asString ?: json.get("error")?.asString ?: e.message()
                        } else {
                            displayMsg = e.message()
                        }
                    } else {
                        e.message?.let { displayMsg = it }
                    }
                } catch (parseEx: Exception) {
                    e.message?.let { displayMsg = it }
                }
                otpError = displayMsg
            } finally {
                isOtpSending = false
            }
        }
    }

    /**
     * Checks only that the trimmed code has six characters, so " 123456 " passes and is sent as
     * "123456"; letters are not rejected here. On success it stores the verified number locally,
     * marks userData as verified and locked, closes the dialog and re-reads the profile.
     */
    fun verifyPhoneOtp(code: String, onSuccess: (String) -> Unit = {}) {
        if (code.trim().length != 6) {
            otpError = "Please enter the 6-digit code received via SMS."
            return
        }

        viewModelScope.launch {
            isOtpVerifying = true
            otpError = null
            otpSuccessMessage = null
            try {
                val uid = sessionManager.userId.first()
                val response = api.verifyPhoneOtp(userId = uid, code = code.trim())

                if (response.isSuccess()) {
                    // The server's phone takes priority, then the number the code was sent to; if
                    // both are null, an empty number is stored.
                    val rawNumber = response.data?.phone ?: otpSentPhone ?: ""
                    // Persist the verified number locally
                    sessionManager.updateUserPhone(rawNumber)
                    
                    // Update local UserData block verification status
                    userData = userData?.copy(
                        phone = rawNumber,
                        isPhoneVerified = 1,
                        phoneLocked = true
                    )
                    editPhone = rawNumber
                    otpSuccessMessage = response.message ?: "Phone number successfully verified!"
                    showPhoneOtpDialog = false
                    
                    // Re-fetch profile from server
                    loadProfile()
                    // Runs right after loadProfile is launched, before the re-fetch completes, and
                    // receives the number that was stored.
                    onSuccess(rawNumber)
                } else {
                    otpError = response.message ?: "Verification failed. Check the code and try again."
                }
            } catch (e: Exception) {
                // Same message extraction as requestPhoneOtp, with its own default text.
                var displayMsg = "Verification failed."
                try {
                    if (e is HttpException) {
                        val errStr = e.response()?.errorBody()?.string()
                        if (!errStr.isNullOrBlank()) {
                            val json = JsonParser.parseString(errStr).asJsonObject
                            displayMsg = json.get("message")?.asString ?: json.get("error")?.asString ?: e.message()
                        } else {
                            displayMsg = e.message()
                        }
                    } else {
                        e.message?.let { displayMsg = it }
                    }
                } catch (parseEx: Exception) {
                    e.message?.let { displayMsg = it }
                }
                otpError = displayMsg
            } finally {
                isOtpVerifying = false
            }
        }
    }

    // --- PAYMENT FUNCTIONS ---

    fun upgradePlan(planId: String, phone: String? = null, gateway: String = "relworx") {
        // Resets the per-payment state, asks the server to request payment for the plan, and on
        // success starts status polling. The plan, gateway and phone are kept in fields because
        // the polling job reads them. A failed request reports through message and sets
        // isPaymentInitiated false, so no polling starts.
        viewModelScope.launch {
            isLoading = true
            isPaymentInitiated = true
            // Any gateway name containing "direct", in any letter case, selects the direct mobile
            // money wording.
            paymentStatusMessage = if (gateway.contains("direct", ignoreCase = true)) {
                "Preparing direct mobile money details..."
            } else {
                "Initiating payment prompt on your phone..."
            }
            activePlanId = planId
            activeGateway = gateway
            activePhone = phone
            checkCount = 0
            paymentUrl = null
            
            try {
                val uid = sessionManager.userId.first()
                val res = api.requestPayment(userId = uid, planId = planId, phone = phone, gateway = gateway)
                
                if (res.status == "success" || res.isSuccess()) {
                    // The internal reference is preferred over the plain reference; if both are
                    // null, polling does nothing.
                    paymentReference = res.data?.internalReference ?: res.data?.reference
                    paymentUrl = res.data?.paymentUrl ?: res.data?.approvalUrl
                    
                    // Reads paymentUrl just after it is set: a URL means the payment is finished
                    // in a browser, otherwise the user confirms on the phone.
                    paymentStatusMessage = if (paymentUrl != null) {
                        "Please complete payment in your browser."
                    } else {
                        "Enter your Mobile Money PIN when prompted on your phone."
                    }
                    
                    // Called only after paymentReference is set, because the polling job reads it
                    // when it starts.
                    startPaymentStatusPolling()
                } else {
                    message = res.message ?: "Failed to initiate payment"
                    isPaymentInitiated = false
                }
            } catch (e: Exception) {
                // Same message extraction as requestPhoneOtp; the failure goes to message rather
                // than otpError.
                var displayMsg = "Payment request failed"
                try {
                    if (e is HttpException) {
                        val errStr = e.response()?.errorBody()?.string()
                        if (!errStr.isNullOrBlank()) {
                            val json = JsonParser.parseString(errStr).asJsonObject
                            displayMsg = json.get("message")?.asString ?: json.get("error")?.asString ?: e.message()
                        } else {
                            displayMsg = e.message()
                        }
                    } else {
                        e.message?.let { displayMsg = it }
                    }
                } catch (parseEx: Exception) {
                    e.message?.let { displayMsg = it }
                }
                message = displayMsg
                isPaymentInitiated = false
            } finally {
                isLoading = false
            }
        }
    }

    /**
     * Per-payment values written by upgradePlan and read once when a polling job starts.
     */
    private var paymentReference: String? = null
    private var activePlanId: String? = null
    private var activePhone: String? = null
    private var statusPollJob: Job? = null

    /**
     * Cancels any earlier poll, then checks the status every 3000 ms while the payment is pending,
     * up to 60 checks: at most about 180 seconds from a fresh start. A success status reloads the
     * profile; a "failed" or "error" status reports the message. Any other status, or an
     * exception, waits for the next check.
     */
    private fun startPaymentStatusPolling() {
        statusPollJob?.cancel()
        statusPollJob = viewModelScope.launch {
            // Without a reference or plan id the job ends at once and isPaymentInitiated keeps its
            // value.
            val ref = paymentReference ?: return@launch
            val planId = activePlanId ?: return@launch
            val gateway = activeGateway
            val phone = activePhone
            
            val uid = sessionManager.userId.first()
            
            // The delay comes before each check, so the first check runs 3 seconds after start.
            // checkCount is not reset here, so a restart continues from the current count.
            while (isPaymentInitiated && checkCount < 60) {
                delay(3000)
                checkCount++
                try {
                    val res = api.checkPaymentStatus(
                        reference = ref,
                        userId = uid,
                        planId = planId,
                        gateway = gateway,
                        phone = phone
                    )
                    
                    // Either a "success" status or the response's isSuccess flag ends the loop as
                    // paid.
                    if (res.status == "success" || res.isSuccess) {
                        isPaymentInitiated = false
                        isPaymentSuccess = true
                        loadProfile()
                        break
                    } else if (res.status == "failed" || res.status == "error") {
                        isPaymentInitiated = false
                        message = res.message ?: "Payment was declined or cancelled"
                        break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Restarts polling with the stored reference without resetting checkCount. If 60 checks were
     * already made, or isPaymentInitiated is false, the loop sends no request.
     */
    fun checkPaymentStatus() {
        startPaymentStatusPolling()
    }

    /**
     * Cancelling the job stops polling even during its delay; isPaymentSuccess is left unchanged.
     */
    fun cancelPayment() {
        statusPollJob?.cancel()
        isPaymentInitiated = false
        paymentStatusMessage = null
    }

    /**
     * Registers this device for a logged-in user, then fetches the device list. A registration
     * failure is caught on its own, so the list is still fetched; if the list call fails, the
     * previous devices stay.
     */
    fun loadDevices() {
        viewModelScope.launch {
            try {
                val uid = sessionManager.userId.first()
                if (uid > 0) {
                    // 1. Register / update the current device
                    try {
                        val deviceId = sessionManager.getOrCreateDeviceId()
                        val model = Build.MODEL ?: ""
                        val manufacturer = Build.MANUFACTURER ?: ""
                        // A manufacturer of "Maker" and a model of "M1" give "Maker M1"; when both
                        // are empty, the trimmed text is blank and "Android Device" is sent.
                        val fullModelName = "$manufacturer $model".trim()
                        val displayName = if (fullModelName.isBlank()) "Android Device" else fullModelName
                        api.registerDevice(userId = uid, deviceName = displayName, deviceId = deviceId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // 2. Fetch active sessions list from server
                val res = api.getDevices(userId = uid)
                if (res.status == "success" && res.data != null) {
                    devices = res.data
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun deleteDevice(deviceId: String) {
        viewModelScope.launch {
            try {
                val res = api.deleteDevice(id = deviceId)
                // The list is re-fetched only on a "success" status; otherwise the removed entry
                // stays visible until the next load.
                if (res.status == "success") {
                    loadDevices()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun logoutDevice(deviceId: String) {
        // remote session logout alias for delete
        deleteDevice(deviceId)
    }

    /**
     * Reads the stored value once and writes its negation; the other toggles below follow the same
     * read-then-write pattern.
     */
    fun toggleNotifications() {
        viewModelScope.launch {
            val current = sessionManager.notificationsEnabled.first()
            sessionManager.setNotificationsEnabled(!current)
        }
    }

    fun toggleFamilyMode() {
        viewModelScope.launch {
            val current = sessionManager.familyModeEnabled.first()
            sessionManager.setFamilyModeEnabled(!current)
        }
    }

    fun toggleDownloadInBackground() {
        viewModelScope.launch {
            val current = sessionManager.downloadInBackground.first()
            sessionManager.setDownloadInBackground(!current)
        }
    }

    fun toggleAutoMiniplayer() {
        viewModelScope.launch {
            val current = sessionManager.autoMiniplayer.first()
            sessionManager.setAutoMiniplayer(!current)
        }
    }

    /**
     * applyDarkMode runs first; setDefaultNightMode then applies the mode process-wide, so every
     * AppCompat activity switches, not only this screen.
     */
    fun setDarkMode(enabled: Boolean) {
        viewModelScope.launch {
            applyDarkMode(enabled)
            // Immediately apply to AppCompatDelegate for instant visual feedback
            val nightMode = if (enabled) androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
                            else androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(nightMode)
        }
    }

    /**
     * Only local playback history is cleared; no server call is made.
     */
    fun clearWatchHistory() {
        viewModelScope.launch {
            playbackDao.clearAllHistory()
        }
    }

    /**
     * Asks the server to end this device's session when both ids are known, then always clears the
     * local session and watch history before calling onLogoutComplete. The inner catch means a
     * network failure still ends in a local logout.
     */
    fun logout(onLogoutComplete: () -> Unit) {
        viewModelScope.launch {
            try {
                // Revoke the session on the server, then clear local session.
                try {
                    val uid = sessionManager.userId.first()
                    val did = sessionManager.deviceId.first()
                    // With userId 0 or below, or a blank device id, the server call is skipped.
                    if (uid > 0 && did.isNotEmpty()) api.logoutSession(uid, did)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } finally {
                sessionManager.clearSession()
                playbackDao.clearAllHistory()
                onLogoutComplete()
            }
        }
    }

    /**
     * Asks the server for the latest mobile version. A versionCode above 17 marks an update, and a
     * null code counts as 0: for example, 18 fills the update fields, while 17 or null reports the
     * latest version.
     */
    fun checkUpdate() {
        viewModelScope.launch {
            isLoading = true
            message = null
            try {
                val res = api.checkUpdate("mobile")

                if ((res.versionCode ?: 0) > 17) {
                    latestVersionName = res.versionName ?: "New Version"
                    updateUrl = res.updateUrl ?: ""
                    isForceUpdate = res.forceUpdate
                    updateAvailable = true
                } else {
                    message = "You are on the latest version."
                    updateAvailable = false
                }
            } catch (e: Exception) {
                message = "Failed to check for updates"
            } finally {
                isLoading = false
            }
        }
    }

    /**
     * A failure leaves the previous storageInfo in place.
     */
    fun loadStorageInfo() {
        viewModelScope.launch {
            try {
                storageInfo = StorageUtils.getStorageInfo(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reports the freed bytes, formatted by StorageUtils, then refreshes storageInfo so the totals
     * reflect the removal.
     */
    fun clearAppCache() {
        viewModelScope.launch {
            try {
                val clearedBytes = StorageUtils.clearAppCache(context)
                val formatted = StorageUtils.formatSize(clearedBytes)
                message = "Cleared $formatted of cached files"
                loadStorageInfo()
            } catch (e: Exception) {
                message = "Failed to clear cache"
            }
        }
    }

    /**
     * Deletes every download through the repository, then refreshes storageInfo; a failure only
     * sets message.
     */
    fun clearAllDownloads() {
        viewModelScope.launch {
            try {
                downloadRepository.deleteAllDownloads()
                message = "All downloads deleted"
                loadStorageInfo()
            } catch (e: Exception) {
                message = "Failed to clear downloads"
            }
        }
    }

    /**
     * Any value other than "gallery" gives the in-app storage message; the preference is saved
     * before message is set.
     */
    fun setDownloadStoragePref(pref: String) {
        viewModelScope.launch {
            sessionManager.setDownloadStoragePref(pref)
            message = if (pref == "gallery") "Downloads will now save to Gallery" else "Downloads will now stay inside CyroRa TV"
        }
    }

    fun toggleWifiOnlyDownloads() {
        viewModelScope.launch {
            val current = sessionManager.wifiOnlyDownloads.first()
            sessionManager.setWifiOnlyDownloads(!current)
        }
    }

    /**
     * The quality text is stored as given, with no check.
     */
    fun setDownloadQuality(quality: String) {
        viewModelScope.launch {
            sessionManager.setDownloadQuality(quality)
        }
    }

    fun toggleAutoplayNextEpisode() {
        viewModelScope.launch {
            val current = sessionManager.autoplayNextEpisode.first()
            sessionManager.setAutoplayNextEpisode(!current)
        }
    }

    fun clearMessage() {
        message = null
    }
}
