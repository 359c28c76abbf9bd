/*
 * Room converters that store announcement content lists as one JSON string column and decode them
 * back when rows are read.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.TypeConverter
import com.ixnebex.huozhongvpn.Network.AnnouncementContent
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class AnnouncementTypeConverters {
    
    /**
     * Unknown keys are skipped on decode. Default-valued fields are still written, so stored JSON
     * keeps every field.
     */
    private val json = Json { 
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
    
    @TypeConverter
    fun fromAnnouncementContentList(content: List<AnnouncementContent>): String {
        return json.encodeToString(content)
    }
    
    @TypeConverter
    fun toAnnouncementContentList(contentString: String): List<AnnouncementContent> {
        return json.decodeFromString(contentString)
    }
}
