package card

import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType

/** The info cards that the game screen shows above the markets. */
data class CardSectionModel(val cards: List<InfoGameType>)
