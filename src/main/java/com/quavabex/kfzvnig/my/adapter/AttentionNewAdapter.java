/*
 * Binds followed entries into item_attention rows, choosing logo shape, placeholder and tag style
 * by each entry's numeric type. Name and address fall back to empty text when they are empty, and
 * the follow icon reflects isAtt. Taps on the follow icon are registered as child clicks, so
 * handling them is left to whoever sets the adapter's child click listener.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.AttentionNewBean;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

/**
 * 我的关注
 */
public class AttentionNewAdapter extends BaseQuickAdapter<AttentionNewBean, BaseViewHolder> {

    public AttentionNewAdapter(List<AttentionNewBean> dataList) {
        super(R.layout.item_attention, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionNewBean item) {
        // Type 1 gets a circular logo. Its tag becomes an image badge chosen by ctype, with its
        // text cleared, and is removed when ctype is empty. A non-empty ctype other than "0", "1"
        // or "2" clears the text but sets no background.
        if(item.getType()==1){
            ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.iv_img),item.getLogo(),R.mipmap.icon_photo_result_n,R.mipmap.icon_photo_result_n);
            helper.setVisible(R.id.tv_tag,true);
            if(!TextUtils.isEmpty(item.getCtype())){
                helper.setText(R.id.tv_tag, "");
                if(item.getCtype().equals("0")){
                    helper.setBackgroundRes(R.id.tv_tag,R.mipmap.icon_pingtai);
                }else if(item.getCtype().equals("1")){
                    helper.setBackgroundRes(R.id.tv_tag,R.mipmap.icon_guanfang);
                }else if(item.getCtype().equals("2")){
                    helper.setBackgroundRes(R.id.tv_tag,R.mipmap.icon_renzheng);
                }
            }else{
                helper.setGone(R.id.tv_tag,false);
            }

        }else if(item.getType()==2){
            // Type 2 gets a rounded logo with radius 5; the tag is made invisible but still takes
            // its space.
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img),item.getLogo(),R.mipmap.ic_collage_def,R.mipmap.ic_collage_def,5);
            helper.setVisible(R.id.tv_tag,false);//标签隐藏
        }else if(item.getType()==3){
            // Type 3 gets a circular logo and a text tag taken from schooltag on tag_bg, padded
            // 7dp left and right after conversion to pixels.
            ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.iv_img),item.getLogo(),R.mipmap.icon_school_logo,R.mipmap.icon_school_logo);
            helper.setVisible(R.id.tv_tag,true);
            helper.setText(R.id.tv_tag,item.getSchooltag());
            helper.setBackgroundRes(R.id.tv_tag,R.drawable.tag_bg);
            helper.getView(R.id.tv_tag).setPadding(DesityUtil.dip2px(mContext,7),0,DesityUtil.dip2px(mContext,7),0);
        }

        //名字
        helper.setText(R.id.tv_title,TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        //地址
        helper.setText(R.id.tv_address,TextUtils.isEmpty(item.getAddress())?"":item.getAddress());

        if(item.isAtt()){
            helper.setImageResource(R.id.iv_att,R.mipmap.icon_att_p);
        }else{
            helper.setImageResource(R.id.iv_att,R.mipmap.icon_att_n);
        }

        // The follow icon is registered for child-click dispatch on every bind.
        helper.addOnClickListener(R.id.iv_att);

    }

}
