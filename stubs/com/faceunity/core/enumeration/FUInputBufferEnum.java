// Stand-in for the FaceUnity render SDK: pixel layout of an input buffer.
package com.faceunity.core.enumeration;

public enum FUInputBufferEnum { FU_FORMAT_NV21_BUFFER, FU_FORMAT_I420_BUFFER }
