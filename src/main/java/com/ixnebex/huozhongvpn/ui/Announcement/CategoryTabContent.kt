/*
 * Renders one category tab per lazy-list index: a label whose colour animates and whose weight
 * changes with selection, a small spacer, then an orange underline bar shown only on the selected
 * tab. Selection is read from categoryIndexState.value during composition, so a change to that
 * state recomposes the tab. A tap passes the tab's own index to the view model's
 * updateSelectedCategory. Every size, padding and font size is multiplied by scale.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * 分类标签内容的 Lambda 封装类。
 * 
 * 用于渲染列表中的每个分类标签。包含：
 * - 分类名称文本（根据选中状态变色、变粗）
 * - 选中状态的下划线指示器
 * - 点击事件处理
 * 
 * @param items 分类名称列表
 * @param scale 缩放比例，适配不同屏幕尺寸
 * @param announcementListViewModel ViewModel 实例
 * @param categoryIndexState 选中分类的索引状态
 * @param isDarkTheme 是否为深色主题
 * @param localeState 当前语言环境状态
 */
class CategoryTabContent(
  private val items: List<String>,
  private val scale: Float,
  private val announcementListViewModel: AnnouncementListViewModel,
  private val categoryIndexState: State<Int>,
  private val isDarkTheme: Boolean,
  private val localeState: State<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
  /**
   * i must be a valid index into items, or items[i] throws; the tab counts as selected only when i
   * equals the current categoryIndexState value. The scope parameter is unused. The 10f base gives
   * a start padding of 10 dp times scale and the end padding is 30 dp times scale, so at scale 2
   * the tab has 20 dp before it and 60 dp after it.
   */
  @Composable
  override fun invoke(@Suppress("UNUSED_PARAMETER") scope: LazyItemScope, i: Int) {
    // 获取当前分类的名称
    val category = items[i]

    // 判断当前分类是否被选中
    val isSelected = i == categoryIndexState.value

    // 起始内边距和指示器圆角共用的基准值
    val fontSize = 10f
    // 点击交互源
    val interactionSource = remember { MutableInteractionSource() }
    
    // 缩放尺寸
    val borderHeight = 3.dp
    // The underline has a fixed width, 24 dp at scale 1, and does not follow the label's width; at
    // scale 1.5 it becomes 36 dp wide and 4.5 dp tall.
    val borderWidth = 24.dp
    // Gap between the label and the underline: 4 dp at scale 1.
    val spacerHeight = 4.dp

    // 分类标签容器
    Column(
      modifier = Modifier.padding(start = fontSize.dp * scale, end = 30.dp * scale).clickable(
        interactionSource = interactionSource,
        indication = null, // 不显示涟漪效果
        onClick = { announcementListViewModel.updateSelectedCategory(i) }, // 点击时更新选中的分类索引
      ),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // 文字颜色动画：选中时白色/黑色，未选中时灰色
      val textColor by animateColorAsState(
        targetValue = if (isSelected) (if (isDarkTheme) Color.White else Color(0xFF1A1A1A)) else Color(0xFFA1A1A1),
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
      )

      // 获取当前语言的字体
      val currentLocale = localeState.value
      // The font is looked up from the locale string on each composition, so a locale change
      // re-renders the label in the matching font.
      val currentFontFamily = getFontForLocale(currentLocale)
      // The weight switches at once, while the colour above fades over 300 ms.
      val fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
      // The text size scales by the same factor as the layout, so 16.sp at scale 1.25 becomes
      // 20.sp.
      val pxFontSize = 16.sp
      // wrapContentWidth lets the label take its natural width inside the centred column.
      Text(
        text = category,
        modifier = Modifier.wrapContentWidth(),
        style =
          TextStyle(
            color = textColor,
            fontSize = pxFontSize * scale,
            fontWeight = fontWeight,
            fontFamily = currentFontFamily,
          ),
      )

      // The unselected bar stays in the layout as a transparent box, so every tab keeps the same
      // height whether it is selected or not. Its 10 dp corner radius is not scaled.
      Spacer(modifier = Modifier.height(spacerHeight * scale))

      // 选中状态的下划线指示器
      Box(
        modifier =
          Modifier.height(borderHeight * scale).width(borderWidth * scale).background(
            color = if (isSelected) Color(0xFFFF8C00) else Color.Transparent,
            shape = RoundedCornerShape(fontSize.dp),
          ),
      )
    }
  }
}
