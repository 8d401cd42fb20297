/*
 * Builds a school introduction page from a JSONObject and an int type passed through the fragment
 * arguments. The type selects which keys are read and which sections appear: 1 and 2 share one key
 * set, 3 has another, and 4 or any other value a third. attachView must run before initDatas,
 * because it binds the lazily built adapters to the synthetic RecyclerViews; for type 4 only, it
 * also sets up two profession grids. initDatas then turns param1's "result" object into a
 * title/subtitle grid and a set of ShowMoreView sections that hide when their text is null or
 * blank. It also fills an environment image strip with full-screen preview, a teacher strip, and a
 * related-college strip whose taps open CollageDetailActivity.
 */
package com.quavabex.kfzvnig.details.experience.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity
import com.quavabex.kfzvnig.utils.DesityUtil
import com.quavabex.kfzvnig.utils.ImageUtils
import com.quavabex.kfzvnig.utils.UniversalItemDecoration
import com.quavabex.kfzvnig.view.BannerView
import com.quavabex.kfzvnig.view.ShowMoreView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.fragment_introduction.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class IntroductionFragment : BaseFragment() {
    /**
     * Defaults to 1 when the fragment has no arguments. onCreate overwrites it with the stored
     * int, which is 0 if ARG_PARAM2 was never put.
     */
    private var type: Int = 1

    /**
     * lateinit, and initDatas reads it, so the fragment must get a JSONObject under ARG_PARAM1
     * before initDatas runs. Otherwise the first access throws.
     */
    private lateinit var param1: JSONObject

    /**
     * Cell adapter for the info grid built in initDatas. Each item is a map whose "title" holds
     * the value and whose "subtitle" holds its label.
     */
    val adapter: BaseQuickAdapter<Map<String, String>, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.brief_item) {
            override fun convert(helper: BaseViewHolder, item: Map<String, String>) {

                // Map.get returns null for a missing key, and that null is passed straight to
                // setText.
                item.apply {
                    helper.setText(R.id.tv_item_title, get("title"))
                        .setText(R.id.tv_item_subtitle, get("subtitle"))


                }


            }

        }
    }
    /**
     * Binds each environment image URL. The same drawable shows while loading and on error, and
     * centerCrop fills the cell.
     */
    private val environmentAdapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.environment_item) {
            override fun convert(helper: BaseViewHolder, item: String) {

                Glide.with(helper.convertView.context).load(item).placeholder(R.mipmap.image_2x)
                    .error(R.mipmap.image_2x).centerCrop().into(helper.getView<ImageView>(R.id.iv_environment))


            }

        }
    }

    /**
     * Teacher photos come from the root "TeacherImg" array, not from result. Each item's "img" URL
     * is loaded with disk caching turned off while the memory cache stays enabled.
     */
    private val teacherAdapter: BaseQuickAdapter<JSONObject, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.environment_item) {
            override fun convert(helper: BaseViewHolder, jsonObject: JSONObject) {

                Glide.with(helper.convertView.context).load(jsonObject.getString("img"))
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.image_2x).error(R.mipmap.image_2x).centerCrop()
                    .into(helper.getView<ImageView>(R.id.iv_environment))

                // Resizes the reused cell to a fixed shape. The height is home_filereco_width
                // converted to pixels, and the width is 1.16 times that, so a 100 px dimension
                // gives a 116 x 100 image. Reassigning layoutParams makes the view apply the new
                // size.
                helper.getView<ImageView>(R.id.iv_environment).layoutParams.let {
                    val width =
                        helper.convertView.context.resources.getDimension(R.dimen.home_filereco_width)
                            .toInt()
                    it.width = (width * 1.16).toInt()
                    it.height = width
                    helper.getView<ImageView>(R.id.iv_environment).layoutParams = it
                }


            }

        }
    }


    /**
     * Related colleges come from the root "list" array. Each item's "logo" is cropped to a circle,
     * with the logo drawable as both placeholder and error image, and "name" and "type" are shown
     * as text.
     */
    private val collegeAdapter: BaseQuickAdapter<JSONObject, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.college_item) {
            override fun convert(helper: BaseViewHolder, item: JSONObject) {

                Glide.with(helper.convertView.context).load(item.getString("logo"))
                    .placeholder(R.mipmap.logo).error(R.mipmap.logo).circleCrop()
                    .into(helper.getView<ImageView>(R.id.iv_college_logo))
                helper.setText(R.id.tv_college_name, item.getString("name"))
                    .setText(R.id.tv_rank_name, item.getString("type"))


            }

        }
    }
    /**
     * The strong and hot profession adapters bind the same way and differ only in item layout.
     * Each item is one piece of a comma-split string from result.
     */
    private val professionAdapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.profession_item) {
            override fun convert(helper: BaseViewHolder, item: String) {

                helper.setText(R.id.tv_profession_name, item)


            }

        }
    }
    private val professionHotAdapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.profession_item_hot) {
            override fun convert(helper: BaseViewHolder, item: String) {

                helper.setText(R.id.tv_profession_name, item)


            }

        }
    }

    /**
     * Throws if the arguments hold no JSONObject under ARG_PARAM1. With no arguments at all,
     * param1 stays uninitialised and type stays 1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
            type = it.getInt(ARG_PARAM2)
        }
    }

    /**
     * inflater must be non-null. The view is inflated against container for its layout params but
     * not attached to it (attachToRoot is false).
     */
    override fun getContentView(inflater: LayoutInflater?, container: ViewGroup?, state: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_introduction, container, false)
    }


    /**
     * Only binds layout managers, adapters and decorations; data arrives later in initDatas. The
     * synthetic view references require the content view to exist already.
     */
    override fun attachView() {
        recyclerView_info.layoutManager =
            GridLayoutManager(context, 2)
        recyclerView_info.adapter = adapter
        // Each info cell asks UniversalItemDecoration for offsets of 2 on the right and bottom and
        // 0 elsewhere, in grayE6E6E6, which separates neighbouring cells of the 2-column grid.
        recyclerView_info
                .addItemDecoration(object : UniversalItemDecoration() {
                    override fun getItemOffsets(position: Int): Decoration {
                            return ColorDecoration().apply {
                                top=0
                                bottom=2
                                left=0
                                right=2
                                decorationColor = ContextCompat.getColor(applicationContext, R.color.grayE6E6E6)
                            }


                    }


                })


        // The environment, teacher and related strips all scroll horizontally. setHasFixedSize
        // tells RecyclerView that adapter changes do not alter the RecyclerView's own size.
        recyclerView_environment.setHasFixedSize(true)
        recyclerView_environment.layoutManager = LinearLayoutManager(activity).apply { orientation=LinearLayoutManager.HORIZONTAL }
        recyclerView_environment.adapter=environmentAdapter
        recyclerView_teacher.setHasFixedSize(true)
        recyclerView_teacher.layoutManager = LinearLayoutManager(activity).apply { orientation=LinearLayoutManager.HORIZONTAL }
        recyclerView_teacher.adapter=teacherAdapter
        recyclerView_Related.setHasFixedSize(true)
        recyclerView_Related.layoutManager = LinearLayoutManager(activity).apply { orientation=LinearLayoutManager.HORIZONTAL }
        recyclerView_Related.adapter=collegeAdapter
        // Only type 4 gets the two 3-column profession grids, with all offsets set to 0. initDatas
        // fills these adapters for every type other than 1, 2 and 3.
        if (type==4){
            recyclerView_strong_professional.layoutManager=GridLayoutManager(context,3)
            recyclerView_strong_professional.adapter=professionAdapter
            recyclerView_strong_professional.addItemDecoration(object : UniversalItemDecoration() {
                override fun getItemOffsets(position: Int): Decoration {
                    return ColorDecoration().apply {
                        bottom=0
                        top=0
                        left=0
                        right=0
                        decorationColor = ContextCompat.getColor(applicationContext, R.color.divider)
                    }


                }


            })
            recyclerView_hot_professional.layoutManager=GridLayoutManager(context,3)
            recyclerView_hot_professional.adapter=professionHotAdapter
            recyclerView_hot_professional.addItemDecoration(object : UniversalItemDecoration() {
                override fun getItemOffsets(position: Int): Decoration {
                    return ColorDecoration().apply {
                        bottom=0
                        top=0
                        left=0
                        right=0
                        decorationColor = ContextCompat.getColor(applicationContext, R.color.divider)
                    }


                }


            })
        }

    }

    /**
     * Reads "result" for most fields, but the teacher and related arrays come from the root of
     * param1. Each text value is read twice: once for the blank check and once to store or show
     * it.
     */
    override fun initDatas() {
        val detail = param1.getJSONObject("result")
        // Insertion order of this list is the display order in the info grid. Only non-blank
        // values add a cell, so a school with 5 filled keys shows 5 cells.
        val datas=ArrayList<Map<String, String>>()
        if (type==1||type==2){
            // Every entry below follows this pattern: getString yields null for a missing key, ?.
            // skips it, takeIf drops blank text, and only then is a title/subtitle map added.
            detail.getString("SchoolType")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("SchoolType"))
                    put("subtitle", "办学性质")
                    datas.add(this)
                }

            }
            detail.getString("SchoolProperty")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("SchoolProperty"))
                    put("subtitle", "学校属性")
                    datas.add(this)
                }

            }

            detail.getString("IsAll")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("IsAll"))
                    put("subtitle", "学段")
                    datas.add(this)
                }

            }
            detail.getString("BelongUnit")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("BelongUnit"))
                    put("subtitle", "隶属单位")
                    datas.add(this)
                }

            }
            detail.getString("BuildTime")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("BuildTime"))
                    put("subtitle", "建校时间")
                    datas.add(this)
                }

            }

            detail.getString("Principal")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("Principal"))
                    put("subtitle", "现任校长")
                    datas.add(this)
                }

            }

           detail.getString("EntranceMethod")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("EntranceMethod"))
                    put("subtitle", "升学方式")
                    datas.add(this)
                }

            }

            detail.getString("Accommodation")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("Accommodation"))
                    put("subtitle", "住宿情况")
                    datas.add(this)
                }

            }

            detail.getString("Measure")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("Measure"))
                    put("subtitle", "占地面积")
                    datas.add(this)
                }

            }

            detail.getString("StudentNum")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("StudentNum"))
                    put("subtitle", "学生人数")
                    datas.add(this)
                }

            }
            detail.getString("DistributiveStudents")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("DistributiveStudents"))
                    put("subtitle", "分配生名额")
                    datas.add(this)
                }

            }
            detail.getString("Schoolcode")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("Schoolcode"))
                    put("subtitle", "院校代码")
                    datas.add(this)
                }

            }
            detail.getString("NickName")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("NickName"))
                    put("subtitle", "学校简称")
                    datas.add(this)
                }

            }

        }else if(type==3){
            // In this branch each map is added to datas before its subtitle is put. The list holds
            // the same map reference, so the subtitle is present by the time the adapter binds.
            // The rank gets a "No." prefix, so "12" shows as "No.12".
            detail.getString("StudentRating")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", "No."+detail.getString("StudentRating"))
                    datas.add(this)
                    put("subtitle", "校友会排名")
                }

            }
            detail.getString("School_Type")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("School_Type"))
                    datas.add(this)
                    put("subtitle", "院校类型")
                }

            }
            detail.getString("EduLevel")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("EduLevel"))
                    datas.add(this)
                    put("subtitle", "学历层次")
                }

            }
            detail.getString("TeachType")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("TeachType"))
                    datas.add(this)
                    put("subtitle", "办学性质")
                }

            }
            detail.getString("Tutor")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("Tutor"))
                    datas.add(this)
                    put("subtitle", "院士")
                }

            }
            detail.getString("StudentNum")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("StudentNum"))
                    datas.add(this)
                    put("subtitle", "在校生人数")
                }

            }
            detail.getString("SexRatio")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("SexRatio"))
                    datas.add(this)
                    put("subtitle", "男女比例")
                }

            }
            // Type 3 reads the lowercase key "schoolcode", while types 1 and 2 read "Schoolcode".
            detail.getString("schoolcode")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("schoolcode"))
                    datas.add(this)
                    put("subtitle", "院校代码")
                }

            }


        }else if(type==4){
            // Type 4 values are shown exactly as the server sends them, with no prefix or
            // formatting.
            detail.getString("CountryRank")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("CountryRank"))
                    put("subtitle", "国内排名")
                    datas.add(this)
                }

            }
            detail.getString("WorldRank")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("WorldRank"))
                    put("subtitle", "国际排名")
                    datas.add(this)
                }

            }

            detail.getString("TotalAcceptanceRate")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("TotalAcceptanceRate"))
                    put("subtitle", "录取率")
                    datas.add(this)
                }

            }

            detail.getString("GraduationRates")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("GraduationRates"))
                    put("subtitle", "毕业率")
                    datas.add(this)
                }

            }

            detail.getString("JobRatio")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("JobRatio"))
                    put("subtitle", "就业率")
                    datas.add(this)
                }

            }

            detail.getString("IntStudentRatio")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("IntStudentRatio"))
                    put("subtitle", "国际学生比例")
                    datas.add(this)
                }

            }
            detail.getString("TotalStudent")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("TotalStudent"))
                    put("subtitle", "学生总数量")
                    datas.add(this)
                }

            }
            detail.getString("TeaStuRatio")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("TeaStuRatio"))
                    put("subtitle", "师生比例")
                    datas.add(this)
                }

            }
            detail.getString("UnderStudent")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("UnderStudent"))
                    put("subtitle", "本科生数量")
                    datas.add(this)
                }

            }

            detail.getString("GraduateStudent")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("GraduateStudent"))
                    put("subtitle", "研究生数量")
                    datas.add(this)
                }

            }

            detail.getString("bgRatio")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("bgRatio"))
                    put("subtitle", "男女比例")
                    datas.add(this)
                }

            }
            detail.getString("ApplicationNumber")?.takeIf { !it.isNullOrBlank() }?.let {
                LinkedHashMap<String, String>().apply {
                    put("title", detail.getString("ApplicationNumber"))
                    put("subtitle", "申请人数")
                    datas.add(this)
                }

            }
        }
        // Replaces the grid's data in one call. An empty list leaves the grid with no cells rather
        // than hiding it.
        adapter.setNewData(datas)
        // When the motto is set, let returns Unit, which is non-null. So the elvis branch runs
        // only for a null or blank value, and then hides the whole motto row. apply there has the
        // fragment as its receiver.
        detail.getString("SchoolMotto")?.takeIf { !it.isNullOrBlank() }?.let{
            tv_schoolMotto.text=detail.getString("SchoolMotto")

        }?:apply {
            ll_schoolMotto.visibility=View.GONE
        }
        // Types 1 to 3 take the synopsis from "SchoolSynopsis". Every other type takes it from
        // "Intro" and also fills the profession lists.
        if (type==1||type==2||type == 3){
            detail.getString("SchoolSynopsis")?.takeIf { !it.isNullOrBlank() }?.let{
                smv_school_synopsis.setText("学校简介",detail.getString("SchoolSynopsis")!!)

            }?:apply {
                smv_school_synopsis.visibility=View.GONE

            }
        }else{
            detail.getString("Intro")?.takeIf { !it.isNullOrBlank() }?.let{
                smv_school_synopsis.setText("学校简介",detail.getString("Intro")!!)

            }?:apply {
                smv_school_synopsis.visibility=View.GONE

            }

            // split keeps empty pieces, so "Math,,Art" gives three cells, one of them blank. The
            // section is made visible explicitly before the data is set.
            detail.getString("StrongProfessional")?.takeIf { !it.isNullOrBlank() }?.let{
                val strongProfessional= detail.getString("StrongProfessional").split(",")
                if (strongProfessional.size>0){
                    ll_strong_professional.visibility=View.VISIBLE
                    professionAdapter.setNewData(strongProfessional)
                }else{
                    ll_strong_professional.visibility=View.GONE

                }

            }?:apply {
                ll_strong_professional.visibility=View.GONE

            }

            // Handled the same way as the strong list, but reads "HotProfessional" and fills the
            // hot grid.
            detail.getString("HotProfessional")?.takeIf { !it.isNullOrBlank() }?.let{
                val strongProfessional= detail.getString("HotProfessional").split(",")
                if (strongProfessional.size>0){
                    ll_hot_professional.visibility=View.VISIBLE
                    professionHotAdapter.setNewData(strongProfessional)
                }else{
                    ll_hot_professional.visibility=View.GONE

                }

            }?:apply {
                ll_hot_professional.visibility=View.GONE

            }

        }

        detail.getString("Ideal")?.takeIf { !it.isNullOrBlank() }?.let{
            smv_school_concept.setText("办学理念",detail.getString("Ideal")!!)

        }?:apply {
            smv_school_concept.visibility=View.GONE

        }


        // Environment images come from "Enviro" inside result. A null array, or one with no
        // elements, takes the else branch.
        val array = detail.getJSONArray("Enviro")
        val selectList = ArrayList<LocalMedia>()
        if (array!=null&& array.size>0){

            val enviros = ArrayList<String>()
            // Fills two lists in one pass, so position i in the adapter matches entry i of
            // selectList, which the preview opens by position.
            repeat(array.size) {

                val enviro = array.getObject(it, String::class.java)
                enviros.add(enviro.toString())
                // Each LocalMedia points path, cutPath and compressPath at the same remote URL and
                // is marked uncompressed, and its picture type is derived from that URL. So the
                // preview loads the image itself.
                val localMedia = LocalMedia()
                localMedia.isCompressed = false
                localMedia.path = enviro.toString()
                localMedia.cutPath = enviro.toString()
                localMedia.compressPath = enviro.toString()
                localMedia.pictureType = PictureMimeType.createImageType(enviro.toString())
                selectList.add(localMedia)
            }
        environmentAdapter.setNewData(enviros)
        // The listener captures selectList, so a tap on position 2 opens the external preview at
        // the third image of that list.
        environmentAdapter.setOnItemClickListener { adapter, view, position ->
            PictureSelector.create(this)
                    .themeStyle(R.style.picture_white_style)// xml设置主题
                    .openExternalPreview(position, selectList)
        }
        }else{
            // With no images, the whole environment section is hidden and no click listener is
            // set.
            ll_environment.visibility=View.GONE
        }

        // For the boarding text, types 1 and 2 read "EatAccommodation" and type 3 reads
        // "RoomAndBoard". Other types hide this block and build the extra sections below instead.
        if (type==1||type==2){
            detail.getString("EatAccommodation")?.takeIf { !it.isNullOrBlank() }?.let {
                smv_eat_accommodation.setText("学校食宿",detail.getString("EatAccommodation")!!)

            }?:apply {
                smv_eat_accommodation.visibility=View.GONE

            }
        }else if (type==3){
            detail.getString("RoomAndBoard")?.takeIf { !it.isNullOrBlank() }?.let {
                smv_eat_accommodation.setText("学校食宿",detail.getString("RoomAndBoard")!!)

            }?:apply {
                smv_eat_accommodation.visibility=View.GONE

            }

        }else{
            smv_eat_accommodation.visibility=View.GONE
            // ll_more_other is cleared first, so a repeated initDatas does not stack duplicate
            // sections. Sections are then appended in the fixed order of the keys below.
            ll_more_other.visibility=View.VISIBLE
            ll_more_other.removeAllViews()
            detail.getString("GeographicalEnvironment")?.takeIf { !it.isNullOrBlank() }?.let {
                // Each section is a new ShowMoreView, MATCH_PARENT wide, with a top margin from
                // DesityUtil.dip2px(context, 10f). It needs an attached context: if context is
                // null, the view is null and the !! below throws.
                val shownMoreView=context?.let { ShowMoreView(it) }
                shownMoreView?.setText("地理位置",detail.getString("GeographicalEnvironment")!!)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
                shownMoreView!!.layoutParams=params
                ll_more_other.addView(shownMoreView)


            }

            detail.getString("SchoolHistory")?.takeIf { !it.isNullOrBlank() }?.let {


                val shownMoreView=context?.let { ShowMoreView(it) }
                shownMoreView?.setText("学校历史",detail.getString("SchoolHistory")!!)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
                shownMoreView!!.layoutParams=params
                ll_more_other.addView(shownMoreView)


            }

            detail.getString("CampusLandscape")?.takeIf { !it.isNullOrBlank() }?.let {

                val shownMoreView=context?.let { ShowMoreView(it) }
                shownMoreView?.setText("学校环境",detail.getString("CampusLandscape")!!)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
                shownMoreView!!.layoutParams=params
                ll_more_other.addView(shownMoreView)


            }

            detail.getString("SchSpecialFeatures")?.takeIf { !it.isNullOrBlank() }?.let {

                val shownMoreView=context?.let { ShowMoreView(it) }
                shownMoreView?.setText("学校特色",detail.getString("SchSpecialFeatures")!!)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
                shownMoreView!!.layoutParams=params
                ll_more_other.addView(shownMoreView)


            }

            detail.getString("DepartmentsSet")?.takeIf { !it.isNullOrBlank() }?.let {

                val shownMoreView=context?.let { ShowMoreView(it) }
                shownMoreView?.setText("院系设置",detail.getString("DepartmentsSet")!!)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
                shownMoreView!!.layoutParams=params
                ll_more_other.addView(shownMoreView)


            }

            detail.getString("FeatureTeaching")?.takeIf { !it.isNullOrBlank() }?.let {

                val shownMoreView=context?.let { ShowMoreView(it) }
                shownMoreView?.setText("教学特色",detail.getString("FeatureTeaching")!!)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
                shownMoreView!!.layoutParams=params
                ll_more_other.addView(shownMoreView)


            }

            detail.getString("SchDorm")?.takeIf { !it.isNullOrBlank() }?.let {



                val shownMoreView=context?.let { ShowMoreView(it) }
                shownMoreView?.setText("学校住宿",detail.getString("SchDorm")!!)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
                shownMoreView!!.layoutParams=params
                ll_more_other.addView(shownMoreView)


            }

            detail.getString("Library")?.takeIf { !it.isNullOrBlank() }?.let {



                val shownMoreView=context?.let { ShowMoreView(it) }
                shownMoreView?.setText("图书馆",detail.getString("Library")!!)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
                shownMoreView!!.layoutParams=params
                ll_more_other.addView(shownMoreView)


            }
            detail.getString("SchFacility")?.takeIf { !it.isNullOrBlank() }?.let {


                val shownMoreView=context?.let { ShowMoreView(it) }
                shownMoreView?.setText("学校设施",detail.getString("SchFacility")!!)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
                shownMoreView!!.layoutParams=params
                ll_more_other.addView(shownMoreView)


            }
            detail.getString("GoodReputation")?.takeIf { !it.isNullOrBlank() }?.let {


                val shownMoreView=context?.let { ShowMoreView(it) }
                shownMoreView?.setText("好评项",detail.getString("GoodReputation")!!)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
                shownMoreView!!.layoutParams=params
                ll_more_other.addView(shownMoreView)


            }

            detail.getString("NegativeComment")?.takeIf { !it.isNullOrBlank() }?.let {


                val shownMoreView=context?.let { ShowMoreView(it) }
                shownMoreView?.setText("差评项",detail.getString("NegativeComment")!!)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DesityUtil.dip2px(context, 10f), 0, 0)
                shownMoreView!!.layoutParams=params
                ll_more_other.addView(shownMoreView)


            }




        }


        // The teacher text block is shown or hidden for every type, independently of whether
        // teacher photos exist.
        detail.getString("TeacherForce")?.takeIf { !it.isNullOrBlank() }?.let {
            smv_teacherForce.setText("师资力量",detail.getString("TeacherForce")!!)

        }?:apply {
            smv_teacherForce.visibility=View.GONE

        }


        // Read from the root of param1. A missing or empty array hides the whole teacher section.
        val teacherArray = param1.getJSONArray("TeacherImg")
        if (teacherArray!=null&& teacherArray.size>0){

            val list= ArrayList<JSONObject>()
            repeat(teacherArray.size) {
                list.add(teacherArray.getJSONObject(it))

            }
            teacherAdapter.setNewData(list)
        }else{
            ll_teacher.visibility=View.GONE
        }


        detail.getString("RollSituation")?.takeIf { !it.isNullOrBlank() }?.let {
            smv_Entrance.setText("升学情况",detail.getString("RollSituation")!!)

        }?:apply {
            smv_Entrance.visibility=View.GONE

        }

        detail.getString("Hardware")?.takeIf { !it.isNullOrBlank() }?.let {
            smv_Facilities.setText("硬件设施",detail.getString("Hardware")!!)

        }?:apply {
            smv_Facilities.visibility=View.GONE

        }

        detail.getString("BusLine")?.takeIf { !it.isNullOrBlank() }?.let {
            smv_bus_line.setText("乘车路线",detail.getString("BusLine")!!)

        }?:apply {
            smv_bus_line.visibility=View.GONE

        }


        // Related schools also come from the root "list" array, and each element must be a JSON
        // object.
        val listArray = param1.getJSONArray("list")
        if (listArray!=null&& listArray.size>0){


            val list= ArrayList<JSONObject>()
            repeat(listArray.size) {
                list.add(listArray.getJSONObject(it))

            }
            collegeAdapter.setNewData(list)
            // The tap passes this fragment's type and the item's "ID" string to
            // CollageDetailActivity. data[position] reads the adapter's current list, so it
            // matches what was tapped.
            collegeAdapter.setOnItemClickListener { adapter, view, position ->
                val intent=Intent(activity,CollageDetailActivity::class.java)
                intent.putExtra("type",type)
                intent.putExtra("id",collegeAdapter.data[position].getString("ID"))
                startActivity(intent)
            }
        }else{
            ll_Related.visibility=View.GONE
        }
    }

    override fun configViews() {

    }

    /**
     * The world/major variant of this page: SubjectType, WorldName, MajorDirection and Link1..5 at the
     * root for type 1, else "title" and the "result" array of MajorTag.
     */
    private inner class WorldMajorPage {
        /**
         * Inside this inner class, these adapters hide the outer class's adapters of the same
         * names and use their own item layouts.
         */
        private val adapter by lazy {
            object : BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.item_introduction_info) {
                override fun convert(helper: BaseViewHolder, item: Map<String, String>?) {
                    helper.setText(R.id.tv_title, item!!.get("title"))
                    helper.setText(R.id.tv_subtitle, item.get("subtitle"))
                }
            }
        }

        private val collegeAdapter by lazy {
            object : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_college_school) {
                override fun convert(helper: BaseViewHolder, item: JSONObject?) {
                    // The item must be non-null. The badge comes from "SchBadgePath", and the text
                    // comes from "SchoolName" and "SchoolProperty".
                    ImageUtils.loadImg(helper.getView(R.id.iv_logo), item!!.getString("SchBadgePath"))
                    helper.setText(R.id.tv_title, item.getString("SchoolName"))
                    helper.setText(R.id.tv_property, item.getString("SchoolProperty"))
                }
            }
        }

        private val environmentAdapter by lazy {
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_organization_img) {
                override fun convert(helper: BaseViewHolder, item: String?) {
                    // Each URL goes through ImageUtils.loadRoundImg with a corner value of 5.
                    ImageUtils.loadRoundImg(helper.getView(R.id.imgView), item, 5)
                }
            }
        }

        private val professionAdapter by lazy {
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_textview_collage) {
                override fun convert(helper: BaseViewHolder, item: String?) {
                    // Sets centered gravity and the gray_round_bg background on every bind, so
                    // recycled cells always get the same look.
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
        /**
         * Reads fields from the root of param1 and the outer fragment's type, unlike the outer
         * initDatas. It calls requireView, so the fragment's view must already exist.
         */
        fun initDatas() {
            if (type == 1) {
                // getInteger gives a nullable Integer. Values 0 to 3 pick a label, and any other
                // value or null matches no branch, leaving tv_subjectType unchanged.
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
                // Always five entries, in Link1 to Link5 order. Missing keys stay null and reach
                // the banner as null items.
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
                // Each element of "result" must be a JSON object, and its "MajorTag" string is
                // added in array order.
                param1.getJSONArray("result").forEach {
                    links.add((it as JSONObject).getString("MajorTag"))
                }
                // When there are no tags, both the list and its heading are hidden. Otherwise both
                // are shown, and the list gets professionAdapter loaded with the tags.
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
                    requireView().findViewById<RecyclerView>(R.id.rv_experience).apply {
                        adapter = professionAdapter
                            .also { it.setNewData(links) }
                    }
                }
                // Outside type 1, the banner, world and major blocks are always hidden.
                requireView().findViewById<BannerView>(R.id.banner).visibility = View.GONE
                requireView().findViewById<ShowMoreView>(R.id.smv_experience).visibility = View.GONE
                requireView().findViewById<ShowMoreView>(R.id.smv_major).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Stores both values in the arguments Bundle, so they reach onCreate and survive
         * recreation.
         */
        @JvmStatic
        fun newInstance(param1: JSONObject,type:Int) =
                IntroductionFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(ARG_PARAM1, param1)
                        putInt(ARG_PARAM2, type)
                    }
                }
    }
}
