/*
 * Wraps a list of NewsDetail entries under one data field.
 */
package com.template.common.data.net

data class DetailWrap(
    var data: List<NewsDetail>
)
