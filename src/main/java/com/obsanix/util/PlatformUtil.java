/*
 * Copies text to the system clipboard as a plain-text clip with no label, posting the work to the
 * activity's UI thread, then reads the first clip item back and logs it. The method is
 * package-private, so only classes in com.obsanix.util can call it.
 */
package com.obsanix.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import org.cocos2dx.cpp.AppActivity;

public class PlatformUtil {
	
	@SuppressLint("NewApi")
	static void copyToClipBoard(final String text) {
			AppActivity.getInstance().runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
	
					ClipboardManager cmb = (ClipboardManager) AppActivity.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
					
					ClipData clip = ClipData.newPlainText(null, text);
					
					cmb.setPrimaryClip(clip);
					
					if(cmb.hasPrimaryClip()){
						String pasteTest = (String) cmb.getPrimaryClip().getItemAt(0).getText();
						Log.d("copyToClipBoard", pasteTest);
					}
				}
			});
		}

}
