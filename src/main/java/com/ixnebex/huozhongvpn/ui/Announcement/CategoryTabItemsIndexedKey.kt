package com.ixnebex.huozhongvpn.ui.Announcement

/**
 * 分类标签列表 item key 的 Lambda 封装类。
 * 
 * 用于为分类标签列表中的每一项生成 key。
 * 
 * @param key 用于生成 key 的函数
 * @param items 分类名称列表
 */
class CategoryTabItemsIndexedKey(private val key: (Int, Any?) -> Any, private val items: List<*>) : (Int) -> Any? {
  /**
   * The key function gets both the index and the item. An out-of-range idx throws.
   */
  override fun invoke(idx: Int): Any? = key.invoke(idx, items[idx])
}
