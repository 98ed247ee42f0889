/*
 * Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), which no registry here serves.
 * Only the members this app calls; the charts are plain views that hold the data sets they are given.
 */
package com.github.mikephil.charting.highlight

/** A selected value of a chart. */
class Highlight(val x: Float, val y: Float, val dataSetIndex: Int)
