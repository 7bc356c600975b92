package gamemodels

/** The info cards (broadcast, zone, common, penalty) that the lite game screen shows, by name. */
data class CardSectionModel(val cards: List<String>)
