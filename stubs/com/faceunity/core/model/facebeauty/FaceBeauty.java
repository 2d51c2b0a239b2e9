// Stand-in for the FaceUnity beauty SDK: the face beautification model, its filter and intensities.
package com.faceunity.core.model.facebeauty;

/**
 * Setters here only store values, unlike the FaceUnity SDK model, which passes each change on to
 * the loaded beauty bundle for rendering.
 */
public class FaceBeauty {
    public final String bundlePath;
    private boolean enable = true;
    private String filterName;
    private double filterIntensity;
    /**
     * Every intensity in this stub starts at 0.0, whatever default the SDK uses.
     */
    private final double[] v = new double[30];

    public FaceBeauty(String bundlePath) { this.bundlePath = bundlePath; }

    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public String getFilterName() { return filterName; }
    public void setFilterName(String name) { filterName = name; }
    public double getFilterIntensity() { return filterIntensity; }
    public void setFilterIntensity(double value) { filterIntensity = value; }
    public double getColorIntensity() { return v[0]; }
    public void setColorIntensity(double value) { v[0] = value; }
    public double getBlurIntensity() { return v[1]; }
    public void setBlurIntensity(double value) { v[1] = value; }
    public double getRedIntensity() { return v[2]; }
    public void setRedIntensity(double value) { v[2] = value; }
    public double getSharpenIntensity() { return v[3]; }
    public void setSharpenIntensity(double value) { v[3] = value; }
    public double getEyeBrightIntensity() { return v[4]; }
    public void setEyeBrightIntensity(double value) { v[4] = value; }
    public double getToothIntensity() { return v[5]; }
    public void setToothIntensity(double value) { v[5] = value; }
    public double getRemovePouchIntensity() { return v[6]; }
    public void setRemovePouchIntensity(double value) { v[6] = value; }
    public double getRemoveLawPatternIntensity() { return v[7]; }
    public void setRemoveLawPatternIntensity(double value) { v[7] = value; }
    public double getCheekThinningIntensity() { return v[8]; }
    public void setCheekThinningIntensity(double value) { v[8] = value; }
    public double getCheekVIntensity() { return v[9]; }
    public void setCheekVIntensity(double value) { v[9] = value; }
    public double getCheekLongIntensity() { return v[10]; }
    public void setCheekLongIntensity(double value) { v[10] = value; }
    public double getCheekCircleIntensity() { return v[11]; }
    public void setCheekCircleIntensity(double value) { v[11] = value; }
    public double getCheekNarrowIntensityV2() { return v[12]; }
    public void setCheekNarrowIntensityV2(double value) { v[12] = value; }
    public double getCheekShortIntensity() { return v[13]; }
    public void setCheekShortIntensity(double value) { v[13] = value; }
    public double getCheekSmallIntensityV2() { return v[14]; }
    public void setCheekSmallIntensityV2(double value) { v[14] = value; }
    public double getCheekBonesIntensity() { return v[15]; }
    public void setCheekBonesIntensity(double value) { v[15] = value; }
    public double getLowerJawIntensity() { return v[16]; }
    public void setLowerJawIntensity(double value) { v[16] = value; }
    public double getEyeEnlargingIntensityV2() { return v[17]; }
    public void setEyeEnlargingIntensityV2(double value) { v[17] = value; }
    public double getEyeCircleIntensity() { return v[18]; }
    public void setEyeCircleIntensity(double value) { v[18] = value; }
    public double getChinIntensity() { return v[19]; }
    public void setChinIntensity(double value) { v[19] = value; }
    public double getForHeadIntensityV2() { return v[20]; }
    public void setForHeadIntensityV2(double value) { v[20] = value; }
    public double getNoseIntensityV2() { return v[21]; }
    public void setNoseIntensityV2(double value) { v[21] = value; }
    public double getMouthIntensityV2() { return v[22]; }
    public void setMouthIntensityV2(double value) { v[22] = value; }
    public double getCanthusIntensity() { return v[23]; }
    public void setCanthusIntensity(double value) { v[23] = value; }
    public double getEyeSpaceIntensity() { return v[24]; }
    public void setEyeSpaceIntensity(double value) { v[24] = value; }
    public double getEyeRotateIntensity() { return v[25]; }
    public void setEyeRotateIntensity(double value) { v[25] = value; }
    public double getLongNoseIntensity() { return v[26]; }
    public void setLongNoseIntensity(double value) { v[26] = value; }
    public double getPhiltrumIntensity() { return v[27]; }
    public void setPhiltrumIntensity(double value) { v[27] = value; }
    public double getSmileIntensity() { return v[28]; }
    public void setSmileIntensity(double value) { v[28] = value; }
    public double getFaceShapeIntensity() { return v[29]; }
    public void setFaceShapeIntensity(double value) { v[29] = value; }
}
