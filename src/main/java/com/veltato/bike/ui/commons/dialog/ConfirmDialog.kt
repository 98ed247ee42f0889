/*
 * Plain AlertDialog subtype that createConfirmDialog builds on, adding no behaviour.
 */
package com.veltato.bike.ui.commons.dialog

import android.content.Context

import androidx.appcompat.app.AlertDialog

class ConfirmDialog(context: Context) : AlertDialog(context)
