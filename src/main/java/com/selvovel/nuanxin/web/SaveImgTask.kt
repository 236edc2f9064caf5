/*
 * Decodes a base64 image passed as the first execute argument, writes it to the app's external
 * pictures directory and copies it to the album, all off the main thread. The host activity shows
 * a progress HUD meanwhile and a toast with the outcome afterwards. The activity is held weakly so
 * a pending task does not keep it alive; if it is gone, nothing is written.
 */
package com.selvovel.nuanxin.web

import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.base.Album
import com.selvovel.nuanxin.components.BaseActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SaveImgTask(host: BaseActivity) : AsyncTask<String?, Void?, String?>() {

    private val mWeakContext = WeakReference(host)

    @Deprecated("Deprecated in Java")
    override fun onPreExecute() {
        mWeakContext.get().let {
            it?.showHud()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: String?): String? {
        // Only the first parameter is read; null or empty input fails without decoding.
        if (TextUtils.isEmpty(params[0])) return null
        try {
            mWeakContext.get()?.let {
                val savedImagePath: String?
                val imageData =
                    Base64.decode(params[0], Base64.DEFAULT)
                if (imageData.isEmpty()) {
                    return null
                }
                val externalFilesDir: File? = it.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                // The name embeds the current time formatted as yyyyMMddHHmmss, so saves made in
                // different seconds get distinct files.
                val imgName: String = String.format(
                    "IMG_H5_SAVE_%s.jpeg",
                    SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date()),
                )
                savedImagePath = "$externalFilesDir/$imgName"
                // use closes the stream even if write throws.
                FileOutputStream(savedImagePath).use { out ->
                    out.write(imageData, 0, imageData.size)
                    out.flush()
                }
                // The file in app storage is kept after the album copy, and its path becomes the
                // result.
                Album.copyPictureToAlbum(it, Uri.fromFile(File(savedImagePath)))
                return savedImagePath
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return null
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: String?) {
        mWeakContext.get().let {
            it?.hideHud()
        }
        // A null result covers empty input, invalid base64, empty decoded data, a released activity
        // and an IOException.
        Toaster.show(if (result != null) "已保存到相册" else "保存失败")
    }
}
