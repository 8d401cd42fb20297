/*
 * Shows the about screen: a title, a contact line whose tail is coloured, underlined links that
 * open the privacy and user agreements in a web view, and the app version. Clicking the contact
 * line dials a fixed number, first asking for the call permission when it is missing. The
 * permission result comes back through onRequestPermissionsResult under request code 1, which then
 * dials or shows a toast. The xUtils annotations inject the views and bind the clicks, so onCreate
 * only has to fill the views in.
 */
package com.quavabex.kfzvnig.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.PackageManagerUtil;
import com.quavabex.kfzvnig.utils.PermissionUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_about_our) public class AboutOurActivity
    extends BaseActivity implements XUtilsUtil.GetDataCallback {



  private Context mContext = this;

  @ViewInject(R.id.tv_title) private TextView tv_title;
  @ViewInject(R.id.tv_call) private TextView tv_call;
  @ViewInject(R.id.tv_privacy) private TextView tv_privacy;
  @ViewInject(R.id.tv_agreement) private TextView tv_agreement;
  @ViewInject(R.id.tv_version) private TextView tv_version;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  private void initView() {
    tv_title.setText("关于我们");
    // Colours from index 7 to the end, leaving the first seven characters plain; the trimmed
    // layout text must be at least seven characters long or setSpan throws.
    SpannableString spanString = new SpannableString(tv_call.getText().toString().trim());
    spanString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.bule3399FF)
    ), 7, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    tv_call.setText(spanString);
    // setFlags replaces the paint's whole flag set with just the underline flag.
    tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    tv_version.setText("版本 v" + PackageManagerUtil.getVersionName(mContext));
  }

  @Event(R.id.Button_Back) private void seBackOnClick(View view) {
    finish();
  }

  @Event(R.id.tv_call) private void setCallOnClick(View view) {
    // Dials at once when the permission is held; otherwise it requests it with code 1, which
    // onRequestPermissionsResult matches to complete the call.
    if (PermissionUtil.checkPermission(AboutOurActivity.this, ConfigurationUtil.callPer)) {
      callPhone();
    } else {
      PermissionUtil.requestPermission(AboutOurActivity.this, "通过授权拨打电话权限进行拨打电话", 1, ConfigurationUtil.callPer);
    }
  }

  @Event(R.id.tv_privacy) private void setPrivacyOnClick(View view) {
    Intent intent = new Intent(AboutOurActivity.this, WebViewActivity.class);
    // WebViewActivity reads the page address from the "href" extra; SoftApplication.mHtmlUrl is
    // dereferenced here, so it must already be set.
    intent.putExtra("href", SoftApplication.mHtmlUrl.getPrivacyagreement());
    startActivity(intent);
  }

  @Event(R.id.tv_agreement) private void setAgreeOnClick(View view) {
    Intent intent = new Intent(AboutOurActivity.this, WebViewActivity.class);
    intent.putExtra("href", SoftApplication.mHtmlUrl.getUseragreement());
    startActivity(intent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the result to EasyPermissions for its callbacks, then handles code 1 directly; an
    // empty result array, as when the request is interrupted, counts as denied.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    if (requestCode == 1) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        callPhone();
      } else {
        JpushUtil.showToast("没有拨打权限将无法打电话", getApplicationContext());
      }
    }
  }

  private void callPhone() {
    StringUtils.diallPhone(context, "0000-55501234");
  }

  /**
   * Required by XUtilsUtil.GetDataCallback; nothing in this screen issues a request, so all three
   * callbacks do nothing.
   */
  @Override public void success(String result) {

  }

  @Override public void cancel(Callback.CancelledException cex) {

  }

  @Override public void failed(String... msg) {

  }
}
