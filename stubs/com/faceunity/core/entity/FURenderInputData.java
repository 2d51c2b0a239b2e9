// Stand-in for the FaceUnity render SDK: one frame handed to the renderer.
package com.faceunity.core.entity;

import com.faceunity.core.enumeration.FUInputBufferEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;

public class FURenderInputData {
    public final int width;
    public final int height;
    public int texId;
    public FUInputTextureEnum textureType;
    public byte[] buffer;
    public FUInputBufferEnum bufferType;
    public int cameraFacing;

    public FURenderInputData(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
