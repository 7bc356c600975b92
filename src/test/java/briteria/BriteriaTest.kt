/*
 * Checks that BriteRiaParamsModel spreads its five arguments over nine fields, four of them fixed,
 * and that it has data-class equality.
 */
package briteria

import briteria.model.BriteRiaParamsModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class BriteriaTest {
    /**
     * Same field order as the model, so toString differs only in the class name and hashCode must
     * match.
     */
    private data class Expected(
        val count: Int, val countryId: Int, val cutCoef: Boolean, val cfViewTypeId: Int,
        val refId: Int, val userId: Long, val lang: String, val groupId: Int, val whence: Int,
    )

    @Test
    fun paramsBehaveLikeADataClassWithFixedConstants() {
        val model = BriteRiaParamsModel(7, 3, 42L, "en", true)
        val expected = Expected(10, 7, true, 3, 152, 42L, "en", 1403, 22)
        /**
         * The arguments 7, 3, 42, en and true land as countryId, cfViewTypeId, userId, lang and
         * cutCoef.
         */
        assertEquals(expected.toString().replace("Expected", "BriteRiaParamsModel"), model.toString())
        assertEquals(expected.hashCode(), model.hashCode())
        assertEquals(model, BriteRiaParamsModel(7, 3, 42L, "en", true))
        assertNotEquals(model, BriteRiaParamsModel(7, 3, 42L, "en", false))
        assertNotEquals(model, BriteRiaParamsModel(7, 3, 42L, "ru", true))
    }
}
