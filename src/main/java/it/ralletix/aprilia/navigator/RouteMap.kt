/*
 * Wraps a HERE SDK MapView so it can load a day scene, calculate routes through a RoutingManager,
 * draw them as polylines, frame the camera on the selected route and capture screenshots. start
 * registers this object as the ready listener and loads the scene. onLoadScene then creates the
 * RoutingManager, and calculateRoute does nothing until it exists. The manager answers through
 * onRouteCalculated, which stores the routes, draws them and emits events. Callers follow progress
 * as Event values on a shared flow. Map calls are skipped once the weakly held view is gone, and
 * destroy sets a flag that stops camera moves and new route drawing.
 */
package it.ralletix.aprilia.navigator

import android.content.Context
import android.graphics.Bitmap

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoOrientationUpdate
import com.here.sdk.core.Location
import com.here.sdk.core.Metadata
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.core.Size2D
import com.here.sdk.mapview.LineCap
import com.here.sdk.mapview.MapCameraUpdateFactory
import com.here.sdk.mapview.MapError
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMeasureDependentRenderSize
import com.here.sdk.mapview.MapPolyline
import com.here.sdk.mapview.MapPolyline.SolidRepresentation
import com.here.sdk.mapview.MapScene
import com.here.sdk.mapview.MapScheme
import com.here.sdk.mapview.MapView
import com.here.sdk.mapview.RenderSize
import com.here.sdk.routing.CalculateRouteCallback
import com.here.sdk.routing.CarOptions
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError

import it.ralletix.aprilia.navigator.constant.MapConstant
import it.ralletix.aprilia.navigator.routing.RoutingManager

import java.lang.ref.WeakReference

import kotlin.coroutines.resume

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

class RouteMap(
    context: Context,
    mapView : MapView
) : MapView.OnReadyListener, MapScene.LoadSceneCallback, RoutingManager.Delegate, CalculateRouteCallback{
    /**
     * Each use re-reads these references and skips its map work when the view or context has
     * already been collected.
     */
    private val wMapView = WeakReference(mapView)
    private val wContext = WeakReference(context)

    /**
     * Set only by destroy. It is checked before camera updates and before drawing new routes, but
     * removal of markers and polylines does not check it.
     */
    private var mapDestroy = false
    /**
     * Read and reset by zoomMap. While it is true, the next layout change reframes the camera on
     * the selected route.
     */
    private var shouldLookAtRouteArea = false

    /**
     * Reused by every calculateRoute call, which reapplies its language and route settings before
     * each request.
     */
    private val navigationOptions = CarOptions()
    /**
     * Assigned only in onLoadScene after a successful scene load. Until then calculateRoute
     * requests nothing and takeScreenshot frames no route.
     */
    private lateinit var routingManager: RoutingManager

    /**
     * These lists hold exactly what this class added to the scene, so clearMakers and
     * removeAllMapPolyLines remove only those objects.
     */
    private val mapMarkerList = mutableListOf<MapMarker>()
    private val mapPolylineList = mutableListOf<MapPolyline>()

    /**
     * There is no replay, so events emitted while nobody collects are lost. Slow collectors can
     * have up to three events waiting, and a fourth drops the oldest, so tryEmit never fails.
     */
    private val _eventSharedFlow = MutableSharedFlow<Event>(
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventSharedFlow : SharedFlow<Event> = _eventSharedFlow.asSharedFlow()

    /**
     * OnInitializing goes out first. Readiness and the scene result arrive later through
     * onMapViewReady and onLoadScene.
     */
    fun start() {
        _eventSharedFlow.tryEmit(Event.OnInitializing)
        Timber.i("Initialize Route Map")
        wMapView.get()?.apply {
            setOnReadyListener(this@RouteMap)
            mapScene.loadScene(MapScheme.NORMAL_DAY, this@RouteMap)
        }
    }

    /**
     * Index 0 gets the primary colour and draw order 255, and it becomes the selected route that
     * the camera frames. Other routes get the secondary colour and a lower order; for example i =
     * 2 gives 253, so earlier routes draw over later ones. OnRouteDrawn is emitted once after the
     * loop.
     */
    private fun drawRoutesAndSelectFirst(routeList : List<Route>) {
        for (i in routeList.indices) {
            val route = routeList[i]
            val polyline = route.geometry.let {
                if(i == 0) {
                    MapPolyline(
                        it,
                        SolidRepresentation(
                            MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 10.0),
                            MapConstant.primaryRouteColor,
                            LineCap.ROUND
                        )
                    ).apply {
                        drawOrder = 255
                    }.also {
                        routingManager.selectedRoute = route
                        lookAtRouteArea(route)
                    }
                }else{
                    MapPolyline(
                        it,
                        SolidRepresentation(
                            MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 10.0),
                            MapConstant.secondaryRouteColor,
                            LineCap.ROUND
                        )
                    ).apply {
                        drawOrder = 255 - i
                    }
                }
            }

            // The integer key holds the route's index in the list, and the string key holds
            // "primary" only for index 0.
            Metadata().apply {
                setInteger("line_metadata_integer_key", i)
                setString("line_metadata_string_key", if(i == 0) "primary" else "")
            }.also {
                polyline.metadata = it
            }

            // The polyline is tracked even when the view is gone, so the list always matches the
            // draw calls made.
            mapPolylineList.add(polyline)
            wMapView.get()?.mapScene?.addMapPolyline(polyline)
        }
        _eventSharedFlow.tryEmit(Event.OnRouteDrawn)
    }

    private fun lookAtRouteArea(route: Route?) {
        if(route == null) {
            return
        }
        val mapView = wMapView.get() ?: return
        val boundingBox = route.boundingBox

        // Pad the route's bounding box by a quarter of its extent on each side
        val midPoint = GeoCoordinates(
            boundingBox.southWestCorner.latitude,
            boundingBox.northEastCorner.longitude)
        // The corner built above sits south-east, so this distance is the box's north-south span
        // and the next one is its east-west span. A box 4 km tall and 2 km wide yields 1000 m and
        // 500 m of padding.
        val expandByNorthEastInMeters = midPoint.distanceTo(boundingBox.northEastCorner) * 0.25
        val expandBySouthWestInMeters = midPoint.distanceTo(boundingBox.southWestCorner) * 0.25

        val yAxis = 0.0
        val xAxis = 0.0
        val point2D = Point2D(xAxis,yAxis)
        // The target area starts at the view's top-left and is 100 px smaller in each dimension;
        // for example, a 1080x1920 view frames the route within 980x1820.
        val size2D = Size2D((mapView.width - 100).toDouble(), (mapView.height - 100).toDouble())
        val rectangle2DForPerspective = Rectangle2D(point2D,size2D)
        val expandedGeobox = boundingBox.expandedBy(
            expandByNorthEastInMeters, expandBySouthWestInMeters,
            expandByNorthEastInMeters, expandBySouthWestInMeters)
        // GeoOrientationUpdate(0.0, 0.0) sets bearing and tilt to zero, so the framed view is
        // north-up and flat.
        val cameraUpdate = MapCameraUpdateFactory.lookAt(
            expandedGeobox,
            GeoOrientationUpdate(0.0,0.0), rectangle2DForPerspective)
        if (!mapDestroy) {
            mapView.camera.applyUpdate(cameraUpdate)
        }
    }

    /**
     * The markers are added to the scene and also recorded, so a later clearMakers can remove
     * them.
     */
    fun addMarkers(vararg markers: MapMarker) {
        wMapView.get()?.mapScene?.addMapMarkers(markers.toList())
        mapMarkerList.addAll(listOf(*markers))
    }

    /**
     * The early return skips the scene call when nothing was added. Markers are cleared only after
     * the scene removal is requested.
     */
    fun clearMakers() {
        if(mapMarkerList.isEmpty()) return
        wMapView.get()?.mapScene?.removeMapMarkers(mapMarkerList)
        mapMarkerList.clear()
    }

    /**
     * Markers are removed and not restored. The camera is reframed only if routing exists. The
     * result is null when the view is gone or the screenshot call throws.
     */
    suspend fun takeScreenshot(): Bitmap? {
        clearMakers()
        if (::routingManager.isInitialized) lookAtRouteArea(routingManager.selectedRoute)
        // Let the camera settle on the route before capturing
        delay(250)
        return suspendCancellableCoroutine<Bitmap?> { continuation ->
            try{
                wMapView.get()?.takeScreenshot(object : MapView.TakeScreenshotCallback{
                    override fun onScreenshotTaken(p0: Bitmap) {
                        continuation.resume(p0)
                    }
                }) ?: continuation.resume(null)
            }catch (ex : Exception){
                Timber.e(ex)
                continuation.resume(null)
            }
        }
    }

    /**
     * A true result only means the request was handed to the RoutingManager. The routes arrive
     * later in onRouteCalculated.
     */
    fun calculateRoute(locations: List<Location>): Boolean {
        // With no locations, or no routing after a failed scene load, existing routes stay and
        // nothing is requested.
        if (locations.isEmpty() || !::routingManager.isInitialized) return false
        clearAllRoutes()

        navigationOptions.apply {
            textOptions.language = MapConstant.mapLanguageCode
            routeOptions.enableRouteHandle = true
            // Zero alternatives requests only the main route.
            routeOptions.alternatives = 0
        }
        routingManager.importRoute(locations, navigationOptions, this)
        return true
    }

    /**
     * This calls routingManager directly, so it relies on calculateRoute's isInitialized check
     * having already passed.
     */
    private fun clearAllRoutes() {
        routingManager.removeAllRoutes()
        removeAllMapPolyLines()
    }

    private fun removeAllMapPolyLines() {
        mapPolylineList.forEach {
            wMapView.get()?.mapScene?.removeMapPolyline(it)
        }
        mapPolylineList.clear()
    }

    /**
     * The principal point is set to the view centre. Every layout change after this calls zoomMap.
     * OnMapReady is emitted only if the view is still alive.
     */
    override fun onMapViewReady() {
        wMapView.get()?.apply {
            val yAxis = height / 2.0
            val xAxis = width / 2.0
            val focusPoint = Point2D(xAxis,yAxis)
            camera.principalPoint = focusPoint

            addOnLayoutChangeListener{ _, _, _, _, _, _, _, _, _ ->
                zoomMap()
            }
            _eventSharedFlow.tryEmit(Event.OnMapReady)
        }
    }

    /**
     * The flag is cleared after one reframe, so later layout changes leave the camera where the
     * user put it.
     */
    private fun zoomMap() {
        Timber.d("zoom map")
        if(shouldLookAtRouteArea) {
            lookAtRouteArea(routingManager.selectedRoute)
            shouldLookAtRouteArea = false
        }
    }

    /**
     * If the context has been collected, no RoutingManager is created and no event is emitted, so
     * calculateRoute keeps returning false.
     */
    override fun onLoadScene(mapError: MapError?) {
        if (mapError == null) {
            val context = wContext.get() ?: return
            routingManager = RoutingManager(context, this)
        } else {
            Timber.d("Loading map failed: mapError: " + mapError.name )
            // Callers hear it as they hear a route that can't be drawn: no route, no routing error.
            _eventSharedFlow.tryEmit(Event.OnRouteCalculated(null, null))
        }
    }

    override fun onRouteSelected(route: Route, hasTollCost: Boolean) {

    }

    /**
     * Routes are stored even after destroy but are drawn only before it. The event is always sent;
     * an empty list with no error arrives as (null, null), the same as a failed scene load.
     */
    override fun onRouteCalculated(routingError: RoutingError?, routeList: MutableList<Route>?) {
        if (routingError == null && routeList!= null && routeList.isNotEmpty()) {
            routingManager.routeList = routeList
            if(!mapDestroy){
                drawRoutesAndSelectFirst(routeList)
            }
        }

        _eventSharedFlow.tryEmit(Event.OnRouteCalculated(routeList?.firstOrNull(), routingError))
    }

    /**
     * The view is destroyed before the flag is set. Tracked markers and polylines are not cleared
     * here.
     */
    fun destroy() {
        wMapView.get()?.onDestroy()
        mapDestroy = true
    }

    /**
     * Only OnRouteCalculated carries data: the first route (or null) and the routing error (or
     * null).
     */
    sealed class Event {
        object OnInitializing: Event()
        object OnMapReady: Event()
        object OnRouteDrawn: Event()
        class OnRouteCalculated(val route: Route?, val error: RoutingError?): Event()
    }
}
