// Stand-in for the FaceUnity render SDK: where the input frames come from.
package com.faceunity.core.enumeration;

public enum FUExternalInputEnum { EXTERNAL_INPUT_TYPE_CAMERA }
