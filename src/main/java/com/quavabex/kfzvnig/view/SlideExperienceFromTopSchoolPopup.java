package com.quavabex.kfzvnig.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.bean.SearchSchoolNameBean;
import com.quavabex.kfzvnig.details.experience.interfaces.OnSelectSchoolFilter;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * Suggestion list under the school field of the sign-up forms: one school name per row; a tap
 * hands the school to the listener and closes the list.
 */
public class SlideExperienceFromTopSchoolPopup extends BasePopupWindow {
    private final InnerPopupAdapter adapter;
    private final RecyclerView recyclerView;

    public SlideExperienceFromTopSchoolPopup(Context context, ArrayList<SearchSchoolNameBean> schoolNameBeans,
                                             OnSelectSchoolFilter onSelectSchoolFilter) {
        super(context);
        // Takes no key focus, so typing in the school field goes on while the list is open.
        setBackPressEnable(false);
        setAlignBackground(true);
        recyclerView = findViewById(R.id.recycle_att_change);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerPopupAdapter(schoolNameBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            onSelectSchoolFilter.setOnSelectSchoolListener(adapter.getItem(position));
            dismiss();
        });
    }

    /**
     * Shows the given schools and scrolls to the row at position.
     */
    public void setData(ArrayList<SearchSchoolNameBean> schoolNameBeans, int position) {
        adapter.setNewData(schoolNameBeans);
        if (position < adapter.getData().size())
            recyclerView.scrollToPosition(position);
    }

    /**
     * Shows the list below the view with this id in the hosting activity.
     */
    public void showPopupWindow(int anchorViewId) {
        showPopupWindow(((Activity) getContext()).findViewById(anchorViewId));
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return FilterPopupStyle.slideIn(getContext());
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return FilterPopupStyle.slideOut(getContext());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.frament_pop);
    }

    private static class InnerPopupAdapter extends BaseQuickAdapter<SearchSchoolNameBean, BaseViewHolder> {
        InnerPopupAdapter(ArrayList<SearchSchoolNameBean> data) {
            super(R.layout.item_textview_nobg, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchSchoolNameBean item) {
            helper.setText(R.id.tv_text, item.getName());
        }
    }
}
