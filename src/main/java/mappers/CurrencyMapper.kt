/*
 * Copies a currency entity into the model by position, so the field order of both classes must
 * stay identical.
 */
package mappers

import entities.CurrencyEntity
import models.CurrencyModel

fun CurrencyEntity.mapToCurrencyModel() = CurrencyModel(
    id, show, accountSort, title, description, tag, fiat, ext, shortTitle, altTitle, symbolNum, symbolTxt, symbolHtml, symbolJson, betSum, defaultBetSum,
)
