/*
 * Copies a JPEG image or MP4 video, read through the content resolver, into the shared Pictures or
 * Movies collection through MediaStore. The two public methods fix the MIME type. The private
 * extension derives the target collection and folder from that type, inserts a new MediaStore row
 * named after the source URI, and streams the source bytes into it. Any exception is printed and
 * swallowed, so callers never learn whether the copy happened.
 */
package com.selvovel.nuanxin.base

import android.app.Activity
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

object Album {
  private fun fileNameByUri(uri: Uri): String {
    val uriString = uri.toString()
    // If the URI has no slash, lastIndexOf returns -1 and the whole string becomes the name. If it
    // ends in a slash, the name is empty.
    val slashIndex = uriString.lastIndexOf('/')
    return uriString.substring(slashIndex + 1)
  }

  private fun Activity.copyMediaToAlbum(
    mimetype: String,
    fileUri: Uri,
    directory: String =
        when (mimetype) {
          "image/jpeg" -> Environment.DIRECTORY_PICTURES
          "video/mp4" -> Environment.DIRECTORY_MOVIES
          else -> throw RuntimeException("unknown mimetype")
        },
  ) {
    val insertUri =
        when (mimetype) {
          "image/jpeg" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
          "video/mp4" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
          else -> throw RuntimeException("unknown mimetype")
        }
    val resolver = contentResolver ?: return
    try {
      resolver.openInputStream(fileUri)?.use { inputStream ->
        val values =
            ContentValues().apply {
              put(MediaStore.MediaColumns.DISPLAY_NAME, fileNameByUri(fileUri))
              put(MediaStore.MediaColumns.MIME_TYPE, mimetype)
              put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
            }
        resolver.insert(insertUri, values)?.let { targetUri ->
          resolver.openOutputStream(targetUri)?.use { outputStream ->
            inputStream.copyTo(outputStream)
          }
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun copyPictureToAlbum(activity: Activity, fileUri: Uri) {
    activity.copyMediaToAlbum("image/jpeg", fileUri)
  }

  fun copyVideoToAlbum(activity: Activity, fileUri: Uri) {
    activity.copyMediaToAlbum("video/mp4", fileUri)
  }
}
