/*
 * Draws the node list screen: an orange header with a search field, a refresh button, a ping
 * trigger and an optional tab row, then either a loading animation or a horizontal pager of node
 * pages. Every input arrives through the constructor, and calling the instance as a function emits
 * the UI, so the header and the body read the same shared states. Text typed into the field is
 * written into searchQuery, and that same state object is later handed to NodePagerContent. One
 * pagerState is given to both NodeTabsContent and the HorizontalPager. Refresh and ping work run
 * in the supplied coroutine scope, gated by isRefreshing and isPinging.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.R
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.filter_icon

 /**
  * Holds every dependency and piece of state as a constructor parameter. scale multiplies most
  * sizes: with scale 1.5 the 20.dp spacers become 30.dp and the 14.sp text becomes 21.sp. A few
  * values are not scaled, such as the 8.dp corners, the 10.dp header corners and the filter icon's
  * 8.dp start padding.
  */
 class NodeContent(
        private val scale: Float,
        private val visibleTabs: List<Tabs>,
        private val pagerState: PagerState,
        private val  selectedTabIndex: Int,
        private val keyboardController: SoftwareKeyboardController?,
        private val scope: CoroutineScope,
        private val nodes: List<AllNodes>,
        private val nodeViewModel: NodeViewModel,
        private val searchQuery: MutableState<String>,
        private val currentLocale: State<String>,
        private val isRefreshing: State<Boolean>,
        private val isPinging: MutableState<Boolean>,
        private val isDarkTheme: Boolean,
        private val onProtocolSelected: ProtocolSelectedCallback,
        private val navController: NavController,
        private val latencyResults: State<Map<String, Long>>,
        private val userRole: State<String?>,
        private val userData: State<UserInfo?>,
    ) {
        /**
         * The operator lets callers write NodeContent(...)() inside a composable. Because it reads
         * State values such as isRefreshing, isPinging and searchQuery, a change to any of them
         * recomposes the parts that read it.
         */
        @Composable
        operator fun invoke() {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Header strip with square top corners and 10.dp rounded bottom corners. clip
                // comes before background so the orange fill follows the rounded shape. Horizontal
                // padding is applied after background, so the colour reaches the edges while the
                // content is inset.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 10.dp, bottomStart = 10.dp))
                        .background(Color(0xFFFF6F00))
                        .padding(horizontal = 15.dp * scale),
                    contentAlignment = Alignment.TopStart
                ) {
                    // First column for tabs
                    Column(
                        modifier = Modifier.fillMaxWidth(),

                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Scaled top gap above the search row, e.g. 20.dp at scale 1 and 30.dp at
                        // scale 1.5.
                        Spacer(modifier = Modifier.height(20.dp * scale))

                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Controlled field: the shown text is always searchQuery.value, and
                            // each keystroke replaces it. Any other reader of searchQuery
                            // therefore sees the query as it is typed, not only on submit. The
                            // text and the placeholder both take their font from currentLocale.
                            OutlinedTextField(
                                value = searchQuery.value,
                                onValueChange = { newValue ->
                                    searchQuery.value = newValue
                                },
                                modifier = Modifier
                                    .weight(1f)
                                    .background(
                                        color = Color.White.copy(
                                            alpha = 0.2f
                                        ), shape = RoundedCornerShape(8.dp)
                                    ),
                                textStyle = TextStyle(
                                    color = Color.White,
                                    fontSize = 14.sp * scale,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale.value)
                                ),
                                placeholder = {
                                    Text(
                                        stringResource(id = R.string.search_nodes),
                                        color = Color.White.copy(alpha = 0.8f),
                                        fontSize = 14.sp * scale,
                                        fontFamily = getFontForLocale(currentLocale.value) // <-- Font based on locale

                                    )
                                },
                                leadingIcon = {
                                    Icon(
                                        imageVector = Icons.Default.Search,
                                        contentDescription = stringResource(id = R.string.search_icon),
                                        tint = Color.White,
                                        modifier = Modifier.size(24.dp * scale)
                                    )
                                },
                                trailingIcon = {
                                    IconButton(onClick = {
                                        if (!isRefreshing.value) {
                                            // Taps are ignored while isRefreshing is true, so
                                            // repeated taps during a refresh do not start a second
                                            // one. The flag is read only at tap time; this class
                                            // never sets it.
                                            scope.launch {
                                                // The suspend call runs in the caller's scope, so
                                                // cancelling that scope also cancels a refresh in
                                                // progress.
                                                nodeViewModel.refreshAllNodesSuspend()
                                            }
                                        }
                                    }) {
                                        // The refresh icon is scaled like the search icon, 24.dp
                                        // times scale, and its description comes from the reset
                                        // string.
                                        Icon(
                                            imageVector = Icons.Default.Refresh,
                                            contentDescription = stringResource(id = R.string.reset),
                                            tint = Color.White,
                                            modifier = Modifier.size(24.dp * scale)
                                        )
                                    }
                                },
                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                                keyboardActions = KeyboardActions(
                                    onSearch = {
                                        Napier.i("Searching for: ${searchQuery.value}")
                                        keyboardController?.hide()
                                    }
                                ),
                                singleLine = true,
                                shape = RoundedCornerShape(8.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedContainerColor = Color.White.copy(alpha = 0.2f),
                                    unfocusedContainerColor = Color.White.copy(alpha = 0.2f),
                                    cursorColor = Color.White,
                                    focusedBorderColor = Color.White.copy(alpha = 0.1f),
                                    unfocusedBorderColor = Color.White.copy(alpha = 0.1f)
                                )
                            )
                            // Filter icon that starts latency pinging. Its painter comes from the
                            // generated Res resources, while the strings in this file come from R.
                            Icon(
                                painter = painterResource(Res.drawable.filter_icon),
                                contentDescription = "Filter Icon",
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .size(32.dp * scale)
                                    .clickable(enabled = !isPinging.value) {
                                        // clickable(enabled) already blocks taps while pinging.
                                        // This second check, together with setting the flag before
                                        // launching, stops a tap that is handled before
                                        // recomposition disables the modifier from starting a
                                        // second ping run.
                                        if (!isPinging.value) {
                                            isPinging.value = true
                                            scope.launch {
                                                // pingNodes gets the current node list, the view
                                                // model and the isPinging state object itself, not a
                                                // copy of its value.
                                                pingNodes(nodes, nodeViewModel, isPinging)
                                            }
                                        }
                                    },
                                tint = Color.White
                            )
                        }
                        // Scaled gap between the search row and the tab row.
                        Spacer(modifier = Modifier.height(20.dp * scale))
                        // The indicator below indexes tabPositions with selectedTabIndex. The row
                        // is drawn only when there is at least one tab and the index is not
                        // negative, so an index of -1 hides the whole row.
                        if (visibleTabs.isNotEmpty() && selectedTabIndex >= 0) {
                            // The background is transparent so the orange header shows through.
                            // The indicator is a white bar 3.dp times scale high, placed under the
                            // selected tab.
                            TabRow(
                                selectedTabIndex = selectedTabIndex,
                                modifier = Modifier.fillMaxWidth(),
                                backgroundColor = Color.Transparent,
                                indicator = { tabPositions ->
                                    TabRowDefaults.Indicator(
                                        modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
                                        height = 3.dp * scale,
                                        color = Color.White
                                    )
                                }
                            ) {
                                // NodeTabsContent is built and invoked in one expression. It
                                // receives the same pagerState and scope as the pager below, along
                                // with scale and currentLocale for sizing and fonts.
                                NodeTabsContent(visibleTabs, selectedTabIndex, scope, pagerState, scale, currentLocale)()
                            }

                        }
                    }
                }

                // Scaled 10.dp gap between the header and the body.
                Spacer(modifier = Modifier.height(10.dp * scale))

                // While refreshing, the loading animation is centred in the rest of the screen and
                // the pager is not composed at all. Any state remembered inside the page content
                // is dropped and composed again once refreshing ends.
                if (isRefreshing.value) {
                    // Full screen loading
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Shown for as long as isRefreshing.value stays true; its size and timing
                        // come from the theme package.
                        LoadingAnimation()
                    }
                } else{
                    // With no visible tabs, nothing is shown below the header.
                    if (visibleTabs.isNotEmpty()){
                        // Page count and current page come from pagerState. For each page, the
                        // lambda builds a NodePagerContent with the full visibleTabs list, the
                        // shared searchQuery, latencyResults, userRole and userData, then calls it
                        // with the PagerScope receiver and the page index.
                        HorizontalPager(
                            state = pagerState, // Bind the pager to the selected tab index
                            modifier = Modifier.fillMaxWidth()
                        ) { page ->
                            // Composable content for the current page
                            NodePagerContent(
                                visibleTabs,
                                isDarkTheme,
                                onProtocolSelected,
                                nodeViewModel,
                                navController,
                                searchQuery,
                                latencyResults,
                                userRole,
                                userData
                            )(this, page)
                        }
                }

                }
            }
        }
    }
