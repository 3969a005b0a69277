// Stand-in for the maker's storage library (com.fanzhou.storage): app folders, as StorageDirs.
package com.fanzhou.storage;

public class PathManager extends StorageDirs {
}
