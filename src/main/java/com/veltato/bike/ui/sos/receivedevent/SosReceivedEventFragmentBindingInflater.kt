/*
 * Exposes the view binding's inflate function as a value that takes a LayoutInflater, a nullable
 * parent and an attach-to-parent flag.
 */
package com.veltato.bike.ui.sos.receivedevent

import android.view.LayoutInflater
import android.view.ViewGroup

import com.veltato.bike.databinding.FragmentSosReceivedEventBinding

private val sosReceivedEventBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSosReceivedEventBinding =
   FragmentSosReceivedEventBinding::inflate
