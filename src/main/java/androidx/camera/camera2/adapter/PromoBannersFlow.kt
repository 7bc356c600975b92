package androidx.camera.camera2.adapter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.galtalin.banners.api.domain.models.BannerModel

/** A banners flow as the promo screen takes it: each new list once. */
class PromoBannersFlow(upstream: Flow<List<BannerModel>>, val id: Int) : Flow<List<BannerModel>> by upstream.distinctUntilChanged()
