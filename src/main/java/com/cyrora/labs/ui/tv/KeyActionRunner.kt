package com.cyrora.labs.ui.tv

/** Action runner for confirm key press. */
internal class KeyActionRunner(
    private val handleKeyAction: () -> Unit,
) : () -> Unit {
    /**
     * Runs the action with no key type or event check.
     */
    override fun invoke() = handleKeyAction()
}
