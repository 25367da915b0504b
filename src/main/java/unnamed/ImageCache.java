/*
 * Builds the File for an "image_cache" directory under a given parent, joining the two paths with
 * exactly one separator.
 */
package unnamed;

import java.io.File;

public abstract class ImageCache
    extends CoroutineHelper {

  /**
   * The fixed name has neither a separator nor a colon, so no root is found and it is joined to
   * the parent, e.g. "/data/cache" and "/data/cache/" both give "/data/cache/image_cache".
   */
  public static File resolveImageCacheDir(File file) {
    File file2 = new File("image_cache");
    String path = file2.getPath();
    path.getClass();
    char c = File.separatorChar;
    // Length of the path's root prefix; a path that has one is returned unchanged.
    int rootLength = 0;
    int indexOfChar = StringUtils.indexOfChar(path, c, 0, 4);
    // A leading separator gives a root of 1. A "//server/share/" form takes everything up to the
    // separator after the share name.
    if (indexOfChar == 0) {
      if (path.length() <= 1 || path.charAt(1) != c) {
        rootLength = 1;
      } else {
        indexOfChar = StringUtils.indexOfChar(path, c, 2, 4);
        if (indexOfChar < 0) {
          rootLength = 1;
        } else {
          indexOfChar = StringUtils.indexOfChar(path, c, indexOfChar + 1, 4);
          if (indexOfChar >= 0) {
            rootLength = indexOfChar + 1;
          } else {
            rootLength = path.length();
          }
        }
      }
    } else if (indexOfChar > 0 && path.charAt(indexOfChar - 1) == ':') {
      rootLength = indexOfChar + 1;
    } else if (indexOfChar == -1 && StringUtils.containsChar(path, ':')) {
      rootLength = path.length();
    }
    if (rootLength > 0) {
      return file2;
    }
    String file3 = file.toString();
    file3.getClass();
    // An empty parent, or one already ending in a separator, is concatenated directly so no
    // separator is doubled.
    if (file3.length() == 0 || file3.charAt(file3.length() - 1) == c) {
      return new File(file3 + file2);
    }
    return new File(file3 + c + file2);
  }
}
