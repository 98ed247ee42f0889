/*
 * Declares only a private log tag and a disk-cache size constant.
 */
package it.ralletix.aprilia.navigator

object MapHelper {

    private const val TAG = "MapHelper"
    private const val DISK_CACHE_SIZE = 2048L

}
