package org.galtalin.banners.api.domain.models

/** The code under which the content service keeps a screen's banners. */
enum class CmsBannerCode { CMS_CODE_POPULAR, CMS_CODE_OFFERS_CASINO, CMS_CODE_ONE_X_GAMES }
