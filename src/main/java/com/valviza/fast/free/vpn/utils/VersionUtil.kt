/*
 * Decides whether a version string is newer, downloads an update APK while reporting progress to
 * MainVpnActivity, and installs it. The install goes ahead only when the downloaded archive
 * matches the running app's package name and signing certificates. downApk drives the flow:
 * download callbacks push states to the activity, and completion asks InstallUtils for install
 * permission. When permission is granted, initstallApk checks the archive and hands it to
 * InstallUtils. When it is denied, a dialog offers another permission check, and a grant there
 * restarts the whole download instead of installing the file already on disk.
 */
package com.valviza.fast.free.vpn.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.widget.Toast
import com.maning.updatelibrary.InstallUtils
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.ui.activity.MainVpnActivity
import com.valviza.fast.free.vpn.ui.dialog.AlertDialog
import java.text.SimpleDateFormat
import java.util.Date

class VersionUtil {
    companion object {
        // 比较版本号是否高出对比版本
        fun compareVersion(oldVersion:String,newVersion:String):Boolean{
            // The dot-separated parts are compared as integers from the left, a missing part
            // counting as 0, e.g. "1.10.0" against "1.11" is true. A version with any non-digit
            // part, or an empty one, makes toInt throw NumberFormatException. Only a strictly
            // greater version returns true.
            val oldNum=oldVersion.split(".").map { it.toInt() }
            val newNum=newVersion.split(".").map { it.toInt() }
            // Equal versions give only zero differences, so firstOrNull yields null and the result
            // is false. For example, "1.2" against "1.2.0" gives [0, 0, 0].
            val diff=(0 until maxOf(oldNum.size,newNum.size))
                .map { newNum.getOrElse(it){0}-oldNum.getOrElse(it){0} }.firstOrNull { it!=0 }
            if(diff!=null&&diff>0){
                return true
            }
            return false
        }
        fun downApk(activity: Activity,apkUrl:String,version: String){
            // getExternalFilesDir returns null when shared storage is unavailable, so the public
            // external storage root is used instead.
            val sd = activity.getExternalFilesDir(null) ?: Environment.getExternalStorageDirectory()
            // The name holds a minute-resolution timestamp and the version. Two downloads of the
            // same version within one minute therefore target the same path.
            val apkPath=  sd.absolutePath + "/fastvpn/apk/" + SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                Date()) + "-"+version+".apk"
            // The activity must be a MainVpnActivity, because any other Activity makes this cast
            // throw ClassCastException before the download starts.
            val mcontext=activity as MainVpnActivity
            InstallUtils.with(activity)
                .setApkUrl(apkUrl)
                .setApkPath(apkPath)
                .setCallBack(object : InstallUtils.DownloadCallBack{
                    override fun onStart() {
                        mcontext.updatProgress(MainVpnActivity.UpdateState.UPDATING)
                    }

                    override fun onComplete(path: String?) {
                        mcontext.updatProgress(MainVpnActivity.UpdateState.SUCCESS)
                        InstallUtils.checkInstallPermission(
                            activity,
                            object : InstallUtils.InstallPermissionCallBack{
                                override fun onGranted() {
                                    // Installs from apkPath as computed above, not from the path
                                    // passed to onComplete.
                                    initstallApk(activity,apkPath)
                                }

                                override fun onDenied() {
                                    AlertDialog(activity).builder()
                                        .setGone()
                                        .setTitle(mcontext.resources.getString(R.string.main_updateing_title))
                                        .setMsg(mcontext.resources.getString(R.string.main_updateing_content))
                                        .setNegativeButton(mcontext.resources.getString(R.string.main_updateing_btn1),
                                            View.OnClickListener {
                                                // Checks install permission a second time. A grant
                                                // calls downApk again, which fetches the file anew
                                                // under a fresh timestamped name.
                                                InstallUtils.checkInstallPermission(activity,object : InstallUtils.InstallPermissionCallBack{
                                                    override fun onGranted() {
                                                        downApk(activity,apkUrl,version)
                                                    }

                                                    override fun onDenied() {
                                                        Toast.makeText(activity,"You have refused to install",Toast.LENGTH_SHORT).show()
                                                    }

                                                })
                                            }
                                            )
                                        .setPositiveButton(mcontext.resources.getString(R.string.main_updateing_btn2)) {

                                        }
                                        .show()
                                }

                            }
                        )
                    }

                    override fun onLoading(total: Long, loaded: Long) {
                        // Converting to Double avoids integer division, which would give 0 until
                        // the download finishes. For example, loaded 512 of total 2048 gives 0.25
                        // * 100 = 25. If total is 0, the division yields Infinity or NaN, and
                        // toInt turns these into Int.MAX_VALUE or 0.
                        mcontext.updatProgress(MainVpnActivity.UpdateState.UPDATING,(loaded.toDouble() / total * 100).toInt())

                    }
                    override fun onFail(p0: Exception?) {
                        // Only the FAIL state reaches the activity; the exception itself is not
                        // passed on or shown.
                        mcontext.updatProgress(MainVpnActivity.UpdateState.FAIL)
                    }

                    override fun cancle() {

                    }

                })
                .startDownload();
        }
        fun initstallApk(activity: Activity,apkPath:String){
            // When the archive cannot be verified, the user sees the same toast as a failed
            // install, and InstallUtils is never called.
            if (!isSignedLikeApp(activity, apkPath)) {
                Toast.makeText(activity, "Installation failed", Toast.LENGTH_SHORT).show()
                return
            }
            InstallUtils.installAPK(
                activity,
                apkPath, object : InstallUtils.InstallCallBack {
                    override fun onSuccess() {
                        Toast.makeText(activity, "Installing program", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFail(e:Exception) {
                        Toast.makeText(activity, "Installation failed", Toast.LENGTH_SHORT).show()
                    }

                }
            )
        }

        /**
         * GET_SIGNATURES and the signatures field are deprecated, hence the suppression.
         */
        @Suppress("DEPRECATION")
        private fun isSignedLikeApp(activity: Activity, apkPath: String): Boolean {
            // Returns false for an unreadable archive, a different package, missing signatures, a
            // signature mismatch or any thrown exception. Only a proven match returns true.
            return try {
                val pm = activity.packageManager
                // getPackageArchiveInfo returns null when the file is missing or cannot be parsed
                // as a package.
                val archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES) ?: return false
                if (archive.packageName != activity.packageName) return false
                val installed = pm.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES)
                val archiveSigs = archive.signatures ?: return false
                val installedSigs = installed.signatures ?: return false
                // The signatures are compared as sets, so their order and any duplicates do not
                // matter. An empty archive set is rejected explicitly, because two empty sets
                // would otherwise count as equal.
                archiveSigs.isNotEmpty() && archiveSigs.toSet() == installedSigs.toSet()
            } catch (e: Exception) {
                // This also covers getPackageInfo failing for the app's own package name.
                false
            }
        }
    }
}
