package com.veltato.bike.utils.extension

import android.content.Context
import android.os.StatFs

/** Bytes free for this app in its internal files folder. */
fun Context.getAvailableBytes(): Long = StatFs(filesDir.absolutePath).availableBytes
