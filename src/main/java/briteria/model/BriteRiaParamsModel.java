package briteria.model;

import androidx.camera.camera2.adapter.d0_2;
import androidx.camera.core.impl.f0_2;
import androidx.compose.material3.pulltorefresh.f_2;

import animation.CardAnimationsKt;

import layout.ViewGroupInflater;

import strings.StringBuilders;

/**
 * Holds five request parameters as an immutable value: equals compares all five, while hashCode
 * and toString also carry the constants count 10, refId 152, groupId 1403 and whence 22, which no
 * field stores. Those constants are the same in every instance, so they never separate two objects
 * that equals treats as equal.
 */
public final class BriteRiaParamsModel {
    public final int cfViewTypeId;
    public final int countryId;
    public final boolean cutCoef;
    public final String lang;
    public final long userId;

    /**
     * The arguments come in a different order than the fields are assigned, with cutCoef last, so
     * callers must pass countryId, cfViewTypeId, userId, lang, cutCoef.
     */
    public BriteRiaParamsModel(int countryId, int cfViewTypeId, long userId, String lang, boolean cutCoef) {
        this.countryId = countryId;
        this.cutCoef = cutCoef;
        this.cfViewTypeId = cfViewTypeId;
        this.userId = userId;
        this.lang = lang;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BriteRiaParamsModel)) {
            return false;
        }
        BriteRiaParamsModel briteRiaParamsModel = (BriteRiaParamsModel) other;
        // lang is compared with String.equals called on this instance, so it must be non-null
        // here; the primitive fields are compared by value.
        return this.countryId == briteRiaParamsModel.countryId && this.cutCoef == briteRiaParamsModel.cutCoef && this.cfViewTypeId == briteRiaParamsModel.cfViewTypeId && this.userId == briteRiaParamsModel.userId && this.lang.equals(briteRiaParamsModel.lang);
    }

    // Hash also mixes in the fixed count (10), refId (152), groupId (1403) and whence (22).
    @Override
    public final int hashCode() {
        return Integer.hashCode(22) + d0_2.c(1403, CardAnimationsKt.appendHash(d0_2.e(d0_2.c(152, d0_2.c(this.cfViewTypeId, f0_2.c(d0_2.c(this.countryId, Integer.hashCode(10) * 31, 31), 31, this.cutCoef), 31), 31), 31, this.userId), 31, this.lang), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringBuilders.start(this.countryId, "BriteRiaParamsModel(count=10, countryId=", ", cutCoef=", ", cfViewTypeId=", this.cutCoef);
        ViewGroupInflater.appendValues(this.cfViewTypeId, this.userId, ", refId=152, userId=", builder);
        return f_2.o(builder, ", lang=", this.lang, ", groupId=1403, whence=22)");
    }
}
