package com.veltato.bike.data.entities

import com.google.gson.annotations.SerializedName

/**
 * The raw all_languages_categorized file: languages grouped by category, each with its manual.
 */
class LanguageSeries {
    @SerializedName("categories")
    private val categories: List<Category> = emptyList()

    fun getLanguages(): List<Language> = categories.flatMap { it.languages }

    class Category(
        @SerializedName("name")
        val name: String,
        @SerializedName("languages")
        val languages: List<Language>
    )
}
