// Stand-in for the RongCloud IM SDK: the content of a message, sent as the bytes encode() gives.
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
