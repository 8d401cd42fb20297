/*
 * Shows a two-level expandable list in which level-0 rows are UniversityUndergraduateBean groups
 * and level-1 rows are UniversitySpecillistBean entries. Each item's type picks the layout
 * registered in the constructor, and convert casts the item to the matching bean, so an item whose
 * reported type does not match its class fails with a ClassCastException.
 */
package com.quavabex.kfzvnig.details.experience.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.bean.UniversitySpecillistBean;
import com.quavabex.kfzvnig.details.experience.bean.UniversityUndergraduateBean;

import java.util.List;

public class UniversityUndergraduateAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>{

		public static final int TYPE_LEVEL_0 = 0;
		public static final int TYPE_LEVEL_1 = 1;
		
		/**
		 * Set once in the constructor; only the value 1 shows iv_tag on level-1 rows, and any
		 * other value hides it.
		 */
		private int type = 0;

		public UniversityUndergraduateAdapter(int type, List<MultiItemEntity> data) {
			super( data);
			this.type = type;

			addItemType(TYPE_LEVEL_0, R.layout.item_expandable_lv0);
			addItemType(TYPE_LEVEL_1, R.layout.item_expandable_lv1);
		}

		@Override
		protected void convert(BaseViewHolder holder, final MultiItemEntity item) {
			switch (holder.getItemViewType()) {
				case TYPE_LEVEL_0:
					final UniversityUndergraduateBean lv0 = (UniversityUndergraduateBean) item;
					holder.setText(R.id.title, lv0.getCateName())
							.setImageResource(R.id.iv, lv0.isExpanded() ? R.mipmap.icon_arrow_down : R.mipmap.icon_arrow_up);
					holder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Read at click time so the position stays correct after groups above
							// this one have expanded or collapsed.
							int pos = holder.getAdapterPosition();
							if (lv0.isExpanded()) {
								collapse(pos);
							} else {
								expand(pos);
							}
						}
					});
					break;
				case TYPE_LEVEL_1:
					UniversitySpecillistBean lv1 = (UniversitySpecillistBean) item;
					if(type==1) {
						holder.setGone(R.id.iv_tag, true);						
					}else {
						holder.setGone(R.id.iv_tag, false);							
					}
					holder.setText(R.id.tv_nickname, lv1.getSpecialName());
					break;
			}
		}
}
