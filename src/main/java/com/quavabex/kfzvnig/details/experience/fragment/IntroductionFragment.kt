package com.quavabex.kfzvnig.details.experience.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment
import com.quavabex.kfzvnig.utils.ImageUtils
import com.quavabex.kfzvnig.view.BannerView
import com.quavabex.kfzvnig.view.ShowMoreView

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private var type: Int = 0
private var param1: JSONObject = JSONObject()

class IntroductionFragment : BaseFragment() {
    private val adapter by lazy {
        object : BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.item_introduction_info) {
            override fun convert(helper: BaseViewHolder, item: Map<String, String>?) {
                // This id comes from the video player library's R, not the app's R.
                helper.setText(com.aliyun.vodplayer.R.id.tv_title, item!!.get("title"))
                helper.setText(R.id.tv_subtitle, item.get("subtitle"))
            }
        }
    }

    private val collegeAdapter by lazy {
        object : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_college_school) {
            override fun convert(helper: BaseViewHolder, item: JSONObject?) {
                ImageUtils.loadImg(helper.getView(R.id.iv_logo), item!!.getString("SchBadgePath"))
                helper.setText(R.id.tv_title, item.getString("SchoolName"))
                helper.setText(R.id.tv_property, item.getString("SchoolProperty"))
            }
        }
    }

    private val environmentAdapter by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_organization_img) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                ImageUtils.loadRoundImg(helper.getView(R.id.imgView), item, 5)
            }
        }
    }

    private val professionAdapter by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_textview_collage) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_text, item)
                (helper.getView<View>(R.id.tv_text) as TextView).gravity =
                    Gravity.CENTER_HORIZONTAL or Gravity.CENTER
                helper.setBackgroundRes(R.id.tv_text, R.drawable.gray_round_bg)
            }
        }
    }

    private val professionHotAdapter by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_textview_collage) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_text, item)
                (helper.getView<View>(R.id.tv_text) as TextView).gravity =
                    Gravity.CENTER_HORIZONTAL or Gravity.CENTER
                helper.setBackgroundRes(R.id.tv_text, R.drawable.gray_round_bg)
            }
        }
    }

    private val teacherAdapter by lazy {
        object : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_college_teacher) {
            override fun convert(helper: BaseViewHolder, item: JSONObject?) {
                ImageUtils.loadImg(helper.getView(R.id.imgView), item!!.getString("HeadImgPath"))
                helper.setText(R.id.tv_title, item.getString("TeacherName"))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast fails if arguments exist without a JSONObject under ARG_PARAM1.
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
            type = it.getInt(ARG_PARAM2)
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: JSONObject, type: Int) =
            IntroductionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                    putInt(ARG_PARAM2, type)
                }
            }
    }

    override fun getContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_introduction, container, false)
    }

    override fun initDatas() {
        if (type == 1) {
            // Values other than 0 to 3, or a missing key, leave the text as the layout defines it.
            when (param1.getInteger("SubjectType")) {
                0 -> {
                    requireView().findViewById<TextView>(R.id.tv_subjectType).text = "理工类"
                }
                1 -> {
                    requireView().findViewById<TextView>(R.id.tv_subjectType).text = "综合类"
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.tv_subjectType).text = "公关类"
                }
                3 -> {
                    requireView().findViewById<TextView>(R.id.tv_subjectType).text = "金融类"
                }
            }
            requireView().findViewById<ShowMoreView>(R.id.smv_experience)
                .setText("世界", param1.getString("WorldName"))
            requireView().findViewById<ShowMoreView>(R.id.smv_major)
                .setText("专业方向", param1.getString("MajorDirection"))
            // There are always five slots. A missing "LinkN" key leaves a null entry, which is
            // passed to the banner as is.
            val links = arrayOfNulls<String>(5)
            links[0] = param1.getString("Link1")
            links[1] = param1.getString("Link2")
            links[2] = param1.getString("Link3")
            links[3] = param1.getString("Link4")
            links[4] = param1.getString("Link5")
            requireView().findViewById<BannerView>(R.id.banner).data = links.toList()

        } else {
            requireView().findViewById<TextView>(R.id.tv_title).text = param1.getString("title")
            val links = mutableListOf<String>()
            // For types other than 1, "result" must be an array of objects. An element that is not
            // a JSONObject throws on the cast.
            param1.getJSONArray("result").forEach {
                links.add((it as JSONObject).getString("MajorTag"))
            }
            // With no tags, the list and its heading are both hidden rather than shown empty.
            if (links.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rv_experience).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_title_experience).visibility =
                    View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_experience).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_title_experience).visibility =
                    View.VISIBLE
                // setNewData runs before the adapter is attached, so the first layout already has
                // the tags.
                requireView().findViewById<RecyclerView>(R.id.rv_experience).apply {
                    adapter = professionAdapter
                        .also { it.setNewData(links) }
                }
            }
            // These views are only filled for type 1, so they are hidden here.
            requireView().findViewById<BannerView>(R.id.banner).visibility = View.GONE
            requireView().findViewById<ShowMoreView>(R.id.smv_experience).visibility = View.GONE
            requireView().findViewById<ShowMoreView>(R.id.smv_major).visibility = View.GONE
        }
    }

    override fun attachView() {
    }

    override fun configViews() {
    }

}
