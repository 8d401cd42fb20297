/*
 * A popup that slides down from the top and shows a list of filter entries in a four-column grid,
 * where the user picks at most one stage. The same list object is given to the adapter and read by
 * the click handler. A tap clears every check flag, then either stores the tapped entry in
 * filterMap or removes the stored one when it is tapped again. The whole map then goes to the
 * callback before the grid refreshes and the popup closes. setData swaps the list contents after
 * construction.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCDBean;
import com.quavabex.kfzvnig.masterlocation.interfaces.OnSelectMasterCategoryFilter;
import com.quavabex.kfzvnig.utils.DesityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class SlideMasterFromTopStagesPopup extends BasePopupWindow {

    /**
     * Passed to the adapter in the constructor and indexed by position in the click handler, so
     * both must describe the same rows.
     */
    private List<MasterFilterCDBean> showMasterFilterCDBeans;
    private InnerPopupAdapter adapter ;
    private int screenWidth ;
    /**
     * Holds at most one entry, under the single key "selectMasterStageKey"; an empty map means no
     * stage is selected.
     */
    private Map<String ,MasterFilterCDBean> filterMap = new HashMap<>();
    public OnSelectMasterCategoryFilter onSelectMasterFilter ;
    public SlideMasterFromTopStagesPopup(Context context , List<MasterFilterCDBean> showMasterFilterCDBeans,
                                         int screenWidth , OnSelectMasterCategoryFilter onSelectMasterFilter) {
        super(context);
        this.screenWidth = screenWidth;
        this.showMasterFilterCDBeans = showMasterFilterCDBeans ;
        this.onSelectMasterFilter = onSelectMasterFilter ;
        // The back key does not close this popup.
        setBackPressEnable(false);
        //设置背景是否和Anchor重叠
        this.setAlignBackground(true);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycle_att_change);
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(context, R.dimen.margin3);
        // Adds the spacing decoration only when the list has none yet, so offsets are not applied
        // twice.
        if(recyclerView.getItemDecorationCount() == 0){
            recyclerView.addItemDecoration(itemDecoration);
        }
        adapter = new InnerPopupAdapter(showMasterFilterCDBeans) ;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag first, so after this handler at most one entry is ever
                // checked.
                for (int i = 0 ;i < showMasterFilterCDBeans.size() ; i++){
                    showMasterFilterCDBeans.get(i).setCheck(false);
                }
                MasterFilterCDBean bean = showMasterFilterCDBeans.get(position);
                if (filterMap.containsKey("selectMasterStageKey")){
                    MasterFilterCDBean masterFilterCDBean = filterMap.get("selectMasterStageKey");
                    // Entries are matched by their display name, not by object identity. Tapping A
                    // stores A and checks it; tapping A again removes the key and leaves nothing
                    // checked; tapping B then stores B.
                    if (masterFilterCDBean.getDicname().equals(bean.getDicname())){
                        filterMap.remove("selectMasterStageKey");
                    }else {
                        filterMap.put("selectMasterStageKey", bean);
                        bean.setCheck(true);
                    }
                }else {
                    filterMap.put("selectMasterStageKey", bean);
                    bean.setCheck(true);
                }
                // The caller receives the map itself, which now holds either the newly chosen
                // entry or nothing.
                onSelectMasterFilter.setOnSelectMasterCategoryListener(filterMap);
                adapter.notifyDataSetChanged();
                dismiss();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Starts 350dp above its resting place and slides down over 450 ms with a slight
        // overshoot.
        TranslateAnimation animation =new TranslateAnimation(0,0,-DesityUtil.dip2px(getContext(),350),0);
        animation.setDuration(450);
        animation.setInterpolator(new OvershootInterpolator(1f));
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Reverses the show motion, moving the content 350dp up over the same 450 ms.
        TranslateAnimation animation =new TranslateAnimation(0,0,0,-DesityUtil.dip2px(getContext(),350));
        animation.setDuration(450);
        animation.setInterpolator(new OvershootInterpolator(-4f));
        return animation;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.frament_pop);
    }

    public void setData(List<MasterFilterCDBean> masterFilterCDBeans){
        // Empties the current list, then adds the new entries through the adapter and redraws the
        // grid.
        showMasterFilterCDBeans.clear();
        adapter.addData(masterFilterCDBeans);
        adapter.notifyDataSetChanged();
    }

    private class InnerPopupAdapter extends BaseQuickAdapter<MasterFilterCDBean, BaseViewHolder> {
        public InnerPopupAdapter(List<MasterFilterCDBean> data) {
            super(R.layout.item_textview, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MasterFilterCDBean item) {
            TextView textView = helper.getView(R.id.text);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // Gives each cell a quarter of the screen width left after 75dp. If 75dp is 225px on a
            // 1080px screen, that is (1080 - 225) / 4 = 213px, using integer division.
            layoutParams.width = (screenWidth-DesityUtil.dip2px(mContext,75))/4;
            textView.setLayoutParams(layoutParams);
            // A checked entry gets the blue text and stroked background; every other entry is
            // reset to the plain style, because recycled views keep their old look.
            if (item.isCheck()) {
                helper.setTextColor(R.id.text,mContext.getResources().getColor(R.color.bule3399FF));
                helper.setBackgroundRes(R.id.text, R.drawable.bluestroke_graybg);
            }else {
                helper.setTextColor(R.id.text,mContext.getResources().getColor(R.color.black66666));
                helper.setBackgroundRes(R.id.text, R.drawable.white_bg);
            }
            helper.setText(R.id.text,item.getDicname());
        }
    }
}
