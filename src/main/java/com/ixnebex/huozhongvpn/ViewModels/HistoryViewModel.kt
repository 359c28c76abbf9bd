/*
 * Exposes the repository's connection history to the UI and formats its timestamps and durations
 * for display. Both init and refreshData load the data through dbRepository.initialize.
 * isRefreshing is Compose state that is true only while a refresh runs. Dates and times are always
 * converted in the Asia/Singapore zone, whatever the device's own zone is. Deletion looks up the
 * record in the history already loaded, then hands it to the DAO.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.ui.theme.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class HistoryViewModel(private val dbRepository: DatabaseRepository) : ViewModel() {
    /**
     * Read by value in removeConnectHistory, so only records already loaded here can be deleted.
     */
    val connectionHistory = dbRepository.connectionHistory
    val isRefreshing = mutableStateOf(false)

    init {
        viewModelScope.launch {
            dbRepository.initialize()
        }
    }

    /**
     * The when has only an else branch, so every timestamp comes out as DD/MM/YYYY in Singapore
     * local date.
     */
    fun formatDate(timestamp: Long): String {
        val dateTime = Instant.fromEpochMilliseconds(timestamp)
            .toLocalDateTime(TimeZone.of("Asia/Singapore"))

        val today = dateTime.date

        return when (today) {
            else -> "${today.dayOfMonth.toString().padStart(2, '0')}/${today.monthNumber.toString().padStart(2, '0')}/${today.year}"
        }
    }

    /**
     * Integer division truncates any sub-second rest. For example, 3725000 ms is 3725 s, which
     * gives 1 hour, 2 min and 5 sec. Hours and minutes are left out when zero, so 3605000 ms gives
     * hour then sec parts only, and 0 ms gives 0 sec.
     */
    fun formatMilesToMin(milliseconds: Long, currentLocale: String): String {
        val totalSeconds = milliseconds / 1000

        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        val parts = mutableListOf<String>()
        if (hours > 0) {
            parts.add("$hours ${Strings.hour(currentLocale)}")
        }
        if (minutes > 0) {
            parts.add("$minutes ${Strings.min(currentLocale)}")
        }
        parts.add("$seconds ${Strings.sec(currentLocale)}")
        return parts.joinToString(" ")
    }

    /**
     * Always 24-hour HH:mm:ss with zero padding, using the same fixed zone as formatDate.
     */
    fun formatTime(timestamp: Long): String {
        val dateTime = Instant.fromEpochMilliseconds(timestamp)
            .toLocalDateTime(TimeZone.of("Asia/Singapore"))

        return "${dateTime.hour.toString().padStart(2, '0')}:${dateTime.minute.toString().padStart(2, '0')}:${dateTime.second.toString().padStart(2, '0')}"
    }

    fun refreshData() {
        // Set before the launch so the UI sees the refresh at once. The finally block clears it
        // even if initialize throws.
        isRefreshing.value = true
        viewModelScope.launch {
            try {
                // 重新初始化数据
                dbRepository.initialize()
            } finally {
                isRefreshing.value = false
            }
        }
    }

    fun removeConnectHistory(dbId: Int) {
        // If no loaded record has this dbId, nothing is deleted and no coroutine starts.
        val connHistory = connectionHistory.value.find { it.dbId == dbId }
        if (connHistory != null) {
            viewModelScope.launch(Dispatchers.Main) {
                dbRepository.dbConnectionHistoryDao.deleteHistory(connHistory)
            }
        }
    }
}
