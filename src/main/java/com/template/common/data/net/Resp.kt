package com.template.common.data.net

/**
 * Envelope of the product calls: the payload sits in data.
 */
data class Resp<T>(
    var data: T
)
