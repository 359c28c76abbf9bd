package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Network.APIService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * ViewModel for expired role alerts (Dialog) and banners (persistent)
 * 
 * Trigger strategy:
 *
 * checkExpiredRoleAlert (Dialog):
 * 1. Initial check: After post-auth initialization, checks if server-side expired role alert exists
 * 2. On user switch: When userRole changes during session, checks again for new user
 * 3. On alert read: When the dialog is dismissed, marks as read via deleteAlert() (no re-check)
 *
 * checkExpiredRoleBanner (Banner):
 * 1. Initial check: After post-auth initialization, checks if server-side expired role banner exists
 * 2. On user switch: When userRole changes during session, checks again for new user
 * 3. Persistent: Banner state follows the server response (no manual dismiss)
 *
 * @param apiService API service
 * @param globalDialogViewModel Global dialog ViewModel
 * @param userViewModel User ViewModel (for getting user role)
 */
class ExpiredRoleAlertViewModel(
    private val apiService: APIService,
    private val globalDialogViewModel: GlobalDialogViewModel,
    private val userViewModel: UserViewModel
) : ViewModel() {
    
    companion object {
        private const val TAG = "[ExpiredRoleAlertVM]"
    }
    
    // Current session user role (used to detect user switches)
    private var currentSessionRole: String? = null
    
    // Expired role banner state
    private val _hasExpiredRoleBanner = MutableStateFlow(false)
    val hasExpiredRoleBanner: StateFlow<Boolean> = _hasExpiredRoleBanner.asStateFlow()
    
    init {
        // Callback after post-auth initialization completes
        viewModelScope.launch {
            AppInitializationEvents.postAuthInitCompleted
                .filter { it }
                .collect {
                    // Get current role on login
                    currentSessionRole = null  // Reset
                    Napier.d("Post-auth initialization completed", tag = TAG)
                    
                    // Get current user role
                    val userRole = userViewModel.userRole.value
                    // With no role yet, nothing is checked here. currentSessionRole stays null, so
                    // the role collector runs both checks when the first non-null role arrives.
                    if (userRole != null) {
                        // Recording the role before checking makes the role collector skip this
                        // same value, so one login runs the alert and banner checks only once.
                        currentSessionRole = userRole
                        
                        // Check both alert and banner on login
                        checkExpiredRoleAlert()
                        checkExpiredRoleBanner()
                    }
                }
        }
        
        // Listen for user role changes (detect user switch)
        viewModelScope.launch {
            userViewModel.userRole
                .filterNotNull()
                .collect { newRole ->
                    // Only check if user actually switched
                    if (newRole != currentSessionRole) {
                        Napier.d("User role changed: $currentSessionRole -> $newRole", tag = TAG)
                        // Updated before the checks so that a repeated emission of the same role
                        // does not check again.
                        currentSessionRole = newRole
                        
                        // Check both alert and banner on user switch
                        checkExpiredRoleAlert()
                        checkExpiredRoleBanner()
                    }
                }
        }
    }
    
    /**
     * Mark alert as read (called when the dialog is dismissed)
     * Deletes the alert on the server; no re-check follows
     */
    private suspend fun onAlertDismiss() {
        try {
            apiService.deleteAlert("EXPIRED_ROLE")
            Napier.i("Expired role alert dismissed", tag = TAG)
        } catch (e: Exception) {
            // The failure is only logged, so the alert stays on the server and can show again
            // after the next login or role change.
            Napier.e("Failed to dismiss expired role alert", e, tag = TAG)
        }
    }
    
    /**
     * Check expired role alert (Dialog)
     *
     * Only displays dialog for FREE or BASE roles.
     */
    suspend fun checkExpiredRoleAlert() {
        // Errors are caught so that an exception cannot end the collectors started in init.
        try {
            val hasExpiredRole = apiService.getExpiredRoleAlert()

            // Only show dialog for FREE or BASE roles
            if (hasExpiredRole == true) {
                // The role is read again here rather than taken from the trigger. For any role
                // other than FREE or BASE the alert is never deleted, so it is reported again on
                // every later check.
                val currentRole = userViewModel.userRole.value
                if (currentRole == "FREE" || currentRole == "BASE") {
                    Napier.i("Expired role alert detected, showing dialog", tag = TAG)
                    globalDialogViewModel.showPlanExpired {
                        onAlertDismiss()
                    }
                } else {
                    Napier.d("Expired role alert detected but skipping dialog for role: $currentRole", tag = TAG)
                }
            }
        } catch (e: Exception) {
            Napier.e("Failed to check expired role alert", e, tag = TAG)
        }
    }
    
    /**
     * Check expired role banner (Persistent)
     * Banner state is set from the server response
     */
    suspend fun checkExpiredRoleBanner() {
        try {
            val hasBanner = apiService.getExpiredRoleBanner() ?: return
            // This is set on every successful response, including false. On failure the previous
            // banner value is kept.
            _hasExpiredRoleBanner.value = hasBanner

            if (hasBanner) {
                Napier.i("Expired role banner active", tag = TAG)
            }
        } catch (e: Exception) {
            Napier.e("Failed to check expired role banner", e, tag = TAG)
        }
    }
    
    /**
     * Clear state on logout
     */
    fun onUserLogout() {
        _hasExpiredRoleBanner.value = false
        // Clearing this lets the next login run both checks even if the new user has the same
        // role.
        currentSessionRole = null
        Napier.d("User logout - state cleared", tag = TAG)
    }
}
