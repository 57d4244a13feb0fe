/*
 * Declares a public utility class that has no fields or methods.
 */
package pvm5.com.selfiegramlite.Utils;

public class FilterLoaderUtils {
}
