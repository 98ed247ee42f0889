package com.veltato.bike.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup

import com.veltato.bike.databinding.FragmentServiceBottomsheetIntroBinding

/**
 * Inflates the binding of the service intro bottom sheet.
 */
internal val HomeActivityShowServiceFirstAccessBottomSheetBottomSheetInfoBinding1: (LayoutInflater, ViewGroup?, Boolean) -> FragmentServiceBottomsheetIntroBinding = { inflater, parent, attachToParent -> FragmentServiceBottomsheetIntroBinding.inflate(inflater, parent, attachToParent) }
