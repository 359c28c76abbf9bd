/*
 * Runs an email one-time-code flow for a Compose screen: it registers an email address, requests a
 * code, runs a resend countdown and checks the entered code with the server. Input goes into the
 * six slots of _otpDigits, which feed isButtonEnabled and OTP. The verify calls read the email
 * stored by setEmail or verifyEmailAndSendOtp, so one of those must run first. Request progress
 * goes out through apiState, while errorMessage, isLoading and verificationToken are Compose state
 * read directly. A countdown coroutine on viewModelScope drives timeRemaining and isTimerActive,
 * which canResendOtp checks.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ApiState
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class VerifyOtpViewModel(
    private val apiService: APIService
): ViewModel() {

    /**
     * There is one slot per code box. updateDigit copies the list before writing to it because
     * StateFlow only emits a value that differs from the current one, so changing this list in
     * place would not notify collectors.
     */
    private val _otpDigits = MutableStateFlow(MutableList(6) { "" })
    val otpDigits: StateFlow<List<String>> = _otpDigits

    // State to track if OTP was successfully sent
    private val _isOtpSent = MutableStateFlow(false)
    val isOtpSent: StateFlow<Boolean> = _isOtpSent.asStateFlow()

    // API state for tracking loading, success, error states
    private val _apiState = MutableStateFlow<ApiState>(ApiState.Idle)
    val apiState: StateFlow<ApiState> = _apiState

    // Error messages
    private var errorMessageState by mutableStateOf<String?>(null)
    val errorMessage: String? get() = errorMessageState

    private fun setErrorMessage(message: String?) {
        errorMessageState = message
    }

    private var verificationTokenState by mutableStateOf<String?>(null)
    val verificationToken: String? get() = verificationTokenState

    /**
     * This is true only when every slot is non-blank, so ["1","2","3","4","5",""] gives false. It
     * reads false until the first mapping runs and keeps upstream collection alive for 5 seconds
     * after the last subscriber leaves.
     */
    val isButtonEnabled: StateFlow<Boolean> = _otpDigits
        .map { digits -> digits.all { it.isNotBlank() } }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = false
        )

    // Timer countdown state
    private val _timeRemaining = MutableStateFlow(0)
    val timeRemaining: StateFlow<Int> = _timeRemaining.asStateFlow()

    private val _isTimerActive = MutableStateFlow(false)
    val isTimerActive: StateFlow<Boolean> = _isTimerActive.asStateFlow()

    /**
     * The slots are joined with no separator, so a blank slot shortens the result:
     * ["1","","3","4","5","6"] gives "13456".
     */
    val OTP: String
        get() {
            return otpDigits.value.joinToString("")
        }

    private var loadingState by mutableStateOf(false)

    val isLoading: Boolean get() = loadingState

    private fun setLoading(loading: Boolean) {
        loadingState = loading
    }

    /**
     * verifyOtp and verifyOtpEmail stop early while this is null or blank.
     */
    private var email: String? = null

    private var timerJob: Job? = null

    private fun setVerificationToken(token: String?) {
        verificationTokenState = token
    }

    /**
     * This runs in its own coroutine, so the finally block in verifyOtpEmail clears isLoading
     * before this call finishes. Success reaches apiState only after the Keycloak request returns.
     */
    private fun verifyEmailInKeycloak(verificationToken: String) {
        viewModelScope.launch {
            _apiState.value = ApiState.Loading
            try {
                apiService.setVerifiedInKeycloak(verificationToken)
                _apiState.value = ApiState.Success
                Napier.i("[VerifyOTPViewModel] - Successfully verified email in Keycloak")
            } catch (e: Exception) {
                _apiState.value = ApiState.Error("Network error: ${e.message ?: "Unknown error"}")
                Napier.e("[VerifyOTPViewModel] - Error verifying email address: ${e.message}")
            }
        }
    }

    /**
     * This returns false while a countdown runs. A timer from startOtpTimer keeps it false until
     * the count reaches zero.
     */
    fun canResendOtp(): Boolean {
        return !_isTimerActive.value
    }

    fun resetErrorState() {
        _apiState.value = ApiState.Idle
        setErrorMessage(null)
    }

    /**
     * The countdown is left running, so a resend stays blocked after this reset.
     */
    fun resetOtp() {
        resetErrorState()
        resetOtpDigits()
        _isOtpSent.value = false
    }

    fun resetOtpDigits() {
        _otpDigits.value = MutableList(6) { "" }
    }

    /**
     * The countdown starts before the request and runs even if the request fails. A failure here
     * clears isOtpSent and is reported through apiState and errorMessage.
     */
    fun sendOTPViaEmail(email: String, purpose: String) {
        startOtpTimer()
        viewModelScope.launch {
            try {
                apiService.sendEmailForEmailVerification(email, purpose)
                Napier.i("[VerifyOtpViewModel] - Requesting OTP Via Email")
            } catch (e: Exception) {
                _isOtpSent.value = false
                setErrorMessage(e.message ?: "Failed to send code")
                _apiState.value = ApiState.Error(e.message ?: "Failed to send code")
                Napier.e("[VerifyOtpViewModel] - Error Requesting OTP Via Email: ${e.message}")
            }
        }
    }

    fun setEmail(newEmail: String) {
        email = newEmail
    }

    /**
     * The previous job is cancelled first so two loops never decrement the same counter. With the
     * default of 120, the loop makes 120 one-second steps down to 0 and then clears isTimerActive.
     * A duration of 0 or less skips the loop, so the timer becomes inactive at once.
     */
    fun startOtpTimer(durationSeconds: Int = 120) {
        timerJob?.cancel()
        _timeRemaining.value = durationSeconds
        _isTimerActive.value = true

        timerJob = viewModelScope.launch {
            while (_timeRemaining.value > 0) {
                delay(1000)
                _timeRemaining.value -= 1
            }
            _isTimerActive.value = false
        }
    }

    fun updateDigit(index: Int, value: String) {
        // An index outside 0..5 is ignored without error. The value is stored as given, with no
        // length or digit check.
        if (index in 0..5) {
            val newList = _otpDigits.value.toMutableList()
            newList[index] = value
            _otpDigits.value = newList

            // Clear a previous error state when the OTP changes
            if (_apiState.value is ApiState.Error) {
                _apiState.value = ApiState.Idle
                setErrorMessage(null)
            }
        }
    }

    fun verifyEmailAndSendOtp(newEmail: String, purpose: String = "email_verification") {
        // The email is stored synchronously before the launch, so a verify call made while the
        // request is in flight already sees it.
        setEmail(newEmail)

        viewModelScope.launch {
            resetOtpDigits()
            resetErrorState()
            _apiState.value = ApiState.Loading

            try {
                val response = apiService.setEmailAddress(newEmail)
                Napier.i("[VerifyOtpViewModel] - Email address set successfully")
                if (response != null) {
                    // sendOTPViaEmail launches its own coroutine and returns at once, so isOtpSent
                    // becomes true before the send finishes. If the send then fails, its catch
                    // sets isOtpSent back to false.
                    sendOTPViaEmail(newEmail, purpose)
                    _isOtpSent.value = true  // Set OTP sent state to true
                    _apiState.value = ApiState.Idle
                } else {
                    // A null response sets only apiState. errorMessage stays null in this case.
                    _apiState.value = ApiState.Error("Failed to add email address")
                }
            } catch (e: Exception) {
                setErrorMessage(e.message ?: "Invalid Email Address")
                _apiState.value = ApiState.Error(e.message ?: "Failed to add email address")
                Napier.e("[VerifyOtpViewModel] - Error adding email address: ${e.message}")
            }
        }
    }

    /**
     * When the email is missing, only errorMessage is set and apiState keeps its current value.
     */
    fun verifyOtp(otp: String) {
        val currentEmail = email

        if (currentEmail.isNullOrBlank()) {
            setErrorMessage("Email is missing")
            return
        }

        viewModelScope.launch {
            setLoading(true)
            setErrorMessage(null)
            _apiState.value = ApiState.Loading
            // The token from any earlier attempt is cleared before the request, so a failed
            // attempt never leaves an old token visible.
            setVerificationToken(null)

            try {
                val data = apiService.verifyOtp(currentEmail, otp)
                val token = data.verificationToken

                // Success needs both the valid flag and a non-null token. A valid response without
                // a token is treated as a failure.
                if (data.valid && token != null) {
                    setVerificationToken(token)
                    _apiState.value = ApiState.Success
                } else {
                    setErrorMessage(data.message)
                    _apiState.value = ApiState.Error(data.message ?: "OTP verification failed")
                }
            } catch (e: Exception) {
                setErrorMessage(e.message ?: "Verification failed")
                _apiState.value = ApiState.Error(e.message ?: "Verification failed")
            } finally {
                setLoading(false)
            }
        }
    }

    /**
     * Unlike verifyOtp, this never sets apiState to Loading itself. On a valid code it passes the
     * token to verifyEmailInKeycloak, which sets Loading and then Success or Error.
     */
    fun verifyOtpEmail(otp: String) {
        val currentEmail = email

        if (currentEmail.isNullOrBlank()) {
            setErrorMessage("Email is missing")
            return
        }

        viewModelScope.launch {
            setLoading(true)
            setErrorMessage(null)
            setVerificationToken(null)

            try {
                val data = apiService.verifyOtp(currentEmail, otp)
                val token = data.verificationToken

                Napier.i("Checking OTP for Email Verification")

                if (data.valid && token != null) {
                    Napier.i("OTP Verified Successfully")
                    setVerificationToken(token)
                    verifyEmailInKeycloak(token)
                } else {
                    setErrorMessage(data.message)
                    _apiState.value = ApiState.Error(data.message ?: "OTP verification failed")
                    Napier.i("OTP Verified Failed")
                }
            } catch (e: Exception) {
                setErrorMessage(e.message ?: "Verification failed")
                _apiState.value = ApiState.Error(e.message ?: "Verification failed")
            } finally {
                setLoading(false)
            }
        }
    }


    /**
     * The countdown job is cancelled so it stops updating timeRemaining after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        timerJob?.cancel()
        viewModelScope.cancel()
    }
}
