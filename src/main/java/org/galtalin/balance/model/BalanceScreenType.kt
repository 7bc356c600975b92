package org.galtalin.balance.model

enum class BalanceScreenType { GAMES, AGGREGATOR }
