package com.talbenex.cloud.util

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * The size of the app's caches (internal and external), and clearing them.
 */
object CacheDataManager {

    fun getTotalCacheSize(context: Context): String =
        getFormatSize(folderSize(context.cacheDir) + (context.externalCacheDir?.let { folderSize(it) } ?: 0L))

    fun clearAllCache(context: Context) {
        // Empties the cache directories but keeps them.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun folderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { folderSize(it) } ?: 0L else file.length()
}

/**
 * A size in bytes as text: B, KB, MB or GB with two decimals.
 */
fun getFormatSize(size: Double): String {
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    var value = size
    var unit = 0
    // Stops at TB. 1536 gives "1.50KB" and 512 gives "512.00B", with no space before the unit.
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    return BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit]
}

fun getFormatSize(size: Long): String = getFormatSize(size.toDouble())

/**
 * Without the JvmName, this and the top-level Double overload would share one JVM signature.
 */
@JvmName("formatSize")
fun Double.getFormatSize(): String = getFormatSize(this)
