/*
 * Pairs a seller id with that seller's description content text.
 */
package com.template.common.data.net

data class DescContent(
    /**
     * 卖家Id
     */
    var sellerId: String,
    /**
     * 商品描述内容
     */
    var pcDescContent: String
)
