/*
 * Holds the state and actions behind the login, registration, captcha and account-deregistration
 * screens as a Compose ViewModel. Each piece of UI state sits in a private MutableStateFlow
 * exposed read-only, and the screen changes it through small setter methods, while helper
 * functions outside the class write to the internal flows. Login runs in two passes through
 * updateLoginState: a request either raises performLogin or opens the captcha, and the screen's
 * second call launches the real attempt on the IO dispatcher, which ends in executeAuthentication
 * sending the AuthenticationService result to one callback. Captcha verification is routed by
 * currentCaptchaFlow to either the login or the register status, and a verified register captcha
 * yields the token that onRegisterClicked sends with the registration request. Network-bound
 * actions first check that AppInitializationState reports the URLs ready, and return early if not.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.AppStateManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.DeviceInfo
import com.ixnebex.huozhongvpn.Network.RecaptchaVerify
import com.ixnebex.huozhongvpn.Network.RegisterRequest
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.getDeviceInfo
import com.ixnebex.huozhongvpn.ui.theme.Strings
import io.github.aakira.napier.Napier
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.http.HttpStatusCode
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/*
 * Handles login, authentication, recaptcha verification,
 * register flow, deregistration, and persistent auth state.
 */
class AuthenticationViewModel(
    internal val apiService          : APIService,
    private val authService          : AuthenticationService,
    private val appInitializer       : AppInitializer,
    internal val appStateManager     : AppStateManager,
    private val userViewModel        : UserViewModel
) : ViewModel() {

    // TOP LEVEL: ===== Authentication & Recaptcha State =====

    private val _attemptLoginFailed                 = MutableStateFlow(0)
    /**
     * Counts failed logins. updateLoginState opens the captcha when the caller passes a count of
     * three or more, and a verified login captcha resets it to zero.
     */
    val attemptLoginFailed                          : StateFlow<Int> = _attemptLoginFailed

    private val _isCaptchaTokenExists               = MutableStateFlow(false)
    /**
     * True only while a register captcha token is held. It is set on a verified register captcha
     * and cleared by handleRecaptchaFailure, showCaptchaDialog, clearToken and a 403 registration
     * response.
     */
    val isCaptchaTokenExists                        : StateFlow<Boolean> = _isCaptchaTokenExists

    private val _isVerifying                        = MutableStateFlow(false)
    /**
     * Raised for the length of a verifyRecaptcha call and lowered in its finally block, whatever
     * the outcome.
     */
    val isVerifying                                 : StateFlow<Boolean> = _isVerifying

    private val _isShowCaptchaDialog                = MutableStateFlow(false)
    /**
     * Controls the captcha dialog. showCaptchaDialog raises it after requesting a new image, and
     * only dismissCaptchaDialog lowers it.
     */
    val isShowCaptchaDialog                         : StateFlow<Boolean> = _isShowCaptchaDialog

    private val _isLoading                          = MutableStateFlow(false)
    /**
     * Shared busy flag for captcha image loading and deregistration cancellation. Each sets it at
     * the start and clears it in finally.
     */
    val isLoading                                   : StateFlow<Boolean> = _isLoading

    /**
     * Outcome of the latest captcha check in the register flow. It stays NONE until
     * verifyRecaptcha runs, and showCaptchaDialog and resetRecaptchaStatusRegister set it back to
     * NONE.
     */
    private val _recaptchaStatusRegister            = MutableStateFlow(RecaptchaStatus.NONE)
    val recaptchaStatusRegister                     : StateFlow<RecaptchaStatus> = _recaptchaStatusRegister

    /**
     * Same as the register status, but for the login flow. updateLoginState resets it through
     * resetRecaptchaStatusLogin after launching a login.
     */
    private val _recaptchaStatusLogin               = MutableStateFlow(RecaptchaStatus.NONE)
    val recaptchaStatusLogin                        : StateFlow<RecaptchaStatus> = _recaptchaStatusLogin

    /**
     * Go-ahead signal for a login. performLogin sets it, and it is cleared whenever the login
     * captcha is reset or fails.
     */
    private val _performLogin                       = MutableStateFlow(false)
    val performLogin                                : StateFlow<Boolean> = _performLogin

    /**
     * Go-ahead signal for a registration. performRegister sets it, and it is cleared whenever the
     * register captcha is reset or fails.
     */
    private val _performRegister                    = MutableStateFlow(false)
    val performRegister                             : StateFlow<Boolean> = _performRegister

    /**
     * Decides which flow's state captcha results and failures are written to. It starts at LOGIN
     * and is switched by setLoginFlow, setRegisterFlow and onRegisterClicked.
     */
    private val _currentCaptchaFlow                 = MutableStateFlow<RecaptchaFlow>(RecaptchaFlow.LOGIN)
    val currentCaptchaFlow                          : StateFlow<RecaptchaFlow> = _currentCaptchaFlow


    // TOP LEVEL: Login Credentials

    private val _loginUsername                      = MutableStateFlow("")
    /**
     * Holds the login field text as typed, written only by onEmailChange and cleared by
     * resetAuthenticationState.
     */
    val loginUsername                               : StateFlow<String> = _loginUsername

    private val _loginPassword                      = MutableStateFlow("")
    val loginPassword                               : StateFlow<String> = _loginPassword

    /**
     * Internal so the remember-me helper functions called below can restore it from preferences.
     */
    internal val _isRememberMeCheckedLogin           = MutableStateFlow(false)
    val isRememberMeCheckedLogin                    : StateFlow<Boolean> = _isRememberMeCheckedLogin

    private val _passwordVisibleLogin               = MutableStateFlow(false)
    val passwordVisibleLogin                        : StateFlow<Boolean> = _passwordVisibleLogin

    /**
     * Login error shown to the user. The login result callback sets it through
     * setErrorMessageLogin, and resetAuthenticationState clears it.
     */
    private val _errorMessageLogin                  = MutableStateFlow("")
    val errorMessageLogin                           : StateFlow<String> = _errorMessageLogin

    private val _isLoadingLogin                     = MutableStateFlow(false)
    val isLoadingLogin                              : StateFlow<Boolean> = _isLoadingLogin

    /**
     * cancelAccountDeregistration sets it true only when the server confirms the cancel.
     * onCancelAccountDeregistrationConfirm sets it true unconditionally.
     */
    internal val _loginSuccess                       = MutableStateFlow(false)
    val loginSuccess                                : StateFlow<Boolean> = _loginSuccess

    /**
     * Internal so code outside the class can set it. Inside the class it is only ever lowered: by
     * both cancel paths and by onDeregisterDialogDismiss.
     */
    internal val _showDeregisterDialog               = MutableStateFlow(false)
    var showDeregisterDialog                        : StateFlow<Boolean> = _showDeregisterDialog

    /**
     * Becomes true on the first login field edit and stays true until resetAuthenticationState.
     * The password flag below works the same way.
     */
    private val _isUsernameInteractedLogin          = MutableStateFlow(false)
    val isUsernameInteractedLogin                   : StateFlow<Boolean> = _isUsernameInteractedLogin

    private val _isPasswordInteractedLogin          = MutableStateFlow(false)
    val isPasswordInteractedLogin                   : StateFlow<Boolean> = _isPasswordInteractedLogin

    /**
     * Identifier of the captcha image currently held. verifyRecaptcha sends it together with the
     * user's answer.
     */
    private val _recaptchaId                        = MutableStateFlow("")
    val recaptchaId                                 : StateFlow<String> = _recaptchaId


    // TOP LEVEL: Register Fields

    private val _registerUsername                   = MutableStateFlow("")
    val registerUsername                            : StateFlow<String> = _registerUsername

    private val _registerEmail                      = MutableStateFlow("")
    val registerEmail                               : StateFlow<String> = _registerEmail

    private val _registerPassword                   = MutableStateFlow("")
    val registerPassword                            : StateFlow<String> = _registerPassword

    private val _registerFirstName                  = MutableStateFlow("")
    val registerFirstName                           : StateFlow<String> = _registerFirstName

    private val _registerLastName                   = MutableStateFlow("")
    val registerLastName                            : StateFlow<String> = _registerLastName

    /**
     * Optional promo code. A blank value is sent as null in the registration request.
     */
    private val _registerPromoCode                  = MutableStateFlow("")
    val registerPromoCode                           : StateFlow<String> = _registerPromoCode

    /**
     * The register interaction flags follow the login pattern: each is set on the first edit and
     * cleared only by resetAuthenticationState.
     */
    private val _isRegisterUsernameInteracted       = MutableStateFlow(false)
    val isRegisterUsernameInteracted                : StateFlow<Boolean> = _isRegisterUsernameInteracted

    private val _isRegisterPasswordInteracted       = MutableStateFlow(false)
    val isRegisterPasswordInteracted                : StateFlow<Boolean> = _isRegisterPasswordInteracted

    private val _isRegisterPasswordVisible          = MutableStateFlow(false)
    val isRegisterPasswordVisible                   : StateFlow<Boolean> = _isRegisterPasswordVisible

    /**
     * Internal so the post-registration login callbacks can reach it. onRegisterClicked and
     * performLoginAfterRegistration raise it.
     */
    internal val _isLoadingRegister                  = MutableStateFlow(false)
    val isLoadingRegister                           : StateFlow<Boolean> = _isLoadingRegister

    /**
     * Terms-of-service checkbox state, flipped by onTOSChecked. isRegisterEnabled requires it to
     * be true.
     */
    private val _isIosTOSChecked                    = MutableStateFlow(false)
    val isIosTOSChecked                             : StateFlow<Boolean> = _isIosTOSChecked

    // TOP LEVEL: ===== Identity & Registration State =====

    internal val _errorMessageRegister = MutableStateFlow("")
    /**
     * Register error text. Every register username, email and password edit clears it, and
     * registration failures fill it with a localised Strings message chosen by the HTTP status.
     */
    val errorMessageRegister: StateFlow<String> = _errorMessageRegister

    private val _isRegisterEmailInteracted = MutableStateFlow(false)
    val isRegisterEmailInteracted: StateFlow<Boolean> = _isRegisterEmailInteracted

    /**
     * Base64 captcha image. Each successful getRecaptchaImage call replaces it, and the old image
     * stays if a fetch fails.
     */
    private val _recaptchaBase64Image = MutableStateFlow("")
    val recaptchaBase64Image: StateFlow<String> = _recaptchaBase64Image

    /**
     * Compose state rather than a flow, so composables can read it but only this class can set it.
     * onRegisterClicked sets it true, and resetAuthenticationState sets it back to false.
     */
    var registrationSuccess by mutableStateOf(false)
        private set

    // TOP LEVEL: ===== Recaptcha State =====

    private val recaptchaToken = mutableStateOf("")

    /**
     * Internal so code outside the class can raise the account-blocked dialog. It is exposed
     * read-only through asStateFlow.
     */
    internal val _showUserBlockDialog = MutableStateFlow(false)
    val showUserBlockDialog: StateFlow<Boolean> = _showUserBlockDialog.asStateFlow()

    companion object {
        // Tag attached to every log line from this class.
        private const val TAG = "[AuthVM]"
    }

    // LEVEL 3: Figure out if email address is valid ...

    fun isEmailAddressValid(email: String) : Boolean {

        // A blank or whitespace-only email counts as valid, so registration can proceed without
        // one. onRegisterClicked then sends null for it.
        if (email.trim().isEmpty() == true) {
            return true
        }

        val emailPattern = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$")

        // The trimmed text must match in full, so surrounding spaces are ignored but inner spaces
        // fail.
        return emailPattern.matcher(email.trim()).matches()
    }


    /**
     * Recomputed whenever one of the four inputs changes. Username and password must be non-blank,
     * the trimmed password at least six characters, the email blank or well formed, and the terms
     * box checked. For example, a password of " abc12 " trims to five characters and keeps
     * registration disabled. The value starts as false, and upstream collection stops five seconds
     * after the last subscriber leaves.
     */
    val isRegisterEnabled                               : StateFlow<Boolean> = combine(registerUsername,      registerPassword,
                                                                                       registerEmail,         isIosTOSChecked) {
        registerUsername   : String,
        registerPassword   : String,
        registerEmail      : String,
        isTOCChecked       : Boolean ->

        registerUsername.trim().isNotBlank()                && registerPassword.trim().isNotBlank()     &&
                isEmailAddressValid(registerEmail) && registerPassword.trim().length >= 6 &&
                isTOCChecked
    }
                                                                                        .stateIn(viewModelScope,
                                                                                                 SharingStarted.WhileSubscribed(5000), false)

    // LEVEL 3: Get device info and then also device ID ...

    val deviceInfo: DeviceInfo = getDeviceInfo()
    /**
     * Device info is read once, when the ViewModel is built. Its deviceId goes into registration
     * requests as udid, or as null when blank.
     */
    val deviceId: String = deviceInfo.deviceId


    // LEVEL 4: fom parent view, this login is being performed...

    internal suspend fun executeAuthentication( username: String,           password: String,                  locale : String,
                                       onSuccess: suspend () -> Unit, onInvalidCredentials: suspend () -> Unit,
                                       onUserAccountBlocked: suspend () -> Unit,
                                       onNetworkError: suspend () -> Unit,
                                       onError: suspend (String) -> Unit ) {

        // Checks readiness before any network work. If the URLs are not ready, onError gets an
        // initialising message and no request is made. The value is read once, so a later change
        // does not resume this call.
        val urlsReady = AppInitializationState.isUrlsReady.value

        if(!urlsReady) {

            // English text is chosen only for locale "en". Every other locale, "cn" included, gets
            // the Chinese text.
            onError(
                if (locale != "cn" && locale == "en") "System initializing, please wait..." else "系统正在初始化，请稍候..."
            )

            Napier.w("Login attempted before URLs ready", tag = TAG)

            return
        }

        // Only the callback matching the result type runs, and only the Error case passes a
        // message through to its callback.
        when (val result = authService.authenticate(username, password)) {

            is AuthenticationService.LoginResult.Success -> {

                Napier.i("Authentication successful", tag = TAG)

                onSuccess()
            }

            is AuthenticationService.LoginResult.InvalidCredentials -> {

                Napier.w("Authentication failed: invalid credentials", tag = TAG)

                onInvalidCredentials()
            }

            is AuthenticationService.LoginResult.UserAccountBlocked -> {

                Napier.w("Authentication failed: account blocked", tag = TAG)

                onUserAccountBlocked()
            }

            is AuthenticationService.LoginResult.NetworkError -> {

                Napier.e("Authentication failed: network error", tag = TAG)

                onNetworkError()
            }

            is AuthenticationService.LoginResult.Error -> {

                Napier.e("Authentication failed: server error", tag = TAG)

                onError(result.message)
            }
        }
    }


    // LEVEL 3: Set captcha flows for either the login flow or register flow ...

    fun setLoginFlow()        { _currentCaptchaFlow.value = RecaptchaFlow.LOGIN    }

    /**
     * Call this before showing the captcha for registration. A verified answer then stores the
     * token instead of updating the login status.
     */
    fun setRegisterFlow()    { _currentCaptchaFlow.value = RecaptchaFlow.REGISTER  }


    // LEVEL 4: Check to see to ensure where in the flow for the recaptcha image retrieval in case of failure ...

    private fun handleRecaptchaFailure(status: RecaptchaStatus) {

        // A failure is written only to the active flow. In the register flow the held token is
        // also discarded, so a new captcha must pass before registering.
        when (_currentCaptchaFlow.value) {

            RecaptchaFlow.LOGIN -> {
                _recaptchaStatusLogin.value = status

                _performLogin.value         = false
            }

            RecaptchaFlow.REGISTER -> {
                _recaptchaStatusRegister.value = status

                recaptchaToken.value                    = ""
                _isCaptchaTokenExists.value             = false
                _performRegister.value                  = false
            }
        }
    }

    // LEVEL 3: Reset the register recaptcha status and the pending register request ...

    fun resetRecaptchaStatusRegister() {
        // Returns the register captcha to its initial state without touching the held token or its
        // existence flag.
        _recaptchaStatusRegister.value  = RecaptchaStatus.NONE
        _performRegister.value          = false
    }

// ------------------------------------------------------------------------------------------------
// ------------------------------------------------------------------------------------------------
// ------------------------------------------------------------------------------------------------
// ------------------------------------------------------------------------------------------------
// ------------------------------------------------------------------------------------------------

// Login methods:



    fun onDeregisterDialogDismiss() {
        // Only hides the dialog; loginSuccess is left as it is.
        _showDeregisterDialog.value = false
    }


    // Cancel a pending account deregistration, returns true on success ...

    suspend fun cancelAccountDeregistration(): Boolean {

        // The busy flag is raised before the call and lowered in finally, so it clears on success,
        // failure and exception alike.
        _isLoading.value = true

        var success = false

        try {
            val response = apiService.cancelAccountDeregistration()

            // The status field is compared as the string "200". A null response or any other
            // status takes the failure branch.
            if (response?.status == "200") {

                Napier.i("Account deregistration cancelled successfully", tag = TAG)

                // Clears the account status kept by the user ViewModel before reporting the login
                // as successful.
                userViewModel.clearAccountStatus()

                _loginSuccess.value = true
                _showDeregisterDialog.value = false

                // Only this branch returns true. The dialog is closed on every path.
                success = true

            } else {

                Napier.e("Account deregistration cancellation failed", tag = TAG)

                _loginSuccess.value = false
                _showDeregisterDialog.value = false
            }

        } catch (e: Exception) {

            // Any exception is logged without details and reported as false.
            Napier.e("Account deregistration cancellation exception", tag = TAG)

            _loginSuccess.value = false
            _showDeregisterDialog.value = false

        } finally {

            _isLoading.value = false
        }

        return success
    }


    // After the deregistration was cancelled, initialize the app state and complete the login ...

    suspend fun onCancelAccountDeregistrationConfirm() {

        // Awaited before the flags change, so loginSuccess turns true only after the post-login
        // initialisation has returned.
        appStateManager.initializeAfterLogin()

        _showDeregisterDialog.value = false
        _loginSuccess.value = true
    }

//----------------------------------------------------------------------------------------------

/*
 *  Services the Captcha process which includes getting a recaptcha Image and then
 *  verifying the captcha text entered by the User...
 */

    // Level 3: Allow the retrieval of a captcha Image from the Service side ...

    fun getRecaptchaImage() {
        // Runs in the ViewModel scope on the IO dispatcher, so the method returns at once and the
        // fetch is cancelled if the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {

            val urlsReady = AppInitializationState.isUrlsReady.value

            if(!urlsReady){
                Napier.w("Cannot fetch recaptcha — URLs not ready", tag = TAG)

                // Returns without touching the loading flag or the current image.
                return@launch
            }

            _isLoading.value = true

            try {
                val response = apiService.retrieveRecaptchaImage()

                // The id and the image are replaced together, which keeps the id sent in
                // verifyRecaptcha tied to the picture just received.
                if (response != null) {
                    _recaptchaId.value = response.captchaId
                    _recaptchaBase64Image.value = response.imageBase64
                } else {
                    Napier.e("Recaptcha image response was null", tag = TAG)
                }
            } catch (e: Exception) {
                // Exceptions are logged and swallowed, and the previous id and image stay in
                // place.
                Napier.e("Failed to fetch recaptcha image", tag = TAG)
            } finally {
                _isLoading.value = false
            }
        }
    }


    // LEVEL 3: Handle the verification of the captcha image text entered by the User ...

    fun verifyRecaptcha(userInput: String) {
        // Same readiness guard as the image fetch. When the URLs are not ready, no status changes
        // and the verifying flag stays down.
        viewModelScope.launch(Dispatchers.IO) {

            val urlsReady = AppInitializationState.isUrlsReady.value

            if (!urlsReady) {
                Napier.w("Cannot verify recaptcha — URLs not ready", tag = TAG)
                return@launch
            }

            _isVerifying.value = true

            try {
                // The answer is paired with whatever id the last successful image fetch stored.
                val result = apiService.verifyRecaptcha(RecaptchaVerify(_recaptchaId.value, userInput ) )

                // A null reply counts as an error: the active flow is marked ERROR, and a fresh
                // image is requested for another try.
                if (result == null) {
                    Napier.e("Recaptcha API returned null", tag = TAG)
                    handleRecaptchaFailure(RecaptchaStatus.ERROR)
                    getRecaptchaImage()
                    return@launch
                }

                // valid is handled as a nullable Boolean: true and false have their own branches,
                // and a missing value falls to else.
                when (result.valid) {

                    true -> {
                        Napier.i("Recaptcha verified for ${_currentCaptchaFlow.value} flow", tag = TAG)

                        when (_currentCaptchaFlow.value) {

                            RecaptchaFlow.LOGIN -> {
                                _recaptchaStatusLogin.value = RecaptchaStatus.SUCCESS
                                // A passed login captcha clears the failure count, so the next
                                // login request goes straight through instead of reopening the
                                // captcha.
                                resetAttemptLoginFailed()
                            }

                            RecaptchaFlow.REGISTER -> {
                                _recaptchaStatusRegister.value = RecaptchaStatus.SUCCESS

                                // Only the register flow keeps the token, in a private Compose
                                // state that onRegisterClicked sends with the registration
                                // request.
                                recaptchaToken.value                = result.token
                                _isCaptchaTokenExists.value         = true
                            }
                        }
                    }

                    false -> {
                        Napier.w("Recaptcha failed for ${_currentCaptchaFlow.value} flow", tag = TAG)
                        // A wrong answer marks the active flow FAILED and loads a new image for
                        // the next try.
                        handleRecaptchaFailure(RecaptchaStatus.FAILED)
                        getRecaptchaImage()
                    }

                    else -> {
                        Napier.e("Recaptcha result valid field was null", tag = TAG)
                        handleRecaptchaFailure(RecaptchaStatus.ERROR)
                        getRecaptchaImage()
                    }
                }

            } catch (e: Exception) {
                // Unlike the null and invalid cases, an exception does not request a new image;
                // the current one stays.
                Napier.e("Recaptcha verification exception", tag = TAG)
                handleRecaptchaFailure(RecaptchaStatus.ERROR)
            } finally {
                _isVerifying.value = false
            }
        }
    }


    // LEVEL 3: Reset the status of the current captcha flow, load a new image and show the dialog ...

    fun showCaptchaDialog() {

        Napier.i("Showing captcha dialog for ${_currentCaptchaFlow.value} flow", tag = TAG)

        // Resets the active flow's status and pending action first, so a result from an earlier
        // round cannot carry over to this one.
        when (_currentCaptchaFlow.value) {

            RecaptchaFlow.LOGIN -> {
                _recaptchaStatusLogin.value = RecaptchaStatus.NONE
                _performLogin.value         = false
            }

            RecaptchaFlow.REGISTER -> {
                _recaptchaStatusRegister.value = RecaptchaStatus.NONE

                recaptchaToken.value                    = ""
                _isCaptchaTokenExists.value             = false
                _performRegister.value                  = false
            }
        }

        // The image fetch is launched asynchronously. The dialog can therefore open before the new
        // image arrives and show the previous one until then.
        getRecaptchaImage()

        _isShowCaptchaDialog.value = true
    }


    /**
     * Raises the register go-ahead signal. A captcha reset or failure lowers it again.
     */
    fun performRegister()       { _performRegister.value = true   }


    /**
     * updateLoginState calls this right after launching a login attempt, which also lowers
     * performLogin.
     */
    fun resetRecaptchaStatusLogin() {
        _recaptchaStatusLogin.value = RecaptchaStatus.NONE
        _performLogin.value         = false
    }


    /**
     * updateLoginState calls this when the failure count passed in is below three.
     */
    fun performLogin()              { _performLogin.value = true }


    // LEVEL 3: Clear a saved token made by the Recaptcha sub-page service ...

    fun clearToken() {
        // Clears both the flag and the token itself. The 403 path in onRegisterClicked clears only
        // the flag.
        _isCaptchaTokenExists.value            = false

        recaptchaToken.value                           = ""
    }

    // LEVEL 3: Increment Login Failed attempts ...

    fun attemptLoginFailedIncrement()                 { _attemptLoginFailed.value               += 1         }

    // LEVEL 3: Reset Login Failed Counter ...

    fun resetAttemptLoginFailed()                     { _attemptLoginFailed.value                = 0         }

    // LEVEL 3: Close the recaptcha image dialog ...
    fun dismissCaptchaDialog() {
        // Only hides the dialog; captcha status, image and token are kept.
        _isShowCaptchaDialog.value = false
    }



    // LEVEL 4: Initialize the remember me state from the preferences storage ...

    fun initializeRememberMeState(preferencesStorage: PreferencesStorage) {
        // Delegates on the IO dispatcher to a two-argument helper, passing this ViewModel so the
        // helper can set the internal remember-me flow.
        viewModelScope.launch(Dispatchers.IO) {
            initializeRememberMeState(preferencesStorage, this@AuthenticationViewModel)
        }
    }

    /**
     * Lowers loginSuccess back to false, so a later true marks a new success.
     */
    fun resetLoginSuccess() { _loginSuccess.value = false }

    fun setErrorMessageLogin(message: String) { _errorMessageLogin.value = message    }

    fun setLoadingLogin(value: Boolean) { _isLoadingLogin.value = value      }


    // LEVEL 4: When User decides to set remember me based upon his decision ...
    fun onRememberMeChange(checked: Boolean, preferencesStorage: PreferencesStorage) {

        // The flag is updated synchronously before the preferences write is launched, so the
        // checkbox shows the choice at once.
        _isRememberMeCheckedLogin.value = checked

        viewModelScope.launch(Dispatchers.IO) {
            // Calls the overload that takes the storage first, not this method, and runs it on the
            // IO dispatcher.
            onRememberMeChange(preferencesStorage, checked)
        }
    }


    // LEVEL 3: Set visibility and change the visibility of the Login Password Field option ...
    fun togglePasswordVisibility()                           { _passwordVisibleLogin.value                       = !_passwordVisibleLogin.value       }

    // LEVEL 3: Light up the textfield once input started ...

    fun onEmailChange(newEmail: String) {

        // Stores the login field text. The interaction flag is set once and never lowered here.
        _loginUsername.value = newEmail

        if (!_isUsernameInteractedLogin.value) {
            _isUsernameInteractedLogin.value = true
        }
    }

    // LEVEL 3: Light up the textfield once input started ...

    fun onPasswordChange(newPassword: String) {

        // Same pattern as the login field: store the text, then mark the field touched on the
        // first edit.
        _loginPassword.value = newPassword

        if (!_isPasswordInteractedLogin.value) {
            _isPasswordInteractedLogin.value = true
        }
    }


    // LEVEL 3: Vet To Determine Device ID and execute resultant Login ...

    /**
     * shouldLogin true asks for a login: from three failed attempts on the captcha opens instead,
     * otherwise performLogin turns on. The screen answers performLogin with shouldLogin false,
     * which runs the login and turns performLogin off again.
     */
    fun updateLoginState(shouldLogin: Boolean, loginUsername: String, loginPassword: String, attemptLoginFailed: Int = 0, currentLocale: String) {
        if (shouldLogin) {
            setLoginFlow()
            if (attemptLoginFailed >= 3) showCaptchaDialog() else performLogin()
            return
        }
        // Launches the attempt asynchronously. The callback receives the loading state and an
        // optional error, and a null error leaves the previous message in place.
        performCompleteLoginWithDeviceInfo(loginUsername, loginPassword, currentLocale) { loading, errorMessage ->
            setLoadingLogin(loading)
            if (errorMessage != null) setErrorMessageLogin(errorMessage)
        }
        // Runs right after the launch, not after the attempt ends. performLogin is lowered and the
        // login captcha status reset while the request may still be in flight.
        resetRecaptchaStatusLogin()
    }

    /**
     * CompleteLoginAttempt is built with this ViewModel and then invoked with the launched
     * coroutine's scope. It therefore runs on IO and is cancelled with the ViewModel.
     */
    fun performCompleteLoginWithDeviceInfo(username: String, password: String, locale: String, onResult: (Boolean, String?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            CompleteLoginAttempt(username, password, onResult, locale, this@AuthenticationViewModel)(this)
        }
    }



    // Register methods:



    fun resetAuthenticationState() {
        // Reset registration & login flags
        registrationSuccess = false
        // Registration fields
        _registerUsername.value                 = ""
        _registerPassword.value                 = ""
        _registerEmail.value                    = ""
        _registerPromoCode.value                = ""
        _isRegisterUsernameInteracted.value     = false
        _isRegisterPasswordInteracted.value     = false
        _isRegisterEmailInteracted.value        = false
        _errorMessageRegister.value             = ""
        // Login fields
        _loginUsername.value                    = ""
        _loginPassword.value                    = ""
        _isUsernameInteractedLogin.value        = false
        _isPasswordInteractedLogin.value        = false
        _errorMessageLogin.value                = ""
        // Login success is cleared along with the fields. Remember-me, captcha state, first and
        // last name, the terms box and the failure counter are left as they are.
        _loginSuccess.value                     = false
        Napier.i("Auth state reset", tag = TAG)
    }



    fun onRegisterUsernameChange(value: String) {
        // Each register field edit clears the register error, so a stale message disappears as
        // soon as the input changes.
        _registerUsername.value             = value

        if (!_isRegisterUsernameInteracted.value) {
            _isRegisterUsernameInteracted.value = true
        }

        _errorMessageRegister.value         = ""
    }


    fun onRegisterEmailChange(value: String) {

        _registerEmail.value = value

        if (!_isRegisterEmailInteracted.value) {
            _isRegisterEmailInteracted.value = true
        }

        _errorMessageRegister.value = ""
    }


    /**
     * Unlike the other field handlers, it tracks no interaction and leaves the error text alone.
     */
    fun onRegisterPromoCode(value: String) { _registerPromoCode.value = value }


    fun onRegisterPasswordChange(value: String) {

        _registerPassword.value              = value

        if (!_isRegisterPasswordInteracted.value) {
            _isRegisterPasswordInteracted.value = true
        }

        _errorMessageRegister.value          = ""
    }



    fun onTOSChecked() {
        // Toggles rather than sets, so each call flips the checkbox.
        _isIosTOSChecked.value      =  !_isIosTOSChecked.value
    }


    fun toggleRegisterPasswordVisibility() {
        _isRegisterPasswordVisible.value =   !_isRegisterPasswordVisible.value
    }


    fun onRegisterClicked(username: String, password: String,                      firstName: String?, lastName: String?,
                          email: String?,       promoCode: String?,   locale: String) {

        // Runs on the IO dispatcher. Readiness is checked first, and when the URLs are not ready
        // the error is set without raising the loading flag.
        viewModelScope.launch(Dispatchers.IO) {

            val urlsReady = AppInitializationState.isUrlsReady.value

            if(!urlsReady){
                Napier.w("Cannot register — URLs not ready", tag = TAG)
                // Here only locale "cn" gets Chinese; every other locale gets English.
                _errorMessageRegister.value = if (locale == "cn"){
                                                  "系统正在初始化，请稍候..."
                                              } else {
                                                  "System initializing, please wait..."
                                              }
                return@launch
            }

            _isLoadingRegister.value = true

            try {

                _errorMessageRegister.value = ""

                // route the captcha results to the register flow ...

                _currentCaptchaFlow.value = RecaptchaFlow.REGISTER

                Napier.i("Registration attempt started", tag = TAG)

                // Blank optional fields and a blank device id are sent as null rather than as
                // empty strings. Username and password are sent as given.
                val registerRequest = RegisterRequest(
                    username    = username,
                    password    = password,
                    firstName   = firstName?.takeIf { it.isNotBlank() },
                    lastName    = lastName?.takeIf { it.isNotBlank() },
                    email       = email?.takeIf { it.isNotBlank() },
                    promoCode   = promoCode?.takeIf { it.isNotBlank() },
                    udid        = deviceId.takeIf { it.isNotBlank() }
                )

                // Sends the token from the last verified register captcha, which is an empty
                // string when none has been verified.
                val registrationSuccess = apiService.registerUser(
                    request = registerRequest,
                    recaptchaToken = recaptchaToken.value
                )

                if (registrationSuccess) {

                    // Writes the class property, not the local value of the same name.
                    this@AuthenticationViewModel.registrationSuccess = true
                    Napier.i("Registration successful", tag = TAG)

                } else {

                    Napier.e("Registration failed: API returned false", tag = TAG)
                    _errorMessageRegister.value = Strings.registrationFailed(locale)
                }

            } catch (e: ClientRequestException) {

                // ClientRequestException covers 4xx replies, and each listed status maps to one
                // localised message.
                val statusCode = e.response.status

                when {

                    statusCode == HttpStatusCode.NotFound -> {
                        Napier.e("Registration failed: service unavailable (404)", tag = TAG)
                        _errorMessageRegister.value = Strings.serviceUnavailable(locale)
                    }

                    statusCode == HttpStatusCode.BadRequest -> {
                        Napier.e("Registration failed: invalid data (400)", tag = TAG)
                        _errorMessageRegister.value = Strings.invalidRegistrationData(locale)
                    }

                    statusCode == HttpStatusCode.Conflict -> {
                        // The conflict is told apart by text in the exception message. Any mention
                        // of "email", in any case, selects the email message, and anything else is
                        // treated as a username clash. For example, a message containing "Email
                        // exists" picks invalidEmail.
                        val errorBody = e.message ?: ""

                        if (errorBody.contains("email", ignoreCase = true)) {
                            Napier.w("Registration failed: email conflict (409)", tag = TAG)
                            _errorMessageRegister.value = Strings.invalidEmail(locale)

                        } else {
                            Napier.w("Registration failed: username conflict (409)", tag = TAG)
                            _errorMessageRegister.value = Strings.usernameExists(locale)
                        }
                    }

                    statusCode == HttpStatusCode.Forbidden -> {
                        Napier.w("Registration failed: recaptcha token expired (403)", tag = TAG)
                        // Only the existence flag is cleared here. The stored token value stays
                        // until the captcha is shown again or clearToken runs.
                        _isCaptchaTokenExists.value         = false
                        _errorMessageRegister.value = Strings.recaptchaExpired(locale)
                    }

                    statusCode == HttpStatusCode.TooManyRequests -> {
                        Napier.w("Registration failed: too many accounts on device (429)", tag = TAG)
                        _errorMessageRegister.value = Strings.tooManyRegistrations(locale)
                    }

                    else -> {
                        Napier.e("Registration failed: HTTP ${statusCode.value}", tag = TAG)
                        _errorMessageRegister.value = Strings.registrationFailed(locale)
                    }
                }

            } catch (e: ServerResponseException) {

                // ServerResponseException covers 5xx replies. The status is logged, but the user
                // sees one generic server message.
                Napier.e("Registration failed: server error ${e.response.status.value}", tag = TAG)
                _errorMessageRegister.value = Strings.serverError(locale)

            } catch (e: Exception) {

                // Any other exception, whatever its cause, is reported as a network error.
                Napier.e("Registration failed: network exception", tag = TAG)
                _errorMessageRegister.value = Strings.networkError(locale)

            } finally {
                // Loading is cleared on every path that reached the try block.
                _isLoadingRegister.value = false
            }
        }
    }


    /**
     * Logs in with the new credentials. Each outcome is handled by a callback object built with
     * this ViewModel, and the locale goes to those that produce messages.
     */
    fun performLoginAfterRegistration(username: String, password: String, locale: String) {

        viewModelScope.launch(Dispatchers.IO) {

            // Uses the register loading and error flows, so the outcome shows on the registration
            // screen.
            _isLoadingRegister.value        = true
            _errorMessageRegister.value     = ""

            executeAuthentication(
                username                    = username,
                password                    = password,
                locale                      = locale,

                onSuccess                   = LoginAfterRegistrationSuccess(this@AuthenticationViewModel),
                onInvalidCredentials        = LoginAfterRegistrationInvalidCredentials(this@AuthenticationViewModel, locale),

                onUserAccountBlocked        = LoginAfterRegistrationUserAccountBlocked(this@AuthenticationViewModel),

                onNetworkError              = LoginAfterRegistrationNetworkError(this@AuthenticationViewModel, locale),

                onError                     = LoginAfterRegistrationError(this@AuthenticationViewModel, locale)
            )

        }
    }


    fun refreshProxy() {

        viewModelScope.launch(Dispatchers.IO) {

            Napier.i("Triggering proxy refresh", tag = TAG)


            // Suspends until the proxy refresh finishes. The result is only logged, so the caller
            // gets no signal of failure.
            val success = appInitializer.refreshProxyConfiguration()

            if (success) {

                Napier.i("Proxy refresh successful", tag = TAG)

            } else {

                Napier.w("Proxy refresh failed", tag = TAG)
            }
        }
    }




}
