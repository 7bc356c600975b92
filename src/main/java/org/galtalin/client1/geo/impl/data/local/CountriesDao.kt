/*
 * Stores countries and their phone masks in a version 1 SQLite database with two tables, countries
 * and phone_masks. Every write method runs its whole list in one transaction through transaction,
 * while the reads use readableDatabase and return plain entity lists. insert writes full country
 * rows, updateGeoOrInsert touches only the six geo columns, and updateMasks replaces masks by id.
 */
package org.galtalin.client1.geo.impl.data.local

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ux3.CountryEntity
import ux3.GeoCountryPartEntity
import ux3.PhoneMaskEntity

/** The countries and phone masks database (plain SQLite: Room's annotation processor can't run in this build). */
class CountriesDao(context: Context) : SQLiteOpenHelper(context, "countries.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // sort_order, flag and image have defaults, so rows written by updateGeoOrInsert, which
        // leaves those columns out, get 0 and empty strings.
        db.execSQL(
            "CREATE TABLE countries (id INTEGER PRIMARY KEY, name TEXT NOT NULL, code TEXT NOT NULL, phone_code TEXT NOT NULL, " +
                "region TEXT NOT NULL, currency TEXT NOT NULL, sort_order INTEGER NOT NULL DEFAULT 0, flag TEXT NOT NULL DEFAULT '', " +
                "image TEXT NOT NULL DEFAULT '')",
        )
        db.execSQL("CREATE TABLE phone_masks (id INTEGER PRIMARY KEY, mask TEXT NOT NULL, type_id INTEGER NOT NULL, country_id INTEGER NOT NULL)")
    }

    /**
     * Does nothing: with the version fixed at 1, the schema is only ever created, not migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun count(): Long = DatabaseUtils.queryNumEntries(readableDatabase, "countries")

    fun insert(items: List<CountryEntity>) = transaction {
        // CONFLICT_REPLACE swaps a row with the same id wholesale, including its sort_order, flag
        // and image.
        items.forEach { insertWithOnConflict("countries", null, geoValues(it.id, it.name, it.code, it.phoneCode, it.region, it.currency).apply {
            put("sort_order", it.order)
            put("flag", it.flag)
            put("image", it.image)
        }, SQLiteDatabase.CONFLICT_REPLACE) }
    }

    fun updateGeoOrInsert(items: List<GeoCountryPartEntity>) = transaction {
        items.forEach {
            val values = geoValues(it.id, it.name, it.code, it.phoneCode, it.region, it.currency)
            // update returns the number of rows it changed, so 0 means the id is new. Example: id
            // 7 stored with sort_order 3 keeps that 3, while an unknown id 9 is inserted with
            // sort_order 0.
            if (update("countries", values, "id = ?", arrayOf(it.id.toString())) == 0) insert("countries", null, values)
        }
    }

    fun updateMasks(items: List<PhoneMaskEntity>) = transaction {
        items.forEach {
            val values = ContentValues().apply {
                put("id", it.id)
                put("mask", it.mask)
                put("type_id", it.typeId)
                put("country_id", it.countryId)
            }
            insertWithOnConflict("phone_masks", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * toList runs inside use because the lazy sequence reads from the cursor and must finish
     * before the cursor closes. Rows come ordered by sort_order, then by id.
     */
    fun geoCountryParts(): List<GeoCountryPartEntity> =
        readableDatabase.rawQuery("SELECT id, name, code, phone_code, region, currency FROM countries ORDER BY sort_order, id", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                // Column indexes follow the column order of the SELECT.
                GeoCountryPartEntity(it.getInt(0), it.getString(1), it.getString(2), it.getString(3), it.getString(4), it.getString(5))
            }.toList()
        }

    /**
     * A country with no masks gives an empty list.
     */
    fun phoneMasks(countryId: Int): List<PhoneMaskEntity> =
        readableDatabase.rawQuery("SELECT id, mask, type_id, country_id FROM phone_masks WHERE country_id = ?", arrayOf(countryId.toString())).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                PhoneMaskEntity(it.getInt(0), it.getString(1), it.getInt(2), it.getInt(3))
            }.toList()
        }

    private fun geoValues(id: Int, name: String, code: String, phoneCode: String, region: String, currency: String) = ContentValues().apply {
        put("id", id)
        put("name", name)
        put("code", code)
        put("phone_code", phoneCode)
        put("region", region)
        put("currency", currency)
    }

    private fun transaction(block: SQLiteDatabase.() -> Unit) {
        val db = writableDatabase
        db.beginTransaction()
        // If block throws, setTransactionSuccessful is skipped and endTransaction rolls back, so a
        // failing item also undoes the items written before it in the same call.
        try {
            db.block()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
