package sportmodel

import org.galtalin.cyber.section.impl.common.data.CyberSectionApi

class CyberSportRepository(private val api: CyberSectionApi) {
    suspend fun getSport(id: Long): SportModel = api.sport(id)
}

class GetSportUseCase(val sportRepository: CyberSportRepository) {
    /** The sport and its sub-sport [subSportId]; a sport without it (a virtual discipline) stands for itself. */
    suspend fun getSport(sportId: Long, subSportId: Long): SportWithSubSport {
        val sport = sportRepository.getSport(sportId)
        val subSport = sport.subSports.firstOrNull { it.id == subSportId }
            ?: SubSportModel(sport.id, SubSportInfo(sport.name), sport.image, sport.imageAlt)
        return SportWithSubSport(sport, subSport)
    }
}
