package com.template.common.data.net

/**
 * Holds News items in data; reached from FeedWrap as feed.data.
 */
data class Feed(
    var data: List<News>
)
