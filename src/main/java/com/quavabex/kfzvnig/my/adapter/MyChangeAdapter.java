/*
 * Binds each MyChangeBean to an item_my_change row for the user's redemption list. ctype picks the
 * activity label and whether the iv_type marker shows, and for ctypes 1 and 2 it also picks the
 * status icon, color and text. createbytype picks the fallback image of the round logo. The
 * remaining fields fill the cover image, title, source name and signup time.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.MyChangeBean;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

/**
 * 我的兑换列表
 */
public class MyChangeAdapter extends BaseQuickAdapter<MyChangeBean, BaseViewHolder> {

    public MyChangeAdapter(List<MyChangeBean> mData) {
        super(R.layout.item_my_change, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyChangeBean item) {
        // ctype 2 is a group activity, 1 a trial and 3 a limited-time sale; only 2 shows iv_type.
        // Other ctypes leave the label and marker as the recycled view had them.
        if (item.getCtype() == 2) {
            //活动类型
            helper.setText(R.id.tv_name, "团报活动");
            helper.setGone(R.id.iv_type,true);
        } else if (item.getCtype() == 1) {
            //活动类型
            helper.setText(R.id.tv_name, "体验活动");
            helper.setGone(R.id.iv_type,false);
        }else if (item.getCtype() == 3) {
            //活动类型
            helper.setText(R.id.tv_name, "限时抢购");
            helper.setGone(R.id.iv_type,false);
        }

        //报名状态
        if (item.getCtype() == 1) {//普通兑换课程
            helper.setTextColor(R.id.tv_stat, mContext.getResources().getColor(R.color.green47B36B));
            helper.setBackgroundRes(R.id.iv_stat, R.mipmap.icon_success_change);
            helper.setText(R.id.tv_stat, "报名成功");
         } else if (item.getCtype() == 2) {//拼团兑换课程
            //状态（isend 拼团状态 0进行中 1已结束）（isleader 是否是团长 0否 1是）
            if (item.getIsend().equals("1")) {//已结束
                if (item.getIsleader() == 0) {
                    //报名成功
                    helper.setBackgroundRes(R.id.iv_stat, R.mipmap.icon_success_change);
                    helper.setTextColor(R.id.tv_stat, mContext.getResources().getColor(R.color.green47B36B));
                    helper.setText(R.id.tv_stat, "报名成功");
                } else if (item.getIsleader() == 1) {
                    //团报结束
                    helper.setBackgroundRes(R.id.iv_stat, R.mipmap.icon_success_change);
                    helper.setTextColor(R.id.tv_stat, mContext.getResources().getColor(R.color.green47B36B));
                    helper.setText(R.id.tv_stat, "团报结束");
                }
            } else if (item.getIsend().equals("0")) {//进行中
                //团报中
                helper.setBackgroundRes(R.id.iv_stat, R.mipmap.icon_going_change);
                helper.setTextColor(R.id.tv_stat, mContext.getResources().getColor(R.color.bule3399FF));
                helper.setText(R.id.tv_stat, "团报中");
            }
        }
        //logo
        if (item.getCreatebytype() == 1) {
            ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.tv_jg_logo), item.getLogo(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def);
        } else if (item.getCreatebytype() == 2) {
            ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.tv_jg_logo), item.getLogo(), R.mipmap.icon_school_logo, R.mipmap.icon_school_logo);
        }else {
            ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.tv_jg_logo), item.getLogo());
        }
         //课程图片
        ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getImgs(), 5);
        //课程title
        helper.setText(R.id.tv_title, item.getJname() + item.getTitle());
        //机构/学校
        helper.setText(R.id.tv_jg_name, item.getJname());
        //报名时间
        helper.setText(R.id.tv_unsubscribe, item.getAddtime());
    }

}
