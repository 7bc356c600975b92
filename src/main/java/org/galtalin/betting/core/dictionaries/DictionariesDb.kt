package org.galtalin.betting.core.dictionaries

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import entities.EventEntity
import entities.EventGroupEntity
import sportentities.SportEntity

/** The betting dictionaries database (plain SQLite: Room's annotation processor can't run in this build). */
class DictionariesDb(context: Context) : SQLiteOpenHelper(context, "dictionaries.db", null, 1) {
    val eventDao = EventDao(this)
    val eventGroupDao = EventGroupDao(this)
    val dictionaryDao = SportDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY, name TEXT NOT NULL, type INTEGER NOT NULL, group_id INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE event_groups (id INTEGER PRIMARY KEY, name TEXT NOT NULL)")
        db.execSQL("CREATE TABLE sports (id INTEGER PRIMARY KEY, ${SportDao.COLUMNS.drop(1).joinToString { "$it NOT NULL" }})")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun count(table: String): Long = DatabaseUtils.queryNumEntries(readableDatabase, table)

    fun <T> all(table: String, columns: String, row: (Cursor) -> T): List<T> =
        readableDatabase.rawQuery("SELECT $columns FROM $table ORDER BY id", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map(row).toList()
        }

    fun replace(table: String, rows: List<ContentValues>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            rows.forEach { db.insertWithOnConflict(table, null, it, SQLiteDatabase.CONFLICT_REPLACE) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}

class EventDao(private val db: DictionariesDb) {
    fun getAll(): List<EventEntity> = db.all("events", "name, type, group_id, id") { EventEntity(it.getString(0), it.getInt(1), it.getLong(2), it.getLong(3)) }

    fun add(items: List<EventEntity>) = db.replace(
        "events",
        items.map { ContentValues().apply { put("id", it.id); put("name", it.name); put("type", it.type); put("group_id", it.groupId) } },
    )
}

class EventGroupDao(private val db: DictionariesDb) {
    fun getAll(): List<EventGroupEntity> = db.all("event_groups", "id, name") { EventGroupEntity(it.getLong(0), it.getString(1)) }

    fun add(items: List<EventGroupEntity>) = db.replace("event_groups", items.map { ContentValues().apply { put("id", it.id); put("name", it.name) } })
}

class SportDao(private val db: DictionariesDb) {
    fun insert(items: List<SportEntity>) = db.replace(
        "sports",
        items.map { sport ->
            ContentValues().apply {
                sport.values().forEachIndexed { index, value ->
                    when (value) {
                        is Long -> put(COLUMNS[index], value)
                        is Int -> put(COLUMNS[index], value)
                        is Boolean -> put(COLUMNS[index], value)
                        else -> put(COLUMNS[index], value.toString())
                    }
                }
            }
        },
    )

    private fun SportEntity.values() = listOf(
        id, name, groupId, tournamentMode, timezoneCorner, teamGameType, universalName, nameTranslationId, imageId,
        animatedImageId, previewImageId, isTimerServer, isAllSport, isWorld, periodsIds, periodTimerId, hasSetCount,
        hasTennisScore, isStatVin, isSportInfoVin, isProTeam, isCards,
    )

    companion object {
        val COLUMNS = listOf(
            "id", "name", "group_id", "tournament_mode", "timezone_corner", "team_game_type", "universal_name",
            "name_translation_id", "image_id", "animated_image_id", "preview_image_id", "is_timer_server", "is_all_sport",
            "is_world", "periods_ids", "period_timer_id", "has_set_count", "has_tennis_score", "is_stat_vin",
            "is_sport_info_vin", "is_pro_team", "is_cards",
        )
    }
}
