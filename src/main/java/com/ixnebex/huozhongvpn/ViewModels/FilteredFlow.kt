/*
 * Wraps a Boolean flow and passes on only true values, so collectors never see a false emission
 * from the source.
 */
package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(
    private val source: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(object : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                if (value) collector.emit(value)
            }
        })
    }
}
