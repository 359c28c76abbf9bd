/*
 * Lays out payment options as a responsive grid whose column count depends on the width it is
 * given. BoxWithConstraints measures the width, calculateColumnCount turns it into a column count,
 * and that count shapes either the loading skeleton or the real grid. In the real grid, options
 * are split into rows of equal-weight PaymentOptionCard items. An option counts as selected when
 * its string equals selectedOption, and a click passes that string back through onOptionSelected.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PaymentOptionsGrid(
    paymentOptions: List<String>,
    isLoading: Boolean,
    selectedOption: String?,
    enabled: Boolean,
    scale: Float,
    currentLocale: String,
    onOptionSelected: (String) -> Unit
) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val minItemWidth = 114.dp * scale
        val horizontalSpacing = 14.dp * scale
        val verticalSpacing = 14.dp * scale
        // With scale 1 and maxWidth 360dp, (360 + 14) / (114 + 14) = 2.92, which truncates to 2
        // columns.
        val columns = calculateColumnCount(maxWidth, minItemWidth, horizontalSpacing)

        if (isLoading) {
            // The skeleton gets the same column count, so the placeholder grid matches the layout
            // that replaces it.
            PaymentOptionsSkeletonGrid(
                enabled,
                scale,
                columns,
                4
            )
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(verticalSpacing),
                horizontalAlignment = Alignment.Start
            ) {
                // Only the last row can be short, so 5 options in 2 columns give rows of 2, 2 and
                // 1. An empty list gives no rows, so nothing is drawn.
                val rows = paymentOptions.chunked(columns)
                rows.forEach { rowItems ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Selection compares strings, so duplicate option strings would both show
                        // as selected.
                        rowItems.forEach { option ->
                            PaymentOptionCard(
                                option,
                                selectedOption == option,
                                enabled,
                                scale,
                                currentLocale,
                                { onOptionSelected(option) },
                                Modifier.weight(1f)
                            )
                        }
                        // Fill the remaining cells of an incomplete row so cards keep equal widths
                        repeat(columns - rowItems.size) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}
