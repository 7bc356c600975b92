package org.galtalin.cyber.cyberstatistic.impl.presentation.title

import datasource.ProxySettingsRemoteDataSource
import adapterdelegates.AdapterDelegateCondition

/**
 * Условие выбора делегата для заголовка статистики в рамках игры киберспорта
 */
class CyberGameStatisticTitleIsForViewType : AdapterDelegateCondition {
    /**
     * Matches on the item's type alone; the list and position are ignored.
     */
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean =
        item is ProxySettingsRemoteDataSource
}
