/*
 * Binds comment rows from JSONObject records into the item_organization_comment layout through
 * BaseQuickAdapter. For each row, convert reads avatar, nickname, time and content keys, shows a
 * reply block only when reply_content is present, and shows an optional title header controlled by
 * the shared isShowTitle flag. The flag lives on the adapter, so one setting applies to every row
 * bound after it changes.
 */
package com.quavabex.kfzvnig.details.experience.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.StringUtils;

import java.util.List;

/**
 * 机构评论adapter
 */
public class CommentAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /** 是否显示title */
    private boolean isShowTitle;
    Activity activity;
    public CommentAdapter(Activity activity, List<JSONObject> data) {
        super(R.layout.item_organization_comment,data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        ImageView img_logo = helper.getView(R.id.img_logo);
        TextView tv_nickname = helper.getView(R.id.tv_nickname);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_content = helper.getView(R.id.tv_content);

        ImageUtils.loadCircleImg(img_logo,item.getString("avatar"),R.mipmap.icon_header,R.mipmap.icon_header);
        // When nick_name is missing or empty, the mobile value is passed to
        // StringUtils.hideMobile, which fills tv_nickname instead.
        if (TextUtils.isEmpty(item.getString("nick_name"))){
            StringUtils.hideMobile(tv_nickname,item.getString("mobile"));
        }else{
            tv_nickname.setText(item.getString("nick_name"));
        }
        if (!TextUtils.isEmpty(item.getString("add_time"))){
            tv_time.setText(item.getString("add_time"));
        }else{
            tv_time.setText(item.getString("add_time"));
        }
        tv_content.setText(item.getString("content"));
        // Both branches set lila_answ explicitly because rows are recycled, so a row with no reply
        // must hide a block that an earlier item left visible.
        if (TextUtils.isEmpty(item.getString("reply_content"))){//没有回复
            helper.setGone(R.id.lila_answ,false);
        }else{//有
            helper.setGone(R.id.lila_answ,true);
            // An empty or missing replytype falls back to the fixed prefix "回复: ".
            if (TextUtils.isEmpty(item.getString("replytype")))
                helper.setText(R.id.tv_who,"回复: ");
            else
                helper.setText(R.id.tv_who,item.getString("replytype"));
            helper.setText(R.id.tv_answ,item.getString("reply_content"));
        }

        // Logo and name are loaded only when non-empty; otherwise a reused row has them cleared.
        if (isShowTitle){
            helper.setVisible(R.id.lila_title,true);
            // Clicks on the header go to this adapter's child-click listener, not to the row
            // click.
            helper.addOnClickListener(R.id.lila_title);
            if (!TextUtils.isEmpty(item.getString("logo")))
                ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_logo),item.getString("logo"),5);
            else
                ((ImageView) helper.getView(R.id.iv_logo)).setImageDrawable(null);
            if (!TextUtils.isEmpty(item.getString("name")))
                helper.setText(R.id.tv_title,item.getString("name"));
            else
                helper.setText(R.id.tv_title,"");
        }else{
            helper.setGone(R.id.lila_title,false);
        }
    }

    /**
     * Does not refresh the list; rows already on screen keep their old header state until they are
     * bound again.
     */
    public void setIsShowTitle(boolean isShowTitle){
        this.isShowTitle = isShowTitle;
    }
}
