package com.quavabex.kfzvnig.smallclass.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.smallclass.bean.SmallClassBean;
import com.quavabex.kfzvnig.smallclass.interfaceclass.SeekBarInterface;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

/**
 * Edit list for class content rows: audio (type 1), image (type 2) and text (type 3), each with
 * its own container.
 */
public class SmallEditClassAdapter extends BaseQuickAdapter<SmallClassBean,BaseViewHolder> {

    private int type;
    private int width;
    /**
     * type picks the row mode (2 shows the "more" buttons); width is the row width in pixels and
     * is only used to cap the text width in text rows.
     */
    public SmallEditClassAdapter(List<SmallClassBean> data, SeekBarInterface seekBarInterface, int type, int width) {
        super(R.layout.item_smalledit, data);
        this.type=type;
        this.width=width;
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallClassBean item) {
        // Sets the mode first, because the audio branch below overrides iv_gif for its own rows.
        if(type==2){
            helper.setGone(R.id.ib_more3,true);
            helper.setGone(R.id.ib_more2,true);
            helper.setGone(R.id.ib_more,true);
            helper.setGone(R.id.tv_more3,true);
            helper.setGone(R.id.tv_more2,true);
            helper.setGone(R.id.tv_more,true);
            helper.setGone(R.id.iv_gif,false);
        }else{
            helper.setGone(R.id.ib_more3,false);
            helper.setGone(R.id.ib_more2,false);
            helper.setGone(R.id.ib_more,false);
            helper.setGone(R.id.tv_more3,false);
            helper.setGone(R.id.tv_more2,false);
            helper.setGone(R.id.tv_more,false);
            helper.setGone(R.id.iv_gif,true);
        }

        // Each branch shows its one container and hides the other two; all three are set every
        // time because rows are recycled, and a row of any other type keeps the containers of its
        // previous item.
        if(item.getType()==1){//音频
            helper.setGone(R.id.lila1,true);
            helper.setGone(R.id.lila2,false);
            helper.setGone(R.id.lila3,false);
            // Total time is shown with a double quote as the seconds mark, e.g. 45 becomes 45".
            helper.setText(R.id.tv_minute,item.getTotaltime()+"\"");
            helper.addOnClickListener(R.id.ib_player);
            helper.addOnClickListener(R.id.conlay);
            helper.addOnClickListener(R.id.ib_more);
            helper.addOnClickListener(R.id.tv_more);
            // While playing, the progress bar stays hidden, the button shows the stop icon and
            // iv_gif is shown with the animation even in non-edit mode.
            if(item.isPlayMP3()){
                helper.setGone(R.id.sb_progress,false);
                helper.setImageResource(R.id.ib_player, R.mipmap.icon_player_item_end);
                helper.setGone(R.id.iv_gif,true);
                Glide.with(mContext).load(R.drawable.icon_gif_mp3).into((ImageView) helper.getView(R.id.iv_gif));//显示播放ICON
            }else {
                helper.setGone(R.id.sb_progress,false);
                helper.setImageResource(R.id.ib_player, R.mipmap.icon_player_item_start);
                // Read items hide the indicator; unread ones reuse iv_gif for a red unread icon,
                // replacing any animation drawn in that view before.
                if (item.getIsread()==1){
                    helper.setGone(R.id.iv_gif,false);
                }else {
                    helper.setGone(R.id.iv_gif,true);
                    helper.setImageResource(R.id.iv_gif,R.mipmap.icon_unread_red);
                }
            }
        }else if (item.getType()==2){//图片
            helper.setGone(R.id.lila2,true);
            helper.setGone(R.id.lila1,false);
            helper.setGone(R.id.lila3,false);
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_pic),item.getUrl(),R.mipmap.ic_default,R.mipmap.ic_default,5);
            helper.addOnClickListener(R.id.iv_pic);
            helper.addOnClickListener(R.id.ib_more2);
            helper.addOnClickListener(R.id.tv_more2);
        }else if(item.getType()==3){//文字
            helper.setGone(R.id.lila3,true);
            helper.setGone(R.id.lila1,false);
            helper.setGone(R.id.lila2,false);
            helper.setText(R.id.iv_text,item.getUrl());
            ImageButton ib_more3=helper.getView(R.id.ib_more2);
            // measure(0, 0) passes UNSPECIFIED specs, so the button reports its natural width
            // before it has been laid out.
            ib_more3.measure(0,0);
            int imbWidth=ib_more3.getMeasuredWidth();
            TextView tv_text= (TextView) helper.getView(R.id.iv_text);
            // Text may use the row width minus 15dp on each side and the button width; e.g. width
            // 1080, 15dp as 45 px and a 120 px button give a cap of 870 px.
            tv_text.setMaxWidth(width-DesityUtil.dip2px(mContext,15)*2-imbWidth);
            helper.addOnClickListener(R.id.ib_more3);
            helper.addOnClickListener(R.id.tv_more3);
        }

    }
}
