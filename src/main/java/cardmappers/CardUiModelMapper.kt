package cardmappers

import java.util.Locale
import org.galtalin.swipex.impl.domain.model.*

fun OnboardingCard.toCardUiModel(
    isLight: Boolean,
    money: Double,
    currencySymbol: String,
    champName: String,
    groupName: String,
    marketName: String,
    settings: Locale,
) = SwipeXCardUiModel(champName, groupName, event.coefView, marketName, String.format(settings, "%.2f %s", money, currencySymbol), isLight)
