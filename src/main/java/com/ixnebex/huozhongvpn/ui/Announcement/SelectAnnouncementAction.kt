package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.runtime.MutableState

import com.ixnebex.huozhongvpn.Network.Announcement

/**
 * 公告选择操作类。
 * 
 * 设置选中的公告并显示底部弹窗。
 * 
 * 执行流程：
 * 1. 将公告设置为选中状态
 * 2. 显示底部弹窗
 * 
 * @param announcement 选中的公告对象
 * @param selectedAnnouncement 用于存储当前选中公告的状态
 * @param showBottomSheet 控制底部弹窗显示的状态
 */
class SelectAnnouncementAction(
  private val announcement: Announcement,
  private val selectedAnnouncement: MutableState<Announcement?>,
  private val showBottomSheet: MutableState<Boolean>,
) : () -> Unit {
  /** 执行公告选择，设置选中公告并显示弹窗 */
  override fun invoke() {
    // 更新选中的公告状态
    selectedAnnouncement.value = announcement
    // 显示底部弹窗
    showBottomSheet.value = true
  }
}
