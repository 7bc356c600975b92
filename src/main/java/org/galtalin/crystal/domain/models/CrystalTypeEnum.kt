/*
 * Five crystal colours with numeric ids; map looks a colour up by id and gives null for an unknown
 * id.
 */
package org.galtalin.crystal.domain.models

enum class CrystalTypeEnum(val id: Int) {
    RED(1),
    BLUE(2),
    GREEN(3),
    YELLOW(4),
    VIOLET(5),
    ;

    companion object {
        val map: Map<Int, CrystalTypeEnum> = entries.associateBy { it.id }
    }
}
