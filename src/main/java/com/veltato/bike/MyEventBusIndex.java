/*
 * Maps each subscriber class to the handler methods the greenrobot EventBus should call on it, so
 * the bus can read them from a table instead of scanning each registered class. A static block
 * fills one shared HashMap once, through putIndex, when the class loads. getSubscriberInfo then
 * answers lookups from that map and returns null for any class not listed. Every handler entry
 * gives a method name, its single event type and ThreadMode.MAIN, so all of these events are
 * delivered on the Android main thread.
 */
package com.veltato.bike;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Has an effect only once an instance is added to the bus builder as an index; otherwise the bus
 * never consults this table.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, with one entry per listed class. It is written only inside the
     * static block and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must be created before the first putIndex call, because putIndex writes straight into
        // it; moving this line below the puts would throw a NullPointerException during class
        // initialisation.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets the bus keep walking up to superclasses when it collects handlers.
        // onConnected and onDisconnect each appear twice, as overloads told apart only by the Pmp2
        // or Pmp3 parameter type. The bus resolves each entry by name plus event type, so renaming
        // a handler or changing its parameter without updating the string here breaks registration
        // of this class.
        putIndex(new SimpleSubscriberInfo(com.veltato.bike.data.DataManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnConnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDisconnect", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnDisconnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnConnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onIgnitionStatusChange", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnIgnitionStatusChanged.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDisconnect", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnDisconnected.class, ThreadMode.MAIN),
        }));

        // These strings say onConnected and onDisconnected, while DataManager above uses
        // onDisconnect: each entry must match its own class's method name exactly, not a shared
        // convention.
        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.vehicle.statistics.tabs.graphs.TabStatisticsPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDisconnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnDisconnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnConnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDisconnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnDisconnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnConnected.class, ThreadMode.MAIN),
        }));

        // StatisticsFragment, HomeFragment, VehicleListFragment, CommunityFragment,
        // UserProfileFragment and HomeActivity all list AppStatusEvent, so one posted
        // AppStatusEvent reaches every registered instance of each of them.
        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.vehicle.statistics.StatisticsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppStatusChange", com.veltato.bike.data.events.AppStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.home.HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppStatusChange", com.veltato.bike.data.events.AppStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDashboardStatusChange", com.veltato.bike.data.events.DashboardStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.vehicle.configuration.VehicleListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppStatusChange", com.veltato.bike.data.events.AppStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.community.CommunityFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppStatusChange", com.veltato.bike.data.events.AppStatusEvent.class, ThreadMode.MAIN),
        }));

        // Pmp2 and Pmp3 vehicle-found events both go to onVehicleFound, as two overloads selected
        // by parameter type.
        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.vehicle.pairing.discover.ConnectionPairingPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVehicleFound", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnVehicleFound.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVehicleFound", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnVehicleFound.class, ThreadMode.MAIN),
        }));

        // With the superclass flag set, a registered class that extends BaseActivity also receives
        // AppNotificationEvent.Event through onAppNotificationReceived once the bus reaches
        // BaseActivity while walking up the hierarchy.
        putIndex(new SimpleSubscriberInfo(com.veltato.bike.base.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppNotificationReceived", com.veltato.bike.data.events.AppNotificationEvent.Event.class, ThreadMode.MAIN),
        }));

        // This is the longest list, with nine handlers. It mixes Pmp2 and Pmp3 connection events
        // with app-level events such as theme changes and home-tab requests.
        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.home.HomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnConnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnConnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDisconnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnDisconnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDisconnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnDisconnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onIgnitionStatusChange", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnIgnitionStatusChanged.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExcessiveAuthenticationFailures", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnExcessiveAuthenticationFailures.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppStatusChange", com.veltato.bike.data.events.AppStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeAppTheme", com.veltato.bike.data.events.ChangeAppThemeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenHomeTab", com.veltato.bike.data.events.HomeTabsEvent.class, ThreadMode.MAIN),
        }));

        // DeviceListPresenter and DeviceConfigurationPresenter both handle BtCommandTimeoutEvent
        // and ReadAssociatedTableRow, under different method names, so both react when either
        // event is posted.
        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.device.list.DeviceListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDisconnection", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnDisconnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTimeout", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.BtCommandTimeoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInquiryEntry", com.veltato.bike.connection.event.InquiryEvent.Entry.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInquiryEnd", com.veltato.bike.connection.event.InquiryEvent.End.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeviceList", com.veltato.bike.connection.event.ReplyEvent.DeviceList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReadAssociatedTableRow", com.veltato.bike.connection.event.ReplyEvent.ReadAssociatedTableRow.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.user.UserProfileFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppStatusChange", com.veltato.bike.data.events.AppStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.device.detail.DeviceConfigurationPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDisconnection", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnDisconnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBTRouterCommandTimeoutEvent", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.BtCommandTimeoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAssociatedTableReading", com.veltato.bike.connection.event.ReplyEvent.ReadAssociatedTableRow.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAssociatedModified", com.veltato.bike.connection.event.ReplyEvent.EditAssociatedDevice.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAssociatedDelete", com.veltato.bike.connection.event.ReplyEvent.DeleteAssociatedDevice.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAssociationEnd", com.veltato.bike.connection.event.AssociationEvent.OnAssociationEnd.class, ThreadMode.MAIN),
        }));

        // The only OnVehicleFall entry in this index.
        putIndex(new SimpleSubscriberInfo(com.veltato.bike.data.sos.SosObserverManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVehicleFall", com.veltato.bike.data.events.VehicleManagerEvent.OnVehicleFall.class, ThreadMode.MAIN),
        }));

        // NavigatorActivity and LiveTrackingFragment both take OnLowLatencyDataUpdated in MAIN
        // mode, so every update runs their handlers on the main thread, and slow work in those
        // handlers would hold up the UI.
        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.navigator.main.NavigatorActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDataReceived", com.veltato.bike.data.events.VehicleManagerEvent.OnLowLatencyDataUpdated.class, ThreadMode.MAIN),
        }));

        // Subscribes both to the protocol-independent ConnectionEvent types (OnConnecting,
        // NotFoundError) and to the Pmp2- and Pmp3-specific connect and disconnect events. Pmp2
        // alone also gets vehicle-found and connection-error handlers here.
        putIndex(new SimpleSubscriberInfo(com.veltato.bike.data.service.VehicleService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConnecting", com.veltato.bike.connection.event.ConnectionEvent.OnConnecting.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotFoundError", com.veltato.bike.connection.event.ConnectionEvent.NotFoundError.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPmp2VehicleFound", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnVehicleFound.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnConnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConnectionError", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnConnectionError.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDisconnection", com.veltato.bike.connection.event.ConnectionEvent.Pmp2.OnDisconnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConnected", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnConnected.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDisconnection", com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnDisconnected.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltato.bike.ui.vehicle.livetracking.LiveTrackingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDataReceived", com.veltato.bike.data.events.VehicleManagerEvent.OnLowLatencyDataUpdated.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys by the class the info object reports. A second call for the same class would replace
     * the earlier entry rather than merge the two handler lists.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Matches the exact class only. A subclass that is not listed gets null here, while its
        // listed superclasses are found when the bus asks for them separately.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches pass the map result through unchanged. Null means this index has no entry,
        // and the bus then collects that class's handlers without the index.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
