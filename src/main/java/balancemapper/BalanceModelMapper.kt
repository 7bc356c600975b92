package balancemapper

import games.GameBalanceItem
import org.galtalin.balance.model.BalanceModel

object BalanceModelMapper {
    /**
     * Copies a balance's id, name, money and currency symbol into a game balance item.
     */
    fun map(balance: BalanceModel): GameBalanceItem = GameBalanceItem(balance.id, balance.name, balance.money, balance.currencySymbol)
}
