package com.ixnebex.huozhongvpn.ui.Announcement

/**
 * 列表 item type 的 Lambda 封装类。
 * 
 * 所有项目都是同一类型，所以返回 null（使用默认类型）。
 * 
 * @param items 数据源列表
 */
class AnnouncementItemsIndexedContentType(private val items: List<*>) : (Int) -> Any? {
  override fun invoke(idx: Int): Any? {
    // The item is read only so that an out-of-range idx throws before null is returned.
    items[idx]
    return null
  }
}
