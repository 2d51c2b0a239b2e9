/*
 * Exposes the beauty parameters of a FaceUnity FaceBeauty object by string name, so a caller can
 * read or write any of them through one map lookup. Each factory method builds a fresh HashMap
 * from a parameter key to a method reference bound to the given FaceBeauty instance. Setting
 * through the first map changes that instance, and reading through the second reports its current
 * value. Both maps list the same thirty keys, so any key accepted for writing can also be read
 * back.
 */
package com.garviro.garviro_beauty_plugin.beauty;

import com.faceunity.core.model.facebeauty.FaceBeauty;

import java.util.HashMap;

/**
 * FaceUnity工具类
 */

public class FaceUnityUtil {

    /**
     * Single-method interface that lets a one-double setter be stored as a map value; setValue
     * forwards the number unchanged to the bound setter.
     */
    interface FaceBeautySetParamInterface {
        void setValue(double value);
    }

    /**
     * Counterpart of the setter interface; getValue returns whatever the bound getter reports at
     * call time, so reads reflect later writes to the same instance.
     */
    interface FaceBeautyGetParamInterface {
        double getValue();
    }

    /**
     * Returns a new map on each call, but every entry writes into defaultFaceBeauty itself, so
     * maps built from the same instance share its state. Looking up a key not listed here gives
     * null from get, and calling setValue on that null throws NullPointerException.
     */
    public static HashMap<String, FaceBeautySetParamInterface> getFaceBeautySetMapping(FaceBeauty defaultFaceBeauty) {
        // The instance initializer of this anonymous HashMap subclass fills the map during
        // construction. Each bound method reference evaluates defaultFaceBeauty when it is
        // created, so a null argument throws NullPointerException here rather than on a later
        // setValue.
        return new HashMap<String, FaceBeautySetParamInterface>() {
            {
                put("color_level", defaultFaceBeauty::setColorIntensity);
                put("blur_level", defaultFaceBeauty::setBlurIntensity);
                put("red_level", defaultFaceBeauty::setRedIntensity);
                put("sharpen", defaultFaceBeauty::setSharpenIntensity);
                put("eye_bright", defaultFaceBeauty::setEyeBrightIntensity);
                put("tooth_whiten", defaultFaceBeauty::setToothIntensity);
                put("remove_pouch_strength", defaultFaceBeauty::setRemovePouchIntensity);
                put("remove_nasolabial_folds_strength", defaultFaceBeauty::setRemoveLawPatternIntensity);
                put("face_shape_level", defaultFaceBeauty::setFaceShapeIntensity);
                put("cheek_thinning", defaultFaceBeauty::setCheekThinningIntensity);
                put("cheek_v", defaultFaceBeauty::setCheekVIntensity);
                put("cheek_long", defaultFaceBeauty::setCheekLongIntensity);
                put("cheek_circle", defaultFaceBeauty::setCheekCircleIntensity);
                // Keys ending in _mode2 are bound to the V2 setters, e.g. "cheek_narrow_mode2" to
                // setCheekNarrowIntensityV2; there is no plain "cheek_narrow" key.
                put("cheek_narrow_mode2", defaultFaceBeauty::setCheekNarrowIntensityV2);
                put("cheek_short", defaultFaceBeauty::setCheekShortIntensity);
                put("cheek_small_mode2", defaultFaceBeauty::setCheekSmallIntensityV2);
                put("intensity_cheekbones", defaultFaceBeauty::setCheekBonesIntensity);
                put("intensity_lower_jaw", defaultFaceBeauty::setLowerJawIntensity);
                put("eye_enlarging_mode2", defaultFaceBeauty::setEyeEnlargingIntensityV2);
                put("intensity_eye_circle", defaultFaceBeauty::setEyeCircleIntensity);
                put("intensity_chin", defaultFaceBeauty::setChinIntensity);
                put("intensity_forehead_mode2", defaultFaceBeauty::setForHeadIntensityV2);
                put("intensity_nose_mode2", defaultFaceBeauty::setNoseIntensityV2);
                put("intensity_mouth_mode2", defaultFaceBeauty::setMouthIntensityV2);
                put("intensity_canthus", defaultFaceBeauty::setCanthusIntensity);
                put("intensity_eye_space", defaultFaceBeauty::setEyeSpaceIntensity);
                put("intensity_eye_rotate", defaultFaceBeauty::setEyeRotateIntensity);
                put("intensity_long_nose", defaultFaceBeauty::setLongNoseIntensity);
                put("intensity_philtrum", defaultFaceBeauty::setPhiltrumIntensity);
                put("intensity_smile", defaultFaceBeauty::setSmileIntensity);
            }
        };
    }

    /**
     * Matches the set mapping key for key: for "blur_level", the set map calls setBlurIntensity
     * and this map calls getBlurIntensity on the instance passed in, so both entries reach the
     * same object when both maps are built from it.
     */
    public static HashMap<String, FaceBeautyGetParamInterface> getFaceBeautyGetMapping(FaceBeauty defaultFaceBeauty) {
        // Filled by the same double-brace initializer pattern, so a null defaultFaceBeauty fails
        // while this map is being constructed.
        return new HashMap<String, FaceBeautyGetParamInterface>() {
            {
                put("color_level", defaultFaceBeauty::getColorIntensity);
                put("blur_level", defaultFaceBeauty::getBlurIntensity);
                put("red_level", defaultFaceBeauty::getRedIntensity);
                put("sharpen", defaultFaceBeauty::getSharpenIntensity);
                put("eye_bright", defaultFaceBeauty::getEyeBrightIntensity);
                put("tooth_whiten", defaultFaceBeauty::getToothIntensity);
                put("remove_pouch_strength", defaultFaceBeauty::getRemovePouchIntensity);
                put("remove_nasolabial_folds_strength", defaultFaceBeauty::getRemoveLawPatternIntensity);
                put("face_shape_level", defaultFaceBeauty::getFaceShapeIntensity);
                put("cheek_thinning", defaultFaceBeauty::getCheekThinningIntensity);
                put("cheek_v", defaultFaceBeauty::getCheekVIntensity);
                put("cheek_long", defaultFaceBeauty::getCheekLongIntensity);
                put("cheek_circle", defaultFaceBeauty::getCheekCircleIntensity);
                put("cheek_narrow_mode2", defaultFaceBeauty::getCheekNarrowIntensityV2);
                put("cheek_short", defaultFaceBeauty::getCheekShortIntensity);
                put("cheek_small_mode2", defaultFaceBeauty::getCheekSmallIntensityV2);
                put("intensity_cheekbones", defaultFaceBeauty::getCheekBonesIntensity);
                put("intensity_lower_jaw", defaultFaceBeauty::getLowerJawIntensity);
                put("eye_enlarging_mode2", defaultFaceBeauty::getEyeEnlargingIntensityV2);
                put("intensity_eye_circle", defaultFaceBeauty::getEyeCircleIntensity);
                put("intensity_chin", defaultFaceBeauty::getChinIntensity);
                put("intensity_forehead_mode2", defaultFaceBeauty::getForHeadIntensityV2);
                put("intensity_nose_mode2", defaultFaceBeauty::getNoseIntensityV2);
                put("intensity_mouth_mode2", defaultFaceBeauty::getMouthIntensityV2);
                put("intensity_canthus", defaultFaceBeauty::getCanthusIntensity);
                put("intensity_eye_space", defaultFaceBeauty::getEyeSpaceIntensity);
                put("intensity_eye_rotate", defaultFaceBeauty::getEyeRotateIntensity);
                put("intensity_long_nose", defaultFaceBeauty::getLongNoseIntensity);
                put("intensity_philtrum", defaultFaceBeauty::getPhiltrumIntensity);
                // Keep this list in step with the set mapping, since a key added to only one map
                // can be written but not read back, or read but not written.
                put("intensity_smile", defaultFaceBeauty::getSmileIntensity);
            }
        };
    }

}
