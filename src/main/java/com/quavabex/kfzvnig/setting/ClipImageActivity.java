/*
 * Opens ChangeActivity for a result and passes the given path as the "path" extra; the activity
 * argument only serves as the Intent's context, and the result returns to this instance.
 */
package com.quavabex.kfzvnig.setting;

import android.app.Activity;
import android.content.Intent;

import com.quavabex.kfzvnig.base.BaseActivity;

//裁剪照片界面

public class ClipImageActivity  extends BaseActivity {
	public static String RESULT_PATH = "";

	public   void startActivity(Activity activity, String path, int requestCode) {
		Intent intent = new Intent(activity, ChangeActivity.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, requestCode);
	}
}
