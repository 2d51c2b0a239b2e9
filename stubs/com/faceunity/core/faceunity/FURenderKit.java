// Stand-in for the FaceUnity render SDK: loads bundles, holds the beauty model and renders frames
// (no GL: a rendered frame gets a new output texture id).
package com.faceunity.core.faceunity;

import android.content.Context;
import android.util.Log;

import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.model.facebeauty.FaceBeauty;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class FURenderKit {
    private static final FURenderKit INSTANCE = new FURenderKit();
    private final Set<String> loadedBundles = new HashSet<>();
    private FaceBeauty faceBeauty;
    private FURenderInputData lastInput;
    private int lastTexture = 1000;

    public static FURenderKit getInstance() {
        return INSTANCE;
    }

    /** Reads a bundle from a file or the app's assets; a missing bundle is logged and skipped. */
    public synchronized boolean loadBundle(Context context, String path) {
        File file = new File(path);
        try (InputStream in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(path)) {
            loadedBundles.add(path);
            return true;
        } catch (IOException e) {
            Log.w("FURenderKit", "bundle not loaded: " + path);
            return false;
        }
    }

    public synchronized boolean isBundleLoaded(String path) {
        return loadedBundles.contains(path);
    }

    public synchronized FaceBeauty getFaceBeauty() {
        return faceBeauty;
    }

    public synchronized void setFaceBeauty(FaceBeauty faceBeauty) {
        this.faceBeauty = faceBeauty;
    }

    public synchronized FURenderInputData getLastInput() {
        return lastInput;
    }

    /** Returns the input texture while no enabled beauty is set, else a new output texture. */
    public synchronized int renderWithInput(FURenderInputData input) {
        lastInput = input;
        if (faceBeauty == null || !faceBeauty.isEnable()) return input.texId;
        // No frame is drawn, and the new id names no GL texture; the FaceUnity SDK instead writes
        // the beautified frame into a real output texture.
        do lastTexture++; while (lastTexture == input.texId);
        return lastTexture;
    }
}
