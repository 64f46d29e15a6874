package com.template.common.data.net

/**
 * Outer envelope: the News list is reached through feed.data.
 */
data class FeedWarp(
    var feed: Feed
)
