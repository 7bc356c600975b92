/*
 * Loads a player's career from the remote service, maps the nullable-field response into career
 * models, and stores the results in a shared cache. The request combines the app's language and
 * token with the player id. A null career, null items or an empty item list throws
 * BadDataResponseException before any mapping or caching. Titles and tags fall back to empty
 * lists, and absent fields in each career item get defaults. Because the cache is written only
 * after all mapping finishes, a failed load leaves its previous contents in place.
 */
package org.galtalin.statistic.player.impl.player.career.data

import appsettings.AppSettingsProvider
import careermodel.PlayerCareerBlock
import careermodel.PlayerCareerInfo
import careermodel.PlayerCareerMedalGroup
import careermodel.PlayerCareerModel
import careermodel.PlayerCareerRow
import careermodel.PlayerCareerSection
import careermodel.PlayerCareerTag
import careerparams.PlayerCareerParams
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.statistic.player.impl.player.career.domain.models.TitleIconType
import titlemapper.TitleMapper

/**
 * Holds no state of its own; the career cache it receives is overwritten on every successful load.
 */
class PlayerCareerRepositoryImpl(
    private val appSettingsProvider: AppSettingsProvider,
    private val apiProvider: ApiProvider,
    private val careerCache: CareerCache,
) {

    internal suspend fun loadPlayerCareer(playerId: String): List<PlayerCareerModel> {
        val request = PlayerCareerParams
            .create(
                lang = appSettingsProvider.languageId(),
                playerId = playerId,
                token = appSettingsProvider.token(),
            )

        val response = apiProvider
            .service()
            .loadCareer(body = request, contentType = "application/vnd.xenvelop+json")
            .data

        // Checks run in this order, and since the item list must be non-empty, the returned model
        // list is never empty either.
        val data = response
            .career ?: throw BadDataResponseException()

        val careerEntities = data
            .items ?: throw BadDataResponseException()

        if (careerEntities.isEmpty()) throw BadDataResponseException()

        // Titles go through TitleMapper one by one; a null titles list yields an empty list rather
        // than an error.
        val titles = response
            .titles?.map { TitleMapper.map(it) }
            ?: emptyList()

        val sections = response
            .tags
            ?.map {
                PlayerCareerTag(
                    id = it.id.orEmpty(),
                    title = it.title.orEmpty(),
                )
            }
            ?: emptyList()

        val champLabel = response
            .count ?: 0

        val champCount = response
            .count ?: 0

        // Ids come from list position, so the third entry gets id 2. An iconType whose integer
        // value matches no TitleIconType.typeId, or a null one, becomes NOT_SET; a missing section
        // becomes PlayerCareerSection.EMPTY.
        val careerModels = careerEntities.mapIndexed { index, i ->
            PlayerCareerModel(
                id = index,
                title = i.title.orEmpty(),
                section = i.section?.let { sectionInfo ->
                    PlayerCareerSection(
                        labels = sectionInfo
                            .labels ?: emptyList(),

                        blocks = sectionInfo
                            .blocks
                            ?.map { careerCategory ->
                                PlayerCareerBlock(
                                    id = careerCategory.id ?: 0L,
                                    items = careerCategory
                                        .items
                                        ?.map { careerItem ->
                                            PlayerCareerRow(
                                                id = careerItem.id ?: 0L,
                                                title = careerItem.title.orEmpty(),
                                                type = careerItem.iconType?.let { type ->
                                                    TitleIconType
                                                        .entries
                                                        .find { it.typeId == type.toInt() }
                                                        ?: TitleIconType.NOT_SET
                                                } ?: TitleIconType.NOT_SET,
                                                subtitle = careerItem.subtitle.orEmpty(),
                                            )
                                        }
                                        ?: emptyList(),
                                )
                            }
                            ?: emptyList(),

                        medalGroups = sectionInfo
                            .medals
                            ?.map { items ->
                                items.map {
                                    // Each inner medal list keeps its own nesting; a null
                                    // championshipId becomes 0 and null awards become an empty
                                    // list.
                                    PlayerCareerMedalGroup(
                                        championshipId = it.championshipId ?: 0L,
                                        medals = it.awards?.map(AwardMapper::map) ?: emptyList(),
                                    )
                                }
                            }
                            ?: emptyList(),

                        // Awards of the first medal in the first group's first row.
                        awards = sectionInfo
                            .groups
                            ?.firstOrNull()
                            ?.content
                            ?.medals
                            ?.firstOrNull()
                            ?.firstOrNull()
                            ?.awards
                            ?.map(AwardMapper::map) ?: emptyList(),
                    )
                } ?: PlayerCareerSection.EMPTY,
            )
        }

        PlayerCareerInfo(champLabel, champCount, titles, sections, careerModels)

        // Clearing before each addAll makes each cache list hold only this response's values, not
        // entries left from an earlier player.
        careerCache.titles.clear()
        careerCache.titles.addAll(titles)

        careerCache.tags.clear()
        careerCache.tags.addAll(sections)

        careerCache.sections.clear()
        careerCache.sections.addAll(careerModels)

        // The caller gets the same models that were just added to the cache's sections.
        return careerModels
    }
}
