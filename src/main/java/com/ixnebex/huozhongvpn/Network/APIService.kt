package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Event.TrackingEventAPI
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import io.ktor.client.HttpClient

/**
 * Every call here suspends, so it must run inside a coroutine. Most calls return Any, so callers
 * have to check the runtime type before using a result. Only resetPassword and
 * setVerifiedInKeycloak return a Result instead.
 */
interface APIService {

    suspend fun registerUser(request: RegisterRequest, captchaToken: String): Any

    suspend fun retrieveUserInformation(): Any

    suspend fun forgotPassword(): Any

    suspend fun updateUserInformation(fullName: String): Any

    suspend fun sendLoginDeviceInfo(): Any

    suspend fun sendForgotPasswordEmail(email: String): Any

    /**
     * The outcome comes wrapped in a Result, so callers unwrap it with getOrNull, onFailure or a
     * similar call rather than casting Any.
     */
    suspend fun resetPassword(token: String, newPassword: String): Result<Any>

    suspend fun verifyRecaptcha(answer: RecaptchaVerify): Any

    suspend fun retrieveRecaptchaImage(): Any

    suspend fun updateConnectionHistory(connectionHistory: ApiUserConnectionHistory): Any

    suspend fun retrieveAllConfiguration(): Any

    suspend fun retrieveAllFAQ(): Any

    suspend fun retrieveAllNodes(): Any

    suspend fun retrieveTierOneMetrics(): Any

    suspend fun retrieveTotalFans(): Any

    suspend fun retrieveTotalPointEarned(): Any

    suspend fun retrieveTotalPointSpent(): Any

    suspend fun retrieveTierTwoMetrics(): Any

    /**
     * Kotlin does not let an override restate a default value, so the null default for
     * lastPointEarningId is declared only here. Changing it changes the default for every
     * implementation. The tier, invitation and credit history methods below follow the same rule.
     */
    suspend fun retrieveTierTwoEarningHistoryRecords(
        days: Int,
        lastPointEarningId: String? = null,
        limit: Int
    ): Any

    suspend fun retrieveTierTwoInvitationHistoryRecords(
        days: Int,
        lastReferralId: String? = null,
        limit: Int
    ): Any

    suspend fun retrieveTierThreeMetrics(): Any

    suspend fun retrieveTierThreeEarningHistoryRecords(
        days: Int,
        lastPointEarningId: String? = null,
        limit: Int
    ): Any

    suspend fun retrieveTierThreeInvitationHistoryRecords(
        days: Int,
        lastReferralId: String? = null,
        limit: Int
    ): Any

    suspend fun retrieveTierOneEarningHistoryRecords(
        days: Int,
        lastPointEarningId: String? = null,
        limit: Int
    ): Any

    suspend fun retrieveTierOneInvitationHistoryRecords(
        days: Int,
        lastReferralId: String? = null,
        limit: Int
    ): Any

    suspend fun retrieveCreditBalance(): Any

    suspend fun retrieveCnCreditHistory(
        days: Int,
        lastPointHistoryId: String? = null,
        limit: Int,
        language: String
    ): Any

    suspend fun retrieveEnCreditHistory(
        days: Int,
        lastPointHistoryId: String? = null,
        limit: Int,
        language: String
    ): Any

    suspend fun claimCreditItem(redemptionId: Long): Any

    suspend fun retrievePosterList(): Any

    suspend fun checkDeviceBlockingStatus(): Any

    suspend fun retrieveNodesRegion(): Any

    suspend fun retrieveISPDetails(): Any

    suspend fun retrievePostersV2(posterName: String): Any

    suspend fun retrievePosterByName(posterName: String): Any

    suspend fun retrieveLeaderboardStats(): Any

    suspend fun retrieveMyRankStats(): Any

    suspend fun retrieveFavoriteNode(): Any

    suspend fun updateFavoriteNode(nodeId: Long): Any

    suspend fun removeFavoriteNode(nodeId: Long): Any

    suspend fun getReferralSystemChineseClipboardText(): Any

    suspend fun getReferralSystemEnglishClipboardText(): Any

    suspend fun getReferralDeepLinkTemplate(): Any

    suspend fun checkReferralList(): Any

    suspend fun retrieveInviteeName(): Any

    suspend fun postFeedback(hardCodedFeedback: Feedback): Any

    suspend fun retrieveUserLocation(ipAddress: String?): Any

    suspend fun requestPasswordChange(currentPassword: String): Any

    suspend fun confirmPasswordChange(
        verificationToken: String,
        newPassword: String,
        confirmPassword: String
    ): Any

    suspend fun verifyOtp(email: String, otp: String): Any

    suspend fun checkPromoEligibility(): Any

    suspend fun retrieveUserPromo(): Any

    suspend fun requestAccountDeregistration(password: String, reason: String): Any

    suspend fun cancelAccountDeregistration(): Any

    suspend fun checkPaymentStatus(transactionId: String): Any

    suspend fun makePayment(paymentMethod: String, planId: Int): Any

    suspend fun getPaymentOptions(): Any

    suspend fun getPlanEnabledStatus(): Any

    suspend fun checkIPRegionBlockingStatus(): Any

    suspend fun getDownloadLinks(): Any

    suspend fun getPaymentHistory(language: String? = null): Any

    suspend fun getFeedbackConfig(): Any

    suspend fun getTrialStatus(): Any

    suspend fun retrievePointHistoryAlerts(): Any

    suspend fun getQuickMessage(): Any

    suspend fun retrieveRefereeAlert(): Any

    suspend fun checkUserRole(): Any

    suspend fun getExpiredRoleBanner(): Any

    suspend fun getExpiredRoleAlert(): Any

    suspend fun deleteAlert(alertType: String): Any

    suspend fun retrieveUnreadTicketMessageAlert(): Any

    suspend fun deleteUnreadTicketMessageAlert(): Any

    suspend fun deletePointHistoryAlerts(): Any

    suspend fun retrieveDeviceInfo(): Any

    suspend fun removeDeviceInfo(deviceId: String): Any

    suspend fun manualRemoveDeviceInfo(deviceId: String): Any

    suspend fun generateNewDeviceInfo(): Any

    suspend fun getActiveAnnouncements(): Any

    suspend fun getActiveAnnouncementss(): Any

    suspend fun getAllAnnouncements(): Any

    /**
     * Omitting both arguments asks for page 0 with 100 items. Changing these numbers changes every
     * call site that relies on the defaults.
     */
    suspend fun getAnnouncements(page: Int = 0, size: Int = 100): Any

    suspend fun removeEmailAddress(): Any

    suspend fun setEmailAddress(email: String): Any

    /**
     * Like resetPassword, this returns a Result rather than Any, so its failure has to be handled
     * through the Result.
     */
    suspend fun setVerifiedInKeycloak(token: String): Result<Any>

    suspend fun retrieveCreditLimitValue(): Any

    suspend fun retrieveClaimableCreditsItem(): Any

    suspend fun getSubscriptionPlans(language: String? = null): Any

    suspend fun retrieveMinSupportedVersion(): Any

    suspend fun retrieveForceUpdateChangeLog(): Any

    suspend fun postUpdateConfirmation(request: UpdateConfirmationRequest): Any

    suspend fun getPresetPrompts(): Any

    /**
     * Unlike getAIChatMessages, cursor has no default here, so every caller must pass it, even
     * when the value is null. When limit is omitted, it is 20.
     */
    suspend fun getAIChats(cursor: String?, limit: Int = 20): Any

    suspend fun createAIChat(): Any

    suspend fun deleteAIChat(chatId: Int): Any

    suspend fun sendAIMessage(chatId: Int, request: SendAIMessageRequest): Any

    /**
     * With no cursor, this asks for the messages without a position and takes 50 when limit is
     * omitted.
     */
    suspend fun getAIChatMessages(chatId: Int, cursor: String? = null, limit: Int = 50): Any

    suspend fun updateFunctionStatus(chatId: Int, messageId: Int, functionStatus: String): Any

    suspend fun getAIImageUploadUrl(): Any

    suspend fun getAIImageDownloadUrl(imageUuid: String): Any

    suspend fun confirmImageGen(messageId: String): Any

    suspend fun getNotificationConfiguration(): Any

    suspend fun updateMessageReaction(chatId: Int, messageId: Int, reaction: String): Any

    suspend fun downloadImage(downloadUrl: String): Any

    suspend fun sendEmailForEmailVerification(email: String, purpose: String): Any

    suspend fun recordTrafficUsage(usage: Long): Any

    suspend fun applyPromoCode(promoCode: String): Any

    suspend fun retrieveRefundAmount(): Any

    suspend fun getCurrentTime(): Any

    /**
     * onProgress receives Float values while the upload runs. The ticket and chat panel upload
     * methods use the same callback shape.
     */
    suspend fun uploadAIImageToPresignedUrl(url: String, imageData: ByteArray, onProgress: (Float) -> Unit): Any

    suspend fun retrieveConfigOutbound(nodeId: Long): Any

    suspend fun sendProxyInfo(proxyInfo: ProxyInfo): Any

    suspend fun sendTrackingInfo(trackingInfo: List<TrackingEventAPI>): Any

    suspend fun getAnnouncementDownloadPresignedUrl(data: String): Any

    suspend fun retrieveReferralAlerts(): Any

    suspend fun createTicket(request: TicketRequest): Any

    suspend fun getAllTickets(): Any

    suspend fun updateWorkOrder(ticketId: Long, updateData: Map<String, Any>): Any

    suspend fun getTicketImageUploadUrl(): Any

    suspend fun uploadTicketImageToPresignedUrl(url: String, imageData: ByteArray, onProgress: (Float) -> Unit): Any

    suspend fun getTicketImageDownloadUrl(imageUuid: String): Any

    /**
     * Omitting the arguments asks for page 0 with 10 tickets and a null filter.
     */
    suspend fun getFilteredTickets(page: Int = 0, size: Int = 10, filter: String? = null): Any

    suspend fun getChatPanelMessages(ticketId: Int, cursor: String? = null, limit: Int = 50): Any

    suspend fun sendChatPanelMessage(ticketId: Int, request: SendChatPanelMessageRequest): Any

    suspend fun updateChatPanelMessageReaction(ticketId: Int, ticketMessageId: Int, reaction: String): Any

    suspend fun updateChatPanelFunctionStatus(ticketId: Int, ticketMessageId: Int, functionStatus: String): Any

    suspend fun requestChatPanelHumanInteraction(ticketId: Int): Any

    suspend fun getChatPanelImageUploadUrl(): Any

    suspend fun uploadChatPanelImageToPresignedUrl(url: String, imageData: ByteArray, onProgress: (Float) -> Unit): Any

    suspend fun getChatPanelImageDownloadUrl(imageUuid: String): Any
    
    companion object {
        /**
         * Each call builds a new APIServiceImpl and passes all three dependencies through as
         * given. Nothing is cached here, so callers that need one shared instance must keep the
         * result themselves.
         */
        fun create(client: HttpClient, authService: AuthenticationService, appInitializer: AppInitializer): APIService {
            return APIServiceImpl(client, authService, appInitializer)
        }
    }
}
