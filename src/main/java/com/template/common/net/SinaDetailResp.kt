/*
 * Holds a detail response as a wrapped result and a message.
 */
package com.template.common.net

import com.template.common.data.net.DetailWrap

data class SinaDetailResp(
    var result: DetailWrap,
    var msg: String
)
