/*
 * Stores plain objects in one SQLite file, with one table per class and every non-static declared
 * field kept as a TEXT column. Each public call first passes the class through table, which
 * creates that table if it is absent. Reads then go through read, which rebuilds instances by
 * reflection and turns the text back into Int, Long or String. save writes each field's toString
 * text and replaces any row that has the same id. The database opens lazily on first use, with
 * TMUtils.application as its context.
 */
package com.velvotec.tmutils.utils

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.litesuits.orm.db.assit.WhereBuilder
import com.velvotec.tmutils.TMUtils
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * 实体存储：每个实体类一张表（类名为表名，字段为列，id为主键），保存在APP的SQLite数据库中
 */
class TMLiteOrmUtils {
    companion object {

        /**
         * Opened once, on first access. onCreate and onUpgrade do nothing because tables are
         * created per class by table, and with version 1 no upgrade ever runs.
         */
        private val database: SQLiteDatabase by lazy {
            object : SQLiteOpenHelper(TMUtils.application, "tm_lite_orm.db", null, 1) {
                override fun onCreate(db: SQLiteDatabase) {}
                override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }.writableDatabase
        }

        /**
         * declaredFields leaves out inherited fields, so superclass properties are not stored, and
         * static fields are dropped. Making each field accessible lets private backing fields be
         * read and written. Columns are always addressed by name, so field order does not matter.
         */
        private fun columns(clazz: Class<*>): List<Field> {
            return clazz.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.onEach { it.isAccessible = true }
        }

        /**
         * CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so the columns are fixed
         * by the class as it was when the table was first made. Example: a class Note with fields
         * id and text gives "CREATE TABLE IF NOT EXISTS Note (id TEXT PRIMARY KEY,text TEXT)".
         */
        @Synchronized
        private fun table(clazz: Class<*>): String {
            val name = clazz.simpleName
            val columns = columns(clazz).joinToString(",") { if (it.name == "id") "id TEXT PRIMARY KEY" else "${it.name} TEXT" }
            database.execSQL("CREATE TABLE IF NOT EXISTS $name ($columns)")
            return name
        }

        /**
         * The class needs a no-argument constructor. A NULL column is skipped, so that field keeps
         * its constructor default. A field with no matching column makes getColumnIndexOrThrow
         * throw. The use block closes the cursor even when an exception escapes. Example: an Int
         * field stored as "42" is set to 42.
         */
        private fun <T> read(cursor: Cursor, clazz: Class<T>): ArrayList<T> {
            val res = arrayListOf<T>()
            cursor.use {
                while (it.moveToNext()) {
                    val entity = clazz.getDeclaredConstructor().newInstance()
                    for (field in columns(clazz)) {
                        // NULL is stored whenever save saw a null field value.
                        val text = it.getString(it.getColumnIndexOrThrow(field.name)) ?: continue
                        field.set(entity, when (field.type) {
                            Int::class.java -> text.toInt()
                            Long::class.java -> text.toLong()
                            else -> text
                        })
                    }
                    res.add(entity)
                }
            }
            return res
        }

        /**
         * The id is bound as a selection argument rather than pasted into the SQL, and only the
         * first matching row is returned.
         */
        fun <T> queryById(id: String, clazz: Class<T>): T? {
            return read(database.query(table(clazz), null, "id=?", arrayOf(id), null, null, null), clazz).firstOrNull()
        }

        fun <T> query(builder: WhereBuilder<T>): ArrayList<T> {
            // tableClass chooses both the table that is queried and the type that read
            // instantiates.
            val clazz = builder.tableClass
            return read(database.query(table(clazz), null, builder.where.toString(), builder.whereArgs.toTypedArray(), null, null, null), clazz)
        }

        fun <T> delete(builder: WhereBuilder<T>) {
            database.delete(table(builder.tableClass), builder.where.toString(), builder.whereArgs.toTypedArray())
        }

        /**
         * Inserts the entity, or replaces the row with the same id.
         */
        fun save(entity: Any) {
            // A null field is put as null and so stored as NULL, which read later skips.
            val values = ContentValues()
            columns(entity.javaClass).forEach { values.put(it.name, it.get(entity)?.toString()) }
            // With CONFLICT_REPLACE, SQLite removes the row that has the same primary key id
            // before inserting, so save acts as an upsert.
            database.insertWithOnConflict(table(entity.javaClass), null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }
}
