package com.template.common.data.db

/**
 * 目录项：试卷或章节，finishTopic 为已做题数，allTopic 为总题数
 */
data class Catalog(
    val id: Int,
    val title: String,
    val finishTopic: Int,
    val allTopic: Int
)
