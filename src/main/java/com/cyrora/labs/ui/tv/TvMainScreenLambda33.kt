package com.cyrora.labs.ui.tv

import androidx.compose.runtime.Composer

/**
 * Recompose callback that hands its captured lists, callbacks and flags to tvContentRecompose.
 */
class TvMainScreenLambda33(
    private val firstList: List<*>,
    private val secondList: List<*>,
    private val thirdList: List<*>,
    private val fourthList: List<*>,
    private val fifthList: List<*>,
    private val sixthList: List<*>,
    private val seventhList: List<*>,
    private val eighthList: List<*>,
    private val navigateToDetails: (String, String) -> Unit,
    private val playVideo: Function6<*, *, *, *, *, *, Unit>,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, flags: Int) {
        // changed and defaults are fixed when this callback is built, while composer and flags
        // come fresh from each recompose call and are passed after them.
        tvContentRecompose(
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
            changed,
            defaults,
            composer,
            flags,
        )
    }
}
