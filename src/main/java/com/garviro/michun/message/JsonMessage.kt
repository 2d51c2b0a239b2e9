/*
 * Shared encoding and decoding for the tagged message subclasses, which only add the two
 * constructors.
 */
package com.garviro.michun.message

import io.rong.imlib.model.MessageContent
import org.json.JSONObject

/**
 * Base of the app's RongCloud custom messages: the content travels as {"content": ...} in UTF-8.
 */
abstract class JsonMessage : MessageContent {
    var content: String = ""

    constructor(content: String) {
        this.content = content
    }

    constructor(data: ByteArray) {
        // A missing "content" key decodes as "", and bytes that are not valid JSON make JSONObject
        // throw JSONException.
        content = JSONObject(String(data, Charsets.UTF_8)).optString("content")
    }

    override fun encode(): ByteArray = JSONObject().put("content", content).toString().toByteArray(Charsets.UTF_8)
}
