/*
 * Builds the authentication screen as one composable that reads its flags from
 * AuthenticationViewModel as Compose state and sends user actions back to it, plus a private terms
 * row shown only on the register tab. The tab titles, the pager and the action button all read the
 * same pager state. Tapping a title or swiping therefore moves the same page, and the title
 * styling and the button both follow it. The two dialogs are composed after the main Box. The
 * captcha dialog's inputs and its final action are picked by the view model's current captcha
 * flow.
 */
package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.foundation.background
import androidx.compose.foundation.selection.toggleable
import androidx.compose.ui.semantics.Role
import com.ixnebex.huozhongvpn.ui.theme.Strings
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.RecaptchaFlow
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationCancelPopUp
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Sign-in and register tabs over one pager; the button under the pager follows the shown tab. The
 * captcha dialog opens when the view model asks for it (from three failed logins on, and before
 * each registration), and the cancel-deregistration dialog when a login meets a scheduled
 * deletion.
 */
@Composable
fun AuthenticationScreen(
    isDarkTheme: Boolean,
    viewModel: AuthenticationViewModel,
    navController: NavController,
    preferencesStorage: PreferencesStorage,
    initialTab: Int,
    onBack: () -> Unit
) {
    // The locale comes from the injected LocaleManager as collected state, so a language change
    // recomposes every label and font on this screen.
    val currentLocale by koinInject<LocaleManager>().currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    val tabs = AuthenticationTab.entries
    // The requested tab is clamped to a valid page. For example, with two tabs an initialTab of 5
    // opens page 1, and -1 opens page 0.
    val pagerState = rememberPagerState(initialPage = initialTab.coerceIn(0, tabs.size - 1)) { tabs.size }

    val isShowCaptchaDialog by viewModel.isShowCaptchaDialog.collectAsState()
    val captchaFlow by viewModel.currentCaptchaFlow.collectAsState()
    // Login and register keep separate captcha statuses and loading flags, and the dialog below
    // uses one pair, picked by captchaFlow.
    val recaptchaStatusLogin by viewModel.recaptchaStatusLogin.collectAsState()
    val recaptchaStatusRegister by viewModel.recaptchaStatusRegister.collectAsState()
    val isLoadingRecaptcha by viewModel.isLoading.collectAsState()
    val isLoadingLogin by viewModel.isLoadingLogin.collectAsState()
    val isLoadingRegister by viewModel.isLoadingRegister.collectAsState()
    val recaptchaImage by viewModel.recaptchaBase64Image.collectAsState()
    val showDeregisterDialog by viewModel.showDeregisterDialog.collectAsState()
    // The terms box's ticked state lives in the view model. The box changes only when onTOSChecked
    // updates this flow.
    val isTosChecked by viewModel.isIosTOSChecked.collectAsState()

    // A tap anywhere outside a field hides the soft keyboard. The null indication and interaction
    // source keep that tap from drawing a ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDarkTheme) BG_DARK else BG_LIGHT)
            .clickable(indication = null, interactionSource = null) { keyboardController?.hide() }
    ) {
        // The gradient band is declared before the Column, so the form draws over it. Both
        // gradients fade to fully transparent at the bottom edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(246.dp * scaleFactor)
                .background(
                    if (isDarkTheme) Brush.verticalGradient(0f to Color(0xFFB67F00).copy(alpha = 0.3f), 1f to Color(0xFF24201B).copy(alpha = 0f))
                    else Brush.verticalGradient(0.43f to Color(0xFFFFBD2D).copy(alpha = 0.3f), 1f to Color.White.copy(alpha = 0f))
                )
        )
        // imePadding sits inside verticalScroll, so the keyboard's height is added to the
        // scrollable content and the lower fields and buttons can be scrolled into view.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 28.dp * scaleFactor, vertical = 40.dp * scaleFactor)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(28.dp * scaleFactor)) {
                // A title counts as selected when its ordinal equals the pager's current page.
                // This relies on the pager pages indexing the same entries list in the same order.
                tabs.forEach { tab ->
                    val selected = pagerState.currentPage == tab.ordinal
                    // The selected title is larger. For example, at scale 1.2 it is 31.2 sp
                    // against 24 sp for the other title.
                    Text(
                        text = tab.getLocalizedText(currentLocale),
                        color = if (selected) Color(0xFFFF6F00) else if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                        fontSize = (if (selected) 26 else 20).sp * scaleFactor,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                        modifier = Modifier.clickable { coroutineScope.launch { scrollToPage(pagerState, tab.ordinal) } }
                    )
                }
            }
            Spacer(Modifier.height(32.dp * scaleFactor))
            // Both pages stay composed, so the sign-in page's effects (credential saving and the
            // return after a successful login) also run for a login that follows registration.
            HorizontalPager(
                state = pagerState,
                beyondViewportPageCount = tabs.size - 1,
                verticalAlignment = Alignment.Top
            ) { page ->
                when (tabs[page]) {
                    // Only the sign-in page receives the NavController.
                    AuthenticationTab.Login -> SignInScreen(isDarkTheme, viewModel, navController, preferencesStorage)
                    AuthenticationTab.Register -> RegisterScreen(isDarkTheme, viewModel, preferencesStorage)
                }
            }
            // The button follows currentPage rather than the settled page, so during a swipe it
            // switches once the pager's current page changes.
            when (tabs[pagerState.currentPage]) {
                AuthenticationTab.Login -> SignInButton(isDarkTheme, viewModel, currentLocale)
                // The register tab adds the terms row under its button. Its toggle passes no
                // value, so the new ticked state is left to the view model.
                AuthenticationTab.Register -> {
                    RegisterButton(isDarkTheme, viewModel, currentLocale)
                    Spacer(Modifier.height(16.dp * scaleFactor))
                    TermsAgreementRow(isDarkTheme, isTosChecked, currentLocale, scaleFactor, navController) { viewModel.onTOSChecked() }
                }
            }
        }
    }

    if (isShowCaptchaDialog) {
        // Any flow other than LOGIN is treated as registration for the status, the loading flag
        // and the final action.
        val isLoginFlow = captchaFlow == RecaptchaFlow.LOGIN
        // performLogin runs after verification, and it calls either the login or the register
        // request depending on the flow.
        RecaptchaDialog(
            onDismiss = { viewModel.dismissCaptchaDialog() },
            isDarkTheme = isDarkTheme,
            onVerify = { viewModel.verifyRecaptcha(it) },
            onRefresh = { viewModel.getRecaptchaImage() },
            recaptchaStatus = if (isLoginFlow) recaptchaStatusLogin else recaptchaStatusRegister,
            isLoadingRecaptcha = isLoadingRecaptcha,
            isLoginLoading = if (isLoginFlow) isLoadingLogin else isLoadingRegister,
            imageBase64 = recaptchaImage,
            performLogin = { if (isLoginFlow) viewModel.performLogin() else viewModel.performRegister() }
        )
    }

    // Signing out from this dialog leaves the screen through the caller's onBack.
    if (showDeregisterDialog) {
        AccountDeregistrationCancelPopUp(
            onDismissRequest = { viewModel.onDeregisterDialogDismiss() },
            isDarkTheme = isDarkTheme,
            navController = navController,
            onSignOut = onBack
        )
    }
}

/**
 * The terms box registration needs (the view model enables Sign Up only once it is ticked), with
 * links to the terms and the privacy policy.
 */
@Composable
private fun TermsAgreementRow(
    isDarkTheme: Boolean,
    checked: Boolean,
    locale: String,
    scaleFactor: Float,
    navController: NavController,
    onToggle: () -> Unit
) {
    // Both links share this orange style. The surrounding text keeps the theme-dependent gray.
    val linkStyle = TextLinkStyles(SpanStyle(color = Color(0xFFFF8C00)))
    Row(verticalAlignment = Alignment.Top) {
        // A hand-drawn checkbox. Role.Checkbox gives it checkbox semantics for accessibility. The
        // new value passed by toggleable is ignored, and onToggle is called instead. The top
        // padding lines the box up with the first line of text.
        Box(
            modifier = Modifier
                .padding(top = 2.dp * scaleFactor)
                .size(16.dp * scaleFactor)
                .border(1.dp, if (checked) Color(0xFFFF6F00) else Color(0xFFAFAFAF), RoundedCornerShape(2.dp))
                .background(if (checked) Color(0xFFFF6F00) else Color.Transparent, RoundedCornerShape(2.dp))
                .toggleable(value = checked, role = Role.Checkbox, onValueChange = { onToggle() })
        )
        Spacer(Modifier.width(8.dp * scaleFactor))
        // The sentence is assembled from localized pieces in a fixed order: lead-in, terms link,
        // the word for "and", privacy link, then the closing text.
        Text(
            text = buildAnnotatedString {
                append(Strings.readAgreeIos(locale))
                // Clicking the terms text navigates to the "termOfService" route. The "tos" tag
                // only identifies this annotation.
                withLink(LinkAnnotation.Clickable("tos", linkStyle) { navController.navigate("termOfService") }) { append(Strings.termOfService(locale)) }
                append(Strings.and(locale))
                // Clicking the privacy text navigates to the "privacyPolicy" route.
                withLink(LinkAnnotation.Clickable("privacy", linkStyle) { navController.navigate("privacyPolicy") }) { append(Strings.privacyPolicy(locale)) }
                // The period and space are added here in every locale, before the second localized
                // part.
                append(". " + Strings.readAgreeIos2(locale))
            },
            color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
            fontSize = 14.sp * scaleFactor,
            fontFamily = getFontForLocale(locale)
        )
    }
}
