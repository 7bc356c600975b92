package org.galtalin.betting.core.zip.domain.model

/** The type of a coupon, with the id that the bet API uses for it. */
enum class CouponTypeModel(private val id: Int) {
    SINGLE(1),
    EXPRESS(2),
    SYSTEM(3),
    CEPOCHKA(4),
    PATENT(5),
    LUCKY(6),
    ;

    fun toInteger(): Int = id

    companion object {
        fun toCouponTypeId(type: CouponTypeModel): Int = type.id
    }
}
