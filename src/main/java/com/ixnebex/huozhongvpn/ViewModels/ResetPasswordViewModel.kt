/*
 * Holds the state of a password-reset screen: two password fields with visibility toggles and
 * "touched" flags, a derived enable flag, and the loading, error and success results of a reset
 * request. Typing goes through onPasswordChange and onConfirmPasswordChange into StateFlows.
 * resetPassword runs the API call on a private coroutine scope and reports through Compose state
 * that the UI reads via isLoading, getErrorMessage and getSuccessMessage. onCleared cancels that
 * scope, which also stops the shared enable flow.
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
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ResetPasswordViewModel(
    private val apiService: APIService
) : ViewModel() {

    /**
     * Compose snapshot state, so composables that read these through the getters recompose
     * whenever a request updates them.
     */
    private var isLoadingState by mutableStateOf(false)
    private var errorMessageState by mutableStateOf<String?>(null)
    private var successMessageState by mutableStateOf<String?>(null)

    /**
     * Runs on Dispatchers.Default. SupervisorJob keeps one failed child from cancelling the
     * others. Inside this class it hides ViewModel's own viewModelScope extension.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val _isPasswordVisible = MutableStateFlow(false)
    val isPasswordVisible: StateFlow<Boolean> = _isPasswordVisible

    private val _isConfirmPasswordVisible = MutableStateFlow(false)
    val isConfirmPasswordVisible: StateFlow<Boolean> = _isConfirmPasswordVisible

    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password

    private val _confirmPassword = MutableStateFlow("")
    val confirmPassword: StateFlow<String> = _confirmPassword

    /**
     * Becomes true on the first edit and is never reset here, so the screen can tell an untouched
     * empty field from one the user cleared.
     */
    private val _isPasswordInteracted = MutableStateFlow(false)
    val isPasswordInteracted: StateFlow<Boolean> = _isPasswordInteracted

    private val _isConfirmPasswordInteracted = MutableStateFlow(false)
    val isConfirmPasswordInteracted: StateFlow<Boolean> = _isConfirmPasswordInteracted

    // Enabled once the password has at least 6 characters and both fields match
    val isResetPasswordEnabled: StateFlow<Boolean> =
        combine(password, confirmPassword) { pwd, confPwd ->
            pwd.length >= 6 && pwd == confPwd
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)



    private fun setErrorMessage(msg: String?) {
        errorMessageState = msg
    }

    fun getErrorMessage(): String? = errorMessageState


    private fun setLoading(loading: Boolean) {
        isLoadingState = loading
    }

    fun isLoading(): Boolean = isLoadingState

    private fun setSuccessMessage(msg: String?) {
        successMessageState = msg
    }

    fun getSuccessMessage(): String? = successMessageState

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    fun onConfirmPasswordChange(value: String) {
        _confirmPassword.value = value
        // The guard writes the flag only on the first change and skips redundant emissions
        // afterwards.
        if (!_isConfirmPasswordInteracted.value) _isConfirmPasswordInteracted.value = true
    }

    fun onPasswordChange(value: String) {
        _password.value = value
        if (!_isPasswordInteracted.value) _isPasswordInteracted.value = true
    }


    /**
     * The password sent is the newPassword argument, not the value held in the password flow.
     */
    fun resetPassword(verificationToken: String, newPassword: String) {
        viewModelScope.launch {
            // Clearing both messages first keeps a retry from showing the previous outcome next to
            // the new one.
            setLoading(true)
            setErrorMessage(null)
            setSuccessMessage(null)

            try {
                val result = apiService.resetPassword(verificationToken, newPassword)
                // A failed Result with no exception message becomes "Password reset failed". An
                // exception thrown by the call itself falls to the catch below instead.
                result.fold(
                    onSuccess = {
                        setSuccessMessage(it)
                    },
                    onFailure = {
                        setErrorMessage(it.message ?: "Password reset failed")
                    }
                )
            } catch (e: Exception) {
                setErrorMessage(e.message ?: "Something went wrong")
            } finally {
                // Loading is cleared in finally, so it resets after success, a failed Result and a
                // thrown exception alike.
                setLoading(false)
            }
        }
    }

    fun togglePasswordVisibility() {
        _isPasswordVisible.value = !_isPasswordVisible.value
    }

    fun toggleConfirmPasswordVisibility() {
        _isConfirmPasswordVisible.value = !_isConfirmPasswordVisible.value
    }
}
