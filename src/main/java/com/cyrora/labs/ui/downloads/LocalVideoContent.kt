package com.cyrora.labs.ui.downloads

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyrora.labs.util.LocalVideoFile

/**
 * Builds one LocalVideoCard per index; the shared MutableState fields are written by the actions,
 * so dialogs observe them.
 */
class LocalVideoContent(
    private val items: List<LocalVideoFile>,
    private val onNavigateToPlayer: (String, String) -> Unit,
    private val context: Context,
    private val localVideoToRename: MutableState<LocalVideoFile?>,
    private val renameInputText: MutableState<String>,
    private val localVideoToDelete: MutableState<LocalVideoFile?>,
    private val localVideoDetails: MutableState<LocalVideoFile?>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    public override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is outside items.
        val video = items.get(index)
        // Keys include the callback, so a new navigator rebuilds the play action instead of
        // calling a stale one.
        val onPlay = remember(onNavigateToPlayer, video) {
            PlayLocalVideoAction(onNavigateToPlayer, video)
        }
        val onOpen = remember(video, context) {
            OpenLocalVideoAction(video, context)
        }
        // Keyed only on video: the state holders are assumed stable for this instance's life.
        val onRename = remember(video) {
            RenameLocalVideoAction(video, localVideoToRename, renameInputText)
        }
        val onDelete = remember(video) {
            DeleteLocalVideoAction(video, localVideoToDelete)
        }
        val onShare = remember(video, context) {
            ShareLocalVideoAction(video, context)
        }
        val onShowDetails = remember(video) {
            ShowLocalVideoDetailsAction(video, localVideoDetails)
        }
        LocalVideoCard(video, onPlay, onOpen, onRename, onDelete, onShare, onShowDetails)
    }
}
