package com.veltato.bike.data.local

/**
 * Base of the data sources that read and write the app's Room database.
 */
abstract class BaseLocalDataSource
