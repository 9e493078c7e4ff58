/*
 * Renders the profile header as a lazy-list item, followed by 24 dp of space.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.UserData

internal class ProfileHeaderItem(
    private val userData: UserData?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ProfileHeader(
            name = userData?.name ?: "User",
            email = userData?.email ?: "",
            image = userData?.image
        )
        Spacer(Modifier.height(24.dp))
    }
}
