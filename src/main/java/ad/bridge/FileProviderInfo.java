/*
 * Holds a FileProvider authority formed by appending .fileprovider to a fixed package-style name.
 */
package ad.bridge;

public class FileProviderInfo {

    public static String defaultText = "";
    public static String fileProviderAuthority = String.format("%1$s.fileprovider", "com.idiom.king");
}
