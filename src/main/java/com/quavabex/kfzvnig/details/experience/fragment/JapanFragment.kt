/*
 * Shows a school profile from a JSONObject stored in the fragment arguments. That object holds an
 * "article" object, which contains a "files" object of text fields and an "imglist" array of
 * images. attachView binds a horizontal image strip. initDatas then converts each imglist entry to
 * a JapanImageListBean and feeds its original_path both to the strip and to a parallel LocalMedia
 * list used for full-screen preview. Finally it rebuilds ll_more_other with one ShowMoreView per
 * non-blank field of files, in a fixed order.
 */
package com.quavabex.kfzvnig.details.experience.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment
import com.quavabex.kfzvnig.details.experience.bean.JapanImageListBean
import com.quavabex.kfzvnig.utils.DesityUtil
import com.quavabex.kfzvnig.utils.ImageUtils
import com.quavabex.kfzvnig.view.ShowMoreView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.fragment_japan.*

private const val ARG_PARAM1 = "param1"

/**
 * Overrides the BaseFragment hooks getContentView, attachView and initDatas, and leaves
 * configViews empty.
 */
class JapanFragment : BaseFragment() {
    /**
     * Held per fragment; initDatas sees what this fragment's onCreate with arguments stored.
     */
    private var param1: JSONObject? = null

    /**
     * Each image URL goes through ImageUtils.loadRoundImg with a corner value of 5. The item may
     * be null.
     */
    private val environmentAdapter by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_organization_img) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                ImageUtils.loadRoundImg(helper.getView<ImageView>(R.id.imgView), item, 5)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast is non-null, so it throws if the stored value is missing or not a
            // JSONObject. When arguments is null, param1 stays null.
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
        }
    }

    /**
     * inflater must be non-null. The view is inflated against container but not attached to it
     * (attachToRoot is false).
     */
    override fun getContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_japan, container, false)
    }

    override fun configViews() {

    }

    /**
     * Must run before initDatas, which fills this adapter. setHasFixedSize tells RecyclerView that
     * item changes do not resize it.
     */
    override fun attachView() {
        recyclerView_environment.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView_environment.layoutManager = layoutManager
        recyclerView_environment.adapter = environmentAdapter
    }

    /**
     * Requires param1 to be set, with "article" and its "files" object present. imglist may be
     * missing or empty, in which case only the image section is hidden.
     */
    override fun initDatas() {

        val article = param1!!.getJSONObject("article")
        val files = article.getJSONObject("files")
        val imglist_list = article.getJSONArray("imglist")

        val imagelist=ArrayList<LocalMedia>()

        // The null check comes first, so a missing imglist never reaches size.
        if (imglist_list != null && imglist_list.size > 0) {
            val imglist = arrayListOf<String>()
            // Indices run from 0 to size-1, so with 3 images i takes 0, 1 and 2.
            for (i in 0..(imglist_list.size-1)) {
                // Each entry is mapped to JapanImageListBean, and only original_path is used, both
                // for the strip and for the preview.
                val japanImageListBean = imglist_list.getObject(i, JapanImageListBean::class.java)
                imglist.add(japanImageListBean.original_path)

                // 预览图片
                val media = LocalMedia()
                // All three paths are set to the same remote URL and the media is marked
                // uncompressed, so the preview shows the original image. The picture type is
                // derived from the URL.
                media.isCompressed = false
                media.path = japanImageListBean.original_path   //网络地址
                media.cutPath = japanImageListBean.original_path
                media.compressPath = japanImageListBean.original_path
                media.pictureType = PictureMimeType.createImageType(japanImageListBean.original_path)
                imagelist.add(media)
            }
            // imglist and imagelist are filled in the same loop, so a tap at position i previews
            // entry i of imagelist.
            environmentAdapter.setNewData(imglist)
            environmentAdapter.setOnItemClickListener { adapter, view, position ->
                //预览图片
                PictureSelector.create(this)
                    .themeStyle(R.style.picture_white_style) // xml设置主题
                    .openExternalPreview(position, imagelist)
            }
        } else {
            // In this case the adapter stays empty and gets no click listener.
            ll_japan_environment.visibility = View.GONE
        }

        // Cleared first, so running initDatas again replaces the text sections instead of
        // duplicating them.
        ll_more_other.removeAllViews()

        // Every block below follows the same rule: a null or blank value adds nothing; otherwise a
        // new ShowMoreView with its heading is appended. Each one is MATCH_PARENT wide with a top
        // margin from DesityUtil.dip2px(context, 10f), and sections appear in the order of these
        // blocks.
        if (!files.getString("xingzhi").isNullOrBlank()) {
            // Needs an attached context: if context is null, this view is null and the !! below
            // throws.
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("学校性质", files.getString("xingzhi"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        // The three enroltype keys are read in the order pangting, benke, shuoshi, and the
        // enroldate keys below follow the same order.
        if (!files.getString("enroltype_pangting").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("留学生入学考试方式(旁听生)", files.getString("enroltype_pangting"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("enroltype_benke").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("留学生入学考试方式(本科)", files.getString("enroltype_benke"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("enroltype_shuoshi").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("留学生入学考试方式(硕士)", files.getString("enroltype_shuoshi"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("enroldate_pangting").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("旁听生入学时间", files.getString("enroldate_pangting"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("enroldate_benke").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("本科生入学时间", files.getString("enroldate_benke"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("enroldate_shuoshi").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("硕士生入学时间", files.getString("enroldate_shuoshi"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("pangtingshengzhidu").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("旁听生制度", files.getString("pangtingshengzhidu"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("yukezhidu").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("预科制度", files.getString("yukezhidu"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        // The stu_count keys follow the same pattern: liuxuesheng first, then shuoshi, then benke.
        if (!files.getString("stu_count_liuxuesheng").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("留学生人数", files.getString("stu_count_liuxuesheng"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("stu_count_shuoshi").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("硕士学生人数", files.getString("stu_count_shuoshi"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("stu_count_benke").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("本科学生人数", files.getString("stu_count_benke"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("youshizhuanye").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("优势专业", files.getString("youshizhuanye"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("jianjie").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("学校简介", files.getString("jianjie"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("xuexiaowangzhi").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("学校网址", files.getString("xuexiaowangzhi"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("xuefeijianmian").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("学费减免制度", files.getString("xuefeijianmian"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("jiangxuejin").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("奖学金", files.getString("jiangxuejin"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("xuefei_pangting").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("旁听学费", files.getString("xuefei_pangting"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("shuoshi_benke").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("硕士学费", files.getString("shuoshi_benke"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("xuefei_benke").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("本科学费", files.getString("xuefei_benke"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("tuofuyasi").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("对托福雅思对要求", files.getString("tuofuyasi"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        if (!files.getString("riyunengli").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("对托日语能力考试的要求", files.getString("riyunengli"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

        // The heading contains escaped double quotes, which appear literally in the section title.
        if (!files.getString("liuxueshiyan").isNullOrBlank()) {
            val shoreMoreView = context?.let { ShowMoreView(it) }
            shoreMoreView?.setText("对\"留学生实验\"的要求", files.getString("liuxueshiyan"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
            shoreMoreView!!.layoutParams = layoutParams
            ll_more_other.addView(shoreMoreView)
        }

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment JapanFragment.
         */
        @JvmStatic
        fun newInstance(param1: JSONObject) =
            JapanFragment().apply {
                // Only param1 is stored, since this fragment has no type. onCreate reads it back
                // from this Bundle, which survives recreation.
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                }
            }
    }

}
