package model

sealed interface CardModel {
    data object Hidden : CardModel
}

/** A card-basketball shot: the card's value and how far the shot went, 0.5 being a miss. */
data class ShotCardModel(val value: Int, val progress: Float) : CardModel
