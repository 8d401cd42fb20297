/*
 * Shows a school's introduction page built from one JSON payload passed in through the fragment
 * arguments. newInstance stores the JSONObject in the arguments Bundle, and onCreate reads it back
 * into param1. attachView binds four RecyclerViews to lazily created adapters, and initDatas fills
 * them from param1's "result" object and its "TeacherImg" and "list" arrays. Each non-blank text
 * field becomes either a grid cell or a ShowMoreView section; blank or absent fields are dropped,
 * or their container is set to GONE. initDatas finds its views through view, so it needs the
 * layout from getContentView to be in place and param1 to be set.
 */
package com.quavabex.kfzvnig.collage.child_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment
import com.quavabex.kfzvnig.utils.ImageUtils
import com.quavabex.kfzvnig.utils.UniversalItemDecoration
import com.quavabex.kfzvnig.view.ShowMoreView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

/**
 * Bundle key shared by newInstance and onCreate; both must use it for param1 to round-trip.
 */
private const val ARG_PARAM1 = "param1"

/**
 * 学校详情 -> 简介
 */
class IntroductionFragment : BaseFragment() {
    /**
     * Holds the whole payload: "result" with the school fields and "Enviro", plus the top-level
     * "TeacherImg" and "list" arrays. It is replaced in onCreate when arguments exist.
     */
    private var param1: JSONObject = JSONObject()

    private val environmentAdapter by lazy {
        object :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_organization_img) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                // Items are the raw strings that initDatas copies from result's "Enviro" array, so
                // the same string also serves as the preview path in the click handler.
                ImageUtils.loadRoundImg(helper.getView(R.id.imgView), item, 5)
            }
        }
    }
    /**
     * Rows come from param1's "TeacherImg" array; each JSONObject supplies a head image path and a
     * teacher name.
     */
    private val teacherAdapter by lazy {
        object :
            BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_college_teacher) {
            override fun convert(helper: BaseViewHolder, item: JSONObject?) {
                val img = helper.getView<ImageView>(R.id.imgView)
                ImageUtils.loadImg(img, item!!.getString("HeadImgPath"))
                helper.setText(R.id.tv_title, item.getString("TeacherName"))
            }
        }
    }
    /**
     * Fed from param1's "list" array; each entry shows a badge image, the school name and its
     * property text.
     */
    private val collegeAdapter by lazy {
        object :
            BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_college_school) {
            override fun convert(helper: BaseViewHolder, item: JSONObject?) {
                val iv = helper.getView<ImageView>(R.id.iv_logo)
                ImageUtils.loadImg(iv, item!!.getString("SchBadgePath"))
                helper.setText(R.id.tv_title, item.getString("SchoolName"))
                helper.setText(R.id.tv_property, item.getString("SchoolProperty"))
            }
        }
    }
    /**
     * Unlike the other three adapters, this one is public. It backs the two-column info grid with
     * maps holding "title" (the field value) and "subtitle" (its fixed label), as built in
     * initDatas.
     */
    val adapter by lazy {
        object :
            BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.item_introduction_info) {
            override fun convert(helper: BaseViewHolder, item: Map<String, String>?) {
                helper.setText(R.id.tv_title, item!!.get("title"))
                helper.setText(R.id.tv_subtitle, item.get("subtitle"))
            }

        }
    }

    override fun getContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the fragment machinery, not this call, adds the view to
        // container.
        return inflater!!.inflate(R.layout.fragment_introduction, container, false)
    }

    override fun configViews() {

    }

    /**
     * Binds each RecyclerView in the inflated layout to its adapter. The adapters are created here
     * on first access through by lazy and stay empty until initDatas calls setNewData.
     */
    override fun attachView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView_info).apply {
            // Two columns: for example, 13 non-blank fields fill 7 rows, with one cell in the last
            // row.
            layoutManager = GridLayoutManager(this@IntroductionFragment.context, 2)
            adapter = this@IntroductionFragment.adapter
            // Every cell gets the same offsets regardless of position: 1 at the bottom and 1 at
            // the right, painted in R.color.divider, so neighbouring cells are separated by a thin
            // line.
            addItemDecoration(object : UniversalItemDecoration() {
                override fun getItemOffsets(position: Int): Decoration {
                    val decoration = ColorDecoration()
                    decoration.top = 0
                    decoration.bottom = 1
                    decoration.left = 0
                    decoration.right = 1
                    decoration.decorationColor = ContextCompat.getColor(applicationContext, R.color.divider)
                    return decoration
                }
            })
        }
        // The three lower lists all scroll horizontally and use setHasFixedSize, which tells
        // RecyclerView that its own size does not depend on adapter content.
        view!!.findViewById<RecyclerView>(R.id.recyclerView_environment).apply {
            setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            this.layoutManager = layoutManager
            this.adapter = environmentAdapter
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView_teacher).apply {
            setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            this.layoutManager = layoutManager
            this.adapter = teacherAdapter
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView_Related).apply {
            setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            this.layoutManager = layoutManager
            this.adapter = collegeAdapter
        }
    }

    /**
     * Turns param1 into UI state: grid cells, text sections and three horizontal lists, hiding
     * whatever has no data.
     */
    override fun initDatas() {
        val result = param1.getJSONObject("result")
        val list = mutableListOf<Map<String, String>>()
        // Each of the thirteen checks below adds one cell only when its key maps to a non-blank
        // string, so cell order follows these checks, not the JSON. For example, SchoolType "公办"
        // with every other field blank gives a single cell titled "公办" over "办学性质".
        if (!result.getString("SchoolType").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("SchoolType")).apply {
                this["subtitle"] = "办学性质"
            })
        }
        if (!result.getString("SchoolProperty").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("SchoolProperty")).apply {
                put("subtitle", "学校属性")
            })
        }
        if (!result.getString("IsAll").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("IsAll")).apply {
                put("subtitle", "学段")
            })
        }
        if (!result.getString("BelongUnit").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("BelongUnit")).apply {
                put("subtitle", "隶属单位")
            })
        }
        if (!result.getString("BuildTime").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("BuildTime")).apply {
                put("subtitle", "建校时间")
            })
        }
        if (!result.getString("Principal").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("Principal")).apply {
                put("subtitle", "现任校长")
            })
        }
        if (!result.getString("EntranceMethod").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("EntranceMethod")).apply {
                put("subtitle", "升学方式")
            })
        }
        if (!result.getString("Accommodation").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("Accommodation")).apply {
                put("subtitle", "住宿情况")
            })
        }
        if (!result.getString("Measure").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("Measure")).apply {
                put("subtitle", "占地面积")
            })
        }
        if (!result.getString("StudentNum").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("StudentNum")).apply {
                put("subtitle", "学生人数")
            })
        }
        if (!result.getString("DistributiveStudents").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("DistributiveStudents")).apply {
                put("subtitle", "分配生名额")
            })
        }
        if (!result.getString("Schoolcode").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("Schoolcode")).apply {
                put("subtitle", "院校代码")
            })
        }
        if (!result.getString("NickName").isNullOrBlank()) {
            list.add(mutableMapOf("title" to result.getString("NickName")).apply {
                put("subtitle", "学校简称")
            })
        }
        // Replaces the grid data in one call. An empty list leaves the grid with no cells, but the
        // grid itself is not hidden.
        adapter.setNewData(list)
        // The text sections share one pattern: a non-blank value is shown with its heading;
        // otherwise the section, or its wrapping LinearLayout, is set to GONE so it takes no
        // space.
        if (!result.getString("SchoolMotto").isNullOrBlank()) {
            view!!.findViewById<TextView>(R.id.tv_schoolMotto).text =
                result.getString("SchoolMotto")
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_schoolMotto).visibility = View.GONE
        }
        if (!result.getString("SchoolSynopsis").isNullOrBlank()) {
            view!!.findViewById<ShowMoreView>(R.id.smv_school_synopsis)
                .setText("学校简介", result.getString("SchoolSynopsis"))
        } else {
            view!!.findViewById<ShowMoreView>(R.id.smv_school_synopsis).visibility = View.GONE
        }
        if (!result.getString("Ideal").isNullOrBlank()) {
            view!!.findViewById<ShowMoreView>(R.id.smv_school_concept)
                .setText("办学理念", result.getString("Ideal"))
        } else {
            view!!.findViewById<ShowMoreView>(R.id.smv_school_concept).visibility = View.GONE
        }
        // Enviro is read from result, whereas TeacherImg and list below are read from param1's top
        // level.
        val enviro = result.getJSONArray("Enviro")
        val data = ArrayList<LocalMedia>()
        // isNullOrEmpty covers both a missing key and an empty array; either one hides the whole
        // environment block.
        if (!enviro.isNullOrEmpty()) {
            val img = ArrayList<String>()
            for (index in 0 until enviro.size) {
                // getObject with String::class converts each element to a String. That string goes
                // into img and into every path field of the matching LocalMedia, so index i in img
                // and in data refers to the same picture.
                val str = enviro.getObject(index, String::class.java).toString()
                img.add(str)
                // LocalMedia carries the path into PictureSelector's preview, and pictureType is
                // derived from the path by PictureMimeType.createImageType.
                data.add(LocalMedia().apply {
                    isCompressed = false
                    path = str
                    cutPath = str
                    compressPath = str
                    pictureType = PictureMimeType.createImageType(str)
                })

            }
            environmentAdapter.setNewData(img)
            // The listener is attached only when there are images, and it captures data. Clicking
            // position 2, for instance, opens the external preview at the third LocalMedia of that
            // list.
            environmentAdapter.onItemClickListener =
                object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                        itemView: View?,
                        position: Int
                    ) {
                        // The preview is started from this fragment with the picture_white_style
                        // theme.
                        PictureSelector.create(this@IntroductionFragment)
                            .themeStyle(R.style.picture_white_style)
                            .openExternalPreview(position, data)

                    }
                }
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_environment).visibility = View.GONE
        }
        if (!result.getString("EatAccommodation").isNullOrBlank()) {
            view!!.findViewById<ShowMoreView>(R.id.smv_eat_accommodation)
                .setText("学校食宿", result.getString("EatAccommodation"))
        } else {
            view!!.findViewById<ShowMoreView>(R.id.smv_eat_accommodation).visibility = View.GONE
        }
        if (!result.getString("TeacherForce").isNullOrBlank()) {
            view!!.findViewById<ShowMoreView>(R.id.smv_teacherForce)
                .setText("师资力量", result.getString("TeacherForce"))
        } else {
            view!!.findViewById<ShowMoreView>(R.id.smv_teacherForce).visibility = View.GONE
        }
        // Teacher entries are copied one by one into a list of JSONObject for the adapter; an
        // absent or empty array hides ll_teacher.
        val teacherImg = param1.getJSONArray("TeacherImg")
        if (!teacherImg.isNullOrEmpty()) {
            val teachers = mutableListOf<JSONObject>()
            for (index in 0 until teacherImg.size) {
                teachers.add(teacherImg.getJSONObject(index))
            }
            teacherAdapter.setNewData(teachers)
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_teacher).visibility = View.GONE
        }
        if (!result.getString("RollSituation").isNullOrBlank()) {
            view!!.findViewById<ShowMoreView>(R.id.smv_Entrance)
                .setText("升学情况", result.getString("RollSituation"))
        } else {
            view!!.findViewById<ShowMoreView>(R.id.smv_Entrance).visibility = View.GONE
        }
        if (!result.getString("Hardware").isNullOrBlank()) {
            view!!.findViewById<ShowMoreView>(R.id.smv_Facilities)
                .setText("硬件设施", result.getString("Hardware"))
        } else {
            view!!.findViewById<ShowMoreView>(R.id.smv_Facilities).visibility = View.GONE
        }
        if (!result.getString("BusLine").isNullOrBlank()) {
            view!!.findViewById<ShowMoreView>(R.id.smv_bus_line)
                .setText("乘车路线", result.getString("BusLine"))
        } else {
            view!!.findViewById<ShowMoreView>(R.id.smv_bus_line).visibility = View.GONE
        }
        // Related schools come from the top-level "list" array and are handled like TeacherImg,
        // with ll_Related hidden when the array is absent or empty.
        val list2 = param1.getJSONArray("list")
        if (!list2.isNullOrEmpty()) {
            val colleges = mutableListOf<JSONObject>()
            for (index in 0 until list2.size) {
                colleges.add(list2.getJSONObject(index))
            }
            collegeAdapter.setNewData(colleges)
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_Related).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment IntroductionFragment.
         */
        @JvmStatic
        fun newInstance(param1: JSONObject) =
            IntroductionFragment().apply {
                // The JSON travels as a Serializable under ARG_PARAM1, the same key onCreate
                // reads, so the framework-retained arguments carry it across fragment recreation.
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                }
            }
    }

    /**
     * Restores param1 before any view is built; without arguments, param1 stays the empty
     * JSONObject from its initializer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
        }
    }
}
