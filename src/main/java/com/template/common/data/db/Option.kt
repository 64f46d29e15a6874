package com.template.common.data.db

/**
 * 答题页的选项，type 为所属题目的题型
 */
data class Option(
    val id: Int,
    val value: String,
    val answer: String,
    val type: String,
    var isSelect: Boolean,
    var isRight: Boolean
)
