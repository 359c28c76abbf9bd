/*
 * Holds the screen state for deleting an account: each private mutable flow has a read-only view
 * for the UI, and the warning titles and texts are chosen by locale. The reason picker state
 * (selected reason, free text and its error flag) feeds getSelectedReason, and
 * requestAccountDeregistration sends that reason with the password to the API. A reply whose
 * status is not "200" sets an error message, and a "401" also marks the password as wrong. A "200"
 * reply resets the state and refreshes the access token. getDaysLeft separately fetches user
 * information and turns the scheduled deletion time into a whole-day countdown string.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.REASON
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.reasonAccountDeregistration
import com.ixnebex.huozhongvpn.ui.theme.Strings
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlin.math.ceil

class AccountDeregistrationViewModel(
    private val apiService: APIService,
    private val authService: AuthenticationService
) : ViewModel() {
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage
    private val _isCurrentPasswordError = MutableStateFlow(false)
    val isCurrentPasswordError = _isCurrentPasswordError.asStateFlow()
    /**
     * Starts at BETTER_APP. The type is nullable, and a null selection sends an empty reason
     * string.
     */
    private val _selectedReason = MutableStateFlow<REASON?>(REASON.BETTER_APP)
    val selectedReason: StateFlow<REASON?> = _selectedReason
    private val _otherReason = MutableStateFlow("")
    val otherReason: StateFlow<String> = _otherReason
    private val _isOtherReasonError = MutableStateFlow(false)
    val isOtherReasonError: StateFlow<Boolean> = _isOtherReasonError
    private val _currentPasswordVisible = MutableStateFlow(false)
    val currentPasswordVisible: StateFlow<Boolean> = _currentPasswordVisible
    private val _isAgreeDeletion = MutableStateFlow(false)
    val isAgreeDeletion: StateFlow<Boolean> = _isAgreeDeletion
    /**
     * Shows "30" until getDaysLeft succeeds and replaces it.
     */
    private val _daysLeft = MutableStateFlow("30")
    val daysLeft = _daysLeft.asStateFlow()
    private val _shouldSignOut = MutableStateFlow(false)
    val shouldSignOut = _shouldSignOut.asStateFlow()
    private val _isTokenRefreshBlocked = MutableStateFlow(false)
    val isTokenRefreshBlocked = _isTokenRefreshBlocked.asStateFlow()

    val englishTitle = listOf<String>("Waiting Period & Cancellation", "Data & Content Loss", "Account Identifier Release", "Loss of Benefits")
    val englishContent = listOf<String>(
        "After submitting your deletion request, there will be a 30-day waiting period. You can log in at any time during this period to cancel the deletion. After the 30-day period ends, your account will be permanently deleted and cannot be recovered.",
        "Once your account is deleted, all account data will be permanently erased, including but not limited to:\n ◦ Your user profile and settings\n ◦ All purchased packages and plans\n ◦ Accumulated points and credits\n ◦ Purchase history and transaction records\n ◦ Any content or data associated with your account\nThis data cannot be retrieved or restored after deletion.",
        "After deletion, the phone number and email address associated with this account will be released and may be used to register new accounts or bind to other accounts in the future.",
        "Once an account is deleted and re-registered, you will not be able to reclaim any benefits previously enjoyed, including but not limited to promotional rewards, special member privileges, or invitation bonuses."
    )
    val chineseTitle = listOf<String>("等待期与取消", "数据与内容清除", "账号标识符释放", "权益丢失")
    val chineseContent = listOf<String>(
        "账号申请注销后有30天的等待期，在等待期内可随时登录以终止注销。等待期结束后账号将完成注销，无法恢复。",
        "账号一旦被注销，所有账号数据将永久清空，包括但不限于：\n ◦ 个人资料和设置\n ◦ 已购买的套餐和服务\n ◦ 累积的积分和余额\n ◦ 购买历史和交易记录\n ◦ 与账号关联的所有内容和数据\n被注销账号无法登录、无法找回，其所有权益也将清空无法找回。",
        "注销后，该账号关联的手机号、邮箱地址将被释放，释放后可以用于其他账号注册或绑定。",
        "已注销账号重新注册时，无法获得该账号之前已享受过的权益，包括但不限于促销奖励、会员特权、邀请奖励等。"
    )

    /**
     * Only the exact string "en" selects English, so "en-US" or an empty locale gets the Chinese
     * titles. Each title's index matches the same index in the list returned by content.
     */
    fun getTitle(locale: String): List<String> {
        return when(locale) {
            "en" -> englishTitle
            else -> chineseTitle
        }
    }

    /**
     * Uses the same locale rule as getTitle, so titles and bodies always come from the same
     * language.
     */
    fun content(locale: String): List<String> {
        return when(locale) {
            "en" -> englishContent
            else -> chineseContent
        }
    }

    fun requestAccountDeregistration(
        password: String,
        locale: String
    ) {
        viewModelScope.launch {
            // Loading is set and the earlier error and password flag are cleared before the
            // request, so a stale error is not shown during the new attempt.
            _isLoading.value = true
            _errorMessage.value = null
            _isCurrentPasswordError.value = false

            // The reason is read from the current flow values when the request is sent. For OTHERS
            // the raw text is sent as typed, because nothing here calls validateOtherReason.
            val reason = getSelectedReason(locale)

            val response = apiService.requestAccountDeregistration(password, reason)
            // A null response also ends up here, and a generic message is shown in its place.
            if (response?.status != "200") {
                Napier.e("[DeregistrationAccVM] Account deregistration failed: ${response?.message}")
                // A "401" status is treated as a wrong current password, so the password field is
                // flagged as well as showing the message.
                if (response?.status == "401")
                    _isCurrentPasswordError.value = true
                // The server's message is preferred, and the localized network error is used only
                // when the response or its message is null.
                _errorMessage.value = response?.message ?: Strings.networkError(locale)
            } else {
                // On success every field goes back to its default, including the reason and the
                // agreement checkbox, before the token refresh runs.
                resetState()
                authService.refreshAccessToken()
                Napier.i("[DeregistrationAccVM] Account deregistration successful.")
            }
            // Runs after both branches, so the loading flag also clears after a failed request.
            _isLoading.value = false
        }
    }

    fun clearError() {
        _errorMessage.value = null
        _isCurrentPasswordError.value = false
    }

    /**
     * Unlike resetState, this keeps the chosen reason, the typed text, the agreement and the
     * password visibility.
     */
    fun resetPasswordScreenState() {
        _errorMessage.value = null
        _isCurrentPasswordError.value = false
        _isLoading.value = false
    }

    fun resetReasonToDefault() {
        _selectedReason.value = REASON.BETTER_APP
        _otherReason.value = ""
        _isOtherReasonError.value = false
    }

    /**
     * Leaves daysLeft and isTokenRefreshBlocked unchanged.
     */
    fun resetState() {
        _isLoading.value = false
        _errorMessage.value = null
        _isCurrentPasswordError.value = false
        _selectedReason.value = REASON.BETTER_APP
        _otherReason.value = ""
        _isOtherReasonError.value = false
        _currentPasswordVisible.value = false
        _isAgreeDeletion.value = false
        _shouldSignOut.value = false
    }

    fun selectReason(reason: REASON?, locale: String) {
        _selectedReason.value = reason
        // Choosing any reason other than OTHERS discards the typed text and its error, so
        // switching back to OTHERS starts empty.
        if (reason != REASON.OTHERS) {
            _otherReason.value = ""
            _isOtherReasonError.value = false
        }
    }

    fun setOtherReason(text: String) {
        _otherReason.value = text
        // Typing non-blank text clears the error, but blank text does not raise it again; only
        // validateOtherReason sets it.
        if (text.isNotBlank()) {
            _isOtherReasonError.value = false
        }
    }

    fun toggleCurrentPasswordVisibility() {
        _currentPasswordVisible.value = !_currentPasswordVisible.value
    }

    fun setAgreeDeletion(checked: Boolean) {
        _isAgreeDeletion.value = checked
        Napier.d("[DeregistrationAccVM] Agree deletion: $checked")
    }

    fun validateOtherReason() {
        // This only raises the flag and never clears it; setOtherReason and selectReason clear it.
        if (_selectedReason.value == REASON.OTHERS && _otherReason.value.isBlank()) {
            _isOtherReasonError.value = true
        }
    }

    fun getSelectedReason(locale: String): String {
        // For example, OTHERS with "too slow" returns "too slow", null returns "", and BETTER_APP
        // returns the localized text from reasonAccountDeregistration.
        return when (val reason = _selectedReason.value) {
            REASON.OTHERS -> _otherReason.value
            null -> ""
            else -> reasonAccountDeregistration(reason, locale)
        }
    }

    fun getDaysLeft() {
        viewModelScope.launch {
            val userInfo = apiService.retrieveUserInformation()
            if (userInfo != null) {
                // Without a scheduled deletion time, daysLeft keeps its last value.
                val deletionTime = userInfo.scheduledDeletionTime ?: return@launch
                val currentTime = Clock.System.now()
                // The deletion time is subtracted from the current time in epoch milliseconds, so
                // it must be epoch milliseconds too.
                val diffInMillis = deletionTime - currentTime.toEpochMilliseconds()
                // Milliseconds to days, rounded up
                val days = diffInMillis / 8.64E7
                // For example, 36 hours left is 129,600,000 ms, which is 1.5 days and rounds up to
                // 2.
                val roundedDays = ceil(days).toLong()
                // A deletion time already in the past gives a negative count, which is shown as 0.
                val displayDays: Long = if (roundedDays < 0) 0 else roundedDays
                _daysLeft.value = displayDays.toString()
            }
        }
    }
}
