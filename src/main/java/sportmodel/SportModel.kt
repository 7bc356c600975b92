/*
 * A sport with its images and sub-sports; GetSportUseCase picks one sub-sport by id, or builds one
 * from the sport itself, and pairs it with the sport.
 */
package sportmodel

data class SportModel(val id: Long, val name: String, val image: String, val imageAlt: String, val subSports: List<SubSportModel>)

/**
 * info is nullable, but the use case's fallback always fills it with the sport name.
 */
data class SubSportModel(val id: Long, val info: SubSportInfo?, val image: String, val imageAlt: String)

data class SubSportInfo(val name: String)

data class SportWithSubSport(val sport: SportModel, val subSport: SubSportModel)
