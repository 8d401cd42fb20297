/*
 * A dialog that lists up to five schools chosen for comparison within one school section, shown as
 * five fixed slots, each with a delete button. setCompareData must be called before the view is
 * created, because initView ends in setViewData, which reads the name and the list. The list is
 * shared with the caller: a slot deletion is reported through OnUpdata with that school's
 * SchoolID, and the dialog then repaints from the same list. Clearing empties the list, deletes
 * the section's rows from the database and reports an empty id. Starting a comparison joins the
 * IDs for a page opened in WebViewActivity; tapping an empty slot opens MainActivity.
 */
package com.quavabex.kfzvnig.collage.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.collage.child_fragment.bean.CollageBean;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class CompareDialog extends DialogFragment implements DialogInterface.OnKeyListener,
        View.OnClickListener {

    /**
     * Section whose stored rows are deleted on clear; MainActivity receives it minus one.
     */
    private int mSchoolSection;
    private String name;
    private TextView tv_title;
    private TextView tv_school_name1, tv_school_name2, tv_school_name3, tv_school_name4, tv_school_name5;
    private ImageButton tv_del1, tv_del2, tv_del3, tv_del4, tv_del5;
    private TextView tv_start_compare;
    /**
     * The caller's own list is kept, not a copy; clear empties it for the caller as well.
     */
    private List<CollageBean> comparedSchools;
    private OnUpdata onUpdata;
    private DbManager db;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //去掉Dialog默认样式
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /** 设置Dialog的布局背景为透明 **/
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // The no-title feature is requested before the dialog gets its content, as Android
        // requires for window features.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // Routes key presses to onKey so a key press can close the dialog.
        getDialog().setOnKeyListener(this);
        View view = inflater.inflate(R.layout.dialog_compare, container, false);
        initView(view);
        return view;
    }


    private void initView(View v) {
        tv_title = v.findViewById(R.id.tv_title);
        tv_school_name1 = v.findViewById(R.id.tv_school_name1);
        tv_school_name2 = v.findViewById(R.id.tv_school_name2);
        tv_school_name3 = v.findViewById(R.id.tv_school_name3);
        tv_school_name4 = v.findViewById(R.id.tv_school_name4);
        tv_school_name5 = v.findViewById(R.id.tv_school_name5);
        v.findViewById(R.id.tv_clear).setOnClickListener(this);
        tv_del1 = v.findViewById(R.id.tv_del1);
        tv_del2 = v.findViewById(R.id.tv_del2);
        tv_del3 = v.findViewById(R.id.tv_del3);
        tv_del4 = v.findViewById(R.id.tv_del4);
        tv_del5 = v.findViewById(R.id.tv_del5);

        tv_del1.setOnClickListener(this);
        tv_del2.setOnClickListener(this);
        tv_del3.setOnClickListener(this);
        tv_del4.setOnClickListener(this);
        tv_del5.setOnClickListener(this);

        tv_school_name1.setOnClickListener(this);
        tv_school_name2.setOnClickListener(this);
        tv_school_name3.setOnClickListener(this);
        tv_school_name4.setOnClickListener(this);
        tv_school_name5.setOnClickListener(this);

        tv_start_compare = v.findViewById(R.id.tv_start_compare);
        tv_start_compare.setOnClickListener(this);

        // Fills the slots only after every view field has been found.
        setViewData();

    }

    /**
     * First blanks all five slots and gives them back their click listener, then fills slot i+1
     * for each list index i below five and removes that slot's listener, so only empty slots
     * respond to taps. List entries past the fifth match no branch and are not shown.
     */
    private void setViewData() {
        if (null != comparedSchools && comparedSchools.size() > 0) {
            // The start button turns blue only at two or more schools, the same count that
            // tv_start_compare requires.
            if (comparedSchools.size() > 1) {
                tv_start_compare.setBackgroundColor(getResources().getColor(R.color.bule3399FF));
            } else {
                tv_start_compare.setBackgroundColor(getResources().getColor(R.color.grayCCCCCC));
            }
            // For name "高中" and three schools, the title reads "高中(3/5)"; a null name prints as
            // "null".
            String text = "<font color='#33333'>" + name + "</font>" + "(" + comparedSchools.size() + "/5)";
            tv_title.setText(Html.fromHtml(text));

            tv_school_name1.setText("");
            tv_del1.setVisibility(View.INVISIBLE);

            tv_school_name2.setText("");
            tv_del2.setVisibility(View.INVISIBLE);

            tv_school_name3.setText("");
            tv_del3.setVisibility(View.INVISIBLE);

            tv_school_name4.setText("");
            tv_del4.setVisibility(View.INVISIBLE);

            tv_school_name5.setText("");
            tv_del5.setVisibility(View.INVISIBLE);

            // Listeners are restored here because an earlier pass may have removed them from slots
            // that a deletion has since emptied.
            tv_school_name1.setOnClickListener(this);
            tv_school_name2.setOnClickListener(this);
            tv_school_name3.setOnClickListener(this);
            tv_school_name4.setOnClickListener(this);
            tv_school_name5.setOnClickListener(this);

            for (int i = 0; i < comparedSchools.size(); i++) {
                if (i == 0) {
                    tv_school_name1.setOnClickListener(null);
                    tv_school_name1.setText(comparedSchools.get(i).getSchoolname());
                    tv_del1.setVisibility(View.VISIBLE);
                }
                if (i == 1) {
                    tv_school_name2.setOnClickListener(null);
                    tv_school_name2.setText(comparedSchools.get(i).getSchoolname());
                    tv_del2.setVisibility(View.VISIBLE);
                }
                if (i == 2) {
                    tv_school_name3.setOnClickListener(null);
                    tv_school_name3.setText(comparedSchools.get(i).getSchoolname());
                    tv_del3.setVisibility(View.VISIBLE);
                }
                if (i == 3) {
                    tv_school_name4.setOnClickListener(null);
                    tv_school_name4.setText(comparedSchools.get(i).getSchoolname());
                    tv_del4.setVisibility(View.VISIBLE);
                }
                if (i == 4) {
                    tv_school_name5.setOnClickListener(null);
                    tv_school_name5.setText(comparedSchools.get(i).getSchoolname());
                    tv_del5.setVisibility(View.VISIBLE);
                }
            }
        } else {
            String text = "<font color='#33333'>" + name + "</font>" + "(" + 0 + "/5)";
            tv_title.setText(Html.fromHtml(text));
            tv_school_name1.setText("");
            tv_school_name2.setText("");
            tv_school_name3.setText("");
            tv_school_name4.setText("");
            tv_school_name5.setText("");
            tv_del1.setVisibility(View.INVISIBLE);
            tv_del2.setVisibility(View.INVISIBLE);
            tv_del3.setVisibility(View.INVISIBLE);
            tv_del4.setVisibility(View.INVISIBLE);
            tv_del5.setVisibility(View.INVISIBLE);

            tv_school_name1.setOnClickListener(this);
            tv_school_name2.setOnClickListener(this);
            tv_school_name3.setOnClickListener(this);
            tv_school_name4.setOnClickListener(this);
            tv_school_name5.setOnClickListener(this);

            tv_start_compare.setBackgroundColor(getResources().getColor(R.color.grayCCCCCC));
        }
    }


    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key code 4 closes the dialog and consumes the event; any other key returns false, so
        // normal handling goes on.
        if (i == 4) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores references only; each argument is used later by setViewData and onClick.
     */
    public void setCompareData(String name, List<CollageBean> comparedSchools,
                               OnUpdata onUpdata, DbManager db, int mSchoolSection) {
        this.name = name;
        this.comparedSchools = comparedSchools;
        this.onUpdata = onUpdata;
        this.db = db;
        this.mSchoolSection = mSchoolSection;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_del1:
                // Delete buttons are visible only for filled slots, so the index exists at the
                // last repaint. The dialog does not remove the entry itself: the slot empties only
                // if the callback removes it from the shared list before setViewData runs.
                onUpdata.setOnupdataListener(comparedSchools.get(0).getSchoolID());
                setViewData();
                break;
            case R.id.tv_del2:
                onUpdata.setOnupdataListener(comparedSchools.get(1).getSchoolID());
                setViewData();
                break;
            case R.id.tv_del3:
                onUpdata.setOnupdataListener(comparedSchools.get(2).getSchoolID());
                setViewData();
                break;
            case R.id.tv_del4:
                onUpdata.setOnupdataListener(comparedSchools.get(3).getSchoolID());
                setViewData();
                break;
            case R.id.tv_del5:
                onUpdata.setOnupdataListener(comparedSchools.get(4).getSchoolID());
                setViewData();
                break;
            case R.id.tv_clear:
                // 清空选中
                comparedSchools.clear();

                try {
                    db.delete(CollageBean.class, WhereBuilder.b("SchoolSection", "=", mSchoolSection));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                setViewData();
                onUpdata.setOnupdataListener("");
                dismiss();
                break;
            case R.id.tv_start_compare:
                // With zero or one school selected, the tap does nothing.
                if (comparedSchools.size() > 1) {
                    String sids = "";
                    int schType = 0;
                    for (CollageBean s : comparedSchools) {
                        // IDs 11, 25 and 40 build "11,25,40,", and the trimming step below turns
                        // this into "11,25,40".
                        sids = sids + s.getSchoolID() + ",";
                        // The section comes from the last school in the list, so the choice
                        // assumes all the listed schools share one section.
                        schType = s.getSchoolSection();
                    }
                    if (!TextUtils.isEmpty(sids) && sids.endsWith(",")) {
                        sids = sids.substring(0, sids.length() - 1);
                    }

                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    String href = "";
                    // Sections 1 to 4 each pick one comparison page; any other value leaves href
                    // as "", yet WebViewActivity is still started.
                    if (schType == 1) {
                        href = "https://m.school-compare.example/Contrast-Middle?Id=" + sids;
                    } else if (schType == 2) {
                        href = "https://m.school-compare.example/Contrast-Height?Id=" + sids;
                    } else if (schType == 3) {
                        href = "https://m.school-compare.example/Contrast-University?Id=" + sids;
                    } else if (schType == 4) {
                        href = "https://m.school-compare.example/Contrast-OverseasSchool?Id=" + sids;
                    }

                    intent.putExtra("href", href);

                    // Passed as text, e.g. section 3 becomes "3".
                    intent.putExtra("schoolType", schType + "");


                    startActivity(intent);
                    dismiss();
                }
                break;

            case R.id.tv_school_name1:
            case R.id.tv_school_name2:
            case R.id.tv_school_name3:
            case R.id.tv_school_name4:
            case R.id.tv_school_name5:
                // 跳转到择校页面
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // The section is sent minus one, so section 2 arrives as 1.
                intent.putExtra("position", 3);
                intent.putExtra("schoolSection", mSchoolSection -1);
                startActivity(intent);
                dismiss();
                break;
        }
    }

    /**
     * Callback that receives the removed school's SchoolID, or "" when the whole list has been
     * cleared.
     */
    public interface OnUpdata {
        void setOnupdataListener(String schoolId);
    }

}
