/*
 * Holds a forgot-password form: the e-mail text, whether it has been edited, a loading flag and
 * the outcome of one request. Typing goes through onEmailChange, which also feeds the derived
 * enabled flag. sendOtp then reads the current e-mail, calls the API on this class's own
 * background scope, and records either success or an error message before clearing the loading
 * flag.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.ixnebex.huozhongvpn.Network.APIService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ResetPasswordRequestViewModel(
    private val apiService: APIService
) : ViewModel() {

    /**
     * Inside this class, this private scope takes precedence over the lifecycle viewModelScope
     * extension. Its SupervisorJob keeps one failed launch from cancelling the others, and
     * onCleared cancels it.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Default + SupervisorJob())


    private val _email = MutableStateFlow("")
    val email: StateFlow<String> = _email

    private val _isEmailInteracted = MutableStateFlow(false)
    val isEmailInteracted: StateFlow<Boolean> = _isEmailInteracted

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    var errorMessage by mutableStateOf<String?>(null)
        private set

    var success by mutableStateOf(false)
        private set

    // Enabled once the e-mail field is not blank
    val isResetPasswordEnabled = email
        .map { !it.isBlank() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel() // 清理协程作用域
    }

    fun onEmailChange(newEmail: String) {
        _email.value = newEmail

        // Only the first edit sets the flag; later edits leave it true.
        if (!_isEmailInteracted.value) {
            _isEmailInteracted.value = true
        }
    }

    fun sendOtp() {
        viewModelScope.launch {
            // Clears any outcome left from a previous attempt before the new request starts.
            _isLoading.value = true
            errorMessage = null
            success = false
            try {
                val result = apiService.sendForgotPasswordEmail(
                    email = email.value
                )
                if (result) {
                    success = true
                } else {
                    errorMessage = "Failed to send OTP. Please try again."
                }
            } catch (e: Exception) {
                errorMessage = e.message ?: "Unknown error"
            } finally {
                // This runs whether the call returns or throws, so the loading flag never stays
                // set.
                _isLoading.value = false
            }
        }
    }
}
