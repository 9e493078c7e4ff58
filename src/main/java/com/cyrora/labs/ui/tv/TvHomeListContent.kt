/*
 * Serves as a LazyListScope content lambda: invoking it forwards the eight captured lists and both
 * callbacks to tvListContent, with the received scope passed last.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Lazy list content that hands its captured lists and callbacks to tvListContent.
 */
class TvHomeListContent(
    private val firstList: List<*>,
    private val secondList: List<*>,
    private val thirdList: List<*>,
    private val fourthList: List<*>,
    private val fifthList: List<*>,
    private val sixthList: List<*>,
    private val seventhList: List<*>,
    private val eighthList: List<*>,
    private val navigateToDetails: (String, String) -> Unit,
    private val playVideo: (String, String, String, String, String, String) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The lists are typed List<*>, so the compiler cannot catch two of them swapped; keep them
        // in the order tvListContent declares.
        tvListContent(
            firstList,
            secondList,
            thirdList,
            fourthList,
            fifthList,
            sixthList,
            seventhList,
            eighthList,
            navigateToDetails,
            playVideo,
            scope,
        )
    }
}
