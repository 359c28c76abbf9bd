package com.ixnebex.huozhongvpn.ui.Announcement

import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel

/**
 * 分类选择操作类。
 * 
 * 当用户点击分类标签时触发，更新 ViewModel 中的选中分类。
 * 
 * @param announcementListViewModel ViewModel 实例
 * @param index 选中分类的索引
 */
class CategorySelectAction(
  private val announcementListViewModel: AnnouncementListViewModel,
  private val index: Int,
) : () -> Unit {
  /** 执行分类选择，更新 ViewModel 中的选中分类索引 */
  override fun invoke() {
    // The index is fixed at construction, so it must match the category's position.
    announcementListViewModel.updateSelectedCategory(index)
  }
}
