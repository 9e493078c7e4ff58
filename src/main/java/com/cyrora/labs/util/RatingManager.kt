/*
 * Decides when to ask for a rating and shows the request. shouldTriggerSmartReviewPrompt reads
 * SessionManager flows. recordPromptShown stores the time that its 14-day gap is measured from.
 * requestInAppReview runs the Play In-App Review flow. If that request fails, openPlayStoreListing
 * opens the market link, or the web page when no app handles that link.
 */
package com.cyrora.labs.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.cyrora.labs.data.local.SessionManager
import kotlinx.coroutines.flow.first

/**
 * Helper for Play Store rating/review flow.
 * Uses Play In-App Review when available.
 * Falls back to Market listing if the review flow cannot be shown.
 */
object RatingManager {

    private const val PLAY_STORE_PACKAGE = "com.cyrora.labs"

    // Smart prompt thresholds
    private const val MIN_WATCHED_VIDEOS = 1
    private const val MIN_APP_OPENS = 3
    /**
     * 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms.
     */
    private const val MIN_DAYS_BETWEEN_PROMPTS_MS = 14L * 24 * 60 * 60 * 1000 // 14 days

    fun openPlayStoreListing(context: Context) {
        try {
            val marketIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$PLAY_STORE_PACKAGE")
            ).apply {
                // The flag lets a non-Activity context, such as the application context, start the
                // activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(marketIntent)
        } catch (_: Exception) {
            // Reached when the market link fails to launch, for instance when no app handles that
            // scheme.
            val webIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$PLAY_STORE_PACKAGE")
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(webIntent)
        }
    }

    fun requestInAppReview(
        activity: Activity,
        sessionManager: SessionManager? = null,
        onComplete: (() -> Unit)? = null
    ) {
        val reviewManager = ReviewManagerFactory.create(activity)
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo: ReviewInfo = task.result
                val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                // The callback runs when the flow task ends, whether it succeeded or failed.
                flow.addOnCompleteListener {
                    onComplete?.invoke()
                }
            } else {
                // A failed request opens the listing instead, then calls onComplete at once.
                openPlayStoreListing(activity)
                onComplete?.invoke()
            }
        }
    }

    suspend fun shouldTriggerSmartReviewPrompt(sessionManager: SessionManager): Boolean {
        if (sessionManager.hasRatedApp.first()) return false

        val lastPromptTime = sessionManager.lastReviewPromptTime.first()
        val now = System.currentTimeMillis()
        // A stored time of 0 always passes this check. A prompt 10 days ago gives 864,000,000 ms,
        // which is below 1,209,600,000, so the result is false.
        if (now - lastPromptTime < MIN_DAYS_BETWEEN_PROMPTS_MS) return false

        val openCount = sessionManager.appOpenCount.first()
        val watchedCount = sessionManager.completedWatchCount.first()

        // Both thresholds must hold: at least 3 app opens and at least 1 completed watch.
        return openCount >= MIN_APP_OPENS && watchedCount >= MIN_WATCHED_VIDEOS
    }

    suspend fun recordPromptShown(sessionManager: SessionManager) {
        sessionManager.setLastReviewPromptTime(System.currentTimeMillis())
    }
}
