// Stand-in for Flutter's engine host: the textures the engine shows native content through.
package io.flutter.view;

import android.graphics.SurfaceTexture;

/**
 * Only SurfaceTexture calls exist; Flutter's registry also makes image textures.
 */
public interface TextureRegistry {
    SurfaceTextureEntry createSurfaceTexture();

    SurfaceTextureEntry registerSurfaceTexture(SurfaceTexture surfaceTexture);

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }
}
