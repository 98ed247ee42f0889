/*
 * IOException subtype that carries only an integer errorCode and no message.
 */
package com.veltato.bike.ui.sos.exception

import java.io.IOException

class EmptyContactsException(val errorCode: Int) : IOException()
