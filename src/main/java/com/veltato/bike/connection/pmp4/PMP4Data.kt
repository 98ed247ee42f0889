package com.veltato.bike.connection.pmp4

/**
 * The `PMP4Data` class is a custom implementation of `MutableMap<String, Double>`,
 * enabling it to behave like a dictionary.
 *
 * This class is designed to store and manage key-value pairs where the keys are
 * strings and the values are numeric data (Double).
 *
 * The class delegates to a `MutableMap` to inherit standard dictionary functionality,
 * allowing elements to be added, retrieved, updated, and removed.
 */
class PMP4Data : MutableMap<String, Double> by mutableMapOf()
