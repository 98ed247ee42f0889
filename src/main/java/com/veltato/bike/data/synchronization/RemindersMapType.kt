/*
 * Gson type token for a JSON array of string-keyed maps, keeping the generic type at runtime.
 */
package com.veltato.bike.data.synchronization

import com.google.gson.reflect.TypeToken

class RemindersMapType: TypeToken<Array<Map<String, Any>>>()
