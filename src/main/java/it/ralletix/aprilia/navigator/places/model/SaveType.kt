/*
 * Lists two kinds of save, each with an integer code.
 */
package it.ralletix.aprilia.navigator.places.model

enum class SaveType(val type: Int) {
    SAVE_ROUTE(1),
    SAVE_LAST_DESTINATION(2)
}
