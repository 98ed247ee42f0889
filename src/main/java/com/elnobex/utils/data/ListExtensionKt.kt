/*
 * Extension functions that append items from a collection to an ArrayList in iteration order. They
 * can filter with a predicate and convert with a mapper, and the mapper runs only on items the
 * predicate accepts.
 */
package com.elnobex.utils.data

fun <Item> ArrayList<Item>.addAllIf(collections: Collection<Item>, predicate: (Item) -> Boolean) {
    collections.forEach { item ->
        if (predicate(item)) {
            add(item)
        }
    }
}

fun <Item, AddItem> ArrayList<Item>.addAllIf(
    collections: Collection<AddItem>, predicate: (AddItem) -> Boolean,
    mapper: (AddItem) -> Item
) {
    collections.forEach {
        if (predicate(it)) {
            add(mapper(it))
        }
    }
}

fun <Item, AddItem> ArrayList<Item>.addAll(collections: Collection<AddItem>,  mapper: (AddItem)-> Item) {
    collections.forEach {
        add(mapper(it))
    }
}
