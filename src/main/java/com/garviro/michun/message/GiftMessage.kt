/*
 * RongCloud message tagged "app:GiftMsg", counted as unread; JsonMessage does the encoding.
 */
package com.garviro.michun.message

import io.rong.imlib.MessageTag

@MessageTag(value = "app:GiftMsg", flag = MessageTag.ISCOUNTED)
class GiftMessage : JsonMessage {
    constructor(content: String) : super(content)
    constructor(data: ByteArray) : super(data)
}
