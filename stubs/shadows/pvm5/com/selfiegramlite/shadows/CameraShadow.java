// Stand-in for the device camera, which these machines lack: a back camera (id 0, orientation 90)
// and a front camera (id 1, orientation 270), whose takePicture hands the jpeg callback a real JPEG
// of the picture size set in the parameters: a plain frame, or the scene that the run put in front
// of the camera with setScene. As on a phone, a camera opens once until released, sizes that it
// does not list are refused, and its first preview size (16:9) is no picture size (4:3).
// Everything else is Robolectric's ShadowCamera.
package pvm5.com.selfiegramlite.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraShadow extends ShadowCamera {
    private static Object run;
    private static Bitmap scene;
    private static Set<Integer> opened;
    @RealObject private Camera camera;
    private int id;
    private boolean shooting;

    /**
     * Puts a picture in front of the cameras for the rest of this test (null: the plain frame again);
     * each shot is the picture scaled to the picture size.
     */
    public static void setScene(Bitmap picture) {
        joinRun();
        scene = picture;
    }

    /** Robolectric runs no resetter of a custom shadow: a new test forgets the last one's scene and cameras. */
    private static void joinRun() {
        if (run != RuntimeEnvironment.getApplication()) {
            run = RuntimeEnvironment.getApplication();
            scene = null;
            opened = new HashSet<>();
        }
    }

    /** Another app's open camera, or this app's not yet released, can't be opened. */
    @Implementation
    protected static Camera open(int id) {
        joinRun();
        if (!opened.add(id)) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        Camera camera = ShadowCamera.open(id);
        ((CameraShadow) Shadow.extract(camera)).id = id;
        camera.getParameters().set("preview-size-values", "1280x720,640x480");
        camera.getParameters().set("picture-size-values", "1280x960,640x480");
        return camera;
    }

    @Implementation
    @Override
    protected void release() {
        opened.remove(id);
        super.release();
    }

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters params) {
        if (!params.getSupportedPreviewSizes().contains(params.getPreviewSize())
                || !params.getSupportedPictureSizes().contains(params.getPictureSize())) {
            throw new RuntimeException("setParameters failed");
        }
        super.setParameters(params);
    }

    @Implementation
    @Override
    protected void startPreview() {
        shooting = false;
        super.startPreview();
    }

    /** Two cameras, unless the test added its own with ShadowCamera.addCameraInfo. */
    @Implementation
    protected static int getNumberOfCameras() {
        int added = ShadowCamera.getNumberOfCameras();
        return added > 0 ? added : 2;
    }

    @Implementation
    protected static void getCameraInfo(int id, Camera.CameraInfo info) {
        if (ShadowCamera.getNumberOfCameras() > 0) {
            ShadowCamera.getCameraInfo(id, info);
            return;
        }
        info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = id == 0 ? 90 : 270;
    }

    /**
     * Like a device: the preview stops, the callbacks come later on this thread's looper, and a
     * second shot before startPreview is refused.
     */
    @Implementation
    @Override
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
            final Camera.PictureCallback jpeg) {
        if (shooting) {
            throw new RuntimeException("takePicture failed");
        }
        shooting = true;
        Camera.Size size = camera.getParameters().getPictureSize();
        Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        joinRun();
        if (scene != null) {
            new Canvas(frame).drawBitmap(scene, null, new Rect(0, 0, size.width, size.height),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            frame.eraseColor(Color.GRAY);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] data = out.toByteArray();
        stopPreview();
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) shutter.onShutter();
                if (raw != null) raw.onPictureTaken(null, camera);
                if (jpeg != null) jpeg.onPictureTaken(data, camera);
            }
        });
    }
}
