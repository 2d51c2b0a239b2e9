// Stand-in for the RongCloud call wrapper: one local video frame (texture and/or pixel data).
package cn.rongcloud.call.wrapper.model;

public class RCCallIWVideoFrame {
    public enum Type { TEXTURE_OES, TEXTURE_2D, I420 }

    private final Type type;
    private int textureId;
    private final int width;
    private final int height;
    private final byte[] data;

    public RCCallIWVideoFrame(Type type, int textureId, int width, int height, byte[] data) {
        this.type = type;
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public Type getType() { return type; }
    public int getTextureId() { return textureId; }
    public void setTextureId(int textureId) { this.textureId = textureId; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public byte[] getData() { return data; }
}
