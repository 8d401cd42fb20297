/*
 * Binds each SmallClassInfoBean to one row inflated from item_smallclass_info; BaseQuickAdapter
 * calls convert for every row it shows, including rows whose views are being reused. The ispublic
 * flag picks which label, icon and key text the row gets. Click listeners go on three child views,
 * so the hosting screen handles delete, edit and share through the adapter's child-click callback.
 */
package com.quavabex.kfzvnig.smallclass.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.smallclass.bean.SmallClassInfoBean;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class SmallClassInfoAdapter extends BaseQuickAdapter<SmallClassInfoBean,BaseViewHolder> {


    public SmallClassInfoAdapter(List<SmallClassInfoBean> data) {
        super(R.layout.item_smallclass_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallClassInfoBean smallClassInfoBean) {
        helper.setText(R.id.tv_small_class_date,smallClassInfoBean.getCreate_date());
        // Only the exact string "0" counts as public; any other value takes the private branch.
        // equals is called on the field itself, so ispublic must not be null.
        if (smallClassInfoBean.getIspublic().equals("0")){
            helper.setText(R.id.tv_is_public,"公开");
            helper.setImageResource(R.id.img_is_public,R.mipmap.icon_public);
            helper.setGone(R.id.img_key,false);
            // Clearing the text is needed because row views are reused, and a row that last showed
            // a private password would otherwise keep it.
            helper.setText(R.id.tv_num_of_key,"");
        }else{
            helper.setText(R.id.tv_is_public,"加密");
            helper.setImageResource(R.id.img_is_public,R.mipmap.icon_private);
            helper.setGone(R.id.img_key,true);
            helper.setText(R.id.tv_num_of_key,smallClassInfoBean.getPassword());
        }

        helper.setText(R.id.tv_small_class_title,smallClassInfoBean.getTitle());
        helper.setText(R.id.tv_like_num,smallClassInfoBean.getLikenum());
        helper.setText(R.id.tv_collect_num,smallClassInfoBean.getCollectnum());
        helper.setText(R.id.tv_message_num,smallClassInfoBean.getCommentnum());
        // hits is an int, so it is turned into text first; an int passed straight to setText would
        // be taken as a string resource id.
        helper.setText(R.id.tv_visited_num,String.valueOf(smallClassInfoBean.getHits()));

        ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.img_small_class),smallClassInfoBean.getImage(),R.mipmap.ic_default,R.mipmap.ic_default,0);
        // All three listeners are set again on each bind, so reused rows keep them.
        helper.addOnClickListener(R.id.btn_delete)
                .addOnClickListener(R.id.btn_edit)
                .addOnClickListener(R.id.img_share);
    }
}
