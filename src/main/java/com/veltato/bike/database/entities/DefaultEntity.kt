package com.veltato.bike.database.entities

/**
 * Table names shared by the entities and the DAO queries that name them.
 */
object DefaultEntity {
    const val TABLE_USER = "User"
    const val TABLE_ROUTE = "tbl_route"
}
