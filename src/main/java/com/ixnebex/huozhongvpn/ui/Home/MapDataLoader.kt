package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.ui.graphics.Color
import huozhongvpn.composeapp.generated.resources.Res
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * The world map the home screen draws: files/world_map.json (a view box and one SVG path per
 * region, keyed by the region's English name), and the regions as drawable paths with bounds.
 */
object MapDataLoader {
    private val json = Json { configureMapJson(this) }

    fun configureMapJson(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }

    suspend fun loadMapData(): WorldMapData =
        json.decodeFromString(WorldMapData.serializer(), Res.readBytes("files/world_map.json").decodeToString())

    /** Each region's path parsed with [SvgPathParser]; its colour is "#RRGGBB". */
    fun parseRegions(mapData: WorldMapData): List<ParsedRegion> = mapData.regions.map { region ->
        val (path, bounds) = SvgPathParser.parsePath(region.path)
        ParsedRegion(region.id, path, bounds, Color(0xFF000000 or region.color.removePrefix("#").toLong(16)))
    }
}
