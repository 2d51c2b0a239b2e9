/*
 * RongCloud message tagged "app:NoticeMsg", counted as unread; JsonMessage does the encoding.
 */
package com.garviro.michun.message

import io.rong.imlib.MessageTag

@MessageTag(value = "app:NoticeMsg", flag = MessageTag.ISCOUNTED)
class NoticeMessage : JsonMessage {
    constructor(content: String) : super(content)
    constructor(data: ByteArray) : super(data)
}
