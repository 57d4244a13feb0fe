// Stand-in for the media scanner, which these machines lack: scanFile reports each file back to its
// listener at once, on the calling thread, with the file's Uri (and Robolectric still records it).
package pvm5.com.selfiegramlite.shadows;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@Implements(MediaScannerConnection.class)
public class MediaScannerShadow extends ShadowMediaScannerConnection {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener listener) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, listener);
        if (listener == null || paths == null) return;
        for (String path : paths) listener.onScanCompleted(path, Uri.fromFile(new File(path)));
    }
}
