/*
 * Decides, when the user returns to the AI chat screen, whether to reopen the previous chat or
 * start a new one. onScreenPaused records the time and chat id. getRestoredChatId later checks
 * those against a five-second window and a set of chats marked deleted. markChatAsDeleted and
 * clearSession drop the recorded state.
 */
package com.ixnebex.huozhongvpn.ui.AI

import io.github.aakira.napier.Napier
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * AI 窗口返回时会话管理器
 * 负责：会话超时、被删除会话处理、会话状态保存
 */
@OptIn(ExperimentalTime::class)
class AISessionManager {
    private var lastPausedTime: Instant? = null
    private var lastChatId: Int? = null
    private val sessionTimeoutSeconds = 5  // 会话超时阈值（秒）
    /**
     * An id leaves this set only when getRestoredChatId finds it as the remembered chat.
     */
    private val deletedChatIds = mutableSetOf<Int>()

    /**
     * 离开时记录时间和会话ID
     */
    fun onScreenPaused(chatId: Int?) {
        lastPausedTime = Clock.System.now()
        lastChatId = chatId
        Napier.d("[AISessionManager] Screen paused - chatId: $chatId")
    }

    /**
     * 用户返回 AI 页时判断是否需要恢复会话
     * @return 应恢复的 chatId，null 表示需要创建新会话
     */
    fun getRestoredChatId(): Int? {
        lastPausedTime?.let { pausedTime ->
            val chatId = lastChatId ?: return null
            val elapsedTime = Clock.System.now() - pausedTime

            return when {
                // Deletion is checked first, so a deleted chat is not restored even within the
                // time limit, and its mark is removed here.
                deletedChatIds.contains(chatId) -> {
                    // 被删除的会话：清理标记，新建会话
                    Napier.d("[AISessionManager] Chat $chatId was deleted, not restoring")
                    deletedChatIds.remove(chatId)
                    null
                }

                // Example: paused at t with chatId 7 and returned at t+4s restores 7, and exactly
                // 5s still restores. At t+6s, or with chatId 0 or below, a new chat is made.
                elapsedTime <= sessionTimeoutSeconds.seconds && chatId > 0 -> {
                    // 在时限内且有效：恢复原会话
                    Napier.d("[AISessionManager] Restoring chat: $chatId (elapsed: ${elapsedTime.inWholeSeconds}s)")
                    chatId
                }

                else -> {
                    // 超时或会话无效：新建会话
                    Napier.d("[AISessionManager] Session expired (elapsed: ${elapsedTime.inWholeSeconds}s)")
                    null
                }
            }
        }

        // Reached when no pause was recorded or it was cleared.
        return null
    }

    /**
     * 标记会话为已删除
     */
    fun markChatAsDeleted(chatId: Int) {
        deletedChatIds.add(chatId)
        // 如果删除的是当前会话，也清空记录
        if (lastChatId == chatId) {
            lastChatId = null
            lastPausedTime = null
        }
        Napier.d("[AISessionManager] Chat $chatId marked as deleted")
    }

    /**
     * 清空会话记录
     */
    fun clearSession() {
        lastPausedTime = null
        lastChatId = null
        Napier.d("[AISessionManager] Session cleared")
    }
}
