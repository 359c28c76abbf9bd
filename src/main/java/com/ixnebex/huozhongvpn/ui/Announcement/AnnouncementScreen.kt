/*
 * Shows a searchable list of announcements with pull-to-refresh, and opens a modal bottom sheet
 * with the full text and image when an item is tapped. AnnouncementScreen holds the state: the
 * search query, the selected announcement and the sheet state. It reads the announcements and the
 * refresh flag from AnnouncementViewModel and passes them to the stateless AnnouncementContent,
 * which lays out TopSection and SearchBar above AnnouncementList. Tapping an item stores the
 * selection and then shows the sheet, which looks up the announcement's first image in the view
 * model's memory cache before downloading it. When the screen enters, it refreshes the data once,
 * and every new list triggers a check of whether images still need preloading.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.Announcements
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ReferralSystem.NewTopBarBack
import com.ixnebex.huozhongvpn.ui.formatTimestamp
import com.ixnebex.huozhongvpn.ui.loadImageFromUrl
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Gift
import huozhongvpn.composeapp.generated.resources.GiftSmall
import huozhongvpn.composeapp.generated.resources.Indicator
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.Search
import io.github.aakira.napier.Napier
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState

/**
 * Stateless layout: all data and callbacks come from AnnouncementScreen. The pull-refresh state is
 * created there, so this composable only wires that state to the gesture modifier and to the
 * indicator.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun AnnouncementContent(
    isDarkTheme: Boolean,
    scale: Float,
    currentLocale: String,
    announcements: List<Announcements>,
    filteredAnnouncement: List<Announcements>,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    isRefreshing: Boolean,
    pullRefreshState: PullRefreshState,
    onRefresh: () -> Unit,
    onAnnouncementClick: (Announcements) -> Unit,
    onBackClick: () -> Unit,
    keyboardController: Any?,
    dragTriggered: Boolean,
    onDragTriggeredChange: (Boolean) -> Unit,
    onRefreshingChange: (Boolean) -> Unit
) {
    BoxWithConstraints {
        // Screens wider than 900 dp count as wide; for example, 1000 dp gives true and 400 dp
        // gives false.
        val isWideScreen = maxWidth > 900.dp
        // pullRefresh sits on the Surface that wraps the whole column, so a downward drag that
        // starts anywhere in the list feeds pullRefreshState.
        Surface(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
            Column(modifier = Modifier.fillMaxSize()) {
                TopSection(
                    isWideScreen = isWideScreen,
                    onBackClick = onBackClick,
                    currentLocale = currentLocale,
                    announcements = announcements,
                    searchQuery = searchQuery,
                    onSearchQueryChange = onSearchQueryChange,
                    isDarkTheme = isDarkTheme,
                    scale = scale,
                    keyboardController = keyboardController
                )

                // Every spacing is multiplied by the shared scale factor; with scale 1.5 this gap
                // becomes 18 dp.
                Spacer(modifier = Modifier.height(12.dp * scale))

                AnnouncementList(
                    filteredAnnouncement = filteredAnnouncement,
                    isDarkTheme = isDarkTheme,
                    scale = scale,
                    onAnnouncementClick = onAnnouncementClick,
                    currentLocale = currentLocale
                )
            }
        }
        // The indicator is declared after the Surface in the same BoxWithConstraints, so it is
        // drawn on top of the list. isRefreshing keeps it visible after release until the view
        // model clears the flag.
        PullRefreshIndicator(isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Holds the back bar and the search field. The title count uses the full announcements list, not
 * the filtered one: with 10 announcements and 3 search hits the title still shows (10).
 */
@Composable
internal fun TopSection(isWideScreen: Boolean, onBackClick: () -> Unit, currentLocale: String, announcements: List<Announcements>, searchQuery: String, onSearchQueryChange: (String) -> Unit, isDarkTheme: Boolean, scale: Float, keyboardController: Any?){
    Column(modifier = Modifier.fillMaxWidth()) {
        // The title is the localized announcements label followed by the total in parentheses,
        // built fresh on each recomposition.
        NewTopBarBack(onBackClick, currentLocale, scale, isDarkTheme, "${Strings.announcements(currentLocale)} (${announcements.size})")
        Spacer(modifier = Modifier.height(12.dp * scale))
        SearchBar(
            searchQuery = searchQuery,
            onSearchQueryChange = onSearchQueryChange,
            isDarkTheme = isDarkTheme,
            scale = scale,
            currentLocale = currentLocale,
            keyboardController = keyboardController
        )
    }
}

/**
 * Controlled single-line field: its value always comes from the caller, and each edit goes back up
 * through onSearchQueryChange. The list therefore filters on every keystroke rather than on
 * submit.
 */
@Composable
internal fun SearchBar(
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    isDarkTheme: Boolean,
    scale: Float,
    currentLocale: String,
    keyboardController: Any?
) {
    val localFont = getFontForLocale(currentLocale)
    // The text colour depends on the theme, and the size is 18 sp times scale; the placeholder
    // below uses the same size so the two line up.
    val textStyle = TextStyle(
        color = if (isDarkTheme){ Color.White } else { Color(0xFF291C0A) },
        fontSize = (18 * scale).sp,
        fontWeight = FontWeight.Medium,
        fontFamily = localFont,
    )

    val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search)
    // The IME Search action only logs the query and hides the keyboard, because filtering has
    // already happened on each change. keyboardController is typed Any?, so the safe cast skips
    // hide() when it is null or of another type.
    val keyboardActions = KeyboardActions(
        onSearch = {
            Napier.i("[AnnouncementScreen] Searching for: $searchQuery")
            (keyboardController as? SoftwareKeyboardController)?.hide()
        },
    )
    // Modifier order matters here: the first padding comes before the background and acts as an
    // outer margin of 20 dp × scale. The second padding comes after the background and forms the
    // inner padding of 16 dp × scale.
    BasicTextField(
        value = searchQuery,
        onValueChange = onSearchQueryChange,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(20.dp * scale)
            .background(
                if (isDarkTheme) Color(0xFFFFFFFF).copy(alpha = 0.1f) else Color.White,
                RoundedCornerShape(5.dp)
            )
            .padding(16.dp * scale),
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The search icon is tinted with the app's orange, regardless of theme.
                Icon(
                    painter = painterResource(Res.drawable.Search),
                    contentDescription = "Search Icon",
                    modifier = Modifier.size(20.dp * scale),
                    tint = Color(0xFFFF6F00)
                )
                Spacer(modifier = Modifier.width(18.dp * scale))
                // weight(1f) gives the text area all the width left after the icon and the 18 dp
                // gap.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Placeholder
                    if (searchQuery.isEmpty()) {
                        // The placeholder is shown only while the query is empty. innerTextField
                        // is emitted after it in the same Box, so the caret and the input draw
                        // over it.
                        Text(
                            text = Strings.search(currentLocale),
                            fontFamily = localFont,
                            fontWeight = FontWeight.Normal,
                            fontSize = (18 * scale).sp,
                            color = Color(0xFFCBCCCE)
                        )
                    }
                    // BasicTextField's actual input text
                    innerTextField()
                }
            }
        }
    )
}

/**
 * Items are addressed by index into filteredAnnouncement, and the click callback re-reads that
 * index. No keys are given, so rows are identified by position and shift when the filter changes.
 */
@Composable
internal fun AnnouncementList(filteredAnnouncement: List<Announcements>, isDarkTheme: Boolean, scale: Float, onAnnouncementClick: (Announcements) -> Unit, currentLocale: String){
    // Rows are 12 dp × scale apart and centred horizontally; fillMaxSize lets the list take the
    // rest of the column below the search bar.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp * scale),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            items(filteredAnnouncement.size){ iterator ->
                AnnouncementItem(filteredAnnouncement[iterator], isDarkTheme, scale, onClick = {
                    onAnnouncementClick(filteredAnnouncement[iterator])
                }, currentLocale)
            }
        }
    )
}

/**
 * One card per announcement: gift icon, bold title, a one-line text preview and the creation time
 * at the top right.
 */
@Composable
internal fun AnnouncementItem(announcement: Announcements, isDarkTheme: Boolean, scale: Float, onClick: () -> Unit, currentLocale: String){
    // The padding comes first and acts as an outer margin. Clip follows, so both the background
    // and the clickable ripple stay inside the 6 dp rounded shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp * scale, vertical = 0.dp * scale)
            .clip(RoundedCornerShape(6.dp))
            .background(
                if (isDarkTheme) Color(0xFFFFFFFF).copy(alpha = 0.1f) else Color.White,
                RoundedCornerShape(6.dp)
            )
            .clickable {
                // The tap is forwarded without an argument; AnnouncementList has already bound the
                // announcement into onClick.
                onClick()
            }
    ) {
        // SpaceBetween pushes the timestamp column to the right edge of the card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp * scale),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The left group takes weight(1f), so the timestamp is measured first and keeps its
            // natural width.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon
                Icon(
                    painter = painterResource(Res.drawable.Gift),
                    contentDescription = "Gift Icon",
                    modifier = Modifier.size(38.dp * scale),
                    tint = Color.Unspecified
                )

                // Spacer
                Spacer(modifier = Modifier.width(10.dp * scale))

                // A weighted inner column lets long titles and previews shrink instead of pushing
                // the timestamp out.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = announcement.announcementTitle,
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = (18 * scale).sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    // The preview uses the first content block whose type is "TEXT". With no such
                    // block, an empty line is shown; longer text is cut to one line with an
                    // ellipsis.
                    val contentText = announcement.announcementContent.firstOrNull { it.type == "TEXT" }
                    Text(
                        text = contentText?.data ?: "",
                        color = Color(0xFF9BA8BA),
                        fontSize = (14 * scale).sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            // Align(Top) keeps the date at the top of the card even when the left side is taller.
            Column (
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.align(Alignment.Top)
            ) {
                // The list uses announcementFormatTimestamp, while the detail sheet uses
                // formatTimestamp with orEmpty().
                Text(
                    text = announcementFormatTimestamp(announcement.createdTime, currentLocale),
                    color = if (isDarkTheme) Color.White else Color.Black,
                    fontSize = (14 * scale).sp,
                    fontWeight = FontWeight.Normal,
                )
            }
        }
    }
}

/**
 * Entry composable: it collects view model and locale state, owns the search and selection state,
 * and places the list inside a ModalBottomSheetLayout whose sheet shows the selected announcement.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AnnouncementScreen(navController: NavController, isDarkTheme: Boolean, announcementViewModel: AnnouncementViewModel){
    // The locale comes from a Koin-injected LocaleManager; collecting it as state recomposes all
    // localized text when the language changes.
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val announcements by announcementViewModel.announcements.collectAsState()
    val scale = LocalScaleFactor.current
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // The sheet starts hidden and is only shown through sheetState.show() in the item click
    // handler.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    var searchQuery by remember { mutableStateOf("") }
    // The selection is not cleared when the sheet hides; the next tap overwrites it, and the sheet
    // content reads it on every recomposition.
    var selectedAnnouncement by remember { mutableStateOf<Announcements?>(null) }
    val isDragTriggered = remember { mutableStateOf(false) }

    // Delegating a var to the view model's isRefreshing means that property is a mutable Compose
    // state. Assignments here therefore write straight into the view model.
    var isRefreshing by announcementViewModel.isRefreshing
    val isRefreshingState = remember { mutableStateOf(false) }
    
    // Recomputed only when the query or the announcement list changes. Matching is a
    // case-insensitive substring test on the title, so "gift" matches "Free Gift Week". An empty
    // query returns the same list instance unfiltered.
    val filteredList = remember(searchQuery, announcements) {
        if (searchQuery.isEmpty()) {
            announcements
        } else {
            announcements.filter { announcement ->
                announcement.announcementTitle.contains(searchQuery, ignoreCase = true)
            }
        }
    }

    // Refresh data when the screen loads
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the screen enters composition; leaving and
        // coming back fetches again.
        announcementViewModel.refreshData()
    }
    
    // Log cache stats and preload images that are not cached yet
    LaunchedEffect(announcements) {
        // Keyed on the list, so each new list from the view model cancels the previous run and
        // restarts it. An empty list skips the check entirely.
        if (announcements.isNotEmpty()) {
            // Only the first IMAGE block of each announcement counts, and duplicate URLs collapse.
            // For example, 5 announcements, 3 with images and 2 of those sharing one URL, give a
            // total of 2.
            val totalImages = announcements.mapNotNull { announcement ->
                announcement.announcementContent.firstOrNull { it.type == "IMAGE" }?.data
            }.distinct().size
            val cacheStats = announcementViewModel.getCacheStats()
            // The cache size is read from the stats map under "memory_cache_size". A missing entry
            // or a non-Int value counts as 0, so any announcement with an image then triggers a
            // preload.
            val cachedImages = cacheStats["memory_cache_size"] as? Int ?: 0
            
            Napier.i("[AnnouncementScreen] Screen loaded - Total images: $totalImages, Cached: $cachedImages")
            
            // Trigger preloading when some images are missing from the cache
            if (cachedImages < totalImages && !announcementViewModel.isPreloading.value) {
                Napier.i("[AnnouncementScreen] Some images missing, triggering enhanced preload")
                // Preloading starts only when the cached count is below the image total and no
                // preload is running. The test compares counts only: 4 cached entries against 4
                // images skips preloading whatever those entries hold.
                announcementViewModel.preloadImagesParallel()
            } else {
                Napier.i("[AnnouncementScreen] All images ready or preload in progress")
            }
        }
    }

    // This lambda is the callback given to the pull-refresh state. The separate onRefresh below,
    // which adds a log line, is the one handed to AnnouncementContent.
    val refreshAnnouncement = { announcementViewModel.refreshData() }
    val onRefresh: () -> Unit = {
        Napier.i("[AnnouncementScreen] OnRefresh")
        announcementViewModel.refreshData()
    }
    // The pull state reads isRefreshing from the view model on each recomposition, so the
    // spinner's lifetime follows the view model's flag.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, refreshAnnouncement)

    // Custom Bottom Sheet Layout
    ModalBottomSheetLayout(
        sheetContent = {
            val currentSelectedAnnouncement = selectedAnnouncement
            if (currentSelectedAnnouncement != null) {
                // The sheet body is built only when something is selected. It works on a local
                // copy because a delegated var cannot be smart-cast to non-null.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (isDarkTheme) Color(0xFF424242) else Color.White)
                        .padding(
                            start = 24.dp * scale,
                            end = 24.dp * scale,
                            top = 10.dp * scale,
                            bottom = 24.dp * scale
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A thin drag handle is centred at the top of the sheet, 61 × 4 dp scaled, and
                    // tinted only in dark theme.
                    Icon(
                        painter = painterResource(Res.drawable.Indicator),
                        contentDescription = "Indicator",
                        modifier = Modifier
                            .size(width = 61.dp * scale, height = 4.dp * scale)
                            .align(Alignment.CenterHorizontally),
                        tint = if (isDarkTheme) Color(0xFFDBD6CE) else Color.Unspecified
                    )

                    Spacer(modifier = Modifier.height(20.dp * scale))

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.GiftSmall),
                            contentDescription = "Gift Icon",
                            modifier = Modifier.size(24.dp * scale),
                            tint = Color.Unspecified
                        )

                        Spacer(modifier = Modifier.width(14.dp * scale))

                        // The title is shown in the app's orange with the locale font.
                        Text(
                            text = currentSelectedAnnouncement.announcementTitle,
                            fontFamily = getFontForLocale(currentLocale),
                            fontWeight = FontWeight.SemiBold,
                            fontSize = (20 * scale).sp,
                            color = Color(0xFFFF6F00)
                        )
                    }

                    Spacer(modifier = Modifier.height(10.dp * scale))

                    // orEmpty() turns a null formatted timestamp into an empty line instead of
                    // failing.
                    Text(
                        text = formatTimestamp(
                            currentSelectedAnnouncement.createdTime,
                            currentLocale
                        ).orEmpty(),
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Normal,
                        fontSize = (12 * scale).sp,
                        color = Color(0xFFB3B3B3)
                    )

                    // Image Section
                    val imageData = currentSelectedAnnouncement.announcementContent
                        .firstOrNull { it.type == "IMAGE" }?.data

                    // The whole image section, including its spacing, appears only when the
                    // announcement has an IMAGE block.
                    if (imageData != null) {
                        Spacer(modifier = Modifier.height(20.dp * scale))

                        // Use cached image bitmap for Bottom Sheet using UUID for precise caching
                        var bitmap by remember { mutableStateOf<ImageBitmap?>(null) }
                        // bitmap and imageLoading are remembered at this point in the sheet, so
                        // they survive recompositions. When imageData changes, the effect below
                        // resets bitmap from the cache right away.
                        var imageLoading by remember { mutableStateOf(false) }

                        // Restarts for each new image reference. This resolves a cache key, tries
                        // the memory cache, and otherwise downloads while imageLoading shows the
                        // spinner.
                        LaunchedEffect(imageData) {
                            // Extract UUID from URL/filename for cache key
                            val uuid = when {
                                // When the reference contains both markers, the key is the part
                                // after the last "announcement/" and before "?". For example,
                                // "x/announcement/abc123?imageView2/w/600" gives "abc123".
                                imageData.contains("imageView2") && imageData.contains("announcement") -> {
                                    imageData.substringAfterLast("announcement/").substringBefore("?")
                                }
                                // For references with a query parameter, the key runs from
                                // "objectName=" up to the next "&", or to the end of the string.
                                // For example, "x?objectName=abc123&s=2" gives "abc123"; any other
                                // reference is used whole as the key.
                                imageData.contains("objectName=") -> {
                                    imageData.substringAfter("objectName=").substringBefore("&")
                                }
                                else -> imageData
                            }
                            
                            // Check cache first with UUID
                            bitmap = announcementViewModel.memoryImageCache[uuid]
                            
                            // Nothing more happens on a cache hit; the cached bitmap is shown
                            // directly.
                            if (bitmap == null) {
                                imageLoading = true
                                try {
                                    
                                    // Priority 1: Container download for UUID files
                                    if (uuid.length > 10 && !uuid.contains("http")) {
                                        // A key longer than 10 characters without "http" goes to
                                        // the view model's getImage. checkNotNull turns a null
                                        // result into a failure that runCatching captures, so "no
                                        // image" and "exception" take the same path.
                                        val containerResult = runCatching { checkNotNull(announcementViewModel.getImage(uuid)) }
                                        if (containerResult.isSuccess) {
                                            bitmap = containerResult.getOrNull()
                                            Napier.i("[AnnouncementScreen] Container success: uuid=$uuid, bitmap loaded successfully")
                                        } else {
                                            Napier.w("[AnnouncementScreen] Container download failed: ${containerResult.exceptionOrNull()}")
                                            
                                            // Priority 2: MOI fallback for UUID files
                                            val moiResult = runCatching { checkNotNull(announcementViewModel.getImage(uuid)) }
                                            // After a failed first attempt, the same
                                            // getImage(uuid) call is made once more; only the log
                                            // messages differ between the two.
                                            if (moiResult.isSuccess) {
                                                bitmap = moiResult.getOrNull()
                                            } else {
                                                Napier.w("[AnnouncementScreen] MOI fallback failed: ${moiResult.exceptionOrNull()}")
                                            }
                                        }
                                    } else {
                                        // Priority 3: MCO for non-UUID files or full URLs
                                        val mcoResult = runCatching { checkNotNull(loadImageFromUrl(imageData)) }
                                        // Keys of 10 characters or fewer, or keys still containing
                                        // "http" (such as an unmatched full URL), are fetched from
                                        // the raw imageData through loadImageFromUrl.
                                        if (mcoResult.isSuccess) {
                                            bitmap = mcoResult.getOrNull()
                                            Napier.i("[AnnouncementScreen] MCO fallback success: uuid=$uuid, bitmap loaded")
                                        } else {
                                            Napier.w("[AnnouncementScreen] MCO fallback failed: ${mcoResult.exceptionOrNull()}")
                                            
                                            // Last resort: MOI with UUID
                                            val finalMoiResult = runCatching { checkNotNull(announcementViewModel.getImage(uuid)) }
                                            // If the URL load fails, getImage is still tried with
                                            // the derived key before giving up.
                                            if (finalMoiResult.isSuccess) {
                                                bitmap = finalMoiResult.getOrNull()
                                            } else {
                                                Napier.w("[AnnouncementScreen] All download strategies failed for uuid=$uuid: ${finalMoiResult.exceptionOrNull()}")
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // This catches anything thrown outside the runCatching blocks.
                                    // The finally clause clears imageLoading on every outcome, so
                                    // a failure hides the spinner and leaves no image.
                                    Napier.e("[AnnouncementScreen] Exception during fallback download for uuid=$uuid: ${e.message}")
                                } finally {
                                    imageLoading = false
                                }
                            }
                        }

                        // The ratio comes from the bitmap itself: 1200 × 800 gives 1.5. A zero or
                        // negative dimension falls back to 16/9, about 1.78, which avoids a
                        // division by zero.
                        bitmap?.let { loadedBitmap ->
                            val aspectRatio = if (loadedBitmap.width > 0 && loadedBitmap.height > 0) {
                                loadedBitmap.width.toFloat() / loadedBitmap.height.toFloat()
                            } else 16f / 9f

                            // Images are capped at 600 × 500 dp times scale. aspectRatio, applied
                            // after sizeIn, fits the proportion inside those caps; a 1.5 ratio at
                            // scale 1 ends up at most 600 × 400 dp.
                            val maxWidth = 600.dp * scale
                            val maxHeight = 500.dp * scale

                            Image(
                                bitmap = loadedBitmap,
                                contentDescription = "Announcement Image",
                                modifier = Modifier
                                    .sizeIn(maxWidth = maxWidth, maxHeight = maxHeight)
                                    .aspectRatio(aspectRatio)
                                    .align(Alignment.CenterHorizontally)
                            )
                        } ?: run {
                            // Show loading indicator for Bottom Sheet
                            if (imageLoading) {
                                // A 200 dp placeholder box with a spinner is shown only while
                                // loading. When loading ends without a bitmap, neither an image
                                // nor a box appears.
                                Box(
                                    modifier = Modifier
                                        .size(200.dp * scale)
                                        .align(Alignment.CenterHorizontally)
                                        .background(
                                            if (isDarkTheme) Color(0xFF2E2E2E) else Color(0xFFF8F8F8),
                                            RoundedCornerShape(12.dp)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Column(
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.size(40.dp * scale),
                                            color = Color(0xFFFF6F00),
                                            strokeWidth = 3.dp
                                        )
                                        Spacer(modifier = Modifier.height(8.dp * scale))
                                        Text(
                                            text = Strings.loadingImage(currentLocale),
                                            fontFamily = getFontForLocale(currentLocale),
                                            fontWeight = FontWeight.Normal,
                                            fontSize = (12 * scale).sp,
                                            color = if (isDarkTheme) Color(0xFFB0B0B0) else Color(0xFF666666)
                                        )
                                    }
                                }
                            }
                        }
                    }


                    // The gap before the body text is always present, whether or not the
                    // announcement has an image.
                    Spacer(modifier = Modifier.height(20.dp * scale))

                    // The body shows the first TEXT block in full, without the single-line limit
                    // used in the list preview; an empty string is shown when there is none.
                    val textContent = currentSelectedAnnouncement.announcementContent
                        .firstOrNull { it.type == "TEXT" }?.data ?: ""

                    Text(
                        text = textContent,
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Normal,
                        fontSize = (14 * scale).sp,
                        color = if (isDarkTheme) Color(0xFFDBD6CE) else Color(0xFF292929)
                    )

                    // A weighted spacer takes up any leftover height when the sheet column is
                    // given bounded space, keeping the content at the top.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 0.dp, bottomEnd = 0.dp),
    ) {
        // The click handler stores the selection before launching show(), so the sheet already has
        // its content when it starts animating in. Back pops the navigation stack.
        // onRefreshingChange writes both the local flag and the view model's refresh state.
        AnnouncementContent(
            isDarkTheme = isDarkTheme,
            scale = scale,
            currentLocale = currentLocale,
            announcements = announcements,
            filteredAnnouncement = filteredList,
            searchQuery = searchQuery,
            onSearchQueryChange = { searchQuery = it },
            isRefreshing = isRefreshing,
            pullRefreshState = pullRefreshState,
            onRefresh = onRefresh,
            onAnnouncementClick = { announcement ->
                selectedAnnouncement = announcement
                coroutineScope.launch { sheetState.show() }
            },
            onBackClick = { navController.popBackStack() },
            keyboardController = keyboardController,
            dragTriggered = isDragTriggered.value,
            onDragTriggeredChange = { isDragTriggered.value = it },
            onRefreshingChange = {
                isRefreshingState.value = it
                isRefreshing = it
            }
        )
    }
}
