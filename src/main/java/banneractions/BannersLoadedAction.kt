/*
 * An action that carries the loaded banners as top-item UI models.
 */
package banneractions

import topmodel.TopItemUiModel

data class BannersLoadedAction(val banners: List<TopItemUiModel>)
