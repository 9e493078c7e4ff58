/*
 * Renders one row of the local video list. It fetches the file at the given index and builds
 * remembered actions for play, open, rename, delete, share and details. It passes these actions to
 * LocalVideoCard, and the rename, delete and details actions receive the caller's MutableState
 * holders.
 */
package com.cyrora.labs.ui.downloads

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyrora.labs.util.LocalVideoFile

class LocalVideoContent(
    private val items: List<LocalVideoFile>,
    private val onNavigateToPlayer: (String, String) -> Unit,
    private val context: Context,
    private val localVideoToRename: MutableState<LocalVideoFile?>,
    private val renameInputText: MutableState<String>,
    private val localVideoToDelete: MutableState<LocalVideoFile?>,
    private val localVideoDetails: MutableState<LocalVideoFile?>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is outside items.
        val video = items[index]
        // Each remember is keyed on the video plus any outside value its action captures, such as
        // onNavigateToPlayer or context. The state holders are fields fixed for this object's
        // life, so they are not keys.
        val onPlay = remember(onNavigateToPlayer, video) {
            PlayVideoAction(video, onNavigateToPlayer)
        }
        val onOpen = remember(video, context) {
            OpenVideoAction(video, context)
        }
        val onRename = remember(video) {
            RenameVideoAction(video, localVideoToRename, renameInputText)
        }
        val onDelete = remember(video) {
            DeleteVideoAction(video, localVideoToDelete)
        }
        val onShare = remember(video, context) {
            ShareVideoAction(video, context)
        }
        val onShowDetails = remember(video) {
            ShowVideoDetailsAction(video, localVideoDetails)
        }
        LocalVideoCard(video, onPlay, onOpen, onRename, onDelete, onShare, onShowDetails)
    }
}
