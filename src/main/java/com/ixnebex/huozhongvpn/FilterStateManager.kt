/*
 * Keeps the chosen date range filter as a StateFlow of days (0, 7 or 30) and persists it through
 * PreferencesStorage as a word label. Construction starts an asynchronous load of the saved label.
 * Each update waits for that load job before it compares and saves, so a late load cannot
 * overwrite a newer choice. Unknown labels fall back to 0.
 */
package com.ixnebex.huozhongvpn

import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FilterStateManager(
    private val preferencesStorage: PreferencesStorage
) {

    private val _selectedRange = MutableStateFlow(0) // 0 = All, 7 = Seven days, 30 = Thirty days
    val selectedRange: StateFlow<Int> = _selectedRange.asStateFlow()

    private val scope = CoroutineScope(SupervisorJob())

    private var loadJob: Job? = null

    init {
        loadSaveRange()

    }

    private fun loadSaveRange() {
        loadJob = scope.launch {


            try {
                val saveFilterRange = preferencesStorage.getDropdownFilterRange()


                 val range = when (saveFilterRange) {
                    "All" -> 0
                    "Seven" -> 7
                    "Thirty" -> 30
                    else -> 0
                 }
                 _selectedRange.value = range

                 Napier.i("""[FilterStateManager] - Loaded saved range: $range days""")
            }
            catch (e: Exception) {
                Napier.e("[FilterStateManager] - Error loading saved range: ${e.message}")
                // On a failed read the state falls back to 0, the All range.
                _selectedRange.value = 0
            }
        }

    }

    fun updateSelectedRange(range: Int) {
         scope.launch {
             // Waiting here puts every update after the initial load; without it the loaded value
             // could replace the user's newer choice.
             loadJob?.join()
             if (_selectedRange.value == range) {
                 Napier.i("""[FilterStateManager] - Range already set to $range, ignoring""")
                 return@launch
             }

             try {
                  // Any other range, such as 14, is saved as "All", yet the state below still
                  // becomes 14 until the next load.
                  val rangeString = when (range) {
                      0 -> "All"
                      7 -> "Seven"
                      30 -> "Thirty"
                      else -> "All"
                  }
                preferencesStorage.saveDropdownFilterRange(rangeString)

                 // Update State.
                 _selectedRange.value = range
                 Napier.i("""[FilterStateManager] - Updated selected range to: $range""")

             } catch (e: Exception) {
                  Napier.e("[FilterStateManager] - Error updating selected range: ${e.message}")
             }
         }


    }


}
