// Stand-in for OpenGL ES / EGL, which these machines lack (GLES20 calls are no-ops, EGL is missing):
// GPUImage's offscreen PixelBuffer and GLSurfaceView drive their renderer by hand, so queued GL work,
// filters, capture() and saveToPictures finish; the pixels are the plain stand-in's. The device
// reports OpenGL ES 2.0, which new GPUImage(context) requires.
package pvm5.com.selfiegramlite.shadows;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowSurfaceView;

public class RendererShadows {
    /** GPUImage's own EGL wrapper: an offscreen surface of w x h that draws when its bitmap is read. */
    @Implements(className = "jp.co.cyberagent.android.gpuimage.PixelBuffer", isInAndroidSdk = false)
    public static class PixelBufferShadow {
        private int width;
        private int height;
        private GLSurfaceView.Renderer renderer;

        @Implementation
        protected void __constructor__(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Implementation
        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
        }

        @Implementation
        protected Bitmap getBitmap() {
            renderer.onDrawFrame(null);
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Implementation
        protected void destroy() {}
    }

    /**
     * A GLSurfaceView whose GL thread is a plain worker thread with a made-up surface of the view's
     * size: requestRender draws one frame there, queueEvent runs the event there. (Drawing on the
     * caller's thread deadlocks GPUImage.getBitmapWithFilterApplied, which waits for the GL thread.)
     */
    @Implements(GLSurfaceView.class)
    public static class GLSurfaceViewShadow extends ShadowSurfaceView {
        private final ExecutorService glThread =
                new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        private GLSurfaceView.Renderer renderer;
        private int width = -1;
        private int height = -1;

        @Implementation
        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
        }

        /**
         * Continuous rendering draws one frame here, once the caller's current work is done, so
         * work it queues for the next frame runs.
         */
        @Implementation
        protected void setRenderMode(int renderMode) {
            if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        requestRender();
                    }
                });
            }
        }

        @Implementation
        protected void onPause() {}

        @Implementation
        protected void onResume() {}

        @Implementation
        protected void queueEvent(Runnable event) {
            glThread.execute(event);
        }

        @Implementation
        protected void requestRender() {
            glThread.execute(new Runnable() {
                @Override
                public void run() {
                    draw();
                }
            });
        }

        private void draw() {
            if (renderer == null) return;
            if (width < 0) renderer.onSurfaceCreated(null, null);
            if (width != realView.getWidth() || height != realView.getHeight()) {
                width = realView.getWidth();
                height = realView.getHeight();
                renderer.onSurfaceChanged(null, width, height);
            }
            renderer.onDrawFrame(null);
        }
    }

    /** The device reports OpenGL ES 2.0 unless the test set another configuration. */
    @Implements(ActivityManager.class)
    public static class ActivityManagerShadow extends ShadowActivityManager {
        @Implementation
        @Override
        protected ConfigurationInfo getDeviceConfigurationInfo() {
            ConfigurationInfo info = super.getDeviceConfigurationInfo();
            if (info.reqGlEsVersion == 0) info.reqGlEsVersion = 0x20000;
            return info;
        }
    }
}
