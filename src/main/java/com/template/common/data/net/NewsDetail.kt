/*
 * Holds the full detail of one news article, as carried in DetailWrap.data. Only author, media and
 * title are nullable, and the creation time stays an unparsed String.
 */
package com.template.common.data.net

data class NewsDetail(
    /**
     * 关键字
     */
    var keywords: String,
    /**
     * 图片列表
     */
    var images: List<String>,
    /**
     * 作者名称
     */
    var author: String?,
    /**
     * 播报来源
     */
    var media: String?,
    /**
     * 播报内容
     */
    var content: String,
    /**
     * 创建时间
     */
    var createdatetime: String,
    /**
     * 标题
     */
    var title: String?,
    /**
     * 短标题
     */
    var short_title: String,
    /**
     * 新闻播报Url
     */
    var url: String,
    /**
     * 源url
     */
    var source_url: String
)
