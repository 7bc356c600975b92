/*
 * Turns a favourite GameModel into the card item a list shows, with the teams as the title, a
 * subtitle and an optional championship image URL built through the given loader.
 */
package gamemappers

import android.content.res.Resources
import champimages.ChampImagesHolder
import games.GameModel
import org.galtalin.special_event.api.main.domain.eventinfo.model.SpecialEventInfoModel
import uimodels.UiItem

/** A favourite game's card: teams, the special event or the sport and championship, the championship's image. */
data class FavoriteGameUiItem(val game: GameModel, val title: String, val subtitle: String, val imageUrl: String?) : UiItem

/**
 * The title joins the teams, so "A" and "B" give "A - B". The subtitle is the title of the first
 * special event whose champIds contain the game's champId, and otherwise "Sport. Champ". The image
 * URL is null unless the holder has an image for champId. When it has one, imageLoader receives
 * refService/dynamic/<image> or refService/fixed/<image>, so 5 with "x.png" and dynamic sizes off
 * gives "5/fixed/x.png".
 */
fun GameModel.toFavoriteGameUiItem(
    resources: Resources,
    imageLoader: (String) -> String,
    refService: Int,
    dynamicImageSizes: Boolean,
    requestLookingFor: Boolean,
    champImagesHolder: ChampImagesHolder,
    specialEvents: List<SpecialEventInfoModel>,
): UiItem = FavoriteGameUiItem(
    this,
    "$teamOne - $teamTwo",
    specialEvents.firstOrNull { champId in it.champIds }?.title ?: "$sportName. $champName",
    champImagesHolder.images[champId]?.let { imageLoader("$refService/${if (dynamicImageSizes) "dynamic" else "fixed"}/$it") },
)
