/*
 * Uploads content-URI files to /api/common/upload through Http.postFile and returns the hosted
 * file's full URL wrapped in a Result. Each public method names the upload from md5() of the URI
 * string plus an extension. For images, the extension follows the sniffed content type, falling
 * back to the resolver's type and then to the path's extension. Errors come back as failures
 * instead of thrown exceptions.
 */
package com.selvovel.nuanxin.base

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.selvovel.nuanxin.http.Http
import org.json.JSONObject

object Upload {
    private fun upload(context: Context, path: String, name: String, file: Uri): Result<String> {
        return try {
            val response = Http.postFile(path, name, file, context.contentResolver)
            // Any response code other than 1 fails, with the server's msg as the message.
            if (response.code != 1) {
                return Result.failure(Exception(response.msg))
            }
            // The data is turned back into a string and parsed as JSON. A missing fullurl key
            // throws, and the catch below turns that into a failure.
            Result.success(JSONObject(response.data.toString()).getString("fullurl"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Detects the image type from the file's leading magic bytes.
    private fun sniffImageMime(context: Context, uri: Uri): String? {
        return try {
            context.contentResolver.openInputStream(uri).use { input ->
                if (input == null) return null
                val header = ByteArray(12)
                // The read can return fewer than 12 bytes, or -1 on an empty stream, so each
                // signature check below tests n first.
                val n = input.read(header)
                val h = header.map { it.toInt() and 0xFF }
                when {
                    n >= 3 && h[0] == 0xFF && h[1] == 0xD8 && h[2] == 0xFF -> "image/jpeg"
                    n >= 4 && h[0] == 0x89 && h[1] == 0x50 && h[2] == 0x4E && h[3] == 0x47 -> "image/png"
                    n >= 6 && h[0] == 0x47 && h[1] == 0x49 && h[2] == 0x46 && h[3] == 0x38 -> "image/gif"
                    n >= 12 && h[0] == 0x52 && h[1] == 0x49 && h[2] == 0x46 && h[3] == 0x46 &&
                        h[8] == 0x57 && h[9] == 0x45 && h[10] == 0x42 && h[11] == 0x50 -> "image/webp"
                    else -> null
                }
            }
        } catch (_: Exception) {
            null
        }
    }

    fun uploadImage(context: Context, file: Uri): Result<String> {
        val mime = sniffImageMime(context, file)
            ?: context.contentResolver.getType(file)
            ?: file.path?.substringAfterLast('.', "")?.lowercase()?.let { ext ->
                if (ext.isNotBlank()) MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) else null
            }
        // Any other type, including null or an unrecognised MIME, gets a .jpg name.
        val fileName = when (mime) {
            "image/png" -> "${file.toString().md5()}.png"
            "image/gif" -> "${file.toString().md5()}.gif"
            "image/webp" -> "${file.toString().md5()}.webp"
            else -> "${file.toString().md5()}.jpg"
        }
        return upload(context, "/api/common/upload", fileName, file)
    }

    fun uploadImages(context: Context, files: List<Uri>): Result<List<String>> {
        // Failed uploads are dropped. The result is always a success holding the URLs of the
        // uploads that worked, in input order.
        val urls = files.mapNotNull { file ->
            uploadImage(context, file).onFailure {
                return@mapNotNull null
            }.getOrNull()
        }

        return Result.success(urls)
    }

    fun uploadVoice(context: Context, file: Uri, suffix: String): Result<String> {
        return upload(context, "/api/common/upload", "${file.toString().md5()}.$suffix", file)
    }

    fun uploadVideo(context: Context, file: Uri): Result<String> {
        return upload(context, "/api/common/upload", "${file.toString().md5()}.mp4", file)
    }
}
