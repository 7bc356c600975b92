package org.galtalin.balance.model

data class BalanceModel(val id: Long, val money: Double, val currencySymbol: String = "", val name: String = "")
