/*
 * Gives a name to the signature of the generated binding's inflate function and exposes a
 * reference to it. Callers can then inflate the SOS-sent-event fragment layout.
 */
package com.veltato.bike.ui.sos.sentevent

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veltato.bike.databinding.FragmentSosSentEventBinding

internal typealias SosSentEventBindingInflater = (LayoutInflater, ViewGroup?, Boolean) -> FragmentSosSentEventBinding

internal val Inflate: SosSentEventBindingInflater = FragmentSosSentEventBinding::inflate
