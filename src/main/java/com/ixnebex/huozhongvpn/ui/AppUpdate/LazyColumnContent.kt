/*
 * Builds the scrollable body of an update popup as a LazyColumn of bounded height with four rows:
 * an icon, the version text, a cleaned changelog and a trailing spacer row. invoke receives a
 * column scope, a composer and change flags. When the composer allows it, invoke skips; otherwise
 * it remembers a list-building lambda keyed on scale, the locale state, the update log and the
 * theme flag, then runs a LazyColumn that uses that lambda and the given list state. The
 * companion's populateItems forwards to addItems, which adds the items in display order.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import android.text.TextUtils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.R
import com.ixnebex.huozhongvpn.Network.UpdateLog
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * listState is not part of the remembered key; it goes straight to LazyColumn as its scroll state.
 */
class LazyColumnContent(
    private val scale: Float,
    private val listState: LazyListState,
    private val currentLocaleDelegate: State<String>,
    private val updateLog: UpdateLog,
    private val isDarkTheme: Boolean
    ) : Function3<ColumnScope, Composer, Int, Unit> {
        override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        complexRecomposition: Int
        ) {
            // Nothing changed and skipping is allowed: reuse the previous composition
            if ((complexRecomposition and 0x11) == 0x10) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -953412941,
                    complexRecomposition,
                    -1,
                    "com.ixnebex.huozhongvpn.ui.AppUpdate.OptionalUpdatePopUp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OptionalUpdatePopUp.kt:188)"
                )
            }
            // The list content is remembered and rebuilt only when one of its inputs changes
            composer.startReplaceGroup(-340189911)
            // Each input is compared with the value the composer stored for it last time. Using or
            // instead of || makes every changed call run, so each slot is updated even when an
            // earlier input already reported a change.
            val changed = composer.changed(scale) or composer.changed(currentLocaleDelegate) or
                composer.changed(updateLog) or composer.changed(isDarkTheme)
            var content = composer.rememberedValue()
            // Composer.Empty marks a slot with nothing remembered yet, as on the first
            // composition. In that case, or after any input change, a new lambda is built and
            // stored.
            if (changed || content === Composer.Empty) {
                content = { lazyListScope: LazyListScope ->
                    populateItems(
                        scale,
                        updateLog,
                        isDarkTheme,
                        currentLocaleDelegate,
                        lazyListScope
                    )
                }
                // Once stored, a later pass with unchanged inputs hands LazyColumn the same lambda
                // instance.
                composer.updateRememberedValue(content)
            }
            // Closes the group opened above; the start and end calls must pair up or the
            // composer's group structure no longer matches.
            composer.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            val itemsContent = content as LazyListScope.() -> Unit
            // The height is capped at 140dp times scale, so long notes scroll inside the list
            // instead of growing the popup. For example, scale 1.5 allows at most 210dp.
            // The list is a composable lambda; it runs on the popup's composer.
            val list: @Composable () -> Unit = {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp * scale)
                        .heightIn(max = 140.dp * scale), // 限制日志区域高度
                    state = listState,
                    content = itemsContent
                )
            }
            @Suppress("UNCHECKED_CAST")
            val drawList = list as (Composer, Int) -> Unit
            // The list runs with flags 0 on the same composer, inside the trace section when one
            // is open.
            drawList(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

        companion object {
        /**
         * Only forwards to addItems, which is public on the companion and can be called with any
         * LazyListScope.
         */
        private fun populateItems(
            scale: Float,
            updateLog: UpdateLog,
            isDarkTheme: Boolean,
            currentLocaleDelegate: State<String>,
            lazyListScope: LazyListScope
        ) {
            addItems(
                scale,
                updateLog,
                isDarkTheme,
                currentLocaleDelegate,
                lazyListScope
            )
        }

        /**
         * Adds exactly four items. Each item reads the locale state inside its own content rather
         * than at this call, so the value is taken when that item composes.
         */
        fun addItems(
            scale: Float,
            updateLog: UpdateLog,
            isDarkTheme: Boolean,
            currentLocaleDelegate: State<String>,
            lazyListScope: LazyListScope
        ) {
            // The icon is 50dp times scale, for example 75dp at scale 1.5; a Color.Unspecified
            // tint keeps the drawable's own colors.
            lazyListScope.item {
                // 图标
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.updateiocn),
                        contentDescription = "Update",
                        tint = Color.Unspecified,
                        modifier = Modifier.size(50.dp * scale)
                    )
                }
            }
            // The version text is white in dark theme and black otherwise, bold, at 12sp times
            // scale.
            lazyListScope.item {
                // 版本号
                // Row 居中
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // 版本号 小号
                    Text(
                        text = updateLog.version,
                        color = Color(if (isDarkTheme) 0xFFFFFFFF else 0xFF000000),
                        fontSize = 12.sp * scale,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(
                            currentLocaleDelegate.value
                        ),
                        modifier = Modifier.align(alignment = Alignment.CenterVertically)
                    )
                }
            }
            lazyListScope.item {
                // 更新日志
                // Only "en" picks the English changelog; any other locale shows the Chinese one.
                val updateContent = if (currentLocaleDelegate.value == "en") updateLog.englishChangelog else updateLog.chineseChangelog
                // TextUtils.isEmpty is true for null or a zero-length string; in that case a fixed
                // English fallback is shown whatever the locale.
                val logText = if (TextUtils.isEmpty(updateContent)) {
                    "More powerful and fixed some bugs"
                } else {
                    // Trims characters up to the space code point from both ends, removes carriage
                    // returns and line feeds, then removes "##" and "#". For example, "##
                    // Fixes\n#1 crash" becomes " Fixes1 crash", because lines are joined without a
                    // separator.
                    updateContent.trim { it <= ' ' }
                        .replace("\r", "")
                        .replace("\n", "")
                        .replace("##", "")
                        .replace("#", "")
                }
                // Drawn at 85% alpha, cut to five lines with an ellipsis; 14sp text and 18sp line
                // height, both times scale.
                Text(
                    text = logText,
                    color = (if (isDarkTheme) Color(0xFFFFFFFF) else Color.Black).copy(alpha = 0.85f),
                    fontSize = 14.sp * scale,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.sp * scale,
                    fontFamily = getFontForLocale(
                        currentLocaleDelegate.value
                    ),
                    modifier = Modifier
                        .padding(horizontal = 16.dp * scale, vertical = 6.dp * scale),
                    maxLines = 5,
                    overflow = TextOverflow.Ellipsis
                )
            }
            lazyListScope.item {
                // The Spacer has no height of its own, so this row's height comes only from its
                // vertical padding, 8dp times scale in total.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp * scale, vertical = 4.dp * scale)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weighted Spacer takes all the remaining width of the row.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
