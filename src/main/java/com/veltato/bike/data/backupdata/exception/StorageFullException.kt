/*
 * Signals that storage is full; it carries no message or cause.
 */
package com.veltato.bike.data.backupdata.exception

class StorageFullException : Exception()
