// Stand-in for Flutter's engine host: keeps the registered textures under increasing ids until
// they are released.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import io.flutter.view.TextureRegistry;

public class FlutterRenderer implements TextureRegistry {
    private final AtomicLong nextTextureId = new AtomicLong(0L);
    private final Map<Long, SurfaceTextureEntry> textures = new ConcurrentHashMap<>();

    @Override
    public SurfaceTextureEntry createSurfaceTexture() {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.detachFromGLContext();
        return registerSurfaceTexture(surfaceTexture);
    }

    @Override
    public SurfaceTextureEntry registerSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Nothing is registered with a native engine, so frames never reach Flutter; no frame
        // listeners exist.
        Entry entry = new Entry(nextTextureId.getAndIncrement(), surfaceTexture);
        textures.put(entry.id, entry);
        return entry;
    }

    /** The live texture with this id, or null once released or never made. */
    public SurfaceTextureEntry getTexture(long id) {
        return textures.get(id);
    }

    private final class Entry implements SurfaceTextureEntry {
        private final long id;
        private final SurfaceTexture surfaceTexture;
        private boolean released;

        Entry(long id, SurfaceTexture surfaceTexture) {
            this.id = id;
            this.surfaceTexture = surfaceTexture;
        }

        @Override
        public SurfaceTexture surfaceTexture() {
            return surfaceTexture;
        }

        @Override
        public long id() {
            return id;
        }

        @Override
        public synchronized void release() {
            if (released) {
                return;
            }
            released = true;
            textures.remove(id);
            surfaceTexture.release();
        }
    }
}
