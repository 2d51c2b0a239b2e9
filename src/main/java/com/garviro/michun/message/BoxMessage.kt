/*
 * RongCloud message tagged "app:BoxMsg", counted as unread; JsonMessage does the encoding.
 */
package com.garviro.michun.message

import io.rong.imlib.MessageTag

@MessageTag(value = "app:BoxMsg", flag = MessageTag.ISCOUNTED)
class BoxMessage : JsonMessage {
    constructor(content: String) : super(content)
    constructor(data: ByteArray) : super(data)
}
