/*
 * Orders preset prompts by displayOrder in ascending order, for sorting prompt lists.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.PresetPrompt

import java.util.Comparator

private class DisplayOrderComparator : Comparator<PresetPrompt> {
    override fun compare(a: PresetPrompt, b: PresetPrompt): Int {
        return compareValues(a.displayOrder, b.displayOrder) // 升序排列
    }
}
