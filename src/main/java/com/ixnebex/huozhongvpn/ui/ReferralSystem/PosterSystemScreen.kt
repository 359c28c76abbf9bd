/*
 * Shows the referral poster screen. It watches locale and orientation, asks the view model to pick
 * a poster set whenever either settles, and shows a loading animation until the posters state
 * becomes Success. PosterHorizontalPager renders each poster that has no bitmap yet, invisibly,
 * through PosterContent. PosterContent lays the QR code and referral code over the artwork,
 * captures the result and hands it back to be stored. Posters that have bitmaps appear in an
 * auto-advancing pager, whose pages report their capture controllers and index upward for the
 * share button, while the copy button puts the locale's referral text on the clipboard.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.PosterResponseV2
import com.ixnebex.huozhongvpn.Orientation
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.QRCodeSystem.rememberQrCodePainter
import com.ixnebex.huozhongvpn.ViewModels.OverlayPositions
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.PosterType
import com.ixnebex.huozhongvpn.ViewModels.PosterWithOverlay
import com.ixnebex.huozhongvpn.ViewModels.PostersState
import com.ixnebex.huozhongvpn.isDeviceRotating
import com.ixnebex.huozhongvpn.rememberOrientation
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.toImageBitmap
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureController
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureResult
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.FixedResolutionCapturable
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.PosterCaptureConfig
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.rememberCaptureController
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_share
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope

/**
 * isLandscapeRotation only chooses the dark or light palette. Poster selection uses the
 * orientation measured by rememberOrientation, and the navigation controller is used only by the
 * back action.
 */
@Composable
fun PosterSystemScreen(isLandscapeRotation: Boolean, navController: NavController, posterSystemViewModel: PosterSystemViewModel) {
    val actualOrientation = rememberOrientation()
    val isLandscape = actualOrientation == Orientation.Landscape
    // While this is true, the effect below skips reselecting posters, so an in-progress rotation
    // does not reset the page or controllers.
    val isDeviceRotating = isDeviceRotating()

    val koinScope = currentKoinScope()
    // The LocaleManager is looked up in the current Koin scope once and looked up again only if
    // that scope changes.
    val locale = remember(null, koinScope) { koinScope.get<LocaleManager>() }

    // Get current locale from LocaleManager.StateFlow
    val coroutineScope = rememberCoroutineScope()
    // currentLocale drives every Strings lookup and font choice below, so a locale change
    // recomposes all text on the screen.
    val currentLocale by locale.currentLocale.collectAsState()

    val localScaleFactor = LocalScaleFactor.current
    val density = LocalDensity.current

    // Any locale other than "en" counts as Chinese here, both for picking posters and for picking
    // the referral text.
    val isEnglish = currentLocale == "en"
    // Guards against navigating back more than once
    val showSnackBar = remember { mutableStateOf(false) }

    // Either value may be null until it loads; only its message is ever copied.
    val englishReferralText by posterSystemViewModel.enReferralClipboardText.collectAsState()
    val chineseReferralText by posterSystemViewModel.cnReferralClipboardText.collectAsState()

    // Observe unified posters state
    val postersState by posterSystemViewModel.postersState.collectAsState()

    val clipboardManager = LocalClipboardManager.current

    // Use the appropriate referral text based on locale
    val referralClipboardText = if (currentLocale == "en") {
        // A null result here turns the copy button into a no-op until the text arrives.
        englishReferralText?.message
    } else {
        chineseReferralText?.message
    }

    // --- Common Gradient Brushes ---
    val darkTopGradient = Brush.verticalGradient(
        0.11f to Color(0xFFC35B00).copy(alpha = 0.3f),
        1f to Color(0xFF24201B)
    )
    val lightTopGradient = Brush.verticalGradient(
        0.13f to Color(0xFFFFBD2D).copy(alpha = 0.3f),
        1f to Color.White
    )

    // The same flag picks the background, gradient, icon tint and share label colour, so all of
    // them switch together.
    val topGradient = if (isLandscapeRotation) darkTopGradient else lightTopGradient

    // Observe selected poster type from ViewModel
    val selectedPosterType by posterSystemViewModel.currentPosterType.collectAsState()

    // Cache capture controllers for each page
    val captureControllers = remember { mutableStateMapOf<Int, CaptureController>() }

    // The index is kept as a state holder, not only as a delegated var, so that the holder itself
    // can be handed to shareCapturedPoster and read when the share coroutine runs.
    val currentPageState = remember { mutableIntStateOf(0) }
    var currentPage by currentPageState

    // Runs on first composition and whenever orientation, language or the rotation flag changes.
    // It drops the old page-keyed controllers and resets to page 0 before asking for a new set.
    // Without this, a page index from the new set could meet a controller left over from the old
    // set.
    LaunchedEffect(isLandscape, isEnglish, isDeviceRotating) {
        if (!isDeviceRotating) {
            captureControllers.clear()
            currentPage = 0

            posterSystemViewModel.determinePosterFromUI(isLandscape, isEnglish)
        }
    }

    // ResponsiveUIProvider supplies LocalResponsiveDimensions, which is read just inside it for
    // the pager and button padding.
    ResponsiveUIProvider(localScaleFactor) {
        val dimensions = LocalResponsiveDimensions.current

        Box(modifier = Modifier.fillMaxSize()) {
            // A full-size plain background comes first, and the 246 dp gradient band is painted
            // over its top edge.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (isLandscapeRotation) Color(0xFF24201B) else Color.White)
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(246.dp * localScaleFactor)
                    .background(topGradient)
            )

            // The surface is transparent so both background layers show through behind the column.
            Surface(
                modifier = Modifier
                    .fillMaxSize(),
                color = Color.Transparent
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    NewTopBarBack(
                        {
                            // The first tap pops the back stack or, when nothing can be popped,
                            // navigates to "home". The flag then ignores any further taps, so a
                            // double tap cannot pop twice.
                            if (!showSnackBar.value) {
                                if (!navController.popBackStack()) {
                                    navController.navigate("home")
                                }
                                showSnackBar.value = true
                            }
                        },
                        currentLocale,
                        localScaleFactor,
                        isLandscapeRotation,
                        Strings.share(currentLocale)
                    )
                    Spacer(modifier = Modifier.height(24.dp * localScaleFactor))

                    // weight(1f) gives the poster area all the height left over after the top bar
                    // and the bottom buttons.
                    Box(modifier = Modifier.weight(1f)) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // Idle, Loading and Error all show the same loading animation; only
                            // Success builds the pager.
                            when (val state = postersState) {
                                is PostersState.Idle,
                                PostersState.Loading -> {
                                    LoadingAnimation()
                                }

                                is PostersState.Success -> {
                                    // The pager feeds two callbacks back into this screen's state:
                                    // the page-to-controller map and the current page index that
                                    // sharing reads.
                                    PosterHorizontalPager(
                                        posters = state.posters,
                                        verticalPadding = dimensions.horizontalPadding,
                                        scaleFactor = localScaleFactor,
                                        model = posterSystemViewModel,
                                        selectedPosterType = selectedPosterType,
                                        onCaptureControllerReady = { page, controller ->
                                            captureControllers[page] = controller
                                        },
                                        onPageChanged = { newIndex ->
                                            currentPage = newIndex
                                        }
                                    )
                                }

                                is PostersState.Error -> {
                                    LoadingAnimation()
                                }
                            }
                        }
                    }

                    // iOS gets a fixed, scaled 30 dp bottom gap, while Android uses the system
                    // navigation bar inset instead.
                    val bottomBarModifier = if (Platform.isIOS) {
                        Modifier.padding(bottom = 30.dp * localScaleFactor)
                    } else {
                        // For Android, apply modifier first, then navigation padding
                        Modifier.navigationBarsPadding()
                    }

                    Column(
                        modifier = Modifier
                            .then(bottomBarModifier)
                            .padding(
                                horizontal = dimensions.horizontalPadding,
                                vertical = 24.dp * localScaleFactor
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Button(
                            onClick = {
                                coroutineScope.launch {
                                    // The map and the page holder are passed as objects, so the
                                    // share reads whichever page and controllers are current when
                                    // the coroutine actually runs.
                                    shareCapturedPoster(captureControllers, currentPageState)
                                }
                            },
                            modifier = Modifier.fillMaxWidth().height(50.dp * localScaleFactor),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFFF6F00),
                                contentColor = Color.White,
                                disabledContainerColor = Color(0xFFFF6F00).copy(alpha = 0.5f),
                                disabledContentColor = Color.White.copy(alpha = 0.7f)
                            )
                        ) {
                            // The icon tint and the label colour follow the same palette flag as
                            // the background.
                            Icon(
                                painter = painterResource(Res.drawable.ic_share),
                                contentDescription = "Share",
                                modifier = Modifier.size(32.dp * localScaleFactor),
                                tint = if (isLandscapeRotation) Color(0xFF24201B) else Color.White
                            )
                            Text(
                                Strings.sharePoster(currentLocale),
                                style = TextStyle(
                                    color = if (isLandscapeRotation) Color(0xFF24201B) else Color.White,
                                    fontSize = 18.sp * localScaleFactor,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }

                        Spacer(modifier = Modifier.height(16.dp * localScaleFactor))

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            Button(
                                onClick = {
                                    // Copy referral text to clipboard
                                    if (referralClipboardText != null) {
                                        // Copies, and shows the toast, only when referral text has
                                        // loaded.
                                        clipboardManager.setText(buildAnnotatedString { append(referralClipboardText) })
                                        // The toast is shown only after the text has been set,
                                        // inside the same null check.
                                        showToastMessage(Strings.referralContentToClipboard(currentLocale))
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(50.dp * localScaleFactor),
                                shape = RoundedCornerShape(8.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color.Transparent,
                                    contentColor = Color(0xFFFF6F00)
                                ),
                                border = BorderStroke(1.dp, Color(0xFFFF6F00))
                            ) {
                                Text(
                                    Strings.copyReferralLink(currentLocale),
                                    style = TextStyle(
                                        color = Color(0xFFFF6F00),
                                        fontSize = 18.sp * localScaleFactor,
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Splits posters by whether they have a cached bitmap. Only the first uncached poster is composed,
 * invisibly, for capture, so uncached posters are rendered one at a time. The visible pager is
 * built only once at least one bitmap exists; its page count is the full list, and pages without a
 * bitmap show a loading animation. Each shown page seeds its own capture controller with the
 * stored bitmap and reports it by page index. The pager advances every 7 seconds and on every tap,
 * wrapping from the last page back to the first.
 */
@Composable
private fun PosterHorizontalPager(
    posters: List<PosterWithOverlay>,
    verticalPadding: Dp,
    scaleFactor: Float,
    model: PosterSystemViewModel,
    selectedPosterType: PosterType?,
    onCaptureControllerReady: (Int, CaptureController) -> Unit,
    onPageChanged: (Int) -> Unit
) {
    // Separate cached posters from non-cached ones
    val cachedPosters = posters.filter { it.cachedBitmap != null }
    // These two lists are computed again on every recomposition, so a poster moves between them as
    // soon as the list passed in carries its bitmap.
    val nonCachedPosters = posters.filter { it.cachedBitmap == null }

    val coroutineScope = rememberCoroutineScope()
    // The page count covers uncached posters too, so the dots and swipe range stay fixed while
    // bitmaps are still being generated.
    val totalExpectedPosters = posters.size // Total pages should always show all posters

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Invisible content for generating missing bitmaps (only if we have non-cached posters)
        val firstNonCachedPoster = nonCachedPosters.firstOrNull()
        // A poster type is required because PosterContent uses it for the capture configuration
        // and the overlay size fractions.
        if (firstNonCachedPoster != null && selectedPosterType != null) {
            // Keying by poster id discards the capture controller and all of PosterContent's
            // remembered sizes once the first uncached poster changes, instead of reusing them for
            // the next one.
            key("background_" + firstNonCachedPoster.poster.posterId) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            // Invisible but functional for snapshot generation
                            alpha = 0f
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // This controller belongs to the hidden render only and is never reported into
                    // the screen's page map.
                    val captureController = rememberCaptureController()

                    PosterContent(
                        posterResponse = firstNonCachedPoster.poster,
                        posterBytes = firstNonCachedPoster.posterBody,
                        overlayPositions = firstNonCachedPoster.overlay,
                        posterType = selectedPosterType,
                        captureController = captureController,
                        shareText = firstNonCachedPoster.poster.posterId,
                        cachedBitmap = null,
                        onBitmapCaptured = { bitmap ->
                            // Bitmap is generated and stored in ViewModel
                            coroutineScope.launch {
                                // The bitmap is passed on together with the poster and the poster
                                // type it was rendered for.
                                storeRenderedPoster(model, firstNonCachedPoster, bitmap, selectedPosterType)
                            }
                        }
                    )
                }
            }
        }

        // Show loading state if no cached posters yet
        if (cachedPosters.isEmpty()) {
            // Show loading indicator while generating first poster
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The pager, its state and the auto-advance timer are not composed until the first
                // bitmap exists, so the timer starts only after that.
                LoadingAnimation()
            }
        } else {
            // The page count is read through a lambda, so the pager picks up the current total
            // when it asks for it.
            val pagerState = rememberPagerState(
                pageCount = { totalExpectedPosters }
            )

            // Auto-scroll: Advance to next poster every 7 seconds
            LaunchedEffect(pagerState, totalExpectedPosters) {
                // The loop runs until the effect leaves composition or its keys change, and a
                // change restarts the 7-second wait. For example, with 3 posters on page 2 the
                // next page is (2 + 1) % 3 = 0, which wraps back to the first poster.
                while (true) {
                    delay(7000) // 7 seconds
                    // With a single poster the timer keeps ticking but never scrolls.
                    if (totalExpectedPosters > 1) {
                        val nextPage = (pagerState.currentPage + 1) % totalExpectedPosters
                        pagerState.animateScrollToPage(nextPage)
                    }
                }
            }

            // Report page changes to the caller
            LaunchedEffect(pagerState.currentPage) {
                // Launched again every time currentPage changes, including when the pager's
                // current page switches partway through a swipe. The caller therefore always holds
                // the latest index.
                onPageChanged(pagerState.currentPage)
            }

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.weight(1f).fillMaxWidth()
                        .pointerInput(totalExpectedPosters) {
                            // A tap advances exactly like the timer does. The total is at least 1
                            // here because at least one poster has a bitmap, so the modulo never
                            // divides by zero.
                            detectTapGestures {
                                coroutineScope.launch {
                                    val nextPage = (pagerState.currentPage + 1) % totalExpectedPosters
                                    pagerState.animateScrollToPage(nextPage)
                                }
                            }
                        },
                    contentPadding = PaddingValues(horizontal = verticalPadding),
                    pageSpacing = 16.dp * scaleFactor
                ) { page ->
                    val poster = posters.getOrNull(page)

                    if (poster?.cachedBitmap != null) {
                        // Each page that has a bitmap gets its own controller, remembered for as
                        // long as that page stays composed.
                        val captureController = rememberCaptureController()

                        // The controller is given the stored bitmap instead of redrawing the
                        // poster, and then it is registered under its page index. Only pages the
                        // pager has composed have an entry in the screen's map. The effect runs
                        // again if the bitmap changes.
                        LaunchedEffect(poster.cachedBitmap) {
                            captureController.setCapturedBitmap(poster.cachedBitmap!!)
                            onCaptureControllerReady(page, captureController)
                        }

                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // Show actual poster with overlays
                            Image(
                                bitmap = poster.cachedBitmap!!,
                                contentDescription = "Poster",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(12.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    } else {
                        // Show loading/generating state
                        Box(
                            modifier = Modifier.fillMaxSize(), // Give it actual content to ensure pager works
                            contentAlignment = Alignment.Center
                        ) {
                            LoadingAnimation()
                        }
                    }
                }

                // Show pagination dots for all expected posters, not just cached ones
                if (totalExpectedPosters > 1) {
                    Spacer(modifier = Modifier.height(16.dp * scaleFactor))
                    PagerIndicator(pagerState, totalExpectedPosters, scaleFactor)
                }
            }
        }
    }
}

/**
 * Draws one dot for each page. The current page gets a 10 dp dot in full orange, and every other
 * page gets an 8 dp dot at 30% alpha, all scaled by the scale factor.
 */
@Composable
private fun PagerIndicator(
    pagerState: PagerState,
    pageCount: Int,
    scaleFactor: Float
) {
    val activeColor = Color(0xFFFF6F00)
    val inactiveColor = Color(0xFFFF6F00).copy(alpha = 0.3f)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp * scaleFactor),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(pageCount) { index ->
            val isSelected = pagerState.currentPage == index

            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp * scaleFactor)
                    .size(
                        if (isSelected) 10.dp * scaleFactor
                        else 8.dp * scaleFactor
                    )
                    .clip(CircleShape)
                    .background(
                        if (isSelected) activeColor else inactiveColor
                    )
            )
        }
    }
}

/**
 * Works in two modes. With a cached bitmap it only displays that bitmap and hands it to the
 * controller. Otherwise it decodes the poster bytes and draws them with ContentScale.Fit, then
 * derives the drawn poster's size (density2x) and centring offset (density3x) from the measured
 * image box. Next it places the QR code and referral code at fractional overlay positions inside
 * that drawn area. Finally it captures the whole composition at the resolution this poster type's
 * configuration gives, and it stays transparent, behind a loading animation, until a capture
 * succeeds.
 */
@Composable
private fun PosterContent(
    posterResponse: PosterResponseV2,
    posterBytes: ByteArray,
    overlayPositions: OverlayPositions,
    posterType: PosterType,
    captureController: CaptureController,
    shareText: String?,
    cachedBitmap: ImageBitmap? = null,
    onBitmapCaptured: ((ImageBitmap) -> Unit)? = null
) {
    // If we already have a cached bitmap, just display it without rendering components
    if (cachedBitmap != null) {
        // Seeds the controller with the existing bitmap instead of drawing the poster again, and
        // does so again only if the bitmap changes.
        LaunchedEffect(cachedBitmap) {
            captureController.setCapturedBitmap(cachedBitmap)
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                bitmap = cachedBitmap,
                contentDescription = "Cached Poster",
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                contentScale = ContentScale.Fit
            )
        }
        // Returning here skips every remembered state and the decoding below, so the cached path
        // does no rendering work.
        return
    }
    // The configuration is chosen per poster type and handed unchanged to
    // FixedResolutionCapturable.
    val captureConfig = PosterCaptureConfig.forPosterType(posterType)
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // isCapturing stops a second capture from starting while one is in flight. imageReady turns
    // true after the first successful capture and is never reset to false.
    var isCapturing by remember { mutableStateOf(false) }
    var imageReady by remember { mutableStateOf(false) }
    // Stays Zero until the Image's first layout, and while it is Zero the overlays are not
    // composed at all.
    var imageSize by remember { mutableStateOf(IntSize.Zero) }

    // The bytes are decoded once per byte array and not on every recomposition.
    val posterBitmap = remember(posterBytes) {
        posterBytes.toImageBitmap()
    }
    val posterSize = IntSize(posterBitmap.width, posterBitmap.height)

    // Size of the poster as drawn with ContentScale.Fit inside the measured container
    val density2x = remember(imageSize, posterSize) {
        // The zero checks keep the divisions below from using an unmeasured box or an empty
        // bitmap. For example, a 1000×2000 poster (aspect 0.5) in a 600×800 box (aspect 0.75)
        // takes the fill-height branch, which gives 800 × 0.5 = 400, so the drawn size is 400×800.
        if (imageSize == IntSize.Zero || posterSize.width <= 0 || posterSize.height <= 0) {
            IntSize.Zero
        } else {
            val originalAspectRatio = posterSize.width.toFloat() / posterSize.height
            val containerAspectRatio = imageSize.width.toFloat() / imageSize.height

            if (originalAspectRatio > containerAspectRatio) {
                // Image is wider than container, fill width
                val scaledHeight = (imageSize.width / originalAspectRatio).toInt()
                IntSize(imageSize.width, scaledHeight)
            } else {
                // Image is taller than container, fill height
                val scaledWidth = (imageSize.height * originalAspectRatio).toInt()
                IntSize(scaledWidth, imageSize.height)
            }
        }
    }

    // Calculate the offset that centers the scaled image
    val density3x = remember(imageSize, density2x) {
        // Continuing the example, a 600×800 box holding a 400×800 drawn poster gives an offset of
        // ((600−400)/2, (800−800)/2) = (100, 0). Integer division drops an odd leftover pixel.
        if (imageSize != IntSize.Zero && density2x != IntSize.Zero) {
            // Since the ContentScale.Fit image is centered, we only need one offset layer.
            val xOffset = (imageSize.width - density2x.width) / 2
            val yOffset = (imageSize.height - density2x.height) / 2
            IntOffset(xOffset, yOffset)
        } else {
            IntOffset.Zero
        }
    }

    // Only the two tablet poster types use the smaller overlay fractions below.
    val isTablet = posterType == PosterType.ENGLISH_TABLET || posterType == PosterType.CHINESE_TABLET

    // QR code size as a fraction of the displayed poster width
    val horizontalPadding = if (isTablet) 0.10f
    else
        0.25f

    // Referral code text size as a fraction of the displayed poster width
    val verticalPadding = if (isTablet) 0.02f
    else
        0.04f

    // aspectRatio comes before fillMaxSize, so the capturable takes the largest size with the
    // poster's proportions that fits the space it is given.
    val aspect = remember(posterBitmap) { posterBitmap.width.toFloat() / posterBitmap.height }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The spinner sits under the transparent content and disappears once a capture has
        // succeeded.
        if (!imageReady) {
            LoadingAnimation()
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // At alpha 0 the content is still laid out and measured, so the overlay sizes
                    // can settle before it is shown.
                    alpha = if (imageReady) 1f else 0f
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The fourth argument is a callback that FixedResolutionCapturable invokes, and each
            // call may start a capture. The trailing lambda is the content that gets captured.
            FixedResolutionCapturable(
                captureController,
                captureConfig,
                Modifier
                    .aspectRatio(aspect)
                    .fillMaxSize(),
                {
                    // With no onBitmapCaptured no capture is taken, so imageReady stays false and
                    // the content stays transparent.
                    if (!isCapturing && onBitmapCaptured != null) {
                        scope.launch {
                            isCapturing = true
                            // The overlays and the capture scale follow the sizes measured in this
                            // frame, so they are drawn a frame later: wait for them as
                            // capturePosterContent does.
                            delay(100)
                            // The controller captures at the resolution FixedResolutionCapturable
                            // was given; a failed capture counts as no bitmap.
                            val capturedBitmap = (captureController.capture() as? CaptureResult.Success)?.bitmap

                            // Call external callback with captured poster image
                            if (capturedBitmap != null) {
                                // The bitmap is reported before the content is revealed. If the
                                // capture fails, imageReady stays false and a later callback may
                                // try again.
                                onBitmapCaptured(capturedBitmap)
                                imageReady = true
                            }

                            // Cleared whether or not the capture succeeded, so the next callback
                            // can start a new attempt.
                            isCapturing = false
                        }
                    }
                }
            ) {
                // The 12 dp padding is the Box's, so imageSize is the area inside it and the
                // overlays' offsets start where the poster's area does.
                Box(
                    modifier = Modifier.fillMaxSize().padding(12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // onSizeChanged reports the Image's whole box, not the area where the bitmap
                    // is drawn, which is why density2x works out the fitted size separately.
                    Image(
                        bitmap = posterBitmap,
                        contentDescription = "Poster",
                        modifier = Modifier
                            .fillMaxSize()
                            .onSizeChanged { size ->
                                imageSize = size
                            },
                        contentScale = ContentScale.Fit
                    )

                    // QR Code positioned by ViewModel
                    if (overlayPositions.qrCodePosition != null && density2x != IntSize.Zero) {
                        // The QR code's side is the drawn poster width times the size fraction,
                        // and it is kept in pixels for the offset maths and converted to dp for
                        // size.
                        val qrSizePx = density2x.width * horizontalPadding
                        val qrSize = with(density) { qrSizePx.toInt().toDp() }

                        Image(
                            painter = rememberQrCodePainter(posterResponse.referralUrl),
                            contentDescription = "QR Code",
                            modifier = Modifier
                                .size(qrSize)
                                .offset {
                                    // Positions are treated as fractions of the drawn poster, and
                                    // the QR code is centred on that point. With an x of 0.5, a
                                    // drawn width of 400, a 100 px QR code and an x offset of 100,
                                    // the left edge is 100 + (200 − 50) = 250.
                                    IntOffset(
                                        density3x.x + (overlayPositions.qrCodePosition.x * density2x.width - qrSizePx / 2).toInt(),
                                        density3x.y + (overlayPositions.qrCodePosition.y * density2x.height - qrSizePx / 2).toInt()
                                    )
                                }
                        )
                    }

                    // Referral Code positioned by ViewModel
                    if (overlayPositions.referralPosition != null && density2x != IntSize.Zero) {
                        // The text's measured size is zero on the first pass, so the text is first
                        // placed with its top-left on the point and is centred once it has been
                        // measured.
                        var referralTextSize by remember { mutableStateOf(IntSize.Zero) }

                        Text(
                            text = posterResponse.referralCode,
                            modifier = Modifier
                                .onSizeChanged { size ->
                                    referralTextSize = size
                                }
                                .offset {
                                    // This uses the same fractional placement as the QR code, but
                                    // centres by the measured text size instead of the QR size.
                                    IntOffset(
                                        density3x.x + (overlayPositions.referralPosition.x * density2x.width - referralTextSize.width / 2).toInt(),
                                        density3x.y + (overlayPositions.referralPosition.y * density2x.height - referralTextSize.height / 2).toInt()
                                    )
                                },
                            color = Color.Black,
                            fontSize = with(density) { (density2x.width * verticalPadding).toSp() },
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
