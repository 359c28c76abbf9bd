/*
 * Runs a two-step password change and exposes its progress as StateFlows for the UI, each a
 * read-only view of a private MutableStateFlow. savePassword sends the current password through
 * requestPasswordChange to get a verification token. Only if that step set the success flag and
 * stored a non-empty token does it call confirmPasswordChange with the token and both new-password
 * fields. Both steps sort the server reply by substrings of its message and set one matching error
 * flag plus changePasswordError, usually after wiping the inputs with resetPasswordFields. The
 * update functions clear some of those errors as the user edits.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ApiState
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AccountSettingsViewModel(private val apiService: APIService) : ViewModel() {
    private val _state = MutableStateFlow<ApiState>(ApiState.Idle)
    val state: StateFlow<ApiState> = _state

    private val _isLoading = MutableStateFlow<Boolean>(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isVerificationSuccess = MutableStateFlow(false)
    val isVerificationSuccess: StateFlow<Boolean> = _isVerificationSuccess

    private val _changePasswordSuccess = MutableStateFlow<String?>(null)
    val changePasswordSuccess: StateFlow<String?> = _changePasswordSuccess

    private val _changePasswordError = MutableStateFlow<String?>(null)
    val changePasswordError: StateFlow<String?> = _changePasswordError

    /**
     * Holds the token from step one. The empty string means no token, and savePassword checks
     * isNotEmpty before it starts step two.
     */
    private val _tokenVerification = MutableStateFlow<String>("")
    val tokenVerification: StateFlow<String> = _tokenVerification

    private var verificationToken: String? = null

    private val _currentPassword = MutableStateFlow("")
    val currentPassword: StateFlow<String> = _currentPassword

    private val _newPassword = MutableStateFlow("")
    val newPassword: StateFlow<String> = _newPassword

    private val _confirmPassword = MutableStateFlow("")
    val confirmPassword: StateFlow<String> = _confirmPassword

    private val _currentPasswordVisible = MutableStateFlow(false)
    val currentPasswordVisible: StateFlow<Boolean> = _currentPasswordVisible

    private val _newPasswordVisible = MutableStateFlow(false)
    val newPasswordVisible: StateFlow<Boolean> = _newPasswordVisible

    private val _confirmPasswordVisible = MutableStateFlow(false)
    val confirmPasswordVisible: StateFlow<Boolean> = _confirmPasswordVisible

    private val _isCurrentPasswordError = MutableStateFlow(false)
    val isCurrentPasswordError: StateFlow<Boolean> = _isCurrentPasswordError

    /**
     * Raised when the confirm reply contains "at least", which is treated as the new password
     * being too short.
     */
    private val _isSixCharacterError = MutableStateFlow(false)
    val isSixCharacterError: StateFlow<Boolean> = _isSixCharacterError

    private val _isConfirmPasswordError = MutableStateFlow(false)
    val isConfirmPasswordError: StateFlow<Boolean> = _isConfirmPasswordError

    private val _isOldPasswordError = MutableStateFlow(false)
    val isOldPasswordError: StateFlow<Boolean> = _isOldPasswordError

    private val _isChangePasswordLock = MutableStateFlow(false)
    val isChangePasswordLock: StateFlow<Boolean> = _isChangePasswordLock

    private val _showValidationErrors = MutableStateFlow(false)
    val showValidationErrors: StateFlow<Boolean> = _showValidationErrors

    /**
     * Set from the minutes parsed out of a "locked" reply. resetPasswordFields does not clear it,
     * so it keeps its last value until another lock message is parsed.
     */
    private val _lockTimeMinutes = MutableStateFlow(0)
    val lockTimeMinutes: StateFlow<Int> = _lockTimeMinutes

    private val _isNetworkError = MutableStateFlow(false)
    val isNetworkError: StateFlow<Boolean> = _isNetworkError

    /**
     * Once the field is non-empty, any changePasswordError is cleared, whichever failure set it.
     * The boolean flags such as isCurrentPasswordError stay set until resetPasswordFields runs.
     * Clearing the field to empty leaves the message unless the network or same-as-old flag was
     * set.
     */
    fun updateCurrentPassword(password: String) {
        _currentPassword.value = password
        if (isNetworkError.value) {
            _isNetworkError.value = false
            _changePasswordError.value = null
        }
        if(isOldPasswordError.value) {
            _isOldPasswordError.value = false
            _changePasswordError.value = null
        }
        if (password.isNotEmpty()) {
            _changePasswordError.value = null
        }

    }

    /**
     * Unlike the current-password field, this clears the message only when the network or
     * same-as-old flag was set, so a mismatch or length message stays while the user types.
     */
    fun updateNewPassword(password: String) {
        _newPassword.value = password
        if (isNetworkError.value) {
            _isNetworkError.value = false
            _changePasswordError.value = null
        }
        if(isOldPasswordError.value) {
            _isOldPasswordError.value = false
            _changePasswordError.value = null
        }
    }

    fun updateConfirmPassword(password: String) {
        _confirmPassword.value = password
        if (isNetworkError.value) {
            _isNetworkError.value = false
            _changePasswordError.value = null
        }
        if(isOldPasswordError.value) {
            _isOldPasswordError.value = false
            _changePasswordError.value = null
        }
    }

    fun toggleCurrentPasswordVisibility() {
        _currentPasswordVisible.value = !_currentPasswordVisible.value
    }

    fun toggleNewPasswordVisibility() {
        _newPasswordVisible.value = !_newPasswordVisible.value
    }

    fun toggleConfirmPasswordVisibility() {
        _confirmPasswordVisible.value = !_confirmPasswordVisible.value
    }

    /**
     * Clears the inputs and every error flag, but not the visibility toggles, changePasswordError,
     * lockTimeMinutes or isLoading. The failure branches call this before raising their own flag,
     * because calling it afterwards would clear that flag again.
     */
    fun resetPasswordFields() {
        _currentPassword.value = ""
        _newPassword.value = ""
        _confirmPassword.value = ""
        _showValidationErrors.value = false
        _isCurrentPasswordError.value = false
        _isSixCharacterError.value = false
        _isConfirmPasswordError.value = false
        _isChangePasswordLock.value = false
        _isOldPasswordError.value = false
        _isNetworkError.value = false
    }

    fun savePassword() {
        viewModelScope.launch {
            try {
                // Turns on validation display for this attempt. The success and error results from
                // any earlier attempt are cleared just below.
                _showValidationErrors.value = true
                _changePasswordSuccess.value = null
                _changePasswordError.value = null
                _isLoading.value = true

                // Suspends until step one finishes. That call decides, through
                // _isVerificationSuccess and _tokenVerification, whether step two runs.
                requestPasswordChange(_currentPassword.value)

                if (_isVerificationSuccess.value && _tokenVerification.value.isNotEmpty()) {
                    confirmPasswordChange(_tokenVerification.value, _newPassword.value,
                        _confirmPassword.value
                    )
                }
            } catch (e: Exception) {
                // Catches exceptions thrown by either step, shows a generic message and ends
                // loading, since the steps' own isLoading resets are skipped when they throw.
                Napier.e("[AccountSettingsViewModel] - Error during savePassword: ${e.message}", e)
                _changePasswordError.value = "An unexpected error occurred. Please try again."
                _isLoading.value = false
            }
        }
    }

    /**
     * Does a fuller reset than resetPasswordFields, also dropping the success and error messages
     * and the verification flag.
     */
    fun resetState() {
        _changePasswordSuccess.value = null
        _changePasswordError.value = null
        _isVerificationSuccess.value = false
        verificationToken = null
        resetPasswordFields()
    }

    /**
     * The branches are tested in order and the first match wins. A reply containing both
     * "successfully" and "locked" is therefore treated as success. A null reply gets its own
     * generic message.
     */
    suspend fun requestPasswordChange(currentPassword: String) {
        _isLoading.value = true
        val response = apiService.requestPasswordChange((currentPassword))
        if (response != null) {
            if(response.message.contains("successfully", ignoreCase = true)){
                verificationToken = response.verificationToken
                _tokenVerification.value = response.verificationToken
                _isVerificationSuccess.value = true
                _isNetworkError.value = false
                Napier.i("[AccountSettingsViewModel] Verification token received")
                Napier.i("[AccountSettingsViewModel] - Response status: ${response.message}")
            } else if (response.message.contains("incorrect", ignoreCase = true)) {
                _isLoading.value = false
                resetPasswordFields()
                _isCurrentPasswordError.value = true
                _isVerificationSuccess.value = false
                _isNetworkError.value = false
                _changePasswordError.value = response.message
                Napier.i("[AccountSettingsViewModel] - ${response.message}")
            } else if(response.message.contains("locked", ignoreCase = true)) {
                _isLoading.value = false
                resetPasswordFields()
                _isChangePasswordLock.value = true
                _isVerificationSuccess.value = false
                _isNetworkError.value = false
                // Extract the lock duration from the server message
                val regex = """try again in (\d+) minutes""".toRegex(RegexOption.IGNORE_CASE)
                val matchResult = regex.find(response.message)
                matchResult?.groupValues?.get(1)?.toIntOrNull()?.let { minutes ->
                    _lockTimeMinutes.value = minutes
                    Napier.i("[AccountSettingsViewModel] - Account locked for $minutes minutes")
                }
                _changePasswordError.value = response.message
            } else if(response.message == "NO_INTERNET_CONNECTION") {
                _isLoading.value = false
                _isVerificationSuccess.value = false
                _isNetworkError.value = true
                _changePasswordError.value = "No internet connection. Please check your network."
                Napier.e("[AccountSettingsViewModel] - No internet connection during confirm")
            } else {
                _isLoading.value = false
                resetPasswordFields()
                _isVerificationSuccess.value = false
                _changePasswordError.value = response.message
                Napier.e("[AccountSettingsViewModel] - Unknown password error: ${response.message}")
            }
        } else {
            _isLoading.value = false
            _isVerificationSuccess.value = false
            _changePasswordError.value = "Failed to initiate password change. Please try again."
            Napier.e("[AccountSettingsViewModel] - Failed to initiate password change. Response was null.")
        }
        // Ensures loading ends on every path, including the success branch, which does not clear
        // it itself. savePassword then sets it again in step two.
        _isLoading.value = false
    }

    /**
     * Step two of the flow. A token and the two new-password values are sent, and the reply is
     * sorted by message like step one.
     */
    suspend fun confirmPasswordChange(tokenVerification: String, newPassword: String, confirmPassword: String) {
        _isLoading.value = true
        // Returns before any network call when no token is present. Loading is switched off first
        // so the UI does not stay busy.
        if (tokenVerification.isEmpty()) {
            _isLoading.value = false
            _changePasswordError.value = "Verification token is missing. Please try again."
            Napier.e("[AccountSettingsViewModel] - Verification token is missing.")
            return
        }
        val response = apiService.confirmPasswordChange(tokenVerification, newPassword, confirmPassword)
        if (response != null) {
            if(response.message.contains("successfully", ignoreCase = true)) {
                _isLoading.value = false
                _changePasswordSuccess.value = "Password changed successfully"
                Napier.i("[AccountSettingsViewModel] - Password changed successfully.")
            } else if(response.message.contains("same as your current password", ignoreCase = true)) {
                resetPasswordFields()
                _isOldPasswordError.value = true
                _changePasswordError.value = response.message
                Napier.i("[AccountSettingsViewModel] - New password same as current password: ${response.message}")
            } else if (response.message.contains("at least", ignoreCase = true)) {
                resetPasswordFields()
                _isSixCharacterError.value = true
                _changePasswordError.value = response.message
                Napier.i("[AccountSettingsViewModel] - New password is less than 6: ${response.message}")
            } else if (response.message.contains("match", ignoreCase = true)) {
                resetPasswordFields()
                _isConfirmPasswordError.value = true
                _changePasswordError.value = response.message
                Napier.i("[AccountSettingsViewModel] - Confirm Password does not match with new password: ${response.message}")
            } else if (response.message == "NO_INTERNET_CONNECTION") {
                _isLoading.value = false
                _isNetworkError.value = true
                _changePasswordError.value = "No internet connection. Please check your network."
                Napier.e("[AccountSettingsViewModel] - No internet connection during confirm")
            } else {
                resetPasswordFields()
                _changePasswordError.value = response.message
                Napier.e("[AccountSettingsViewModel] - Unknown error during password confirmation: ${response.message}")
            }
        } else {
            _isLoading.value = false
            _changePasswordError.value = "Failed to confirm password change. Please try again."
            Napier.e("[AccountSettingsViewModel] - Failed to confirm password change. Response was null.")
        }
        // Final reset for the branches that never clear isLoading themselves, such as the
        // same-as-old, length, mismatch and unknown cases.
        _isLoading.value = false
    }
}
