/*
 * Null-branching helpers run one lambda when the receiver is present and another when it is null.
 * Gson helpers build the target type from a reified type argument.
 */
package com.veltato.bike.utils.extension

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStream

inline fun <T : Any> T?.whenNotNull(f: (it: T) -> Unit) {
    this?.let(f)
}

inline fun Any?.whenNull(f: () -> Unit) {
    if (this == null) f()
}

/**
 * f2 returns Unit, never null, so the elvis falls through to f only when the receiver itself is
 * null.
 */
inline fun <T : Any> T?.whenNull(f: () -> Unit, f2: (it: T) -> Unit) = this?.run(f2) ?: f()

inline fun <T : Any> T?.letOrNull(block1: (T) -> Unit, block2: () -> Unit) = when {
    this != null -> block1(this)
    else -> block2()
}

inline fun <T : Any> T?.applyOrNull(block1: (T) -> Unit, block2: () -> Unit) = when {
    this != null -> block1(this)
    else -> block2()
}.run { this@applyOrNull }

inline fun whenNotNull(args: Array<out Any?>, f: (it: Array<out Any?>) -> Unit) {
    // The return leaves whenNotNull itself, so f is skipped when any element is null; an empty
    // array still runs f.
    args.forEach { if (it == null) return }
    f(args)
}

/**
 * The anonymous TypeToken subclass keeps the full generic type, such as List<Foo>, which erasure
 * would otherwise drop.
 */
inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, object : TypeToken<T>() {}.type)

inline fun <reified T> Gson.fromJson(inputStream: InputStream): T {
    val json = inputStream
        .bufferedReader()
        .use { it.readText() }
    return fromJson(json)
}
