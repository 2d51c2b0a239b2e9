/*
 * RongCloud message tagged "app:RedPacketMsg", counted as unread; JsonMessage does the encoding.
 */
package com.garviro.michun.message

import io.rong.imlib.MessageTag

@MessageTag(value = "app:RedPacketMsg", flag = MessageTag.ISCOUNTED)
class RedPacketMessage : JsonMessage {
    constructor(content: String) : super(content)
    constructor(data: ByteArray) : super(data)
}
