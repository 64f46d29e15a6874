/*
 * Wraps the Zendesk messaging SDK: init sets up Support with the application, and toChat opens the
 * messaging screen.
 */
package com.template.common.utils

import android.app.Application
import android.content.Context
import zendesk.messaging.MessagingActivity
import zendesk.messaging.Support

/**
 * 在线客服
 */
object ZendeskUtils {

    fun init(application: Application) {
        Support.init(application)
    }

    fun toChat(context: Context) {
        MessagingActivity.builder().show(context)
    }
}
