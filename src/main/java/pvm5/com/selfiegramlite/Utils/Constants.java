/*
 * Declares three public static final string constants and one boolean flag, set to false.
 */
package pvm5.com.selfiegramlite.Utils;

public class Constants {

    public static final String FILE_PATH="SelfieGram_Cache";
    public static final String THUMB_PATH="Thumb";
    public static final String FINAL_FILE_PATH="SelfieGram";
    public static final boolean isProVersion = false;

}
