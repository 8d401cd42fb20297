/*
 * Binds followed items into item_attention rows that carry a selection checkbox. Whether a row
 * shows the checkbox, and whether it is checked, come from the bean. Tapping it flips the bean's
 * select flag, redraws the check icon and reports the new state to the listener given to the
 * constructor. The type string set through setType decides how the logo and tag are drawn for
 * every row.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.AttentionBean;
import com.quavabex.kfzvnig.my.interfaceListener.OnCheckPersonListener;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

/**
 * 我的关注
 */
public class AttentionAdapter extends BaseQuickAdapter<AttentionBean, BaseViewHolder> {

    /**
     * This must be set through setType before rows bind, since convert calls type.equals on it
     * directly.
     */
    private String type;
    private OnCheckPersonListener onCheckPersonListener;
    public AttentionAdapter(List<AttentionBean> dataList, OnCheckPersonListener onCheckPersonListener) {
        super(R.layout.item_attention, dataList);
        this.onCheckPersonListener=onCheckPersonListener;
    }

    /**
     * 关注分类
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionBean item) {
        //勾选框
        helper.setGone(R.id.checkbox,item.isShow());
        //勾选框状态
        helper.setChecked(R.id.checkbox,item.isSelect());
        setCheckView(helper, item);
        // The click flips the bean's flag rather than reading the CheckBox state, so the icon and
        // the listener both follow the bean.
        helper.getView(R.id.checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelect(!item.isSelect());
                setCheckView(helper,item);
                onCheckPersonListener.setOnCheckPersonListener(item,item.isSelect());
            }
        });
        //logo
        if(type.equals("1")){
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img),item.getLogo(),5);
            helper.setVisible(R.id.tv_tag,false);//性质标签隐藏
        }else{
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img),item.getLogo()
                    ,R.mipmap.icon_school_logo
                    ,R.mipmap.icon_school_logo,5);
            helper.setVisible(R.id.tv_tag,true);//性质标签显示
            helper.setText(R.id.tv_tag,item.getObjecttype());
        }
        //名字
        helper.setText(R.id.tv_title,item.getTitle());
        //地址
        helper.setText(R.id.tv_address,item.getAddress());
    }

    /**
     * Check icons are swapped by hand as button drawables: icon_check_p when selected and
     * icon_check_n otherwise.
     */
    private void setCheckView(BaseViewHolder helper, AttentionBean item) {
        if (item.isSelect()) {
            ((CheckBox) helper.getView(R.id.checkbox)).setButtonDrawable(R.mipmap.icon_check_p);
        } else {
            ((CheckBox) helper.getView(R.id.checkbox)).setButtonDrawable(R.mipmap.icon_check_n);
        }
    }
}
