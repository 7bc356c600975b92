/*
 * Keeps the betting dictionaries in a hand-written SQLite database with events, event groups and
 * sports tables. The helper offers generic read, count and upsert methods, and one small DAO per
 * table maps entities to rows. The sports table and its inserts are both derived from
 * SportEntity's fields by reflection, so its columns follow that class.
 */
package org.galtalin.betting.core.dictionaries

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import entities.EventEntity
import entities.EventGroupEntity
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import sportentities.SportEntity

/** The betting dictionaries database (plain SQLite: Room's annotation processor can't run in this build). */
class DictionariesDb(context: Context) : SQLiteOpenHelper(context, "dictionaries.db", null, 1) {
    val eventDao = EventDao(this)
    val eventGroupDao = EventGroupDao(this)
    val dictionaryDao = SportDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY, name TEXT NOT NULL, type INTEGER NOT NULL, group_id INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE event_groups (id INTEGER PRIMARY KEY, name TEXT NOT NULL)")
        // Every field after the first becomes a NOT NULL column named after it, with no declared
        // type. The first field stands for id, so its name must be id for inserts to match.
        db.execSQL("CREATE TABLE sports (id INTEGER PRIMARY KEY, ${SportDao.FIELDS.drop(1).joinToString { "${it.name} NOT NULL" }})")
    }

    /**
     * Version 1 is the only schema, so there is nothing to migrate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun count(table: String): Long = DatabaseUtils.queryNumEntries(readableDatabase, table)

    /**
     * row gets the same cursor moved to each row in id order and must read its values at once. The
     * cursor is closed after the list is built, and an empty table gives an empty list.
     */
    fun <T> all(table: String, columns: String, row: (Cursor) -> T): List<T> =
        readableDatabase.rawQuery("SELECT $columns FROM $table ORDER BY id", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map(row).toList()
        }

    /**
     * All rows go in one transaction and replace rows with the same id. The transaction commits
     * only if every insert returns without throwing; otherwise endTransaction in finally rolls it
     * back.
     */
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
    /**
     * Columns are selected in the order EventEntity's constructor takes them.
     */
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
    /**
     * Every value is stored as text, with a Boolean turned into 1 or 0 first; true gives "1" and
     * 42 gives "42".
     */
    fun insert(items: List<SportEntity>) = db.replace(
        "sports",
        items.map { sport -> ContentValues().apply { FIELDS.forEach { put(it.name, it.get(sport).let { value -> if (value is Boolean) if (value) 1 else 0 else value }.toString()) } } },
    )

    /**
     * FIELDS skips static fields and makes the rest accessible once, so private backing fields can
     * be read.
     */
    companion object {
        /** The entity's properties, a column each. */
        val FIELDS: List<Field> = SportEntity::class.java.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }.onEach { it.isAccessible = true }
    }
}
