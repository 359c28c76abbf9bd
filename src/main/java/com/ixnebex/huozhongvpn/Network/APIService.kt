/*
 * Declares the suspending contract the app uses to reach its backend for accounts, referral tiers,
 * credits, nodes, payments, announcements, AI chat, support tickets and event tracking. Callers
 * get an instance only through the companion's create, which passes one HttpClient,
 * AuthenticationService and AppInitializer to APIServiceImpl, so every call shares those objects.
 * The interface itself holds no state. The paged history and chat calls take a cursor that
 * defaults to null, and the history calls take days and limit with no default. When the cursor is
 * left out, limit must be passed by name, because a second positional argument would go to the
 * String? cursor.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Event.TrackingEventAPI
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import io.ktor.client.HttpClient

/**
 * Every call here suspends, so it must run inside a coroutine. A non-2xx answer comes back as null
 * or false; resetPassword and setVerifiedInKeycloak carry the server message in a Result instead.
 */
interface APIService {

    /**
     * The recaptcha token travels beside the RegisterRequest rather than inside it, and the answer
     * is a bare Boolean, so a refused registration gives the caller no reason.
     */
    suspend fun registerUser(request: RegisterRequest, recaptchaToken: String): Boolean

    /**
     * No user identifier is passed, so whoever is asked about comes from the objects the
     * implementation was built with, not from the caller.
     */
    suspend fun retrieveUserInformation(): UserInfo?

    suspend fun forgotPassword(): Boolean

    /**
     * The only field that can be changed here is the full name; the nullable UpdateUsername is the
     * whole answer, with no separate success flag.
     */
    suspend fun updateUserInformation(fullName: String): UpdateUsername?

    suspend fun sendLoginDeviceInfo(): Boolean

    /**
     * Unlike forgotPassword above, this call takes the email address from the caller, so it can
     * run for an address that is not tied to the current session.
     */
    suspend fun sendForgotPasswordEmail(email: String): Boolean

    /**
     * The outcome comes wrapped in a Result, so callers unwrap it with getOrNull, onFailure or a
     * similar call.
     */
    suspend fun resetPassword(token: String, newPassword: String): Result<String>

    /**
     * The verdict comes back as a nullable RecaptchaResult object, not a Boolean, so a caller has
     * to inspect the object as well as test for null.
     */
    suspend fun verifyRecaptcha(answer: RecaptchaVerify): RecaptchaResult?

    suspend fun retrieveRecaptchaImage(): RecaptchaRequest?

    suspend fun updateConnectionHistory(connectionHistory: ApiUserConnectionHistory): Boolean

    /**
     * Many retrievals from here down return a nullable object or a nullable List, so null and an
     * empty list reach the caller as distinct values that each need handling.
     */
    suspend fun retrieveAllConfiguration(): ReferralConfigResponse?

    suspend fun retrieveAllFAQ(): List<AllFAQ>?

    suspend fun retrieveAllNodes(): List<AllNodes>?

    suspend fun retrieveTierOneMetrics(): TierMetrics?

    suspend fun retrieveTotalFans(): Int?

    suspend fun retrieveTotalPointEarned(): TotalPointEarned?

    suspend fun retrieveTotalPointSpent(): TotalPointSpent?

    suspend fun retrieveTierTwoMetrics(): TierMetrics?

    suspend fun retrieveTierTwoEarningHistoryRecords(
        days: Int,
        lastPointEarningId: String? = null,
        limit: Int
    ): List<TierEarningHistory>?

    suspend fun retrieveTierTwoInvitationHistoryRecords(
        days: Int,
        lastReferralId: String? = null,
        limit: Int
    ): List<TierInvitationHistory>?

    suspend fun retrieveTierThreeMetrics(): TierMetrics?

    suspend fun retrieveTierThreeEarningHistoryRecords(
        days: Int,
        lastPointEarningId: String? = null,
        limit: Int
    ): List<TierEarningHistory>?

    suspend fun retrieveTierThreeInvitationHistoryRecords(
        days: Int,
        lastReferralId: String? = null,
        limit: Int
    ): List<TierInvitationHistory>?

    suspend fun retrieveTierOneEarningHistoryRecords(
        days: Int,
        lastPointEarningId: String? = null,
        limit: Int
    ): List<TierEarningHistory>?

    suspend fun retrieveTierOneInvitationHistoryRecords(
        days: Int,
        lastReferralId: String? = null,
        limit: Int
    ): List<TierInvitationHistory>?

    suspend fun retrieveCreditBalance(): Credit?

    suspend fun retrieveCnCreditHistory(
        days: Int,
        lastPointHistoryId: String? = null,
        limit: Int,
        language: String
    ): List<CreditHistory>?

    suspend fun retrieveEnCreditHistory(
        days: Int,
        lastPointHistoryId: String? = null,
        limit: Int,
        language: String
    ): List<CreditHistory>?

    suspend fun claimCreditItem(redemptionId: Long): ClaimedCreditItems?

    suspend fun retrievePosterList(): List<PosterList>?

    suspend fun checkDeviceBlockingStatus(): DeviceBlocked?

    suspend fun retrieveNodesRegion(): List<NodesRegion>?

    suspend fun retrieveISPDetails(): ISPDetails?

    suspend fun retrievePostersV2(posterName: String): PosterResponseV2?

    suspend fun retrievePosterByName(posterName: String): ByteArray?

    suspend fun retrieveLeaderboardStats(): List<LeaderboardStatistics>?

    suspend fun retrieveMyRankStats(): MyRankStatistics?

    suspend fun retrieveFavoriteNode(): List<FavNodes>?

    suspend fun updateFavoriteNode(nodeId: Long): String?

    suspend fun removeFavoriteNode(nodeId: Long): String?

    suspend fun getReferralSystemChineseClipboardText(): ReferralClipboardText?

    suspend fun getReferralSystemEnglishClipboardText(): ReferralClipboardText?

    suspend fun getReferralDeepLinkTemplate(): DeepLinkTemplate?

    suspend fun checkReferralList(): List<ReferralList>?

    suspend fun retrieveInviteeName(): ReferralData?

    suspend fun postFeedback(hardCodedFeedback: Feedback): FeedbackReturn?

    suspend fun retrieveUserLocation(ipAddress: String?): IpLocation?

    suspend fun requestPasswordChange(currentPassword: String): PasswordChangeRequest?

    suspend fun confirmPasswordChange(
        verificationToken: String,
        newPassword: String,
        confirmPassword: String
    ): ConfirmPasswordChange?

    suspend fun verifyOtp(email: String, otp: String): OtpVerificationResponse

    /**
     * Boolean? gives three outcomes, true, false and null, so a caller that folds null into false
     * treats an unanswered check as an ineligible user.
     */
    suspend fun checkPromoEligibility(): Boolean?

    suspend fun retrieveUserPromo(): PromoCode?

    suspend fun requestAccountDeregistration(password: String, reason: String): AccountDeregistrationResponse?

    suspend fun cancelAccountDeregistration(): CancelAccountDeregistrationResponse?

    suspend fun checkPaymentStatus(transactionId: String): PaymentStatusResponse?

    suspend fun makePayment(paymentMethod: String, planId: Int): PaymentResponse?

    suspend fun getPaymentOptions(): List<PaymentOption>?

    suspend fun getPlanEnabledStatus(): PaymentEnabled?

    suspend fun checkIPRegionBlockingStatus(): Boolean

    /**
     * A null result means no DownloadLinks object was produced, and the caller needs its own
     * fallback for that case.
     */
    suspend fun getDownloadLinks(): DownloadLinks?

    suspend fun getPaymentHistory(language: String? = null): List<PaymentHistory>?

    suspend fun getFeedbackConfig(): FeedbackConfigResponse?

    suspend fun getTrialStatus(): Int?

    suspend fun retrievePointHistoryAlerts(): List<ReferralAlerts>?

    suspend fun getQuickMessage(): List<QuickMessage>?

    suspend fun retrieveRefereeAlert(): List<ReferralAlerts>?

    suspend fun checkUserRole(): String?

    suspend fun getExpiredRoleBanner(): Boolean?

    suspend fun getExpiredRoleAlert(): Boolean?

    suspend fun deleteAlert(alertType: String): Boolean

    /**
     * This read is nullable while its delete partner below returns a plain Boolean, so only the
     * read can report "no answer" apart from "no unread message".
     */
    suspend fun retrieveUnreadTicketMessageAlert(): Boolean?

    suspend fun deleteUnreadTicketMessageAlert(): Boolean

    /**
     * A plain Boolean means false stands for every failure alike, with no message to tell them
     * apart.
     */
    suspend fun deletePointHistoryAlerts(): Boolean

    /**
     * Device ids from this list are what removeDeviceInfo and manualRemoveDeviceInfo take as their
     * String argument.
     */
    suspend fun retrieveDeviceInfo(): List<UserDeviceInfoResponse>?

    suspend fun removeDeviceInfo(deviceId: String): String?

    suspend fun manualRemoveDeviceInfo(deviceId: String): String?

    suspend fun generateNewDeviceInfo(): DeviceRegistration?

    suspend fun getActiveAnnouncements(): ActiveAnnouncementsResponse?

    suspend fun getActiveAnnouncementss(): List<ActiveAnnouncements>?

    suspend fun getAllAnnouncements(): List<Announcements>?

    suspend fun getAnnouncements(page: Int = 0, size: Int = 100): AnnouncementsResponse?

    suspend fun removeEmailAddress(): String?

    suspend fun setEmailAddress(email: String): String?

    /**
     * Like resetPassword, this returns a Result, so its failure has to be handled
     * through the Result.
     */
    suspend fun setVerifiedInKeycloak(token: String): Result<String>

    /**
     * The limit value and the claimable plans below come from separate calls, so a screen that
     * shows both needs both requests to succeed.
     */
    suspend fun retrieveCreditLimitValue(): CreditLimitValue?

    suspend fun retrieveClaimableCreditsItem(): List<CreditPlans>?

    suspend fun getSubscriptionPlans(language: String? = null): SubscriptionPlansResponse?

    suspend fun retrieveMinSupportedVersion(): AppVersionResponse?

    suspend fun retrieveForceUpdateChangeLog(): List<UpdateLog>?

    suspend fun postUpdateConfirmation(request: UpdateConfirmationRequest): Boolean

    /**
     * From here down the AI chat calls key chats by Int chatId, while getAIImageDownloadUrl and
     * confirmImageGen take String identifiers.
     */
    suspend fun getPresetPrompts(): List<PresetPrompt>?

    suspend fun getAIChats(cursor: String?, limit: Int = 20): AIChatsResponse?

    suspend fun createAIChat(): CreateAIChatResponse?

    suspend fun deleteAIChat(chatId: Int): Boolean

    /**
     * chatId is required and not created here, so a caller must already hold an id, such as one
     * taken from a chat listing or creation response.
     */
    suspend fun sendAIMessage(chatId: Int, request: SendAIMessageRequest): SendAIMessageResponse?

    suspend fun getAIChatMessages(chatId: Int, cursor: String? = null, limit: Int = 50): AIChatMessagesResponse?

    suspend fun updateFunctionStatus(chatId: Int, messageId: Int, functionStatus: String): FunctionStatusRequest?

    suspend fun getAIImageUploadUrl(): AIImageUploadUrlResponse?

    suspend fun getAIImageDownloadUrl(imageUuid: String): String?

    suspend fun confirmImageGen(messageId: String): ConfirmImageGenResult

    /**
     * The polling interval is read from the server rather than fixed in the client, and a null
     * result leaves the caller to choose its own.
     */
    suspend fun getNotificationConfiguration(): TicketPollingInterval?

    suspend fun updateMessageReaction(chatId: Int, messageId: Int, reaction: String): MessageReactionRequest?

    suspend fun downloadImage(downloadUrl: String): ByteArray?

    suspend fun sendEmailForEmailVerification(email: String, purpose: String): Boolean

    /**
     * usage is a Long, so counts above Int's limit of 2,147,483,647 still fit; for example,
     * 3,000,000,000 would overflow an Int but not this parameter.
     */
    suspend fun recordTrafficUsage(usage: Long): TrafficUsageResponse?

    suspend fun applyPromoCode(promoCode: String): Promo?

    suspend fun retrieveRefundAmount(): RefundAmount?

    suspend fun getCurrentTime(): Long

    /**
     * progressCallback receives Float values while the upload runs. The ticket and chat panel
     * upload methods use the same callback shape.
     */
    suspend fun uploadAIImageToPresignedUrl(presignedUrl: String, imageData: ByteArray, progressCallback: (Float) -> Unit): Boolean

    /**
     * The result is a non-null String, unlike most retrievals here, so the type gives the caller
     * no null to test for failure.
     */
    suspend fun retrieveConfigOutbound(nodeID: Long): String

    /**
     * One ProxyInfo per call, and a Boolean reply, so the caller learns only whether the send as a
     * whole succeeded.
     */
    suspend fun sendProxyInfo(proxyInfo: ProxyInfo): Boolean

    /**
     * The whole batch of events goes in one call and one Boolean answers for all of it, so no
     * per-event outcome reaches the caller.
     */
    suspend fun sendTrackingInfo(trackingInfo: List<TrackingEventAPI>): Boolean

    /**
     * data is a plain String and the nullable result is the presigned URL itself, not the file's
     * contents.
     */
    suspend fun getAnnouncementDownloadPresignedUrl(data: String): String?

    suspend fun retrieveReferralAlerts(): List<ReferralAlerts>?

    suspend fun createTicket(request: TicketRequest): CreateTicketResponse?

    suspend fun getAllTickets(): TicketResponse?

    suspend fun updateWorkOrder(ticketId: Long, updateData: Map<String, Any>): Boolean

    /**
     * The ticket upload below takes its URL from the caller, so one has to be obtained before
     * uploadTicketImageToPresignedUrl can run.
     */
    suspend fun getTicketImageUploadUrl(): TicketImageUploadUrlResponse?

    suspend fun uploadTicketImageToPresignedUrl(url: String, imageData: ByteArray, onProgress: (Float) -> Unit): Boolean

    /**
     * Images are looked up by UUID string, and the result is a URL to fetch, not the image bytes;
     * downloadImage takes such a URL and returns bytes.
     */
    suspend fun getTicketImageDownloadUrl(imageUuid: String): String?

    suspend fun getFilteredTickets(page: Int = 0, size: Int = 10, filter: String? = null): TicketResponse?

    suspend fun getChatPanelMessages(ticketId: Int, cursor: String? = null, limit: Int = 50): ChatPanelMessagesResponse?

    suspend fun sendChatPanelMessage(ticketId: Int, request: SendChatPanelMessageRequest): SendChatPanelMessageResponse?

    suspend fun updateChatPanelMessageReaction(ticketId: Int, ticketMessageId: Int, reaction: String): MessageReactionRequest?

    suspend fun updateChatPanelFunctionStatus(ticketId: Int, ticketMessageId: Int, functionStatus: String): FunctionStatusRequest?

    suspend fun requestChatPanelHumanInteraction(ticketId: Int): Boolean

    /**
     * The chat panel upload below likewise takes a URL from the caller and reports progress
     * through its onProgress Float callback.
     */
    suspend fun getChatPanelImageUploadUrl(): ChatPanelImageUploadUrlResponse?

    suspend fun uploadChatPanelImageToPresignedUrl(url: String, imageData: ByteArray, onProgress: (Float) -> Unit): Boolean

    /**
     * Like the ticket and AI image lookups, this returns a URL, or null, for a UUID rather than
     * the image itself.
     */
    suspend fun getChatPanelImageDownloadUrl(imageUuid: String): String?
    
    companion object {
        // create returns the interface type, so callers never name APIServiceImpl, and the three
        // arguments go to its constructor in the same order they are received.
        fun create(client: HttpClient, authService: AuthenticationService, appInitializer: AppInitializer): APIService {
            return APIServiceImpl(client, authService, appInitializer)
        }
    }
}
