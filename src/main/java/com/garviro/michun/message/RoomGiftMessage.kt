/*
 * RongCloud message tagged "app:RoomGiftMsg", counted as unread; JsonMessage does the encoding.
 */
package com.garviro.michun.message

import io.rong.imlib.MessageTag

@MessageTag(value = "app:RoomGiftMsg", flag = MessageTag.ISCOUNTED)
class RoomGiftMessage : JsonMessage {
    constructor(content: String) : super(content)
    constructor(data: ByteArray) : super(data)
}
