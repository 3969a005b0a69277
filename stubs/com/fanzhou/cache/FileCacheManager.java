// Stand-in for the maker's cache library (com.fanzhou.cache): app folders, as com.fanzhou.storage.StorageDirs.
package com.fanzhou.cache;

import com.fanzhou.storage.StorageDirs;

public class FileCacheManager extends StorageDirs {
}
