/*
 * Draws one credit plan row of a lazy list by index, the same way as the other row class but with
 * CreditPlanPurchase4 as the purchase action. The plan, locale, affordability flag and action all
 * go to CreditPlanItems.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel

internal class CreditPlanItemContentAlt(
    private val items: List<CreditPlans?>,
    private val isDarkTheme: Boolean,     // 是否深色主题
    private val scale: Float,             // 缩放比例参数
    private val currentBalance: Long?,    // 当前余额
    private val isNetworkConnected: State<Boolean?>,     // 网络状态观察对象
    private val globalDialogViewModel: GlobalDialogViewModel,
    private val creditViewModel: CreditViewModel,
    private val currentLocale: State<String>,
    private val selectedPlan: MutableState<CreditPlans?>
) {

    /**
     * The !! operator throws when the entry at the index is null. A missing balance is treated as
     * 0 and the comparison is inclusive: 50 against 50 can be bought, while 49 against 50 cannot.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // 选择当前索引的 item
        val item = items[index]

        // 获取当前语言
        val locale =currentLocaleText(currentLocale)

        // 判断是否可以购买,判定当前余额是否充足
        val canAfford = (currentBalance ?: 0L) >= item!!.pointsRequired

        // 初始化购买动作
        val purchaseAction = remember(isNetworkConnected, globalDialogViewModel, item, creditViewModel) {
            // remember builds this once per set of the four keys, so a new instance is created
            // only when one of them changes.
            CreditPlanPurchase4(globalDialogViewModel, item, creditViewModel, isNetworkConnected, selectedPlan)
        }

        CreditPlanItems(item, isDarkTheme, locale, scale, canAfford, purchaseAction)
    }
}
