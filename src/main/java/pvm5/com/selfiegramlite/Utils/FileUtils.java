package pvm5.com.selfiegramlite.Utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * A new file under the SelfieGram_Cache folder for a raw shot of the given type (1 is an
     * image), or null when the folder cannot be made or the type is unknown.
     */
    public static File getOutputMediaFile(int type) {
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.FILE_PATH);
        if (type != MEDIA_TYPE_IMAGE || !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
