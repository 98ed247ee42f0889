/*
 * Persists and reads routes through RouteDao, turning domain Route objects into RouteEntity rows
 * on each write and back on each read with the two private mappers below. Reads are filtered by
 * user id, while deletion uses the route id alone.
 */
package com.veltato.bike.data.local

import com.veltato.bike.data.gpx.model.Route
import com.veltato.bike.database.dao.RouteDao
import com.veltato.bike.database.entities.RouteEntity
import javax.inject.Inject

class RouteLocalDataSource @Inject constructor(
    private val routeDao: RouteDao
): BaseLocalDataSource() {

    suspend fun insertRoute(route: Route) {
        routeDao.insertOrUpdateAsync(route.toEntity())
    }

    /**
     * Takes the first row the DAO returns for this user and route, or null when there is none.
     */
    suspend fun getRouteById(userId:String, routeId: String): Route? {
        return routeDao.query(userId, routeId).firstOrNull()?.toDomain()
    }

    suspend fun getRoutes(userId: String): List<Route> {
        return routeDao.queryAll(userId).map { it.toDomain() }
    }

    suspend fun getNextDisplayOrder(userId: String): Int {
        // A null from the DAO, as with no stored routes, gives -1 + 1 = 0; a reported 4 gives 5.
        return (routeDao.queryCurrentDisplayOrder(userId) ?: -1) + 1
    }

    suspend fun getOngoingRoute(userId: String): Route? {
        return routeDao.queryOngoingRoute(userId = userId).firstOrNull()?.toDomain()
    }

    suspend fun deleteRoute(id: String) {
        routeDao.delete(id)
    }

    suspend fun updateRoute(routes: Array<Route>) {
        // Maps every route and spreads the resulting array as varargs, so one DAO call receives
        // them all.
        routeDao.updateAsync(*routes.map { it.toEntity() }.toTypedArray())
    }

}

private fun Route.toEntity(): RouteEntity {
    return RouteEntity(
        _id = id,
        userId = userId,
        title = title,
        waypointCount = waypointCount,
        duration = duration,
        distance = distance,
        thumbnailPath = thumbnailPath,
        gpxPath = gpxPath,
        status = status.value,
        remainingPoints = remainingPoints,
        displayOrderIndex = displayOrderIndex,
        createdAt = createdAt
    )
}

/**
 * Rebuilds status from its stored value with Route.Status.convertFromValue; every other field is
 * copied across by name.
 */
private fun RouteEntity.toDomain(): Route {
    return Route(
        id = _id,
        userId = userId,
        title = title,
        waypointCount = waypointCount,
        duration = duration,
        distance = distance,
        thumbnailPath = thumbnailPath,
        gpxPath = gpxPath,
        status = Route.Status.convertFromValue(status),
        remainingPoints = remainingPoints,
        displayOrderIndex = displayOrderIndex,
        createdAt = createdAt
    )
}
