/*
 * Shows a numeric image captcha inside a modal dialog. The caller supplies the status, loading
 * flags and a base64 image, and RecaptchaDialog draws either a success panel or the entry form
 * from them. CaptchaImage turns the base64 payload into a bitmap and shows an error box when
 * decoding fails. The typed digits live in state owned by the dialog: Verify passes the trimmed
 * text to onVerify, Refresh calls onRefresh and clears the field, and Continue calls onDismiss and
 * then performLogin. The view changes only when the caller supplies new recaptchaStatus,
 * imageBase64 or loading values.
 */
package com.ixnebex.huozhongvpn.ui.Authentication

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.layout.padding
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

import com.ixnebex.huozhongvpn.toImageBitmap
import com.ixnebex.huozhongvpn.ViewModels.RecaptchaStatus
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LightF5F5F5
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.SpinningDotsAnimation
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_error_24px
import huozhongvpn.composeapp.generated.resources.refresh_icon
import huozhongvpn.composeapp.generated.resources.success_icon

/**
 * Draws a captcha picture from a base64 string, with or without a data-URI header. The decoded
 * bitmap is cached per distinct base64String, so recompositions with the same string do not decode
 * again. A new string triggers a fresh decode.
 */
@OptIn(ExperimentalEncodingApi::class)
@Composable
fun CaptchaImage(
    base64String: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit
) {
    // The locale comes from the LocaleManager that Koin injects, and it is collected as state.
    // When the user switches language, the fallback message recomposes in the new locale.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    
    // Decode the base64 string and convert to ImageBitmap
    val imageBitmap = remember(base64String) {
        // Any exception from prefix stripping, decoding or bitmap conversion turns into null, and
        // null selects the fallback box below. The null is cached under the same key like a bitmap
        // would be, so a bad string is not retried until the caller passes a different one.
        try {
            // Remove data:image/png;base64, prefix if present
            val cleanBase64 = if (base64String.startsWith("data:image")) {
                // substringAfter takes the text after the first "base64," only. For example,
                // "data:image/png;base64,AAAA" becomes "AAAA". If the delimiter is absent, the
                // whole string is kept and passed to the decoder unchanged.
                base64String.substringAfter("base64,")
            } else {
                base64String
            }
            
            // Uses the standard Base64 alphabet from kotlin.io.encoding. Malformed input throws
            // IllegalArgumentException, which the catch block turns into the fallback UI.
            val decodedBytes = Base64.decode(cleanBase64)
            decodedBytes.toImageBitmap() // This extension function handles platform-specific conversion
        } catch (e: Exception) {
            // The failure is only printed to standard output; nothing reaches the caller or the
            // user apart from the fallback box.
            println("Error decoding base64 image: ${e.message}")
            null
        }
    }

    // A non-null bitmap is drawn with the caller's modifier and scaling. Otherwise an error panel
    // of the same size is drawn, so the surrounding layout does not shift.
    if (imageBitmap != null) {
        Image(
            bitmap = imageBitmap,
            contentDescription = "Captcha verification image",
            modifier = modifier,
            contentScale = contentScale
        )
    } else {
        // Fallback UI when image fails to load
        Box(
            modifier = modifier.background(Color.Red.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center
        ) {
            // The fallback stacks a red error icon above a short localized message, centred inside
            // the faint red box.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_error_24px),
                    contentDescription = "Failed to load image",
                    modifier = Modifier.size(24.dp),
                    tint = Color.Red
                )
                // These fallback sizes are fixed in dp and sp and do not follow the scale factor,
                // unlike most of the dialog.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = Strings.failedToLoadImage(currentLocale),
                    style = TextStyle(
                        color = Color.Red,
                        fontSize = 10.sp
                    )
                )
            }
        }
    }
}

/**
 * Loading content that appears while the image is being fetched
 */
@Composable
private fun LoadingContent() {
    // Fills whatever box it is placed in. Inside the 120 by 300 captcha area it centres the
    // spinner where the image will appear.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SpinningDotsAnimation()
    }
}

/**
 * Modal captcha dialog that keeps no network state of its own. recaptchaStatus chooses between the
 * success panel and the entry form. isLoadingRecaptcha disables refresh, input and verify and
 * swaps the image for a spinner. isLoginLoading also blocks Verify. The only local state is the
 * typed answer.
 */
@Composable
fun RecaptchaDialog(
    onDismiss: () -> Unit,
    isDarkTheme: Boolean,
    onVerify: (String) -> Unit,
    onRefresh: () -> Unit,
    recaptchaStatus: RecaptchaStatus,
    isLoadingRecaptcha: Boolean,
    isLoginLoading: Boolean,
    imageBase64: String,
    performLogin: () -> Unit,
) {
    // Get localized strings and responsive scale factor
    val localeManager = koinInject<LocaleManager>()
    // Collected as state so that every localized string and font below updates when the locale
    // changes while the dialog is open.
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Every scaled size below is a base dp or sp value multiplied by this factor. For example, at
    // scale 1.5 the 24dp padding becomes 36dp and the 24sp title becomes 36sp.
    val scale = LocalScaleFactor.current
    // Holds the user's digits for as long as the dialog stays in composition. A change of status
    // or image does not clear it; only the Refresh button does.
    val recapchatext = remember { mutableStateOf("")
    }
    // Back press and outside taps are both disabled, so the dialog closes only through the Cancel
    // text or the Continue button, each of which calls onDismiss.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // Padding comes before background, so the 10dp margin stays transparent around the
        // coloured card. The card is dark grey in dark theme and white otherwise.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp)
                .background(if (isDarkTheme) Color(0xFF424242) else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // Local alias, so the many localized lookups below read as strings.x(currentLocale).
            val strings = Strings

            // SUCCESS replaces the whole form with a confirmation. Every other status shows the
            // input form, and FAILED and ERROR additionally add a red message under the field.
            when (recaptchaStatus) {
                RecaptchaStatus.SUCCESS -> {
                    // The success panel uses the same scaled 24dp padding as the form, so the card
                    // keeps a similar width when it switches.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp * scale),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The corner radius is half the box size, which makes the tinted
                        // background a circle. At scale 1 this is an 80dp square with a 40dp
                        // radius, holding a 48dp icon.
                        Box(
                            modifier = Modifier
                                .size(80.dp * scale)
                                .fillMaxWidth()
                                .background(
                                    Color(0xFFFF6F00).copy(alpha = 0.1f),
                                    RoundedCornerShape(40.dp * scale)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.success_icon),
                                contentDescription = "Success",
                                modifier = Modifier
                                    .size(48.dp * scale)
                                    .align(Alignment.Center),
                                tint = Color(0xFFFF6F00)
                            )
                        }

                        Spacer(modifier = Modifier.height(24.dp * scale))

                        // The title uses the same accent colour as the icon and a locale-specific
                        // font family, so scripts that need their own typeface render correctly.
                        Text(
                            text = strings.recaptchaSuccess(currentLocale),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                color = Color(0xFFFF6F00),
                                fontSize = (24 * scale).sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )

                        Spacer(modifier = Modifier.height(20.dp * scale))

                        // onDismiss runs before performLogin, so the caller closes the dialog and
                        // then starts the login. The button is disabled while a captcha load is in
                        // progress.
                        Button(
                            onClick = {
                                onDismiss()
                                performLogin()
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp * scale),
                            enabled = !isLoadingRecaptcha,
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFFF6F00),
                                contentColor = Color.White
                            )
                        ) {
                            Text(
                                text = strings.continueText(currentLocale),
                                style = TextStyle(
                                    fontSize = (16 * scale).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }
                    }
                }
                else -> {
                    // Entry form for every status other than SUCCESS: title, image area, refresh
                    // link, digit field, optional error, Verify and Cancel.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp * scale),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = strings.recaptcha(currentLocale),
                            style = TextStyle(
                                color = Color(0xFFFF6F00),
                                fontSize = (24 * scale).sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )

                        Spacer(modifier = Modifier.height(16.dp * scale))

                        // The captcha area is a 120 by 300 dp box scaled by the factor. Its 12dp
                        // inner padding is unscaled, and its background is mid grey in dark theme
                        // and LightF5F5F5 otherwise.
                        Box(
                            modifier = Modifier
                                .height(120.dp * scale)
                                .width(300.dp * scale)
                                .padding(12.dp)
                                .background(if (isDarkTheme) Color(0xFF606060) else LightF5F5F5),
                            contentAlignment = Alignment.Center
                        ) {
                            // Priority inside the box: the spinner while loading, then the decoded
                            // image, then a "no image" placeholder. An empty string never reaches
                            // the decoder.
                            if (isLoadingRecaptcha) {
                                LoadingContent()
                            } else {
                                // A non-empty string that cannot be decoded still reaches
                                // CaptchaImage, which shows its own red fallback instead of this
                                // placeholder.
                                if (imageBase64.isNotEmpty()) {
                                    CaptchaImage(
                                        base64String = imageBase64,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(12.dp)
                                    )
                                } else {
                                    // Shown when loading has finished but the caller has no image,
                                    // for example before the first fetch returns content.
                                    Column(
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Icon(
                                            painter = painterResource(Res.drawable.ic_error_24px),
                                            contentDescription = "No image",
                                            modifier = Modifier.size(32.dp * scale),
                                            tint = if (isDarkTheme) Color.White else Color.Black
                                        )
                                        Spacer(modifier = Modifier.height(8.dp * scale))
                                        Text(
                                            text = strings.noImageAvailable(currentLocale),
                                            style = TextStyle(
                                                color = if (isDarkTheme) Color.White else Color.Black,
                                                fontSize = (12 * scale).sp,
                                                fontFamily = getFontForLocale(currentLocale)
                                            )
                                        )
                                    }
                                }
                            }
                        }

                        Spacer(modifier = Modifier.height(12.dp * scale))

                        // Calls onRefresh and then clears the typed text, because an answer typed
                        // for the old image would not match the new one. The button is disabled
                        // while a load is already running.
                        TextButton(
                            onClick = {
                                onRefresh()
                                recapchatext.value=""
                            },
                            enabled = !isLoadingRecaptcha
                        ) {
                            // The icon and label sit in one row inside the TextButton, separated
                            // by a scaled 4dp gap.
                            Icon(
                                painter = painterResource(Res.drawable.refresh_icon),
                                contentDescription = "Refresh",
                                modifier = Modifier.size(18.dp * scale),
                                tint = Color(0xFFFF6F00)
                            )
                            Spacer(modifier = Modifier.width(4.dp * scale))
                            Text(
                                text = strings.refreshImage(currentLocale),
                                style = TextStyle(
                                    color = Color(0xFFFF6F00),
                                    fontSize = (14 * scale).sp,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }

                        Spacer(modifier = Modifier.height(16.dp * scale))

                        // onValueChange keeps only digit characters, so pasting "12a3" stores
                        // "123". The Number keyboard is only a hint to the input method; the
                        // filter is what enforces digits-only.
                        OutlinedTextField(
                            value = recapchatext.value,
                            onValueChange = { newValue ->
                                val filteredValue = newValue.filter { it.isDigit() }
                                recapchatext.value = filteredValue
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp * scale),
                            enabled = !isLoadingRecaptcha,
                            textStyle = TextStyle(
                                color = if (isDarkTheme) Color.White else Color.Black,
                                fontSize = (16 * scale).sp,
                                fontFamily = getFontForLocale(currentLocale)
                            ),
                            placeholder = {
                                Text(
                                    text = strings.recaptchaTextField(currentLocale),
                                    style = TextStyle(
                                        color = Color.Gray,
                                        fontSize = (14 * scale).sp,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number
                            ),
                            singleLine = true,
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = if (isDarkTheme) Color.White else Color.Black,
                                unfocusedTextColor = if (isDarkTheme) Color.White else Color.Black,
                                cursorColor = Color(0xFFFF6F00),
                                focusedBorderColor = Color(0xFFFF6F00),
                                unfocusedBorderColor = if (isDarkTheme) Color.Gray else Color.LightGray
                            )
                        )

                        // Adds the spacer and message only for FAILED and ERROR. Each status has
                        // its own localized text, so the inner else branch is never reached
                        // through this guard.
                        if (recaptchaStatus == RecaptchaStatus.FAILED || recaptchaStatus == RecaptchaStatus.ERROR) {
                            Spacer(modifier = Modifier.height(16.dp * scale))
                            Text(
                                when (recaptchaStatus) {
                                    RecaptchaStatus.FAILED -> strings.recaptchaError1(currentLocale)
                                    RecaptchaStatus.ERROR -> strings.recaptchaError2(currentLocale)
                                    else -> ""
                                },
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    color = Color.Red,
                                    fontSize = (14 * scale).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }

                        Spacer(modifier = Modifier.height(16.dp * scale))

                        // Verify sends the trimmed answer to onVerify. It stays disabled when the
                        // field is empty, while a captcha loads, or while isLoginLoading is true,
                        // so a second submission cannot start during a login.
                        Button(
                            onClick = { onVerify(recapchatext.value.trim()) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(45.dp * scale),
                            enabled = !isLoadingRecaptcha && recapchatext.value.trim().isNotEmpty() && !isLoginLoading,
                            shape = RoundedCornerShape(5.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00))
                        ) {
                            // The Verify label is white on the accent colour and scales with the
                            // factor like the other labels.
                            Text(
                                text = strings.recaptchaVerify(currentLocale),
                                style = TextStyle(
                                    color = Color.White,
                                    fontSize = (16 * scale).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }

                        Spacer(modifier = Modifier.height(14.dp * scale))

                        // This clickable text is the form's only way to close the dialog, since
                        // back press and outside taps are disabled. It calls onDismiss without
                        // verifying.
                        Text(
                            text = strings.cancel(currentLocale),
                            modifier = Modifier
                                .clickable { onDismiss() }
                                .align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                color = Color(0xFF9BA8BA),
                                fontSize = (14 * scale).sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }
            }
        }
    }
}
