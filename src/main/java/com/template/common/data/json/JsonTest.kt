/*
 * Plain data holder pairing an integer id with a title string.
 */
package com.template.common.data.json

data class JsonTest(
    val id: Int,
    val title: String
)
