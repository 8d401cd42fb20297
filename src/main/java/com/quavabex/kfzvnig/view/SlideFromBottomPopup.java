/*
 * Keeps no selection of its own. The constructor wires each row tap straight to the listener
 * together with the caller's type, then closes the sheet, so one listener can serve several sheets
 * and tell them apart by type. The list is fixed at construction because there is no setData. The
 * opening and closing animations mirror each other vertically.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.interfaces.OnSelectFilterDetail;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet listing text choices one per row. A tap hands the text and this sheet's type
 * (given by the caller, e.g. 1 grade, 2 or 3 campus) to the listener and closes the sheet.
 */
public class SlideFromBottomPopup extends BasePopupWindow {

    /**
     * items goes to the adapter as given. type is not checked; it is only passed back on each tap.
     */
    public SlideFromBottomPopup(Context context, List<String> items, OnSelectFilterDetail onSelectFilterDetail, int type) {
        super(context);
        // Places the sheet at the bottom edge.
        setPopupGravity(Gravity.BOTTOM);
        RecyclerView recyclerView = findViewById(R.id.recycle_att_change);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        InnerPopupAdapter adapter = new InnerPopupAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            onSelectFilterDetail.setOnSelectListener(adapter.getItem(position), type);
            dismiss();
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Runs from 1 to 0 over 500 ms. The dismiss animation below runs the same path in reverse.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.frament_pop);
    }

    private static class InnerPopupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        InnerPopupAdapter(List<String> data) {
            super(R.layout.item_textview_nobg, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_text, item);
        }
    }
}
