/*
 * Carries the options a custom dialog is built from: severity type, texts, optional colours,
 * button labels, callbacks, icon and layout flags and an auto-dismiss delay. createCustomDialog
 * reads them while building the dialog, and button clicks read the callback fields when they fire.
 */
package com.veltato.bike.ui.commons

class DialogSettings {
    enum class Type {
        INFO, WARNING, ERROR
    }
    // region Property
    var type: Type = Type.INFO
    var title: String = ""
    var titleColor: Int? = null
    var message: String = ""
    var messageColor: Int? = null
    var positiveButtonLabel: String = ""
    var positiveButtonColor: Int? = null
    var positiveButtonCallback: (() -> Unit)? = null
    /**
     * Null picks the single-button layout unless isVerticalButton is set, since the vertical
     * layout is checked first.
     */
    var negativeButtonLabel: String? = null
    var negativeButtonColor: Int? = null
    var negativeButtonCallback: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null
    var isShowIcon: Boolean = true
    /**
     * The same flag as isShowIcon, under the name most callers use.
     */
    var showIcon: Boolean
        get() = isShowIcon
        @JvmName("setShowIconFlag") set(value) {
            isShowIcon = value
        }
    var iconColor: Int? = null
    var isVerticalButton: Boolean = false
    var isBoldPositiveButton: Boolean = true
    var isBoldNegativeButton: Boolean = true
    var autoHideAfterDelay: Long? = null
    // endregion
}
