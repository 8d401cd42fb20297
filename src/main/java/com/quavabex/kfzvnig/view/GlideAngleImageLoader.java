package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader for rounded pictures: centre-crops each image url and rounds its corners
 * by 5 dp.
 */
public class GlideAngleImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path)
                .transform(new CenterCrop(), new RoundedCorners(DesityUtil.dip2px(context, 5)))
                .into(imageView);
    }
}
