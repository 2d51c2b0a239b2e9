/*
 * RongCloud message tagged "app:CallMsg", counted as unread; JsonMessage does the encoding.
 */
package com.garviro.michun.message

import io.rong.imlib.MessageTag

@MessageTag(value = "app:CallMsg", flag = MessageTag.ISCOUNTED)
class CallMessage : JsonMessage {
    constructor(content: String) : super(content)
    constructor(data: ByteArray) : super(data)
}
