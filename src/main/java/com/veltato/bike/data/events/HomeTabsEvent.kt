/*
 * Closed set of home-tab events; its one case asks to open the home tab.
 */
package com.veltato.bike.data.events

sealed interface HomeTabsEvent {
    object OpenHomeTab : HomeTabsEvent
}
