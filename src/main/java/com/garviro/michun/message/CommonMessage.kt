/*
 * RongCloud message tagged "app:CommonMsg", counted as unread; JsonMessage does the encoding.
 */
package com.garviro.michun.message

import io.rong.imlib.MessageTag

@MessageTag(value = "app:CommonMsg", flag = MessageTag.ISCOUNTED)
class CommonMessage : JsonMessage {
    constructor(content: String) : super(content)
    constructor(data: ByteArray) : super(data)
}
