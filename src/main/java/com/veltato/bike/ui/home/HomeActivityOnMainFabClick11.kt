/*
 * Dialog callback that stops the connection service when invoked.
 */
package com.veltato.bike.ui.home

import android.content.DialogInterface

import com.veltato.bike.data.DataManager

/**
 * Ignores the dialog it receives.
 */
internal fun HomeActivityOnMainFabClick11(it: DialogInterface): Unit = DataManager.stopConnectionService()
