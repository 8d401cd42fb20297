/*
 * Hosts a five-tab bottom bar in which each tab row swaps one fragment in a shared container: it
 * hides every created fragment, then either shows the chosen one or adds it the first time, all in
 * a single transaction. Creation registers the click listeners first, then restores or creates the
 * first fragment and selects it by simulating a click. onNewIntent reuses that same click path to
 * jump to a tab named by an extra. Each resume starts an update check whose JSON reply is mapped
 * to an update entity. The first launch shows a dialog that cannot be cancelled and that links to
 * agreement pages.
 */
package com.quavabex.kfzvnig.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.kongzue.dialog.v3.CustomDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.change.ChangeFragment;
import com.quavabex.kfzvnig.collage.CollageFragment;
import com.quavabex.kfzvnig.home.HomeFragment;
import com.quavabex.kfzvnig.login.LoginActivity;
import com.quavabex.kfzvnig.my.MyFragment;
import com.quavabex.kfzvnig.training.TrainingFragment;
import com.quavabex.kfzvnig.utils.AppManager;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.PackageManagerUtil;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;
import com.quavabex.kfzvnig.webView.WebViewActivity;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The view fields below are never assigned in this class, so they must already be injected from
 * their annotations by the time initView runs.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rala_home)
    private RelativeLayout rala_home;//首页
    @ViewInject(R.id.rala_training)
    private RelativeLayout rala_training;//训练
    @ViewInject(R.id.rala_change)
    private RelativeLayout rala_change;//成绩
    @ViewInject(R.id.rala_collage)
    private RelativeLayout rala_collage;//书法
    @ViewInject(R.id.rala_my)
    private RelativeLayout rala_my;//我的

    @ViewInject(R.id.iv_home)
    private ImageView iv_home;//首页
    @ViewInject(R.id.iv_training)
    private ImageView iv_training;//训练
    @ViewInject(R.id.iv_change)
    private ImageView iv_change;//成绩
    @ViewInject(R.id.iv_collage)
    private ImageView iv_collage;//书法
    @ViewInject(R.id.iv_my)
    private ImageView iv_my;//我的


    @ViewInject(R.id.tv_home)
    private TextView tv_home;//首页
    @ViewInject(R.id.tv_training)
    private TextView tv_training;//训练
    @ViewInject(R.id.tv_change)
    private TextView tv_change;//成绩
    @ViewInject(R.id.tv_collage)
    private TextView tv_collage;//书法
    @ViewInject(R.id.tv_my)
    private TextView tv_my;//我的

    /**
     * These stay null until their tab is first selected or a restored fragment is found.
     */
    private HomeFragment homeFragment;
    private TrainingFragment trainingFragment;
    private ChangeFragment changeFragment;
    private CollageFragment collageFragment;
    private MyFragment myFragment;

    /**
     * Shared by onClick and initFragments; each tab branch in onClick replaces it with a fresh
     * transaction before the single commit at the end of that method.
     */
    FragmentTransaction transaction;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always exceeds the 2000 ms window.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners must be set before initFragments, because its performClick on the home row
        // does nothing without a registered listener.
        initView();
        initFragments();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra defaults to 0, the home tab; values outside 0 to 4 match no case, so the
        // current tab stays selected.
        int position = intent.getIntExtra("position", 0);
        // Overwrites the global value on every new intent, using 0 when the extra is absent,
        // before the tab switch below.
        SoftApplication.schoolsection = intent.getIntExtra("schoolSection",0);
        switch (position) {
            case 0:
                rala_home.performClick();
                break;
            case 1:
                rala_training.performClick();
                break;
            case 2:
                rala_change.performClick();
                break;
            case 3:
                rala_collage.performClick();
                break;
            case 4:
                rala_my.performClick();
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Posts type=1 to the version endpoint, and the parser below turns the reply into an
        // entity the update library acts on.
        XUpdate.newBuild(this)
                .updateUrl("https://webapi.example/api/UserInfo/EditionUpdate")
                .param("type", 1)
                .updateParser(new IUpdateParser() {
                    @Override
                    public UpdateEntity parseJson(String json) throws Exception {
                        JSONObject jsonObject = new JSONObject(json);
                        // Only status 0 produces an entity; any other status returns null. If the
                        // reply has no model object, model is null and the chained calls throw out
                        // of parseJson.
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            JSONObject model = jsonObject.optJSONObject("model");
                            UpdateEntity updateEntity = new UpdateEntity();
                            // The update flag is set when the server version, with every "v"
                            // removed, compares greater than the installed version name; for
                            // example, "v1.3.0" becomes "1.3.0" and is compared with "1.2.0", the
                            // result is positive, and an update is offered.
                            updateEntity.setHasUpdate(UpdateUtils.compareVersionName(model.optString("VersionNumber").replace("v", ""), UpdateUtils.getVersionName(context)) > 0)
                                    .setForce(model.optInt("forcedupdate") == 0)
                                    .setIsIgnorable(false)
                                    .setVersionCode(11)
                                    .setVersionName(model.optString("VersionNumber"))
                                    .setUpdateContent(model.optString("content"))
                                    .setDownloadUrl(model.optString("website"));
                            return updateEntity;
                        } else {
                            return null;
                        }
                    }
                })
                .update();
    }

    /**
     * After the activity is recreated, the fragment manager already holds the earlier fragments,
     * so this loop re-links the fields to them instead of adding duplicates into the container.
     */
    private void initFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof TrainingFragment) {
                trainingFragment = (TrainingFragment) fragment;
            } else if (fragment instanceof ChangeFragment) {
                changeFragment = (ChangeFragment) fragment;
            } else if (fragment instanceof CollageFragment) {
                collageFragment = (CollageFragment) fragment;
            } else if (fragment instanceof MyFragment) {
                myFragment = (MyFragment) fragment;
            }
        }
        // Only the home fragment is created eagerly, in its own committed transaction; the other
        // four wait until their tab is first clicked.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame, homeFragment);
            transaction.commit();
        }
        // Runs the home branch of onClick, which hides any restored fragments and shows the home
        // fragment, because it is now non-null.
        rala_home.performClick();
    }

    private void initView() {
        rala_home.setOnClickListener(this);
        rala_training.setOnClickListener(this);
        rala_change.setOnClickListener(this);
        rala_collage.setOnClickListener(this);
        rala_my.setOnClickListener(this);
        sHA1(this);
        // A missing or empty flag means the disclaimer has never been dismissed; dismissing it
        // stores "1", which suppresses the dialog on later launches.
        if (TextUtils.isEmpty((String) SharedPreferencesUtil.getParam(this, "isFirstKey", ""))) {
            showDialog();
        }
        // Caches the installed version name in a static field for use elsewhere.
        ConfigurationUtil.versionname= PackageManagerUtil.getVersionName(this);
    }

    /**
     * Opens the web view screen and passes the page address under the "href" extra.
     */
    private void intentWebView(String href) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("href", href);
        startActivity(intent);
    }

    /**
     * Computes the SHA-1 of the first signing certificate and formats it as uppercase hex pairs
     * joined by colons; the bytes 0x0A and 0xFF give "0A:FF". It returns null if the package or
     * the algorithm is not found.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so the byte -1 becomes
                // 255 and then "FF" rather than a sign-extended value.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads single-digit values, so 10 becomes "A" and then "0A", which keeps every
                // pair two characters wide.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // A SHA-1 digest is 20 bytes, which builds 60 characters; dropping the trailing colon
            // leaves 59.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Every tab branch follows the same order: reset all tabs to the unselected look, open a
        // new transaction, hide all known fragments, highlight the chosen tab, and then add its
        // fragment once or show the existing one, so each fragment keeps its state between
        // switches.
        switch (v.getId()) {
            case R.id.rala_home:
                normalBottom();
                transaction = getSupportFragmentManager().beginTransaction();
                hideAllFragment(transaction);
                iv_home.setImageResource(R.mipmap.main_home_p);
                tv_home.setTextColor(getResources().getColor(R.color.bule3399FF));
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.frame, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case R.id.rala_training:
                normalBottom();
                transaction = getSupportFragmentManager().beginTransaction();
                hideAllFragment(transaction);
                iv_training.setImageResource(R.mipmap.main_training_p);
                tv_training.setTextColor(getResources().getColor(R.color.bule3399FF));
                if (trainingFragment == null) {
                    trainingFragment = new TrainingFragment();
                    transaction.add(R.id.frame, trainingFragment);
                } else {
                    transaction.show(trainingFragment);
                }
                break;
            case R.id.rala_change:
                normalBottom();
                transaction = getSupportFragmentManager().beginTransaction();
                hideAllFragment(transaction);
                iv_change.setImageResource(R.mipmap.main_change_p);
                tv_change.setTextColor(getResources().getColor(R.color.bule3399FF));
                if (changeFragment == null) {
                    changeFragment = new ChangeFragment();
                    transaction.add(R.id.frame, changeFragment);
                } else {
                    transaction.show(changeFragment);
                }

                break;
            case R.id.rala_collage:
                normalBottom();
                transaction = getSupportFragmentManager().beginTransaction();
                hideAllFragment(transaction);
                iv_collage.setImageResource(R.mipmap.main_collage_p);
                tv_collage.setTextColor(getResources().getColor(R.color.bule3399FF));
                if (collageFragment == null) {
                    collageFragment = new CollageFragment();
                    transaction.add(R.id.frame, collageFragment);
                } else {
                    transaction.show(collageFragment);
                }

                break;
            case R.id.rala_my:
                // The "my" tab requires a non-empty sign value. Without one, the login screen
                // opens with 1 and the method returns before any transaction or commit, so the bar
                // and the visible fragment stay as they were.
                if (TextUtils.isEmpty(ConfigurationUtil.sign)) {
                    LoginActivity.openActivity(this, 1);
                    return;
                } else {
                    normalBottom();
                    transaction = getSupportFragmentManager().beginTransaction();
                    hideAllFragment(transaction);
                    iv_my.setImageResource(R.mipmap.main_my_p);
                    tv_my.setTextColor(getResources().getColor(R.color.bule3399FF));
                    if (myFragment == null) {
                        myFragment = new MyFragment();
                        transaction.add(R.id.frame, myFragment);
                    } else {
                        transaction.show(myFragment);
                    }
                }
                break;
        }
        // One commit serves the four content-tab branches, and the "my" branch also reaches it
        // once sign is non-empty.
        transaction.commit();
    }

    /**
     * Each null check skips a fragment that has not been created yet, because it is not in the
     * manager and cannot be hidden.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (trainingFragment != null) {
            transaction.hide(trainingFragment);
        }
        if (changeFragment != null) {
            transaction.hide(changeFragment);
        }
        if (collageFragment != null) {
            transaction.hide(collageFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }

    }

    /**
     * Sets all five tabs to the unselected icon and gray text; callers run this before
     * highlighting one tab, so only one tab appears selected at a time.
     */
    public void normalBottom() {
        iv_home.setImageResource(R.mipmap.main_home_n);
        tv_home.setTextColor(getResources().getColor(R.color.gray999999));
        iv_training.setImageResource(R.mipmap.main_training_n);
        tv_training.setTextColor(getResources().getColor(R.color.gray999999));
        iv_change.setImageResource(R.mipmap.main_change_n);
        tv_change.setTextColor(getResources().getColor(R.color.gray999999));
        iv_collage.setImageResource(R.mipmap.main_collage_n);
        tv_collage.setTextColor(getResources().getColor(R.color.gray999999));
        iv_my.setImageResource(R.mipmap.main_my_n);
        tv_my.setTextColor(getResources().getColor(R.color.gray999999));
    }


    /**
     * 免责声明
     */
    private void showDialog() {
        // The dialog is built not cancelable, so the dismiss text is the only way to close it, and
        // only that path stores the first-launch flag.
        CustomDialog.build(context, R.layout.dialog_privacy, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                TextView tv_dimiss = (TextView) v.findViewById(R.id.tv_dimiss);
                tv_dimiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                        // Storing "1" makes the check in initView skip this dialog on later
                        // launches.
                        SharedPreferencesUtil.setParam(MainActivity.this, "isFirstKey", "1");
                    }
                });
                String str_content = getResources().getString(R.string.prompt_content);
                // Each title is six characters, two brackets around four characters, which is why
                // every span below ends at index + 6.
                int index1 = str_content.indexOf("《服务协议》");
                int index2 = str_content.indexOf("《隐私政策》");
                // Sets the color used to highlight a link while it is being tapped.
                tv_content.setHighlightColor(Color.parseColor("#FFFFFF"));
                SpannableString spannableString = new SpannableString(str_content);
                ClickableSpan span1 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Reads the agreement page address from the application-wide value at tap
                        // time, not when the dialog is built.
                        intentWebView(SoftApplication.mHtmlUrl.getUseragreement());
                    }
                };
                spannableString.setSpan(span1, index1, index1 + 6, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan span2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        intentWebView(SoftApplication.mHtmlUrl.getPrivacyagreement());
                    }
                };
                spannableString.setSpan(span2, index2, index2 + 6, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The color spans cover the same ranges as the clickable spans, so each link is
                // also drawn in the link color.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0068FE"));
                spannableString.setSpan(colorSpan, index1, index1 + 6, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#0068FE"));
                spannableString.setSpan(colorSpan1, index2, index2 + 6, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, the TextView does not deliver taps to the clickable
                // spans.
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setText(spannableString);

            }
        }).setAlign(CustomDialog.ALIGN.DEFAULT)
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, not only at creation, so returning to this screen
        // queries the server again.
        checkUpdate();
    }

    //点击返回退出APP
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last recorded one shows the toast, records the
            // time and consumes the event. For example, with exitTime at 10000, a press at 11500
            // is 1500 ms later and falls through to appExit.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再点击一下退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return true;
            }
            AppManager.getAppManager().appExit(context);
        }
        // After appExit, the back event still goes to the default handling, as does every key
        // other than back.
        return super.onKeyDown(keyCode, event);
    }


}
