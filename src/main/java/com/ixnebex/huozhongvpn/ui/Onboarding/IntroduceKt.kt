/*
 * Shows a three-page onboarding carousel whose text, font and image sizes follow the locale from
 * an injected LocaleManager, which the language button flips between "en" and "cn". Each page
 * pairs a locale-specific illustration with a Lottie animation loaded from a JSON resource and a
 * description string. All page animations play while the shared showAnimations flag is true, and
 * that flag is cleared when the screen leaves composition. Page changes come from the pager's own
 * swiping and from a drag detector on the surrounding column that steps one page per gesture.
 * Skip, and the Get Started button shown only on the last page, both write the onboarding-seen
 * flag and then call onNavigateNext.
 */
package com.ixnebex.huozhongvpn.ui.Onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.onBoardingImage1
import com.ixnebex.huozhongvpn.ui.onBoardingImage2
import com.ixnebex.huozhongvpn.ui.onBoardingImage3
import com.ixnebex.huozhongvpn.ui.DotsIndicator
import com.ixnebex.huozhongvpn.ui.theme.Dark24201B
import com.ixnebex.huozhongvpn.ui.theme.LightF5F5F5
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_language

import io.github.alexzhirkevich.compottie.Compottie
import io.github.alexzhirkevich.compottie.LottieComposition
import io.github.alexzhirkevich.compottie.JsonString
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import io.github.alexzhirkevich.compottie.animateLottieCompositionAsState
import io.github.alexzhirkevich.compottie.rememberLottiePainter

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

import org.koin.compose.koinInject

/**
 * Composes the whole onboarding screen. When enableAppUI is true it uses the Dark24201B
 * background, white description text and the first gradient; otherwise it uses the light palette.
 * preferencesStorage is only written here, never read.
 */
@Composable
fun IntroduceScreen(
    onNavigateNext: () -> Unit,
    enableAppUI: Boolean,
    preferencesStorage: PreferencesStorage
) {
    // Multiplier for nearly every dp and sp size below, so a factor of 1.5 turns the 246.dp
    // gradient band into 369.dp; the button's 10.dp corner radius is the one size left unscaled.
    val scaleFactor = LocalScaleFactor.current
    val localeManager = koinInject<LocaleManager>()
    // Collected as Compose state, so a locale change recomposes the screen and rebuilds items,
    // labels, fonts and image sizes for the new locale.
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Rebuilt on each recomposition; pager page n reads items[n], so list order is page order and
    // the list size is the page count.
    val items = listOf(
        IntroduceItem(
            "files/onboarding_animation1.json",
            onBoardingImage1(currentLocale),
            Strings.securityDesc(currentLocale)
        ),
        IntroduceItem(
            "files/onboarding_animation2.json",
            onBoardingImage2(currentLocale),
            Strings.connectionDesc(currentLocale)
        ),
        IntroduceItem(
            "files/private_browsing_animation.json",
            onBoardingImage3(currentLocale),
            Strings.privateBrowsingDesc(currentLocale)
        )
    )

    // The page count lambda reads items.size, which is 3 with the list above, so the pages are 0,
    // 1 and 2.
    val pagerState = rememberPagerState(pageCount = { items.size })

    // Scope tied to this composition; it runs the drag-triggered scrolls and the Skip and Get
    // Started coroutines, which are cancelled if the screen leaves composition before they finish.
    val coroutineScope = rememberCoroutineScope()

    // Shared by all pages: it drives isPlaying of every page's animation state and also decides
    // whether the Lottie image is composed at all.
    val showAnimations = remember { mutableStateOf(true) }

    fun toggleLocale() {
        // Only "en" maps to "cn"; "cn" and any other value map to "en", so two presses starting
        // from an unknown locale end on "cn".
        val newLocale = when (currentLocale) {
            "en" -> "cn"
            else -> "en"
        }
        localeManager.setLocale(newLocale)
    }

    // Keyed on Unit, so onDispose runs only when IntroduceScreen leaves composition, not on
    // recomposition, and then every page's animation stops playing.
    DisposableEffect(Unit) {
        onDispose {
            showAnimations.value = false
        }
    }

    BoxWithConstraints {
        val maxWidth = this.maxWidth
        // Size class from the available width: 400.dp gives "small", 600.dp and 1200.dp both give
        // "medium", and 1201.dp gives "large". The same three-way choice sets the widths of the
        // header row, page column, image box and button.
        val screenSize = when {
            maxWidth < 600.dp -> "small"
            maxWidth >= 600.dp && maxWidth <= 1200.dp -> "medium"
            else -> "large"
        }

        Surface(modifier = Modifier.fillMaxSize()) {
            // Both gradients run from their first color at 30% alpha to a fully transparent second
            // color; the dark one starts fading at offset 0, the light one holds its color until
            // offset 0.43.
            val gradient = if (enableAppUI) {
                Brush.verticalGradient(
                    0.0f to Color(0xFFB67F00).copy(alpha = 0.3f),
                    1.0f to Color(0xFF24201B).copy(alpha = 0.0f)
                )
            } else {
                Brush.verticalGradient(
                    0.43f to Color(0xFFFFBD2D).copy(alpha = 0.3f),
                    1.0f to Color(0xFFFFFFFF).copy(alpha = 0.0f)
                )
            }

            // Background follows enableAppUI, and navigation bar padding is added on every
            // platform except iOS, where the modifier is left unchanged.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (!enableAppUI) LightF5F5F5 else Dark24201B)
                    .then(if (!Platform.isIOS) Modifier.navigationBarsPadding() else Modifier),
                contentAlignment = Alignment.TopStart
            ) {
                // Drawn first in the Box, so the column composed after it paints on top; only the
                // top 246.dp times the scale factor is tinted.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(246.dp * scaleFactor)
                        .background(gradient)
                )

                // The drag detector sits on the whole column, so drags over the header row and
                // dots also change pages, not just drags over the pager.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding()
                        .padding(16.dp * scaleFactor)
                        .pointerInput(Unit) {
                            // This callback runs for every horizontal move event, but only the
                            // first event of a gesture that moves more than 1 px launches a
                            // scroll, one page from whatever page is current at that moment.
                            // Negative amounts, a leftward drag, go forward. Forward stops at the
                            // last index and backward stops at page 0.
                            var handled = false
                            detectHorizontalDragGestures(onDragStart = { handled = false }) { _, dragAmount ->
                                when {
                                    // Example on page 1: an event of -5 px sets handled and
                                    // scrolls to page 2; later events in the same drag, even +20
                                    // px, do nothing until the next onDragStart resets the flag.
                                    !handled && dragAmount < -1 && pagerState.currentPage < items.size - 1 -> {
                                        handled = true
                                        coroutineScope.launch {
                                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                        }
                                    }
                                    !handled && dragAmount > 1 && pagerState.currentPage > 0 -> {
                                        handled = true
                                        coroutineScope.launch {
                                            pagerState.animateScrollToPage(pagerState.currentPage - 1)
                                        }
                                    }
                                }
                            }
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Header row with the language button at the start and Skip at the end, pushed
                    // apart by SpaceBetween within the size-class width.
                    Row(
                        modifier = when (screenSize) {
                            "small" -> Modifier.fillMaxWidth()
                            "medium" -> Modifier.width(452.dp * scaleFactor)
                            else -> Modifier.width(522.dp * scaleFactor)
                        },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only changes the LocaleManager state; the new locale reaches this screen
                        // through the collected currentLocale.
                        IconButton(
                            onClick = { toggleLocale() }
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.ic_language),
                                contentDescription = "Language Selection",
                                modifier = Modifier.size(20.dp * scaleFactor),
                                tint = Color(0xFFFF8C00)
                            )
                        }
                        TextButton(
                            onClick = {
                                coroutineScope.launch {
                                    // The onboarding flag is written before onNavigateNext runs. Leaving
                                    // the screen therefore always comes after the write, inside
                                    // the same coroutine.
                                    preferencesStorage.setOnboardingSeen(true)
                                    onNavigateNext()
                                }
                            }
                        ) {
                            Text(
                                text = Strings.skip(currentLocale),
                                color = Color(0xFFFF8C00),
                                fontSize = 18.sp * scaleFactor
                            )
                        }
                    }

                    // Takes the height left between the header and the dots area through weight,
                    // so showing the Get Started button on the last page shrinks the pager.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.weight(1f)
                    ) { page ->
                        val composition = remember { mutableStateOf<LottieComposition?>(null) }

                        // Load the page's Lottie animation; a failed load leaves no composition
                        LaunchedEffect(page) {
                            // Keyed on page, so the load runs when the page is first composed;
                            // until it finishes composition stays null and no animation is drawn.
                            composition.value = try {
                                // Path comes from the item's animationJson and is read through the
                                // generated Res accessor; a missing file or bad JSON ends in the
                                // catch below.
                                val jsonBytes = Res.readBytes(items[page].animationJson)
                                // decodeToString reads the bytes as UTF-8 before the JSON is
                                // handed to the Lottie spec.
                                val lottieCompositionSpec = LottieCompositionSpec.JsonString(jsonBytes.decodeToString())
                                lottieCompositionSpec.load()
                            } catch (e: Exception) {
                                // The failure is only printed; returning null leaves the page
                                // without an animation and nothing retries while the page stays
                                // composed.
                                e.printStackTrace()
                                null
                            }
                        }

                        // Progress state for this page's composition; restartOnPlay and
                        // IterateForever make it loop, and isPlaying follows the shared
                        // showAnimations flag.
                        val animationState = animateLottieCompositionAsState(
                            composition.value,
                            isPlaying = showAnimations.value,
                            restartOnPlay = true,
                            iterations = Compottie.IterateForever
                        )
                        // Clears the composition when this page leaves composition; a page
                        // composed again starts from a fresh null state and its LaunchedEffect
                        // reloads the JSON.
                        DisposableEffect(page) {
                            onDispose {
                                composition.value = null
                            }
                        }

                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // Page column width follows the same size class as the header row, so
                            // page content lines up with the language and Skip buttons.
                            Column(
                                modifier = when (screenSize) {
                                    "small" -> Modifier.fillMaxWidth()
                                    "medium" -> Modifier.width(452.dp * scaleFactor)
                                    else -> Modifier.width(522.dp * scaleFactor)
                                },
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                            ) {
                                Box(
                                    modifier = when (screenSize) {
                                        "small" -> Modifier.fillMaxWidth()
                                        "medium" -> Modifier.width(450.dp * scaleFactor)
                                        else -> Modifier.width(520.dp * scaleFactor)
                                    },
                                    contentAlignment = Alignment.TopCenter
                                ) {
                                    // English uses a 420-wide image with ratio 420/162, other
                                    // locales a 370-wide one with ratio 370/244, so at scale 1 the
                                    // heights are 162.dp and 244.dp.
                                    Image(
                                        painter = painterResource(items[page].imageRes),
                                        contentDescription = "Onboarding Illustration",
                                        modifier = Modifier
                                            .width((if (currentLocale == "en") 420 else 370).dp * scaleFactor)
                                            .aspectRatio((if (currentLocale == "en") 420f else 370f) / (if (currentLocale == "en") 162f else 244f))
                                    )

                                    // Stacked in the same Box as the image; its top padding puts
                                    // the animation 100.dp (English) or 160.dp (other locales)
                                    // below the image top, lower for the taller non-English image.
                                    Box(
                                        modifier = Modifier
                                            .padding(top = (if (currentLocale == "en") 100 else 160).dp * scaleFactor),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        // The animation appears only once the JSON has loaded and
                                        // while showAnimations is still true; otherwise only the
                                        // illustration shows.
                                        composition.value?.let { comp ->
                                            if (showAnimations.value) {
                                                // The progress lambda reads animationState each time
                                                // the painter asks, so the looping animated value
                                                // drives the drawn frame.
                                                Image(
                                                    rememberLottiePainter(
                                                        composition = comp,
                                                        progress = {
                                                            animationState.value.toFloat()
                                                        }
                                                    ),
                                                    contentDescription = "Onboarding Animation",
                                                    modifier = Modifier
                                                        .align(Alignment.Center)
                                                        .size(260.dp * scaleFactor)
                                                )
                                            }
                                        }
                                    }
                                }

                                // Fixed scaled gap between the image block and the description.
                                Spacer(modifier = Modifier.height(14.dp * scaleFactor))

                                // White on the dark palette and near-black otherwise, in the same
                                // locale font as the Get Started label.
                                Text(
                                    text = items[page].description,
                                    color = if (enableAppUI) Color.White else Color(0xFF1A1A1A),
                                    fontSize = 20.sp * scaleFactor,
                                    fontFamily = getFontForLocale(currentLocale),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // Receives the page count and the same pager state that the pager and drag
                        // handler use.
                        DotsIndicator(
                            items.size,
                            pagerState
                        )
                    }

                    // True only on the final page, index 2 with three items, so the button and its
                    // spacers appear there and disappear when the user goes back a page.
                    if (pagerState.currentPage == items.lastIndex) {
                        Spacer(modifier = Modifier.height(30.dp * scaleFactor))
                        // Full width when small, otherwise 450 or 520 scaled, matching the image
                        // box rather than the 452 or 522 page column.
                        Button(
                            onClick = {
                                coroutineScope.launch {
                                    // This follows the same order as Skip: the flag is written,
                                    // then onNavigateNext runs.
                                    preferencesStorage.setOnboardingSeen(true)
                                    onNavigateNext()
                                }
                            },
                            modifier = when (screenSize) {
                                "small" -> Modifier.fillMaxWidth()
                                "medium" -> Modifier.width(450.dp * scaleFactor)
                                else -> Modifier.width(520.dp * scaleFactor)
                            },
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFFF8C00),
                                contentColor = if (enableAppUI) Color(0xFF24201B) else Color.White
                            ),
                            contentPadding = PaddingValues(12.dp*scaleFactor)
                        ) {
                            // Label and font follow currentLocale, like the page text.
                            Text(
                                text = Strings.getStarted(currentLocale),
                                fontSize = 18.sp * scaleFactor,
                                fontFamily = getFontForLocale(currentLocale),
                                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                            )
                        }
                        // Bottom gap under the button, present only while the button is shown.
                        Spacer(modifier = Modifier.height(10.dp * scaleFactor))
                    }
                }
            }
        }
    }
}
