/*
 * Draws the home screen's world map in two forms: a fixed picture chosen by device type and theme,
 * and an interactive vector map that pans and zooms to one region. The interactive map loads
 * region data once from a cache and picks the region to focus on from the reconnect and connection
 * state. From that region's bounds and the viewBox centre it works out a target offset and scale.
 * A collector on the effective region moves the map in two timed steps through intermediate
 * values, while touch gestures write manual values directly. Spring animations follow whichever
 * set is active and feed the canvas, and offset, scale and last region are saved in HomeViewModel
 * so the view is restored on return.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale

import com.ixnebex.huozhongvpn.Database.Cache.MapDataCache
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.isTablet

import io.github.aakira.napier.Napier

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.abs
import kotlin.math.max

import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.static_map_phone_dark
import huozhongvpn.composeapp.generated.resources.static_map_phone_light
import huozhongvpn.composeapp.generated.resources.static_map_tablet_dark
import huozhongvpn.composeapp.generated.resources.static_map_tablet_light

/**
 * Picks one of four drawables from isTablet() and isDarkMode, then crops the image to cover the
 * whole box, anchored at top centre.
 */
@Composable
fun VPNStaticMap(isDarkMode: Boolean) {
    // Use appropriate drawable based on screen type and dark mode
    val painter = if (isTablet()) {
        // Tablet versions
        painterResource(if (isDarkMode) Res.drawable.static_map_tablet_dark else Res.drawable.static_map_tablet_light)
    } else {
        // Phone versions
        painterResource(if (isDarkMode) Res.drawable.static_map_phone_dark else Res.drawable.static_map_phone_light)
    }
    
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painter,
            contentDescription = "Stable Mode World Map",
            modifier = Modifier.fillMaxSize(),
            // contentScale Crop fills the height/width
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Crop 
        )
    }
}

/**
 * Main world map composable with optional region highlighting.
 * The map position is kept in HomeViewModel so it can be restored.
 */
@Composable
fun VPNWorldMap(
    connectedRegion: String?,
    isDarkMode: Boolean,
    modifier: Modifier = Modifier,
    isConnected: Boolean = false,
    clickedRegion: String?,
    viewModel: HomeViewModel
) {
    // State for map data (loaded asynchronously)
    var cachedData by remember { mutableStateOf<Pair<WorldMapData, List<ParsedRegion>>?>(null) }
    // Starts false when the cache already reports loaded, but the canvas still waits until the
    // load effect below sets cachedData.
    var isLoading by remember { mutableStateOf(!MapDataCache.isLoaded) }
    
    // get map state
    val mapState by viewModel.mapState.collectAsState()
    // While a reconnect runs, the focus falls back to clickedRegion even if a connected region
    // exists.
    val isReconnecting by viewModel.isReconnecting.collectAsState()
    
    // 手势操作的偏移与缩放，初始值取自 ViewModel 保存的状态
    var manualOffsetX by remember { mutableStateOf(mapState.offsetX) }
    var manualOffsetY by remember { mutableStateOf(mapState.offsetY) }
    // A saved scale of 0 is treated as unset and replaced by 1, so the first frame is not
    // collapsed to nothing.
    var manualScale by remember { mutableStateOf(mapState.scale.takeIf { it != 0f } ?: 1f) }
    
    // When true, the springs follow the manual values instead of the intermediate ones, and region
    // changes restore the saved view instead of animating.
    var isUserInteracting by remember { mutableStateOf(false) }
    // 区域切换动画播放中
    var isAnimating by remember { mutableStateOf(false) }
    // Icons start visible only when the ViewModel already holds an initialized map, that is, when
    // a previous view is being restored.
    var showIcons by remember { mutableStateOf(mapState.isInitialized) }

    // Held in state rather than as a plain local so that snapshotFlow below can observe the
    // reassignment made on each recomposition.
    var effectiveRegionId: String? by remember { mutableStateOf(null) }

    // 重连中或未连接时显示点击的区域，否则显示已连接的区域
    effectiveRegionId = if (isReconnecting || !isConnected || connectedRegion == null) clickedRegion else connectedRegion

    val mapData = cachedData?.first
    val parsedRegions = cachedData?.second

    // Null while regions are still loading or when no region has the effective id.
    val selectedRegion = remember(effectiveRegionId, parsedRegions) {
        parsedRegions?.find { it.id == effectiveRegionId }
    }

    // Calculate target values for animations
    val mapCenterX = remember(mapData) { 
        // Centre of the viewBox, e.g. minX 0 and width 1000 give 500; 0 when no data is loaded
        // yet.
        mapData?.viewBox?.let { viewBox ->
            viewBox.minX + viewBox.width / 2
        } ?: 0f
    }
    val mapCenterY = remember(mapData) { 
        mapData?.viewBox?.let { viewBox ->
            viewBox.minY + viewBox.height / 2
        } ?: 0f
    }
    
    // Shifts the map so the region centre lands on the map centre: a region centred at x 700 on a
    // map centred at 500 gives -200.
    val targetOffsetX = remember(selectedRegion, mapCenterX) {
        selectedRegion?.let { region ->
            -(region.bounds.centerX - mapCenterX)
        } ?: 0f
    }
    
    val targetOffsetY = remember(selectedRegion, mapCenterY) {
        selectedRegion?.let { region ->
            -(region.bounds.centerY - mapCenterY)
        } ?: 0f
    }
    
    // Scale comes from the region's larger side: width 100 and height 60 give size 100, and 300 /
    // 100 gives 3x.
    val targetScale = remember(selectedRegion) {
        selectedRegion?.let { region ->
            val regionWidth = region.bounds.maxX - region.bounds.minX
            val regionHeight = region.bounds.maxY - region.bounds.minY
            val regionSize = max(regionWidth, regionHeight)
            calculateRegionScale(regionSize)
        } ?: 1f
    }

    // The gesture reset timer runs in this scope, so a pending reset is cancelled when the map
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Timer for reset when gestures end
    var gestureResetJob by remember { mutableStateOf<Job?>(null) }
    // 0: 准备, 1: 动画进行
    var animationPhase by remember { mutableStateOf(0) }

    // 动画用的中间偏移值和缩放值
    var intermediateOffsetX by remember { mutableStateOf(mapState.offsetX) }
    var intermediateOffsetY by remember { mutableStateOf(mapState.offsetY) }
    var intermediateScale by remember { mutableStateOf(mapState.scale.takeIf { it != 0f } ?: 1f) }
    var previousScale by remember { mutableStateOf(mapState.scale.takeIf { it != 0f } ?: 1f) }

    // 用户交互时把手势的偏移与缩放同步到 ViewModel
    LaunchedEffect(manualOffsetX, manualOffsetY, manualScale) {
        // Gesture values are only saved after the first placement, and only when there is a region
        // id to store them under.
        if (isUserInteracting && mapState.isInitialized) {
            effectiveRegionId?.let { viewModel.updateMapState(manualOffsetX, manualOffsetY, manualScale, it) }
        }
    }

    // 重置交互标志的逻辑
    LaunchedEffect(connectedRegion, isConnected) {
        // A connection change ends interactive mode, so the next region change animates instead of
        // restoring the saved view.
        isUserInteracting = false
    }

    // Restarts whenever the parsed regions change and does nothing until they exist. The collector
    // handles one region at a time, so a change made during its delays is only handled after they
    // finish.
    LaunchedEffect(parsedRegions) {
        val regions = parsedRegions ?: return@LaunchedEffect
        // 上一次已播放过动画的区域，初始值取自 ViewModel
        var lastAnimatedRegionId = mapState.lastRegionId
        
        // snapshotFlow emits the current id first and then each later change.
        snapshotFlow { effectiveRegionId }.collect { regionId ->
            if (regionId == null) {
                // With no region, the map resets to the identity view. previousScale is only reset
                // before initialization, so the zoom direction of the next animation still
                // compares against the last scale.
                intermediateOffsetX = 0f
                intermediateOffsetY = 0f
                intermediateScale = 1f
                if (!mapState.isInitialized) previousScale = 1f

                manualOffsetX = 0f
                manualOffsetY = 0f
                manualScale = 1f
                showIcons = false
                return@collect
            }

            // Targets are rebuilt from the emitted id, because the remembered targets captured
            // when this effect started would not follow later changes.
            val currentRegion = regions.find { it.id == regionId }
            val targetOffX = if (currentRegion != null) -(currentRegion.bounds.centerX - mapCenterX) else 0f
            val targetOffY = if (currentRegion != null) -(currentRegion.bounds.centerY - mapCenterY) else 0f
            val targetSc = if (currentRegion != null) calculateRegionScale(max(currentRegion.bounds.maxX - currentRegion.bounds.minX, currentRegion.bounds.maxY - currentRegion.bounds.minY)) else 1f
            // Seeded from the ViewModel, so returning to the screen with the same region restores
            // the saved view instead of replaying the animation.
            val isNewRegion = lastAnimatedRegionId != regionId

            // First placement jumps straight to the target, saves it, and waits 3 seconds before
            // showing icons.
            if (!mapState.isInitialized) {
                // 直接设置最终状态，不做动画
                intermediateOffsetX = targetOffX
                intermediateOffsetY = targetOffY
                intermediateScale = targetSc
                previousScale = targetSc
                manualOffsetX = targetOffX
                manualOffsetY = targetOffY
                manualScale = targetSc

                viewModel.updateMapState(targetOffX, targetOffY, targetSc, regionId)
                lastAnimatedRegionId = regionId
                delay(3000L) // give time to render
                showIcons = true
                return@collect
            }

            // Covers a region that was already animated or a change that arrives mid-gesture: the
            // saved offset and scale from the ViewModel are applied as they are.
            if (!isNewRegion || isUserInteracting) {
                // 直接恢复已保存的状态，不做动画
                intermediateOffsetX = mapState.offsetX
                intermediateOffsetY = mapState.offsetY
                intermediateScale = mapState.scale
                previousScale = mapState.scale
                manualOffsetX = mapState.offsetX
                manualOffsetY = mapState.offsetY
                manualScale = mapState.scale

                showIcons = true
                return@collect
            }
            
            isAnimating = true
            showIcons = false
            // Direction is judged against the last scale: going from 3x to 1.5x zooms out, so the
            // scale changes first and the pan follows; otherwise the pan comes first.
            val isZoomingOut = targetSc < previousScale
            if (!isZoomingOut) {
                // 放大时：先移动，再缩放
                animationPhase = 0
                intermediateOffsetX = targetOffX
                intermediateOffsetY = targetOffY
                manualOffsetX = targetOffX
                manualOffsetY = targetOffY

                // The 500 ms pause lets the first spring get under way before the second target
                // changes.
                delay(500L)
                animationPhase = 1
                intermediateScale = targetSc
                manualScale = targetSc
            } else {
                // 缩小时：先缩放，再移动
                animationPhase = 0
                intermediateScale = targetSc
                manualScale = targetSc

                delay(500L)
                animationPhase = 1
                intermediateOffsetX = targetOffX
                intermediateOffsetY = targetOffY
                manualOffsetX = targetOffX
                manualOffsetY = targetOffY
            }
            // Recorded so that the next region change can tell whether it zooms in or out.
            previousScale = targetSc

            // state update
            viewModel.updateMapState(manualOffsetX, manualOffsetY, manualScale, regionId)
            lastAnimatedRegionId = regionId

            // Finish animation
            delay(1500L)

            isAnimating = false
            showIcons = true
        }
    }

    // 最终提供给 WorldMapCanvas 的偏移与缩放
    val animatedOffsetX by animateFloatAsState(
        targetValue = if (isUserInteracting) manualOffsetX else intermediateOffsetX,
        animationSpec = spring(dampingRatio = 0.75f, stiffness = 50f),
        label = "offsetX"
    )
    val animatedOffsetY by animateFloatAsState(
        targetValue = if (isUserInteracting) manualOffsetY else intermediateOffsetY,
        animationSpec = spring(dampingRatio = 0.75f, stiffness = 50f),
        label = "offsetY"
    )
    val animatedScale by animateFloatAsState(
        targetValue = if (isUserInteracting) manualScale else intermediateScale,
        animationSpec = spring(dampingRatio = 1f, stiffness = 50f),
        label = "scale"
    )

    // 动画到达目标位置后显示图标
    LaunchedEffect(animatedOffsetX, animatedOffsetY, animatedScale, targetOffsetX, targetOffsetY, targetScale) {
        if (!isUserInteracting && !isAnimating && mapState.isInitialized) {
            val positionReached = abs(animatedOffsetX - targetOffsetX) < 1f && abs(animatedOffsetY - targetOffsetY) < 1f
            val scaleReached = abs(animatedScale - targetScale) < 0.01f
            if (positionReached && scaleReached && effectiveRegionId != null) {
                showIcons = true
            }
        }
    }

    // Load map data using cache
    LaunchedEffect(Unit) {
        try {
            cachedData = MapDataCache.getMapData()
            isLoading = false
        } catch (e: Exception) {
            Napier.e("[VPNWorldMap] Failed to load map data", e)
            isLoading = false
        }
    }

    val mInnerModifier: Modifier = modifier

    val pointerModifier = mInnerModifier.fillMaxSize().pointerInput(Unit) {
        // Pan adds to the offset and zoom multiplies the scale, clamped to 0.5 to 8 (6 × 1.5 = 9
        // becomes 8); rotation is ignored. The intermediate values are copied so the springs do
        // not jump back when interaction ends.
        detectTransformGestures { centroid, pan, zoom, rotation ->
            isUserInteracting = true
            // 手势时隐藏所有图标
            showIcons = false
            
            manualOffsetX += pan.x
            manualOffsetY += pan.y
            manualScale = (manualScale * zoom).coerceIn(0.5f, 8f)
            intermediateOffsetX = manualOffsetX
            intermediateOffsetY = manualOffsetY
            intermediateScale = manualScale
            
            // 取消之前的 Timer 任务
            gestureResetJob?.cancel()
            
            // Each gesture event restarts the timer, so interaction ends 800 ms after the last
            // event and the icons come back then.
            gestureResetJob = coroutineScope.launch {
                delay(800) // 手势结束缓冲时间 (800ms)
                isUserInteracting = false
                showIcons = true
            }
        }
    }
    Box(
        modifier = pointerModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Nothing is drawn while loading, nor after a failed load, when both values stay null.
        if (isLoading) {
            // Nothing is drawn until the map data is loaded
        } else if (parsedRegions != null && mapData != null) {
            // The connected region is passed only while connected, so a stale region is not
            // highlighted after disconnecting.
            WorldMapCanvas(
                parsedRegions,
                mapData.viewBox,
                if (isConnected) connectedRegion else null,
                isDarkMode,
                animatedOffsetX,
                animatedOffsetY,
                animatedScale,
                clickedRegion,
                isConnected,
                showIcons
            )
        }
    }
}

/**
 * Zoom for a region of the given size in map units: small regions zoom in more, between 1x and 4x.
 */
private fun calculateRegionScale(regionSize: Float): Float =
    if (regionSize <= 0f) 1f else (300f / regionSize).coerceIn(1f, 4f)
