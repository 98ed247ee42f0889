/*
 * Supplies the home screen's view binding by inflating ActivityHomeBinding from the given
 * LayoutInflater without a parent view.
 */
package com.veltato.bike.ui.home

import android.view.LayoutInflater
import com.veltato.bike.databinding.ActivityHomeBinding

private object HomeActivityInflater : (LayoutInflater) -> ActivityHomeBinding {
    override fun invoke(inflater: LayoutInflater): ActivityHomeBinding = ActivityHomeBinding.inflate(inflater)
}
