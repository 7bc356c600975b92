package champimages

/** The championships' image names by champ id. */
class ChampImagesHolder(val images: Map<Long, String>)
