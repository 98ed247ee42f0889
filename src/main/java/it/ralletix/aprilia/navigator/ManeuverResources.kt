/*
 * Maps HERE ManeuverAction values to Android string resource ids and resolves them to text through
 * a Context. One map is shared by every caller through the companion object and is filled once in
 * the companion's init block. getInstruction looks up a maneuver's action in that map, and
 * getString turns the id into text. An action without an entry yields null rather than an
 * exception, so callers must handle missing text.
 */
package it.ralletix.aprilia.navigator

import android.content.Context
import com.here.sdk.routing.Maneuver
import com.here.sdk.routing.ManeuverAction
import java.util.concurrent.ConcurrentHashMap

/**
 * The class itself holds no state; all lookups go through the companion's static map.
 */
class ManeuverResources {
    companion object {
        private const val NEXT_NEXT_MANEUVER_THRESHOLD = 750

        /**
         * The map is keyed by Enum<*>, so a constant of another enum type is accepted but misses
         * and yields null. ConcurrentHashMap rejects null values, so every stored id is non-null;
         * the Int? type only serves the lookup result.
         */
        private val RESOURCE_MAP: MutableMap<Enum<*>, Int?> = ConcurrentHashMap()

        /**
         * For example, a maneuver whose action is LEFT_RAMP finds
         * R.string.msdkui_maneuver_turn_keep_left and returns that text. An action not entered in
         * init returns null.
         */
        fun getInstruction(mContext: Context, maneuver: Maneuver): String? =
            getString(mContext, RESOURCE_MAP[maneuver.action])

        /**
         * Zero is treated as no resource, because Android never assigns 0 to a real resource. Both
         * null and 0 therefore return null instead of reaching Context.getString, which would
         * throw for an unknown id.
         */
        fun getString(mContext: Context, id: Int?): String? {
            return if (id != null && id != 0) mContext.getString(id) else null
        }

        /**
         * This runs once, when the companion is first initialized and before any lookup, so
         * getInstruction never sees a partly filled map.
         */
        init {
            RESOURCE_MAP[ManeuverAction.DEPART] = R.string.msdkui_maneuver_head_to
            RESOURCE_MAP[ManeuverAction.ARRIVE] = R.string.msdkui_maneuver_arrive_at_02y
            RESOURCE_MAP[ManeuverAction.CONTINUE_ON] = R.string.msdkui_maneuver_continue
            // Entering a highway reuses the keep-left and keep-right wording also used for ramps
            // and forks.
            RESOURCE_MAP[ManeuverAction.ENTER_HIGHWAY_FROM_RIGHT] = R.string.msdkui_maneuver_turn_keep_right
            RESOURCE_MAP[ManeuverAction.ENTER_HIGHWAY_FROM_LEFT] = R.string.msdkui_maneuver_turn_keep_left
            RESOURCE_MAP[ManeuverAction.LEFT_RAMP] = R.string.msdkui_maneuver_turn_keep_left
            RESOURCE_MAP[ManeuverAction.RIGHT_RAMP] = R.string.msdkui_maneuver_turn_keep_right
            // Both exit sides share one leave-highway text, so the side of the exit is not
            // conveyed.
            RESOURCE_MAP[ManeuverAction.LEFT_EXIT] = R.string.msdkui_maneuver_leave_highway
            RESOURCE_MAP[ManeuverAction.RIGHT_EXIT] = R.string.msdkui_maneuver_leave_highway
            // Left and right U-turns resolve to the same text.
            RESOURCE_MAP[ManeuverAction.LEFT_U_TURN] = R.string.msdkui_maneuver_uturn
            RESOURCE_MAP[ManeuverAction.RIGHT_U_TURN] = R.string.msdkui_maneuver_uturn
            RESOURCE_MAP[ManeuverAction.SHARP_LEFT_TURN] = R.string.msdkui_maneuver_turn_sharply_left
            RESOURCE_MAP[ManeuverAction.SHARP_RIGHT_TURN] = R.string.msdkui_maneuver_turn_sharply_right
            RESOURCE_MAP[ManeuverAction.LEFT_FORK] = R.string.msdkui_maneuver_turn_keep_left
            RESOURCE_MAP[ManeuverAction.RIGHT_FORK] = R.string.msdkui_maneuver_turn_keep_right
            RESOURCE_MAP[ManeuverAction.MIDDLE_FORK] = R.string.msdkui_maneuver_turn_keep_middle
            RESOURCE_MAP[ManeuverAction.SLIGHT_LEFT_TURN] = R.string.msdkui_maneuver_turn_slightly_left
            RESOURCE_MAP[ManeuverAction.SLIGHT_RIGHT_TURN] = R.string.msdkui_maneuver_turn_slightly_right
            RESOURCE_MAP[ManeuverAction.LEFT_TURN] = R.string.msdkui_maneuver_turn_left
            RESOURCE_MAP[ManeuverAction.RIGHT_TURN] = R.string.msdkui_maneuver_turn_right
            // Roundabout entry text is the same for both driving directions.
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_ENTER] = R.string.msdkui_enter_roundabout
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_ENTER] = R.string.msdkui_enter_roundabout
            // Exit text depends only on the exit number. For example, RIGHT_ROUNDABOUT_EXIT3 and
            // LEFT_ROUNDABOUT_EXIT3 both give msdkui_maneuver_turn_roundabout_exit_3.
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT1] = R.string.msdkui_maneuver_turn_roundabout_exit_1
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT2] = R.string.msdkui_maneuver_turn_roundabout_exit_2
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT3] = R.string.msdkui_maneuver_turn_roundabout_exit_3
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT4] = R.string.msdkui_maneuver_turn_roundabout_exit_4
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT5] = R.string.msdkui_maneuver_turn_roundabout_exit_5
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT6] = R.string.msdkui_maneuver_turn_roundabout_exit_6
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT7] = R.string.msdkui_maneuver_turn_roundabout_exit_7
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT8] = R.string.msdkui_maneuver_turn_roundabout_exit_8
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT9] = R.string.msdkui_maneuver_turn_roundabout_exit_9
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT10] = R.string.msdkui_maneuver_turn_roundabout_exit_10
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT11] = R.string.msdkui_maneuver_turn_roundabout_exit_11
            RESOURCE_MAP[ManeuverAction.RIGHT_ROUNDABOUT_EXIT12] = R.string.msdkui_maneuver_turn_roundabout_exit_12
            // The left-hand exits mirror the right-hand entries above one for one.
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT1] = R.string.msdkui_maneuver_turn_roundabout_exit_1
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT2] = R.string.msdkui_maneuver_turn_roundabout_exit_2
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT3] = R.string.msdkui_maneuver_turn_roundabout_exit_3
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT4] = R.string.msdkui_maneuver_turn_roundabout_exit_4
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT5] = R.string.msdkui_maneuver_turn_roundabout_exit_5
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT6] = R.string.msdkui_maneuver_turn_roundabout_exit_6
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT7] = R.string.msdkui_maneuver_turn_roundabout_exit_7
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT8] = R.string.msdkui_maneuver_turn_roundabout_exit_8
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT9] = R.string.msdkui_maneuver_turn_roundabout_exit_9
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT10] = R.string.msdkui_maneuver_turn_roundabout_exit_10
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT11] = R.string.msdkui_maneuver_turn_roundabout_exit_11
            RESOURCE_MAP[ManeuverAction.LEFT_ROUNDABOUT_EXIT12] = R.string.msdkui_maneuver_turn_roundabout_exit_12
        }
    }
}
