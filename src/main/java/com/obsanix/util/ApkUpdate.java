/*
 * Downloads an APK from a URL behind a progress dialog, checks that it is signed like the running
 * app, and hands it to the system installer. setContext must be called first, because
 * GoToDownloadNew posts doNewVersionUpdate onto that activity's UI thread, where downFile builds
 * the dialog and starts a worker thread. The worker streams the response body into the Download
 * folder of external storage, or into the app's files directory when storage isn't mounted, and
 * reports start, progress and finish through the handler. On finish the handler closes the dialog
 * and runs install, which deletes a file whose signatures differ instead of installing it.
 */
package com.obsanix.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkUpdate {
	private static ApkUpdate defaultInstance;
	public static ApkUpdate getInstance() {
        if (defaultInstance == null) {
            synchronized (ApkUpdate.class) {
                if (defaultInstance == null) {
                	defaultInstance = new ApkUpdate();
                }
            }
        }
        return defaultInstance;
    }
	
	ProgressDialog pd = null;
	/**
	 * File name taken from the last path segment of the download URL; downFile replaces this
	 * default on every call.
	 */
	String UPDATE_SERVERAPK = "ApkUpdateAndroid.apk";
	/**
	 * Handler codes: START carries the content length and PROGRESS the bytes written so far, both
	 * boxed as Long; FINISH carries nothing.
	 */
	static final int MSG_DOWNLOAD_PROGRESS = 1000;
	
	static final int MSG_DOWNLOAD_FINISH = 1001;
	static final int MSG_DOWNLOAD_START = 1002;
	
	
	Activity m_context = null;
	public void setContext(Activity context) {
		m_context = context;
	}
	
	public static void GoToDownloadNew(String apkURL) {	
		getInstance().doNewVersionUpdate(apkURL);
	}
	
	
	public void doNewVersionUpdate(final String apkUrl) {
		m_context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				Log.v("ApkUpdate", "doNewVersionUpdate" + apkUrl);
		        downFile(apkUrl);
			}
		});
	}
	
	/**
	 * Both are set per download and read later by the handler and install, so they always describe
	 * the latest downFile call.
	 */
	long file_MAX_LENGTH = 0;
	String destPath = null;
	public boolean isHasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	public void downFile(final String url) {
		
		file_MAX_LENGTH = 0;
		// A URL ending in /files/game.apk gives game.apk; a URL with no slash gives the whole URL,
		// since lastIndexOf returns -1.
		UPDATE_SERVERAPK = url.substring(url.lastIndexOf('/')+1);
		
		pd = new ProgressDialog(m_context);
		pd.setTitle("\u59dd\uff45\u6e6a\u6d93\u5b2d\u6d47");
		pd.setMessage("\u7487\u98ce\u25e2\u935a\u5e9b\ufffd\u9286\u5098\ufffd");
		// The user can't dismiss the dialog; only the handler's finish branch or the worker's
		// exception path closes it.
		pd.setCancelable(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.show();
		
		String 	SDCARD_DIR = Environment.getExternalStorageDirectory() + "/Download";
		String 	NOSDCARD_DIR = m_context.getFilesDir().getAbsolutePath();
		
		Log.v("ApkUpdate", "SDCARD_DIR" + SDCARD_DIR);
		Log.v("ApkUpdate", "NOSDCARD_DIR" + NOSDCARD_DIR);
		
		boolean haveSDCard = isHasSdcard();
		if (haveSDCard) {
			destPath = SDCARD_DIR;
		} else {
			destPath = NOSDCARD_DIR;
		}
		
		Log.v("ApkUpdate", "destPath" + destPath);
		
		File destDir = new File(destPath);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);

				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					
					long 	length = entity.getContentLength();
					// The length is posted before any bytes are written, and the handler processes
					// messages in send order, so the dialog's maximum is set before progress
					// arrives.
					Message msgs = handler.obtainMessage();
					msgs.obj = length;
		            msgs.what = MSG_DOWNLOAD_START;
		            handler.sendMessage(msgs);
		            
					InputStream is = entity.getContent();
					
					FileOutputStream fos = null;
					if (is != null) {
						File file = new File(destPath, ApkUpdate.this.UPDATE_SERVERAPK);
						fos = new FileOutputStream(file);
						byte[] buff = new byte[1024];
						int count = 0;
						long curSize = 0;
						// One progress message is sent per read of up to 1024 bytes, so a 10 MB
						// file queues roughly ten thousand updates.
						while ((count = is.read(buff)) != -1) {
							fos.write(buff, 0, count);
							curSize+=count;
							
							msgs = handler.obtainMessage();
							msgs.obj = curSize;
				            msgs.what = MSG_DOWNLOAD_PROGRESS;
				            handler.sendMessage(msgs);
						}
						is.close();
					}
					fos.flush();
					
					if (fos != null) {
						fos.close();
					}
					downFinish();
				} catch (Exception e) {
					e.printStackTrace();
					// Closes the progress dialog, which the user cannot cancel.
					pd.cancel();
				}
			}
		}.start();
	}
	
	/**
	 * Created without an explicit Looper, so it binds to the Looper of the thread that constructs
	 * this singleton, and the dialog calls below run on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			if (msg.what == MSG_DOWNLOAD_FINISH) {
				pd.cancel();
				install();				
			} else if(msg.what == MSG_DOWNLOAD_PROGRESS) {
				long curSize = (Long)msg.obj;
				// Progress and maximum are whole megabytes by integer division: 5,500,000 bytes
				// shows 5, and an unknown length of -1 gives a maximum of 0.
				pd.setProgress((int)(curSize/1024/1024));
			} else if(msg.what == MSG_DOWNLOAD_START) {
				file_MAX_LENGTH = (Long)msg.obj;
				pd.setMax((int)(file_MAX_LENGTH/1024/1024));
			}
		};
	};
	
	public void downFinish() {
		Message msg = handler.obtainMessage();
		msg.what = MSG_DOWNLOAD_FINISH;
		handler.sendMessage(msg);	
	}
	
	public void install() {
		Log.v("ApkUpdate", "install destPath" + destPath + "UPDATE_SERVERAPK" + UPDATE_SERVERAPK);
		
		File apkFile = new File(destPath, UPDATE_SERVERAPK);
		// A mismatched or unreadable APK is deleted, and the installer never opens.
		if (!hasSameSignatureAsApp(apkFile)) {
			Log.e("ApkUpdate", "signature mismatch " + apkFile.getAbsolutePath());
			apkFile.delete();
			return;
		}
		
		// Sets mode 644 on the file, giving read access to group and others; a failure to start
		// chmod is ignored and installation goes on.
		String[] args = {   
		        "chmod",  
		        "644",
		        destPath+"/"+UPDATE_SERVERAPK 
		};
		
		ProcessBuilder pBuilder = new ProcessBuilder(args);
		try{
			pBuilder.start();
		}catch(IOException e){

		}
		 
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		m_context.startActivity(intent);
	}
	
	/**
	 * Parses the archive's signatures and compares them element by element, in order, with the
	 * installed package's; a missing or empty set, or any exception, counts as a mismatch.
	 */
	private boolean hasSameSignatureAsApp(File apk) {
		try {
			PackageManager pm = m_context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(m_context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| own == null || own.signatures == null) {
				return false;
			}
			return Arrays.equals(archive.signatures, own.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
