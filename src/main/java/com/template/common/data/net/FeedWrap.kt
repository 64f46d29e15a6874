/*
 * Outer holder whose feed property leads to the News list.
 */
package com.template.common.data.net

data class FeedWrap(
    var feed: Feed
)
