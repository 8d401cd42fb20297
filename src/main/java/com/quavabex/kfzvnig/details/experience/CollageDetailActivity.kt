/*
 * Shows the detail page for one school, chosen by the intent's type (1 to 5) and id extras: it
 * loads the record over HTTP and fills a header, tag labels, a banner and a tabbed ViewPager of
 * fragments from the JSON reply. One success/failed callback pair serves both the detail load and
 * the follow toggle, so getInterfaceType must be set before each request to tell the replies
 * apart. A local xUtils database of CollageBean rows holds the comparison list. This screen adds
 * or removes the current school, counts rows of the same SchoolSection, and re-reads them on
 * restart and when the compare dialog reports deletions through setOnupdataListener. Sharing opens
 * a share board built from the ShareBean parsed out of the detail reply. The app bar's scroll
 * offset drives the toolbar icons, the title and the background alpha.
 */
package com.quavabex.kfzvnig.details.experience

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.donkingliang.labels.LabelsView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.kongzue.dialog.v3.BottomMenu
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.SoftApplication
import com.quavabex.kfzvnig.base.BaseActivity
import com.quavabex.kfzvnig.collage.child_fragment.bean.CollageBean
import com.quavabex.kfzvnig.collage.dialog.CompareDialog
import com.quavabex.kfzvnig.details.experience.bean.JapanImageListBean
import com.quavabex.kfzvnig.details.experience.bean.ShareBean
import com.quavabex.kfzvnig.details.experience.fragment.BenkeProfessinoal
import com.quavabex.kfzvnig.details.experience.fragment.FeatureFragment
import com.quavabex.kfzvnig.details.experience.fragment.IntroductionFragment
import com.quavabex.kfzvnig.details.experience.fragment.JapanFragment
import com.quavabex.kfzvnig.details.experience.fragment.OverSeasApplyFragment
import com.quavabex.kfzvnig.details.experience.fragment.ProfessionalFragment
import com.quavabex.kfzvnig.details.experience.fragment.RecruitStudentFragment
import com.quavabex.kfzvnig.details.experience.fragment.SchoolNewsFragment
import com.quavabex.kfzvnig.details.experience.fragment.ScoreFragment
import com.quavabex.kfzvnig.home.adapter.MyPagerAdapter
import com.quavabex.kfzvnig.utils.ClipboardManagerUtil
import com.quavabex.kfzvnig.utils.ConfigurationUtil
import com.quavabex.kfzvnig.utils.ImageUtils
import com.quavabex.kfzvnig.utils.LoginUtil
import com.quavabex.kfzvnig.utils.PermissionUtil
import com.quavabex.kfzvnig.utils.StringUtils
import com.quavabex.kfzvnig.utils.ToastUtil
import com.quavabex.kfzvnig.utils.XUtilsUtil
import com.quavabex.kfzvnig.view.GlideImageLoader
import com.quavabex.kfzvnig.view.MultiStateView
import com.quavabex.kfzvnig.webView.WebViewActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import com.youth.banner.Banner

import java.lang.ref.WeakReference

import org.xutils.DbManager
import org.xutils.common.Callback
import org.xutils.common.util.KeyValue
import org.xutils.db.sqlite.WhereBuilder
import org.xutils.ex.DbException
import org.xutils.x

/**
 * Implements the HTTP callback, the click listener for the header and bottom buttons, and
 * CompareDialog.OnUpdata, so the compare dialog can report removals back to this screen.
 */
class CollageDetailActivity : BaseActivity(), XUtilsUtil.GetDataCallback, View.OnClickListener, CompareDialog.OnUpdata {

    /**
     * Selects the endpoint, header icon, visible panels and tab set; the code handles 1 to 5, and
     * any other value sends no request and builds no tabs.
     */
    private var type: Int = 0//区分院校

    /**
     * Needed before initData runs, which passes it with !!. It is also the SchoolID key of this
     * school's CollageBean row and the contentid of follow requests.
     */
    private var id: String? = null//院校id

    /**
     * 是否选中  用于对比按钮的状态
     */
    private var isSelect: Boolean = false

    /**
     * 保存对比的院校数量
     */
    private var selectCount: Int = 0

    /**
     * Created once in onCreate and attached to every share started from the board, so results,
     * errors and cancels all reach CustomShareListener.
     */
    private var mShareListener: UMShareListener? = null
    /**
     * Rebuilt on each share tap; open() at the end of shareOnclick shows the board.
     */
    private var mShareAction: com.umeng.socialize.ShareAction? = null
    /**
     * Parsed in success from the reply's Share string when that string is non-empty.
     */
    private var shareBean: ShareBean? = null
    /**
     * Opened in onCreate. Every later use dereferences it with !!, so the compare features depend
     * on that open having succeeded.
     */
    private var db: DbManager? = null
    /**
     * Phone entries from the reply's TelArr. They are assigned only for types 1 to 3, so for types
     * 4 and 5 the field keeps whatever the previous load left.
     */
    private var telArr: JSONArray? = null
    /**
     * Rows of the compare table whose SchoolSection equals type. It is refilled from the database
     * before counting and before opening the compare dialog, which receives it.
     */
    private val selectCollageBeanCount = ArrayList<CollageBean>()
    /**
     * Toolbar style flag: 0 is the expanded style with gray icons and no title, 1 is the collapsed
     * style with the title. The offset listener checks it so the icons are swapped once per
     * crossing, not on every scroll frame.
     */
    private var iconType = 0

    /**
     * 院校名称
     */
    private  var schoolName:String? = null
    /**
     * Nullable Boolean read with !! in the tab listener, which clears it whenever a tab is
     * selected.
     */
    internal var isScroller: Boolean? = false


    /**
     * 关注
     */
    private var guanzhu = 0
    /**
     * 1 上部加载
     * 2 关注/取消关注
     */
    private var getInterfaceType = 0

    /**
     * Loaded in initView; both get their bounds from the checked icon's minimum size.
     */
    private var icLikeChecked: Drawable? = null
    private var icLikeNor: Drawable? = null

    private var mAdapter: MyPagerAdapter? = null
    /**
     * Refilled on every successful page load. It is cleared first so that a reload from
     * onNewIntent or the error retry does not append a second set of pages.
     */
    private val mFragments = ArrayList<Fragment>()

    /**
     * Order matters here: the share listener, type, id and database must exist before initView
     * wires the listeners and initData sends the request and queries the compare table.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collage_detail)

        mShareListener = CustomShareListener(this)
        type = intent.getIntExtra("type", 0)
        id = intent.getStringExtra("id")
        try{
            // If opening throws, the trace is printed and db stays null.
            db = x.getDb(daoConfig)
        }catch (ex:DbException){
            ex.printStackTrace()
        }


        initView()
        initData()
    }

    /**
     * Reuses this screen for another school. It updates type and id and reloads, but does not call
     * initView again because the listeners are already attached.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent is dereferenced with !!, so a null intent throws here.
        type = intent!!.getIntExtra("type", 0)
        id = intent.getStringExtra("id")

        initData()
    }

    /**
     * Puts the page into LOADING, marks the pending reply as a page load, sends the request for
     * the current type, resets the header panels, then syncs the compare button from the database.
     * The reply arrives later in success or failed.
     */
    private fun initData() {
        val multiStateView = findViewById(R.id.multiStateView) as MultiStateView
        // The follow button ignores taps while this state is LOADING. That stops a follow request
        // from overwriting getInterfaceType before the page reply is handled.
        multiStateView.viewState = MultiStateView.ViewState.LOADING
        // success reads 1 as "build the page from this reply".
        getInterfaceType = 1
        val params = HashMap<String, Any>()
        params["id"] = id!!
        // Types 1 to 5 each call their own detail endpoint with the same id parameter; the
        // response is routed back through success or failed.
        when (type) {
            1 -> XUtilsUtil.get("https://webapi.school-app.example/api/SchoolData/GetMidDetail", params, this)
            2 -> XUtilsUtil.get("https://webapi.school-app.example/api/SchoolData/GetHigDetail", params, this)
            3 -> XUtilsUtil.get("https://webapi.school-app.example/api/SchoolData/GetUniDetail", params, this)
            4 -> XUtilsUtil.get("https://webapi.school-app.example/api/SchoolData/GetOveDetail", params, this)
            5 -> XUtilsUtil.get("https://webapi.school-app.example/api/SchoolData/OtherSchooldetail", params, this)
        }

        (findViewById(R.id.layout_authorization) as ConstraintLayout).visibility = View.VISIBLE
        (findViewById(R.id.rela_tool) as RelativeLayout).visibility = View.VISIBLE
        (findViewById(R.id.ll_bottom) as LinearLayout).visibility = View.VISIBLE
        (findViewById(R.id.rela_compared) as RelativeLayout).visibility = View.VISIBLE
        (findViewById(R.id.tabLayout) as TabLayout).visibility = View.VISIBLE
        // All five panels were made visible just above and are now hidden per type, because
        // onNewIntent can move from a type that hid them to one that shows them. For example, type
        // 4 hides the call panel (layout_authorization) and the tool button but keeps the bottom
        // bar, while type 5 hides the bottom bar, the tool button and the compare button.
        when (type) {
            1 -> {
                (findViewById(R.id.img_type) as ImageView).setImageResource(R.mipmap.icon_collage_type1)
                (findViewById(R.id.fb_tool) as FloatingActionButton).setImageResource(R.mipmap.icon_tool)
            }
            2 -> {
                (findViewById(R.id.img_type) as ImageView).setImageResource(R.mipmap.icon_collage_type2)
                (findViewById(R.id.fb_tool) as FloatingActionButton).setImageResource(R.mipmap.icon_tool1)
            }
            3 -> {
                (findViewById(R.id.img_type) as ImageView).setImageResource(R.mipmap.icon_collage_type3)
                (findViewById(R.id.layout_authorization) as ConstraintLayout).visibility = View.GONE
                (findViewById(R.id.fb_tool) as FloatingActionButton).setImageResource(R.mipmap.icon_tool2)
            }
            4 -> {
                (findViewById(R.id.img_type) as ImageView).setImageResource(R.mipmap.icon_collage_type4)
                (findViewById(R.id.layout_authorization) as ConstraintLayout).visibility = View.GONE
                (findViewById(R.id.rela_tool) as RelativeLayout).visibility = View.GONE
            }
            5 -> {
                (findViewById(R.id.img_type) as ImageView).setImageResource(R.mipmap.icon_collage_type4)
                (findViewById(R.id.ll_bottom) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.rela_tool) as RelativeLayout).visibility = View.GONE
                (findViewById(R.id.rela_compared) as RelativeLayout).visibility = View.GONE
            }
        }
        // isSelect becomes true when any row exists for this school's id, whatever section it is
        // saved under.
        val list = db!!.selector(CollageBean::class.java).where("SchoolID", "=", id).findAll()
        isSelect = if(list == null || list.size ==0) false else true

        // Counts only rows of the same section. With three rows of SchoolSection 1 and two of
        // SchoolSection 4, the badge shows 3 when type is 1.
        if(db!!.selector(CollageBean::class.java).where("SchoolSection", "=", type).findAll() != null){
            selectCollageBeanCount.clear()
            val compareCollageBeans = db!!.selector(CollageBean::class.java).where("SchoolSection", "=", type).findAll()
            selectCollageBeanCount.addAll(compareCollageBeans)
            selectCount = selectCollageBeanCount.size
        }

        // Applies isSelect and selectCount to the compare label and badge.
        duibiSet()

    }

    /**
     * Wires the listeners once. Only the scroll listener depends on loaded data: it reads
     * schoolName at the moment the header collapses.
     */
    private fun initView() {

        (findViewById(R.id.multiStateView) as MultiStateView).getView(MultiStateView.ViewState.ERROR).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Tapping the error view retries the whole load with the current type and id.
                initData()
            }
        })

        icLikeChecked = ContextCompat.getDrawable(context, R.mipmap.ic_like_checked)
        icLikeNor = ContextCompat.getDrawable(context, R.mipmap.ic_like_nor)
        icLikeChecked?.setBounds(0, 0, icLikeChecked!!.minimumWidth, icLikeChecked!!.minimumHeight)
        icLikeNor?.setBounds(0, 0, icLikeChecked!!.minimumWidth, icLikeChecked!!.minimumHeight)

        (findViewById(R.id.btn_back) as ImageButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        (findViewById(R.id.appBarLayout) as AppBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Switches the toolbar between expanded and collapsed styles and fades the top bar's
            // background in as the app bar scrolls.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // The fraction below divides by the range; a zero range also means the header
                // cannot collapse, so nothing is changed.
                if (appBarLayout.totalScrollRange == 0) {
                    return
                }

                // With totalScrollRange 400, offsets down to -100 keep the expanded style (gray
                // icons, empty title, hidden divider). Past -100 the collapsed style shows
                // schoolName and the divider.
                if (Math.abs(verticalOffset * 4f) <= appBarLayout.totalScrollRange) {
                    if (iconType == 1) {
                        (findViewById(R.id.btn_back) as ImageButton).setImageResource(R.mipmap.ic_back_gray)
                        (findViewById(R.id.btn_share) as ImageButton).setImageResource(R.mipmap.ic_share_gray)
                        (findViewById(R.id.tv_title) as TextView).text = ""
                        iconType = 0
                        (findViewById(R.id.line) as View).visibility = View.GONE
                    }
                } else {
                    //完全不可见
                    if (iconType == 0) {
                        (findViewById(R.id.btn_back) as ImageButton).setImageResource(R.mipmap.icon_title_back)
                        (findViewById(R.id.tv_title) as TextView).text = schoolName
                        (findViewById(R.id.btn_share) as ImageButton).setImageResource(R.mipmap.icon_share)
                        iconType = 1
                        (findViewById(R.id.line) as View).visibility = View.VISIBLE
                    }
                }

                // Alpha follows the offset until 2.5 times the offset reaches the range. With
                // range 400 and offset -80 the fraction is 200/400 = 0.5. From offset -160 onward
                // the plain colorPrimary is used.
                if (Math.abs(verticalOffset * 2.5f) <= appBarLayout.totalScrollRange) {
                    (findViewById(R.id.rl_top) as LinearLayout).setBackgroundColor(
                            changeAlpha(
                                    ContextCompat.getColor(context, R.color.colorPrimary),
                                    Math.abs(verticalOffset * 2.5f) / appBarLayout.totalScrollRange
                            )
                    )
                } else {
                    (findViewById(R.id.rl_top) as LinearLayout).setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                }
            }
        })
        (findViewById(R.id.tabLayout) as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Only clears isScroller; selecting a tab does not move the app bar.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (isScroller!!) {
                    isScroller = false
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        (findViewById(R.id.btn_share) as ImageButton).setOnClickListener(this)
        (findViewById(R.id.fab_top) as FloatingActionButton).setOnClickListener(this)
        (findViewById(R.id.lila_like) as LinearLayout).setOnClickListener(this)
        (findViewById(R.id.tv_japan_att) as TextView).setOnClickListener(this)
        (findViewById(R.id.lila_add) as LinearLayout).setOnClickListener(this)
        (findViewById(R.id.tv_ask) as TextView).setOnClickListener(this)
        (findViewById(R.id.layout_authorization) as ConstraintLayout).setOnClickListener(this)
        (findViewById(R.id.rela_compared) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id.rela_tool) as RelativeLayout).setOnClickListener(this)
    }

    /**
     * Dispatches by view id. Follow, ask and tool taps require LoginUtil.isLogin to pass; the
     * compare actions and the call panel work without it.
     */
    override fun onClick(view: View) {
        // Used only by the call branch, to check that at least one entry has text after trimming.
        var mDiallPhone = ""
        when (view.id) {
            //返回顶部
            R.id.fab_top -> {
                (findViewById(R.id.appBarLayout) as AppBarLayout).setExpanded(true)
            }
            //分享页面
            R.id.btn_share, R.id.tv_share -> {
                shareOnclick()
            }
            //关注
            R.id.lila_like, R.id.tv_japan_att -> {
                if (!LoginUtil.isLogin(context)) {
                    return
                }
                // A follow needs a school id and must not start while the page reply is still
                // pending.
                if (this.id == null) {
                    return
                }
                if ((findViewById(R.id.multiStateView) as MultiStateView).viewState == MultiStateView.ViewState.LOADING) {
                    return
                }
                // Set before sending, so that success runs the toggle branch.
                getInterfaceType = 2
                // guanzhu 1 means already followed, so an unfollow GET is sent with contentid and
                // type 121. Otherwise a follow POST is sent with contentid and concernedtype 121.
                // The new state is not set here; success flips it.
                if (guanzhu == 1) {
                    val params = HashMap<String, Any>()
                    params.put("contentid", id!!)
                    params.put("type", "121")
                    XUtilsUtil.get("https://webapi.school-app.example/api/Collection/DeleteCollection", params, this)
                } else {
                    val params = ArrayList<KeyValue>()
                    params.add(KeyValue("contentid", this.id))
                    params.add(KeyValue("concernedtype", "121"))
                    XUtilsUtil.post("https://webapi.school-app.example/api/Collection/AddCollection", params, this)
                }
            }
            //打电话
            R.id.layout_authorization -> {
                // Three cases lead to the same toast: no array, an empty array, or entries that
                // are all blank.
                if (telArr != null && !telArr!!.isNullOrEmpty() && telArr!!.size > 0) {

                    val diallPhones = ArrayList<String>()
                    for (i in 0 until telArr!!.size) {
                        diallPhones.add(telArr!!.getString(i))
                    }
                    if (diallPhones.size == 0) {
                        Toast.makeText(context, "该院校暂无登记电话", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // The concatenation only tests whether any entry has text. For example, [" ",
                    // ""] yields an empty string and the toast, while [" 123 "] passes.
                    for (i in diallPhones.indices) {
                        mDiallPhone += diallPhones[i].trim { it <= ' ' }
                    }
                    if (TextUtils.isEmpty(mDiallPhone)) {
                        Toast.makeText(context, "该院校暂无登记电话", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // With the call permission, the untrimmed list goes to the menu. Otherwise
                    // permission is requested with request code 1, and no menu is shown on this
                    // tap.
                    if (PermissionUtil.checkPermission(this, ConfigurationUtil.callPer)) {
                        callphone(diallPhones)
                    } else {
                        PermissionUtil.requestPermission(this, "通过授权拨打电话权限进行拨打电话", 1, ConfigurationUtil.callPer)
                    }
                } else {
                    Toast.makeText(context, "该院校暂无登记电话", Toast.LENGTH_SHORT).show()
                }

            }

            R.id.tv_ask -> {
                if (!LoginUtil.isLogin(context)) {
                    return
                }
                // The school id is sent both as id and as masteruserid, and type goes as a String
                // extra.
                val askQuestionIntent = Intent(context, AskQuestionActivity::class.java)
                askQuestionIntent.putExtra("id", this.id)
                askQuestionIntent.putExtra("masteruserid", this.id)
                askQuestionIntent.putExtra("type", this.type.toString())
                startActivity(askQuestionIntent)
            }
            R.id.rela_compared -> {
                //查询所有和自己type相等的缓存

                if(db!!.selector(CollageBean::class.java).where("SchoolSection", "=", type).findAll() != null){
                    selectCollageBeanCount.clear()
                    val compareCollageBeans = db!!.selector(CollageBean::class.java).where("SchoolSection", "=", type).findAll()
                    selectCollageBeanCount.addAll(compareCollageBeans)
                }

                // Any type outside 1 to 4 gives an empty title; initData hides this button for
                // type 5.
                val typeCompare = when (type) {
                    1 -> resources.getString(R.string.COLLAGEJUNIOR)
                    2 -> resources.getString(R.string.COLLAGEHIGH)
                    3 -> resources.getString(R.string.COLLAGEUNIVERSITY)
                    4 -> resources.getString(R.string.COLLAGEOVERSEAS)
                    else -> ""
                }

                val compareDialog = CompareDialog()
                // The dialog is shown before setCompareData is called. It receives this activity
                // as its OnUpdata listener, plus the database and type, so it can delete rows and
                // report back through setOnupdataListener.
                compareDialog.show(context!!.supportFragmentManager, "compareDialog")
                compareDialog.setCompareData(typeCompare,selectCollageBeanCount,this,db,type)

            }
            // Toggles this school in the compare table. Removal deletes by SchoolID. An add is
            // refused once selectCount is above 4, so counts 0 to 4 allow an add and the list
            // stops at 5.
            R.id.lila_add -> {
                if (isSelect) {
                    db!!.delete(CollageBean::class.java, WhereBuilder.b("SchoolID", "=", id))
                    selectCount--
                } else {
                    if (selectCount > 4) {
                        Toast.makeText(context, "对比院校最多添加5个!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The saved row carries the section, so the queries that count by
                    // SchoolSection pick it up.
                    val collageBean = CollageBean()
                    collageBean.schoolID = id
                    collageBean.isSelect = true
                    collageBean.schoolSection = type
                    collageBean.schoolname = schoolName
                    db!!.saveOrUpdate(collageBean)
                    selectCount++
                }
                // Reached only after the database write returns; if delete or saveOrUpdate throws,
                // isSelect and the label keep their old values.
                isSelect = !isSelect
                duibiSet()
            }

            // Types 1 to 3 take a tool page address from SoftApplication.mHtmlUrl, and other types
            // leave it empty. initData hides this button for types 4 and 5.
            R.id.rela_tool -> {
                if (!LoginUtil.isLogin(context)) {
                    return
                }
                var url = ""
                val intent = Intent(context, WebViewActivity::class.java)
                if (type == 1) {
                    url = SoftApplication.mHtmlUrl.hpdomin
                } else if (type == 2) {
                    url = SoftApplication.mHtmlUrl.zztool
                } else if (type == 3) {
                    url = SoftApplication.mHtmlUrl.gztool
                }
                intent.putExtra("href", url)
                startActivity(intent)
            }
        }
    }

    /**
     * Sets the compare label from isSelect, then refreshes the count badge; call it after changing
     * either value.
     */
    private fun duibiSet() {
        if (isSelect) {
            (findViewById(R.id.tv_add) as TextView).text = "对比中"
        } else {
            (findViewById(R.id.tv_add) as TextView).text = "对比"
        }
        setTextCount()
    }

    /**
     * A positive count is shown in the badge. At zero or below, the badge is emptied and made
     * INVISIBLE, which keeps its space in the layout.
     */
    private fun setTextCount() {
        if (selectCount > 0) {
            (findViewById(R.id.tv_compared_num) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.tv_compared_num) as TextView).text = selectCount.toString()
        } else {
            (findViewById(R.id.tv_compared_num) as TextView).text = ""
            (findViewById(R.id.tv_compared_num) as TextView).visibility = View.INVISIBLE
        }
    }

    /**
     * Lists each entry in a bottom menu; the chosen text is passed through StringUtils.getNumbers
     * before being handed to StringUtils.diallPhone.
     */
    private fun callphone(diallPhones: ArrayList<String>) {
        BottomMenu.show(this, diallPhones, object : OnMenuItemClickListener {
            override fun onClick(text: String, index: Int) {
                var mDiallPhone = StringUtils.getNumbers(text)
                StringUtils.diallPhone(context, mDiallPhone)
            }
        })
    }

    /**
     * Called by CompareDialog after it removes entries. An empty or null schoolId deletes all of
     * this section's rows and zeroes the counter; any other id deletes that school's row and
     * lowers the counter by one. setTextCount at the end applies the final count in both branches,
     * including the zeroing that runs after duibiSet.
     */
    override fun setOnupdataListener(schoolId: String?) {
        try {
            if (TextUtils.isEmpty(schoolId)) {
                db!!.delete(CollageBean::class.java, WhereBuilder.b("SchoolSection", "=", type))
                selectCollageBeanCount.clear()
                isSelect = false
                duibiSet()
                selectCount = 0
            } else {
                db!!.delete(CollageBean::class.java, WhereBuilder.b("SchoolID", "=", schoolId))

                if(selectCollageBeanCount.size >0){
                    selectCollageBeanCount.removeAll { it.schoolID == schoolId }
                }

                // The compare label switches back only when the removed school is the one on
                // screen.
                if (id == schoolId) {
                    isSelect = false
                    duibiSet()

                }
                selectCount--

            }
        } catch (e: Exception) {
            // Any failure is printed, and the badge is still refreshed below.
            e.printStackTrace()
        }
        setTextCount()
    }


    /**
     * Keeps the red, green and blue channels and scales only alpha. For example, an opaque color
     * with fraction 0.5 gives 255 × 0.5 = 127.5, truncated to 127. The scroll listener never
     * passes more than 1, because it uses the plain color beyond that point.
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Reaches the activity only through a WeakReference; mActivity.get() returns null once the
     * activity has been collected.
     */
    private inner class CustomShareListener internal constructor(activity: CollageDetailActivity) : UMShareListener {
        private val mActivity: WeakReference<CollageDetailActivity>

        init {
            this.mActivity = WeakReference(activity)
        }

        override fun onStart(platform: SHARE_MEDIA) {
            //分享开始的回调
        }

        override fun onResult(platform: SHARE_MEDIA) {
            // Favorites are matched by enum name and get their own toast instead of the share
            // toast.
            if (platform.name == "WEIXIN_FAVORITE") {
                Toast.makeText(mActivity.get(), " 收藏成功", Toast.LENGTH_SHORT).show()
            } else {
                // The success toast appears only for platforms outside this list.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                        platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR &&
                        platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR &&
                        platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST &&
                        platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS &&
                        platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), " 分享成功", Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                    platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR &&
                    platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR &&
                    platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST &&
                    platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS &&
                    platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
            }
            // The failure toast is shown whatever the platform.
            Toast.makeText(mActivity.get(), " 分享失败", Toast.LENGTH_SHORT).show()
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            Toast.makeText(mActivity.get(), " 已取消分享", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a board with the two WEIXIN targets plus a custom copy-link button. The callback
     * dispatches on the tapped entry's mShowWord, and every real share reports to mShareListener.
     */
    private fun shareOnclick(){
        if (shareBean == null) return
        mShareAction = ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("复制链接", "复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback(object : ShareBoardlistener {
                    override fun onclick(snsPlatform: SnsPlatform, share_media: SHARE_MEDIA) {
                        if (snsPlatform.mShowWord == "复制文本") {
                            // shareBean is set only by a detail reply carrying Share. Until then,
                            // the board does not open.
                            if (ClipboardManagerUtil.copy(shareBean!!.shareContent, applicationContext)) {
                                Toast.makeText(applicationContext, "复制成功", Toast.LENGTH_LONG).show()
                            } else {
                                Toast.makeText(applicationContext, "复制失败", Toast.LENGTH_LONG).show()
                            }
                        } else if (snsPlatform.mShowWord == "更多") {
                            // Shares plain text: the title followed directly by the link.
                            ShareAction(this@CollageDetailActivity).withText(shareBean!!.shareTitle + shareBean!!.shareHref)
                                    .setPlatform(share_media).setCallback(mShareListener).share()
                        } else if (snsPlatform.mShowWord == "复制链接") {
                            if (ClipboardManagerUtil.copy(shareBean!!.shareHref, applicationContext)) {
                                Toast.makeText(applicationContext, "复制成功", Toast.LENGTH_LONG).show()
                            } else {
                                Toast.makeText(applicationContext, "复制失败", Toast.LENGTH_LONG).show()
                            }
                        } else {
                            // Any other platform gets a web card made of href, title and content.
                            // Its thumbnail is shareImage, or the launcher icon when shareImage is
                            // empty.
                            val web = UMWeb(shareBean!!.shareHref)
                            web.title = shareBean!!.shareTitle//标题
                            web.description = shareBean!!.shareContent//描述
                            if (!TextUtils.isEmpty(shareBean!!.shareImage)) {
                                val image = UMImage(applicationContext, shareBean!!.shareImage)
                                web.setThumb(image)
                            } else {
                                val image = UMImage(applicationContext, R.mipmap.app_launcher)
                                web.setThumb(image)  //本地缩略图
                            }
                            ShareAction(this@CollageDetailActivity).withMedia(web).setPlatform(share_media).setCallback(mShareListener)
                                    .share()


                        }
                    }
                })
        mShareAction!!.open()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share SDK's resources held for this activity.
        UMShareAPI.get(this).release()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the share SDK, so platforms that return through an activity result
        // can deliver their callbacks to mShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A non-zero status returns without touching any view. After that, getInterfaceType decides
     * whether the reply is a page load (1) or a follow toggle (2).
     */
    override fun success(result: String) {
        val jsonObject = JSON.parseObject(result)
        if (jsonObject.getIntValue("status") != 0) return

        if (getInterfaceType == 1) {
            (findViewById(R.id.multiStateView) as MultiStateView).viewState = MultiStateView.ViewState.CONTENT
            // result holds the school fields for types 1 to 4; type 5 reads article instead.
            val result = jsonObject.getJSONObject("result")
            val mTitles = ArrayList<String>()
            mFragments.clear()

            // Titles and fragments are added in matching order, so each title labels the page at
            // the same index. Types 1 and 2 get four pages, 3 gets four, 4 gets three, and 5 gets
            // one and hides the tab strip. Each fragment receives the whole reply, not just
            // result.
            when (type) {
                1, 2 -> {
                    mTitles.add("简介")
                    mTitles.add("招生")
                    mTitles.add("特色")
                    mTitles.add("名校说")
                    mFragments.add(IntroductionFragment.newInstance(jsonObject, type))
                    mFragments.add(RecruitStudentFragment.newInstance(jsonObject, type))
                    mFragments.add(FeatureFragment.newInstance(jsonObject, type))
                    mFragments.add(SchoolNewsFragment.newInstance(jsonObject, type))
                }
                3 -> {
                    mTitles.add("简介")
                    mTitles.add("分数线")
                    mTitles.add("招生")
                    mTitles.add("专业")
                    mFragments.add(IntroductionFragment.newInstance(jsonObject, type))
                    mFragments.add(ScoreFragment.newInstance(jsonObject))
                    mFragments.add(RecruitStudentFragment.newInstance(jsonObject, type))
                    mFragments.add(ProfessionalFragment.newInstance(jsonObject, type))
                }
                4 -> {
                    mTitles.add("简介")
                    mTitles.add("本科生申请")
                    mTitles.add("本科生专业")
                    mFragments.add(IntroductionFragment.newInstance(jsonObject, type))
                    mFragments.add(OverSeasApplyFragment.newInstance(jsonObject, type))
                    mFragments.add(BenkeProfessinoal.newInstance(jsonObject))
                }
                5 -> {
                    mTitles.add("简介")
                    mFragments.add(JapanFragment.newInstance(jsonObject))
                    (findViewById(R.id.tabLayout) as TabLayout).visibility = View.GONE
                }
            }
            // offscreenPageLimit is the page count minus one so every page stays alive; four
            // pages, for example, keep three off screen.
            mAdapter = MyPagerAdapter(supportFragmentManager, mFragments, mTitles)
            (findViewById(R.id.viewpager) as ViewPager).offscreenPageLimit = mFragments.size - 1
            (findViewById(R.id.viewpager) as ViewPager).adapter = mAdapter
            (findViewById(R.id.tabLayout) as TabLayout).setupWithViewPager(findViewById(R.id.viewpager) as ViewPager)


            if (type != 5) {
                //设置轮播图
                if (!result.getString("Environmental").isNullOrBlank()) {
                    val lists = ArrayList<String>()
                    // Environmental is split on "|" and one image is used: the first part if it
                    // has text, otherwise the second. For example, "a.jpg|b.jpg" gives a.jpg and
                    // "|b.jpg" gives b.jpg.
                    if (!result.getString("Environmental").split("|")[0].isNullOrBlank()) lists.add(result.getString("Environmental").split("|")[0])
                    else lists.add(result.getString("Environmental").split("|")[1])
                    (findViewById(R.id.banner) as Banner)
                            .setImages(lists)
                            .setImageLoader(GlideImageLoader())
                            .setBannerStyle(1).start()
                }
                ImageUtils.loadCircleImg((findViewById(R.id.img_icon) as ImageView), result.getString("SchBadgePath"))

                // Type 4 uses ChName, EnName, AddressDetail and Website, and a blank name hides
                // its view. The other types read SchoolName and EnglishName and build the address
                // from two parts.
                if (type == 4) {
                    if (!result.getString("ChName").isNullOrBlank()) {
                        schoolName = result.getString("ChName")
                        (findViewById(R.id.tv_collage_name) as TextView).text = schoolName
                    } else (findViewById(R.id.tv_collage_name) as TextView).visibility = View.GONE
                    if (!result.getString("EnName").isNullOrBlank())
                        (findViewById(R.id.tv_collage_english_name) as TextView).text = result.getString("EnName")
                    else (findViewById(R.id.tv_collage_english_name) as TextView).visibility = View.GONE
                    (findViewById(R.id.tv_collage_address) as TextView).text = result.getString("AddressDetail")
                    (findViewById(R.id.tv_website) as TextView).visibility = View.VISIBLE
                    (findViewById(R.id.tv_website) as TextView).text = result.getString("Website")
                } else {
                    //电话
                    telArr = result.getJSONArray("TelArr")

                    //设置学校名称
                    if (!result.getString("SchoolName").isNullOrBlank()) {
                        schoolName = result.getString("SchoolName")
                        (findViewById(R.id.tv_collage_name) as TextView).text = schoolName
                    } else (findViewById(R.id.tv_collage_name) as TextView).visibility = View.GONE
                    //设置学校英文名
                    if (!result.getString("EnglishName").isNullOrBlank())
                        (findViewById(R.id.tv_collage_english_name) as TextView).text = result.getString("EnglishName")
                    else (findViewById(R.id.tv_collage_english_name) as TextView).visibility = View.GONE
                    //设置学校地址
                    val AddressName = result.getString("AddressName")
                    val AddressDetail = result.getString("AddressDetail")
                    // When both parts have text, the address is "Name-Detail", so "A" and "B"
                    // become "A-B". When only one part has text, it is shown alone. When neither
                    // has text, a placeholder is shown.
                    if (!AddressName.isNullOrBlank() && !AddressDetail.isNullOrBlank())
                        (findViewById(R.id.tv_collage_address) as TextView).text = AddressName + "-" + AddressDetail
                    else if (AddressName.isNullOrBlank() && !AddressDetail.isNullOrBlank())
                        (findViewById(R.id.tv_collage_address) as TextView).text = AddressDetail
                    else if (!AddressName.isNullOrBlank())
                        (findViewById(R.id.tv_collage_address) as TextView).text = AddressName
                    else (findViewById(R.id.tv_collage_address) as TextView).text = "暂无位置"

                    //<-------------------------给院校设置Tag---------------------------------------->
                    val labels = ArrayList<String>()

                    // Tags appear in this order: IsAll, SchoolProperty, SchoolType, CountryRank,
                    // TotalAcceptanceRate, then each Level entry. Empty fields are skipped.
                    if (!TextUtils.isEmpty(result.getString("IsAll"))) labels.add(result.getString("IsAll"))
                    //判断是属于公办还是民办
                    if (!TextUtils.isEmpty(result.getString("SchoolProperty"))) labels.add(result.getString("SchoolProperty"))
                    //判断属于什么类型的院校
                    if (!TextUtils.isEmpty(result.getString("SchoolType"))) labels.add(result.getString("SchoolType"))
                    //判断全国排名 院校排名
                    if (!TextUtils.isEmpty(result.getString("CountryRank"))) labels.add(result.getString("CountryRank"))
                    val TotalAcceptanceRate = result.getString("TotalAcceptanceRate")
                    if (!TextUtils.isEmpty(TotalAcceptanceRate)) labels.add(TotalAcceptanceRate)
                    val levels = result.getJSONArray("Level")
                    if (levels != null && levels.size > 0) {
                        for (i in 0 until levels.size) {
                            val labelBean = levels.getObject(i, String::class.java)
                            labels.add(labelBean)
                        }
                    }
                    (findViewById(R.id.labels) as LabelsView).setLabels(labels)

                }
            } else {
                // Type 5 reads an article object and its files object without null checks, so the
                // reply must contain both.
                val article = jsonObject.getJSONObject("article")
                val files = article.getJSONObject("files")
                val imglist = article.getJSONArray("imglist")
                if (imglist != null && imglist.size > 0) {
                    val lists = ArrayList<String>()
                    // Only the first imglist entry becomes the banner image.
                    val japanImageListBean = imglist.getObject(0, JapanImageListBean::class.java)
                    lists.add(japanImageListBean.original_path)
                    (findViewById(R.id.banner) as Banner)
                            .setImages(lists)
                            .setImageLoader(GlideImageLoader())
                            .setBannerStyle(1).start()
                }
                ImageUtils.loadCircleImg((findViewById(R.id.img_icon) as ImageView), article.getString("img_url"))
                schoolName = article.getString("title")
                (findViewById(R.id.tv_collage_name) as TextView).text = schoolName
                (findViewById(R.id.tv_collage_english_name) as TextView).text = files.getString("en_name")
                val AddressName = files.getString("diqu")
                val AddressDetail = files.getString("dizhi")
                if (!AddressName.isNullOrBlank() && !AddressDetail.isNullOrBlank())
                    (findViewById(R.id.tv_collage_address) as TextView).text = AddressName + "-" + AddressDetail
                else if (AddressName.isNullOrBlank() && !AddressDetail.isNullOrBlank())
                    (findViewById(R.id.tv_collage_address) as TextView).text = AddressDetail
                else if (!AddressName.isNullOrBlank())
                    (findViewById(R.id.tv_collage_address) as TextView).text = AddressName
                else (findViewById(R.id.tv_collage_address) as TextView).text = "暂无位置"

                val labels = ArrayList<String>()
                // The label list holds just the files.xingzhi value.
                labels.add(files.getString("xingzhi"))
                (findViewById(R.id.labels) as LabelsView).setLabels(labels)
            }

            // The reply's guanzhu sets the follow state; 1 shows the followed icon and text.
            guanzhu = jsonObject.getIntValue("guanzhu")
            if (type == 5) {
                (findViewById(R.id.tv_japan_att) as TextView).visibility = View.VISIBLE
                (findViewById(R.id.tv_japan_att) as TextView).setText(if (guanzhu == 1) "已关注" else "关注")
            } else {
                (findViewById(R.id.iv_like) as ImageView).setImageResource(if (guanzhu == 1) R.mipmap.ic_like_checked else R.mipmap.ic_like_nor)
                (findViewById(R.id.tv_like) as TextView).text = if (guanzhu == 1) "已关注" else "关注"
            }
            //设置分享
            if(!TextUtils.isEmpty(jsonObject.getString("Share"))){
                // If a later reply has no Share, the shareBean from an earlier load stays in
                // place.
                shareBean = JSON.parseObject(jsonObject.getString("Share"),ShareBean::class.java)
            }



        } else if (getInterfaceType == 2) {
            // Flips the local state instead of reading it from the reply. Only a follow (0 to 1)
            // may show a reward toast, and only when taskname is non-empty and integral is
            // non-zero; integral 5 is shown as "5.0".
            if (guanzhu == 1) {
                guanzhu = 0
            } else {
                guanzhu = 1
                val taskname = jsonObject.getString("taskname")
                val integral = jsonObject.getFloatValue("integral")
                if (!TextUtils.isEmpty(taskname) && integral != 0f) {
                    ToastUtil.showToast(context, taskname, "" + integral)
                }
            }
            if (type == 5) {
                (findViewById(R.id.tv_japan_att) as TextView).setText(if (guanzhu == 1) "已关注" else "关注")
            } else {
                (findViewById(R.id.iv_like) as ImageView).setImageResource(if (guanzhu == 1) R.mipmap.ic_like_checked else R.mipmap.ic_like_nor)
                (findViewById(R.id.tv_like) as TextView).text = if (guanzhu == 1) "已关注" else "关注"
            }
        }

    }

    /**
     * Only a failed page load switches to the error view, whose tap retries. A failed follow just
     * shows the toast and leaves guanzhu unchanged.
     */
    override fun failed(vararg args: String) {
        if (getInterfaceType == 1) {
            (findViewById(R.id.multiStateView) as MultiStateView).viewState = MultiStateView.ViewState.ERROR
        }
        Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * Cancellation is ignored, and the view state is left as it was.
     */
    override fun cancel(cex: Callback.CancelledException) {

    }

    /**
     * Repeats initData's compare sync when the screen comes back from being stopped, since the
     * compare list may have changed elsewhere meanwhile; keep the two copies in step.
     */
    override fun onRestart() {
        super.onRestart()
        val list = db!!.selector(CollageBean::class.java).where("SchoolID", "=", id).findAll()
        isSelect = if(list == null || list.size ==0) false else true

        if(db!!.selector(CollageBean::class.java).where("SchoolSection", "=", type).findAll() != null){
            selectCollageBeanCount.clear()
            val compareCollageBeans = db!!.selector(CollageBean::class.java).where("SchoolSection", "=", type).findAll()
            selectCollageBeanCount.addAll(compareCollageBeans)
            selectCount = selectCollageBeanCount.size
        }

        duibiSet()
    }

    override fun onBackPressed() {
        // Finishes the activity after the default back handling.
        super.onBackPressed()
        finish()
    }

}
