/*
 * Shows each category as a titled row that holds a nested four-column grid of its entries, and
 * turns a tap on an entry into navigation. Each outer bind builds a fresh InnerPopupAdapter2 over
 * the category's dictlist. A tap clears the isCheck flag of every entry in every category, sets it
 * on the tapped one and redraws, so the inner adapter paints the highlight. It then opens
 * MasterActivity with the entry copied into a TableBean and closes CategoryAllActivity. The outer
 * adapter and its click handler share the same list object, so flag changes show up on the next
 * redraw.
 */
package com.quavabex.kfzvnig.masterlocation.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.masterlocation.CategoryAllActivity;
import com.quavabex.kfzvnig.masterlocation.MasterActivity;
import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCDBean;
import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCategoryBean;
import com.quavabex.kfzvnig.training.bean.TableBean;
import com.quavabex.kfzvnig.utils.AppManager;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.view.ItemOffsetDecoration;

import java.util.List;

public class CategoryAllAdapter extends BaseQuickAdapter<MasterFilterCategoryBean, BaseViewHolder> {
    /**
     * Full screen width in pixels, passed in by the caller and used by the inner adapter to size
     * each grid cell.
     */
    private int screenWidth;
    /**
     * Holds the same list reference given to super, so the click handler's flag changes act on the
     * adapter's own data.
     */
    private List<MasterFilterCategoryBean> showMasterFilterCategoryBean;

    public CategoryAllAdapter(List<MasterFilterCategoryBean> data, int screenWidth) {
        super(R.layout.item_recycle, data);
        this.screenWidth = screenWidth;
        showMasterFilterCategoryBean = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterFilterCategoryBean item) {
        helper.setText(R.id.tv_text_no_bg, item.getTitle());

        RecyclerView myRvCategory = helper.getView(R.id.recycle_item);
        myRvCategory.setLayoutManager(new GridLayoutManager(mContext, 4));
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(mContext, R.dimen.margin3);
        // Rows are recycled, so the decoration is added only on the first bind; adding it again
        // would stack the offsets.
        if (myRvCategory.getItemDecorationCount() == 0) {
            myRvCategory.addItemDecoration(itemOffsetDecoration);
        }
        InnerPopupAdapter2 popupAdapter2 = new InnerPopupAdapter2(item.getDictlist());
        myRvCategory.setAdapter(popupAdapter2);

        popupAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // Clears every entry in all categories, not just this row, so at most one entry is
                // ever marked after a tap.
                for (int j = 0; j < showMasterFilterCategoryBean.size(); j++) {
                    for (int i = 0; i < showMasterFilterCategoryBean.get(j).getDictlist().size(); i++) {
                        showMasterFilterCategoryBean.get(j).getDictlist().get(i).setCheck(false);
                    }
                }
                // helper.getLayoutPosition() picks the outer category row and pos picks the entry
                // inside it, so both indices are needed to find the tapped bean.
                MasterFilterCDBean masterFilterCDBean = showMasterFilterCategoryBean.get(helper.getLayoutPosition()).getDictlist().get(pos);
                //选中修改颜色
                masterFilterCDBean.setCheck(true);
                // Redraws all outer rows, which rebuilds each inner adapter so it reads the new
                // isCheck flags.
                notifyDataSetChanged();
                Intent intent = new Intent(mContext, MasterActivity.class);
                TableBean tableBean = new TableBean();
                tableBean.setId(masterFilterCDBean.getId());
                tableBean.setAsid(masterFilterCDBean.getAsid());
                tableBean.setDicname(masterFilterCDBean.getDicname());
                tableBean.setImgurl(masterFilterCDBean.getImgurl());
                tableBean.setPid(masterFilterCDBean.getPid());
                intent.putExtra("tableId", tableBean);
                mContext.startActivity(intent);
                // Finishes the category screen after starting MasterActivity, so back navigation
                // skips it.
                AppManager.getAppManager().finishActivity(CategoryAllActivity.class);
            }
        });
    }

    class InnerPopupAdapter2 extends BaseQuickAdapter<MasterFilterCDBean, BaseViewHolder> {

        public InnerPopupAdapter2(List<MasterFilterCDBean> data) {
            super(R.layout.item_textview, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MasterFilterCDBean item) {
            TextView view = (TextView) helper.getView(R.id.tv_text);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Splits the width left after a 75dp allowance into four equal cells with integer
            // division; for example, a 1080px screen where 75dp is 225px gives (1080 - 225) / 4 =
            // 213px.
            params.width = (screenWidth - DesityUtil.dip2px(mContext, 75)) / 4;
            view.setLayoutParams(params);
            if (item.isCheck()) {
                helper.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.bule3399FF));
                helper.setBackgroundRes(R.id.tv_text, R.drawable.bluestroke_graybg);
            } else {
                helper.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.black66666));
                helper.setBackgroundRes(R.id.tv_text, R.drawable.white_bg);
            }

            helper.setText(R.id.tv_text, item.getDicname());
        }
    }
}
