/*
 * Watches user info emissions and passes the user id to the poster view model only when the id has
 * changed.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.UserInfo
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.FlowCollector

class UserInfoCollector(
    private val viewModel: PosterViewModel
) : FlowCollector<UserInfo?> {

    override suspend fun emit(value: UserInfo?) {
        val userInfo = value
        // Check if user changed
        val userId = userInfo?.id
        // Null info gives a null id, so losing the user also counts as a change when an id was
        // set.
        if (viewModel.currentUserId != userId) {
            Napier.i("[PosterVM] User change detected from UserViewModel")
            viewModel.setCurrentUser(userId)
        }
    }
}
