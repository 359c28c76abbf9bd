/*
 * Path helpers over java.io.File; readFile and writeFile report failure as null or false instead
 * of throwing.
 */
package com.ixnebex.huozhongvpn.Steganography

import java.io.File

object FileSystem {
    /**
     * Get the file extension from the file name without dot
     */
    fun getFileExtension(path: String): String {
        val file = File(path)
        // Returns empty when the name has no dot, e.g. "a/b.tar.gz" gives "gz".
        return file.name.substringAfterLast('.', "")
    }

    fun getFileName(path: String): String {
        return File(path).name
    }

    suspend fun readFile(path: String): ByteArray? {
        return try {
            File(path).readBytes()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun writeFile(path: String, data: ByteArray): Boolean {
        return try {
            val file = File(path)
            // Creates missing parent directories first; a failed mkdirs shows up as a writeBytes
            // exception.
            file.parentFile?.mkdirs()
            file.writeBytes(data)
            true
        } catch (e: Exception) {
            false
        }

    }

    fun joinPath(directory: String, fileName: String): String {
        return File(directory, fileName).path
    }
}
