/*
 * Shows selected media in a grid, with a trailing add tile that calls onAddPicClickListener.
 * getItemCount adds one slot for that tile while fewer than selectMax items are held, and
 * isShowAddItem marks index list.size() as the tile, so getItemViewType and onBindViewHolder agree
 * on which row is the add button. Media rows pick the cropped, compressed or original path, show
 * audio or video markers, and remove themselves from the list when deleted.
 */
package com.quavabex.kfzvnig.details.experience.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavabex.kfzvnig.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * setList keeps the given list reference, so a delete in this adapter also removes the entry
	 * from the caller's list.
	 */
	private List<LocalMedia> list = new ArrayList<>();
	/**
	 * Upper bound on held items; once reached, the add tile disappears.
	 */
	private int selectMax = 10;

	/**
	 * 点击添加图片跳转
	 */
	private onAddPicClickListener mOnAddPicClickListener;

	public interface onAddPicClickListener {
		void onAddPicClick();
	}


	public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mOnAddPicClickListener = mOnAddPicClickListener;
	}

	/**
	 * Does not notify the adapter, so the rows on screen keep the old tile layout until the next
	 * refresh.
	 */
	public void setSelectMax(int selectMax) {
		this.selectMax = selectMax;
	}

	/**
	 * Replaces the backing list and redraws every row; the list must not be null, since
	 * getItemCount calls size on it.
	 */
	public void setList(List<LocalMedia> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Example: 3 items with selectMax 10 give 4 rows, the last being the add tile; 10 items
		// give 10 rows and no tile.
		if (list.size() < selectMax) {
			return list.size() + 1;
		} else {
			return list.size();
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (isShowAddItem(position)) {
			return TYPE_CAMERA;
		} else {
			return TYPE_PICTURE;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Both view types share one layout; binding decides whether a holder looks like the add
		// tile or a media tile.
		View view = mInflater.inflate(R.layout.gv_filter_image,
				viewGroup, false);
		return new ViewHolder(view);
	}

	/**
	 * 判断最后一项是否显示加号图片
	 */
	private boolean isShowAddItem(int position) {
		// The add tile sits right after the last item, at index list.size(); with an empty list
		// that is index 0, so the grid shows only the add tile.
		int size = list.size() == 0 ? 0 : list.size();
		return position == size;
	}


	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		if (viewType == TYPE_CAMERA) {
			holder.mImg.setImageResource(R.mipmap.icon_addimage);
			holder.mImg.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.mImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnAddPicClickListener.onAddPicClick();
				}
			});
			// INVISIBLE hides the delete icon but keeps its space in the layout.
			holder.iv_del.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_del.setOnClickListener(v -> {
				// The position is read when the click happens rather than at bind time, because
				// earlier deletions shift rows without rebinding this one.
				int index = holder.getAdapterPosition();
				// 这里有时会返回-1造成数据下标越界
				if (index != RecyclerView.NO_POSITION) {
					list.remove(index);
					notifyItemRemoved(index);
					// Marks the rows from index onward as changed so they are bound again at their
					// new positions.
					notifyItemRangeChanged(index, list.size());
				}
			});
			LocalMedia media = list.get(position);
			int mimeType = media.getMimeType();
			String path = "";
			// A media item that is only cropped uses cutPath, any compressed item uses
			// compressPath even when it was also cropped, and anything else uses the original
			// path.
			if (media.isCut() && !media.isCompressed()) {
				// 裁剪过
				path = media.getCutPath();
			} else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
				// 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
				path = media.getCompressPath();
			} else {
				// 原图
				path = media.getPath();
			}
			int pictureType = PictureMimeType.isPictureType(media.getPictureType());
			long duration = media.getDuration();
			// Reset first because holders are reused; only the audio branch turns the label back
			// on.
			holder.tv_duration.setVisibility(View.GONE);
			// 2 表示视频
			holder.iv_video.setVisibility(pictureType == 2
					? View.VISIBLE : View.GONE);
			holder.iv_del.setVisibility(View.VISIBLE);
			if (mimeType == PictureMimeType.ofAudio()) {
				holder.tv_duration.setVisibility(View.VISIBLE);
				Drawable drawable = ContextCompat.getDrawable(context,
						R.drawable.picture_audio);
				StringUtils.modifyTextViewDrawable(holder.tv_duration, drawable, 0);
			} else {
				Drawable drawable = ContextCompat.getDrawable(context,
						R.drawable.video_icon);
				StringUtils.modifyTextViewDrawable(holder.tv_duration, drawable, 0);
			}
			holder.tv_duration.setText(DateUtils.timeParse(duration));
			// Audio has no image to load, so a fixed placeholder is shown instead of a Glide
			// request.
			if (mimeType == PictureMimeType.ofAudio()) {
				holder.mImg.setImageResource(R.drawable.audio_placeholder);
			} else {
				// centerCrop fills the tile, the grey colour shows until the load finishes, and
				// DiskCacheStrategy.ALL caches both the source and the transformed image.
				RequestOptions options = new RequestOptions()
						.centerCrop()
						.placeholder(R.color.bar_grey)
						.diskCacheStrategy(DiskCacheStrategy.ALL);
				Glide.with(holder.itemView.getContext())
						.asDrawable()
						.load(path)
						.apply(options)
						.into(holder.mImg);
			}
			//itemView 的点击事件
			if (mItemClickListener != null) {
				// Attached only when a listener was set before this row was bound; the position is
				// read at click time.
				holder.itemView.setOnClickListener(v -> {
					int adapterPosition = holder.getAdapterPosition();
					mItemClickListener.onItemClick(adapterPosition, v);
				});
			}

		}
	}

	public static final int TYPE_CAMERA = 1;
	public static final int TYPE_PICTURE = 2;
	protected OnItemClickListener mItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(int position, View v);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	/**
	 * Caches the four child views of gv_filter_image so that binding does not look them up again.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mImg;
		ImageView iv_del;
		ImageView iv_video;
		TextView tv_duration;

		public ViewHolder(View view) {
			super(view);
			mImg = (ImageView) view.findViewById(R.id.fiv);
			iv_del = (ImageView) view.findViewById(R.id.iv_del);
			tv_duration = (TextView) view.findViewById(R.id.tv_duration);
			iv_video = (ImageView) view.findViewById(R.id.iv_video);
		}
	}

}
