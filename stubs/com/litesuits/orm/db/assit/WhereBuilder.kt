/*
 * Stand-in for the LiteOrm library's WhereBuilder, which no registry serves: it only builds the
 * where clause (with its values as parameters) that TMLiteOrmUtils runs on SQLite.
 */
package com.litesuits.orm.db.assit

class WhereBuilder<T>(val tableClass: Class<T>) {

    val where = StringBuilder()

    val whereArgs = arrayListOf<String>()

    fun equals(column: String, value: Any): WhereBuilder<T> {
        where.append(column).append("=?")
        whereArgs.add(value.toString())
        return this
    }

    fun andEquals(column: String, value: Any): WhereBuilder<T> {
        where.append(" AND ")
        return equals(column, value)
    }
}
