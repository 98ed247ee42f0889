/*
 * Wraps a Dealer and its marker icon as a clustering item, fixing its map position, title and
 * snippet from the dealer's properties when it is built.
 */
package com.veltato.bike.ui.maps.dealerlocator

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.veltato.bike.data.model.Dealer

class DealerCluster(val dealer: Dealer, val icon: BitmapDescriptor) : ClusterItem {

  private val mPosition = LatLng(dealer.properties.latitude, dealer.properties.longitude)
  private val mTitle = dealer.properties.companyName
  /**
   * Address and city joined by a comma, e.g. address A and city B give "A, B".
   */
  private val mSnippet = "${dealer.properties.address}, ${dealer.properties.city}"

  override fun getPosition(): LatLng = mPosition
  override fun getTitle(): String = mTitle
  override fun getSnippet(): String = mSnippet
  override fun getZIndex(): Float? = null
}
