/*
 * Shows the detail page of one homework assignment. It fetches the assignment by the ids in the
 * launch intent and fills the header, text, image grids and the student's submission. It can also
 * follow or unfollow the author and build a share board. Every request reports back through the
 * XUtilsUtil callbacks success/failed/cancel on this activity. Because the replies share one
 * callback, the field getInterfaceType records which request was sent last, and success branches
 * on it. The "type" extra, read in onCreate before any view setup, decides which bottom bar and
 * which submission section are shown.
 */
package com.quavabex.kfzvnig.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseActivity
import com.quavabex.kfzvnig.details.experience.bean.ShareBean
import com.quavabex.kfzvnig.my.adapter.MyHomeWorkDetailAdapter
import com.quavabex.kfzvnig.my.adapter.WorkDetailConnectAdapter
import com.quavabex.kfzvnig.my.adapter.WorkDetailImgAdapter
import com.quavabex.kfzvnig.my.bean.WorkDetailBean
import com.quavabex.kfzvnig.utils.ClipboardManagerUtil
import com.quavabex.kfzvnig.utils.ImageUtils
import com.quavabex.kfzvnig.utils.LogUtil
import com.quavabex.kfzvnig.utils.LoginUtil
import com.quavabex.kfzvnig.utils.NetWorkUtil
import com.quavabex.kfzvnig.utils.ToastUtil
import com.quavabex.kfzvnig.utils.UMShare
import com.quavabex.kfzvnig.utils.XUtilsUtil
import com.quavabex.kfzvnig.view.MultiStateView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

import kotlinx.android.synthetic.main.activity_workdetails.*

import org.xutils.common.Callback
import org.xutils.common.util.KeyValue

/**
 * 我的-作业--作业详情
 */
class WorkDetailActivity : BaseActivity(), XUtilsUtil.GetDataCallback {
    /**
     * Adapters are created in initView and keep references to the list fields below; setViewData
     * refills those lists in place and then notifies the adapters.
     */
    var myimgAdapter: WorkDetailImgAdapter? = null
    var myconnectAdapter: WorkDetailConnectAdapter? = null
    //我的作业
    var myhomeworkAdapter:MyHomeWorkDetailAdapter?=null
    /**
     * Parsed "model" object from the detail reply; it stays null until a reply with a non-empty
     * model arrives.
     */
    var detailbean:WorkDetailBean?=null
    /**
     * Assigned only when the detail reply carries a non-empty "Share" object; reading it earlier
     * throws for an uninitialized lateinit.
     */
    lateinit var shareBean:ShareBean
    private val  mContext:Context=this
    private val  myActivity:Activity=this
    /**
     * These three lists are the adapters' backing data, so they must be cleared and refilled
     * rather than replaced, or the adapters would keep showing the old instances.
     */
    var connect_list: ArrayList<WorkDetailBean.Filelist> = ArrayList()
    //内容图
     var img_list: ArrayList<WorkDetailBean.Fileimaglist> = ArrayList()
    //我的作业图
     var myhomework_list: ArrayList<WorkDetailBean.Myhomework.Imgslist> = ArrayList()
    /**
     * Selects how success interprets a reply: 1 means the detail request, 2 means a follow or
     * unfollow request. It is overwritten each time a request is sent, so a reply is routed by the
     * most recent request, not the one it answers.
     */
    private var getInterfaceType=0
    /**
     * Page mode from the "type" extra: "1" corrected, "2" submitted and waiting, "3" expired, "4"
     * not done.
     */
    var type:String=""
    /**
     * Share board built by umShare after the detail reply; until then it is null and the share
     * button does nothing.
     */
    private var mShareAction: ShareAction? = null
    /**
     * CustomShareListener shows the success toast only when this is not "0" or the user is not
     * logged in.
     */
    var isshare: String? = ""
    //是否被关注了
    private var isGuanzhu: String? = "1"
    /**
     * guanzhuRequest sends nothing while this is null.
     */
    private var authorid:String?=null
    //文章的
    private val authorType = ""
    /**
     * Picks the collection type code in guanzhuRequest: 0 gives "121", 1 gives "11", 2 defers to
     * authorType.
     */
    private var source = 0
    /**
     * The type extra must be read before initView, because initView configures the bottom bars by
     * switching on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type= intent.getStringExtra("type")
        setContentView(R.layout.activity_workdetails)
        initView()
        initData()
    }

    /**
     * Maps the follow flag to the icon: "1" shows the followed icon, and any other value,
     * including null, shows the unfollowed one.
     */
    private fun updateGuanzhuState() {
        tv_organization_collect.setBackgroundResource(if (isGuanzhu == "1") R.mipmap.icon_att_p else R.mipmap.icon_att_n)
    }

    /**
     * Binds click handlers and creates the three adapters over the still-empty lists; the data
     * arrives later through success and setViewData.
     */
    private fun initView() {
        ib_back.setOnClickListener {
            finish()
        }
        tv_title.text = "作业详情"
        ib_share.visibility = View.VISIBLE
        ib_share.setImageResource(R.mipmap.ic_menu_more)
        ib_share.setOnClickListener {
            shareOnclick()
        }
        tv_organization_collect.setOnClickListener {
            LoginUtil.isLogin(this)
            // Passes the current flag, so "1" sends an unfollow and anything else sends a follow;
            // the flag is only flipped once the reply succeeds.
            guanzhuRequest(isGuanzhu)

        }

        //内容图片
        recycleview_course_content_img.layoutManager = GridLayoutManager(this, 3)
        //内容
        recycleview_course_content.layoutManager = LinearLayoutManager(this)
        //我的作业
        recycleview_myhome_work.layoutManager = GridLayoutManager(this, 3)
        //作业图片和内容都是相同的显示，未做拆分
        myhomeworkAdapter = MyHomeWorkDetailAdapter(R.layout.item_work_detail_img, myhomework_list)
        myimgAdapter = WorkDetailImgAdapter(R.layout.item_work_detail_img, img_list)
        myconnectAdapter = WorkDetailConnectAdapter(R.layout.item_work_detail_connect, connect_list)
        recycleview_course_content_img.adapter = myimgAdapter
        recycleview_course_content.adapter = myconnectAdapter
        recycleview_myhome_work.adapter=myhomeworkAdapter

        myimgAdapter?.setOnItemClickListener { adapter, view, position ->
        }


        // A type value outside "1" to "4" matches no branch, so the bottom bars keep their layout
        // defaults.
        when(type){
            "1"->{
                //批改完成
                my_work.visibility=View.VISIBLE
                ll_bottom_type_one.visibility=View.VISIBLE
                ll_bottom_type_two.visibility=View.GONE
                ll_bottom_type_three.visibility=View.GONE
                ll_bottom_type_f.visibility=View.GONE
                ll_bottom_type_one.setOnClickListener {
                    var intent= Intent()
                    startActivity(intent)
                }
            }
            "2"->{
                //作业完成，老师未批改
                my_work.visibility=View.VISIBLE
                ll_bottom_type_one.visibility=View.GONE
                ll_bottom_type_two.visibility=View.VISIBLE
                ll_bottom_type_three.visibility=View.GONE
                ll_bottom_type_f.visibility=View.GONE
            }
            "3"->{
                //作业过期了
                my_work.visibility=View.GONE
                ll_bottom_type_one.visibility=View.GONE
                ll_bottom_type_two.visibility=View.GONE
                ll_bottom_type_three.visibility=View.VISIBLE
                ll_bottom_type_f.visibility=View.GONE
            }
            "4"->{
                //作业未完成
                my_work.visibility=View.GONE
                ll_bottom_type_one.visibility=View.GONE
                ll_bottom_type_two.visibility=View.GONE
                ll_bottom_type_three.visibility=View.GONE
                ll_bottom_type_f.visibility=View.VISIBLE
                layout_authorization.setOnClickListener {
                    val intent= Intent()
                    startActivity(intent)
                }
            }
        }
    }
    /**
     * Sends the detail request; getInterfaceType is set to 1 first so that success parses the
     * reply as assignment detail.
     */
    private fun initData(){
        val hashMap = HashMap<String,Any?>()
        getInterfaceType=1
        // The "stuid" extra is read from the extras bundle untyped, so it is forwarded whatever
        // its type; "workid" must be a string extra.
        hashMap["stuid"] = intent.extras?.get("stuid")
        hashMap["id"] = intent.getStringExtra("workid")
        XUtilsUtil.get("https://webapi.sample-school.example/api/HomeworkHelp/GetHoneWorkDetail", hashMap, this)
    }

    /**
     * 设置显示内容
     */
    fun setViewData(bean: WorkDetailBean){
        // Fills every section from one detail bean, and is called only from success when the model
        // is non-empty.
        tv_content_title.setText(bean.title)
        tv_admin_time1.setText(bean.grouptag)
        //作者
        tv_admin_name.setText(bean.name)
        ImageUtils.loadCircleImg(img_admin_logo,bean.logo,R.mipmap.icon_header,R.mipmap.icon_header)
        // The server's flag becomes the local follow state. Values other than "1" or "0" change
        // neither the state nor the icon in the when below.
        isGuanzhu = bean.isguanzhu
        when (bean.isguanzhu) {
            "1" -> {
                tv_organization_collect.setBackgroundResource(R.mipmap.icon_att_p)
            }
            "0" -> {
                tv_organization_collect.setBackgroundResource(R.mipmap.icon_att_n)
            }
        }
        // Sends a follow or unfollow request with the server's flag (skipped while authorid is
        // null), which also switches getInterfaceType to 2.
        guanzhuRequest(bean.isguanzhu)
        tv_work_connect.setText(bean.content)
        tv_time_end.setText(bean.endtime)

        // Only a submitted but not yet corrected assignment shows the countdown.
        if(type.equals("2")){
            var totalSeconds:Long= bean.totalSecond

            // 根据毫秒差来计算天，小时，分钟，秒的差
            val secondsPerMillis = 1 * 1000L
            val minutesPerMillis = 60 * secondsPerMillis
            val hoursPerMillis = minutesPerMillis * 60
            val daysPerMills = hoursPerMillis * 24

            // totalSecond is split with millisecond units: for example 90061000 gives day 1 (minus
            // 86400000), hour 1 (minus 3600000), minute 1 (minus 60000) and second 1.
            var day = totalSeconds/(daysPerMills)
            totalSeconds %= daysPerMills
            var hour = totalSeconds/hoursPerMillis
            totalSeconds %= hoursPerMillis
            var minute = totalSeconds / minutesPerMillis
            totalSeconds %= minutesPerMillis
            var second = totalSeconds / secondsPerMillis

            Log.i("str", "$day days $hour hours $minute minutes $second seconds ")
            //天
            tv_day.text = "${day / 10}${day % 10}"
            tv_hour.text = "${hour / 10}${hour % 10}"
            tv_minutes.text = "${minute / 10}${minute % 10}"
            tv_seconds.text = "${second / 10}${second % 10}"
        }
        // The submission block is filled only for types "1" and "2", the types for which initView
        // shows my_work; bean.myhomework is still read below for the image list in every type.
        when(type){
                //我的作业
                "1","2"->{
                    ImageUtils.loadRoundImg(img_admin_logo_work,bean.myhomework.s_photo,5)
                    tv_admin_name_work.setText(bean.myhomework.s_name)
                    tv_teacher_datail_work.setText(bean.myhomework.answer)
                    tv_tips_workdetails_time.setText(bean.myhomework.createtime)
                    // An iscorrect value other than "0" or "1" leaves the status label unchanged.
                    if(bean.myhomework.iscorrect.equals("0")){
                        //待批改
                        tv_tips_ischeck.setText("待批改")
                        tv_tips_ischeck.setTextColor(resources.getColor(R.color.redFF4C4C))
                    }else if(bean.myhomework.iscorrect.equals("1")){
                        //已批改
                        tv_tips_ischeck.setText("已批改")
                        tv_tips_ischeck.setTextColor(resources.getColor(R.color.green4CD964))
                    }
                    //是否是好作业
                    if(bean.myhomework.isgood.equals("1")){
                        img_good_work.visibility=View.VISIBLE
                    }else{
                        img_good_work.visibility=View.GONE
                    }
                }
        }
        //内容图片
        this.img_list.clear()
        // The order is clear, then addAll, then notify, so each adapter sees a consistent list
        // when it redraws.
        this.img_list.addAll(bean.fileimaglist)
        myimgAdapter?.notifyDataSetChanged()
        this.connect_list.clear()
        this.connect_list.addAll(bean.filelist)
        myconnectAdapter?.notifyDataSetChanged()
        this.myhomework_list.clear()
        this.myhomework_list.addAll(bean.myhomework.imgslist)
        myhomeworkAdapter?.notifyDataSetChanged()
    }
    /**
     * Checks the network first. If the share board is not yet built, the safe call makes this a
     * silent no-op.
     */
    private fun shareOnclick() {
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show()
            return
        }
        // Opens the board that umShare created from the last successful detail reply.
        mShareAction?.open(UMShare.shareBoardConfig())
    }
    /**
     * Builds and stores a share board offering WeChat, WeChat Moments, "More" and a custom
     * copy-link button. Each click builds a fresh ShareAction for the chosen platform.
     */
    fun umShare(activity: Activity, link: String,title:String,desc:String?,imgUrl:String?): ShareAction? {
        mShareAction = ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.MORE)
                .addButton("复制链接", "复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback(object : ShareBoardlistener {
                    override fun onclick(snsPlatform: SnsPlatform, share_media: SHARE_MEDIA) {
                        // The custom button is recognized by its display word, so that text must
                        // match the label passed to addButton.
                        if (snsPlatform.mShowWord == "复制链接") {
                            if (ClipboardManagerUtil.copy(link, activity)) {
                                Toast.makeText(activity, "复制成功", Toast.LENGTH_LONG).show()
                            } else {
                                Toast.makeText(activity, "复制失败", Toast.LENGTH_LONG).show()
                            }
                        } else if (snsPlatform.mShowWord == "更多") {
                            // "More" shares plain text: the title followed directly by the link.
                            ShareAction(activity).withText(title + link)
                                    .setPlatform(share_media).setCallback(CustomShareListener()).share()
                        } else {
                            // Other platforms get a web card. The thumbnail set first is always
                            // replaced below, by the image URL when it is non-empty and otherwise
                            // by the launcher icon.
                            val web = UMWeb(link)
                            web.setTitle(title)
                            web.setDescription(desc)
                            web.setThumb(UMImage(activity, imgUrl))
                            if (!TextUtils.isEmpty(imgUrl)) {
                                web.setThumb(UMImage(activity.applicationContext, imgUrl))
                            } else{
                                web.setThumb(UMImage(activity.applicationContext, R.mipmap.app_launcher))
                            }
                            ShareAction(activity).withMedia(web)
                                    .setPlatform(share_media).setCallback(CustomShareListener()).share()
                        }
                    }
                })
        return mShareAction
    }


    /**
     * 自定义分享的回调接口
     */
    inner class CustomShareListener :
            UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            //分享开始的回调
        }

        /**
         * A WeChat favorite gets its own toast. For the other platforms, those excluded by the
         * list below get no success toast, and the rest get one under the isshare/login condition.
         */
        override fun onResult(share_media: SHARE_MEDIA) {
            if (share_media.name == "WEIXIN_FAVORITE") {
                Toast.makeText(this@WorkDetailActivity, " 收藏成功", Toast.LENGTH_SHORT).show()
            } else if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                    && share_media != SHARE_MEDIA.EMAIL
                    && share_media != SHARE_MEDIA.FLICKR
                    && share_media != SHARE_MEDIA.FOURSQUARE
                    && share_media != SHARE_MEDIA.TUMBLR
                    && share_media != SHARE_MEDIA.POCKET
                    && share_media != SHARE_MEDIA.PINTEREST
                    && share_media != SHARE_MEDIA.INSTAGRAM
                    && share_media != SHARE_MEDIA.GOOGLEPLUS
                    && share_media != SHARE_MEDIA.YNOTE
                    && share_media != SHARE_MEDIA.EVERNOTE) {
                // The toast appears when isshare is anything but "0", including null, or when the
                // user is not logged in.
                if (isshare != "0" || !LoginUtil.isLogin(this@WorkDetailActivity)) {
                    Toast.makeText(this@WorkDetailActivity, " 分享成功", Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * The platform check has an empty body, so the failure toast is shown for every platform.
         */
        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                    && share_media != SHARE_MEDIA.EMAIL
                    && share_media != SHARE_MEDIA.FLICKR
                    && share_media != SHARE_MEDIA.FOURSQUARE
                    && share_media != SHARE_MEDIA.TUMBLR
                    && share_media != SHARE_MEDIA.POCKET
                    && share_media != SHARE_MEDIA.PINTEREST
                    && share_media != SHARE_MEDIA.INSTAGRAM
                    && share_media != SHARE_MEDIA.GOOGLEPLUS
                    && share_media != SHARE_MEDIA.YNOTE
                    && share_media != SHARE_MEDIA.EVERNOTE) {
            }
            Toast.makeText(this@WorkDetailActivity, " 分享失败", Toast.LENGTH_SHORT).show()
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            Toast.makeText(this@WorkDetailActivity, " 已取消分享", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles replies from both the detail request and the follow requests. A missing or non-zero
     * status switches the page to an error or empty state, and only status 0 goes on to the branch
     * chosen by getInterfaceType.
     */
    override fun success(result: String) {
        val jsonObject = JSON.parseObject(result)
        // A reply with no status key sets the error state, but processing continues with the
        // checks below.
        if (!jsonObject.containsKey("status")) {
            multiStateView.viewState = MultiStateView.ViewState.ERROR
        }
        if (jsonObject.getIntValue("status") != 0) {
            multiStateView.viewState = MultiStateView.ViewState.EMPTY
            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
        }
        if(jsonObject.getIntValue("status")==0){
            when(getInterfaceType){
                1->{
                    // Model and Share are parsed independently, so a reply with only one of them
                    // still updates that part.
                    if (!TextUtils.isEmpty(jsonObject.getString("model"))) {
                         detailbean =JSON.parseObject(jsonObject.getString("model"), WorkDetailBean::class.java)
                        detailbean?.let { setViewData(it) }
                    }
                    if (!TextUtils.isEmpty(jsonObject.getString("Share"))) {
                         shareBean = JSON.parseObject(jsonObject.getString("Share"), ShareBean::class.java)
                        // Stores the board so that shareOnclick can open it.
                        mShareAction = umShare(myActivity,shareBean.shareHref,shareBean.shareTitle,
                                shareBean.shareContent,shareBean.shareImage)
                    }
                }
                    // A follow or unfollow succeeded, so the local flag flips: "1" becomes "0";
                    // anything else becomes "1" and may show a points toast.
                    2->{
                        if(isGuanzhu=="1"){
                            isGuanzhu="0"
                        }else{
                            isGuanzhu="1"
                            var  taskname=jsonObject.getString("taskname")
                            var integral=jsonObject.getFloatValue("integral")
                            // The points toast appears only when the reply names a task and its
                            // integral is non-zero, for example taskname present and integral 5.0.
                            if (!TextUtils.isEmpty(taskname) && integral!= 0.0F) {
                                ToastUtil.showToast(mContext, taskname, integral.toString() + "")
                            }
                        }
                        updateGuanzhuState()
                    }
                else->{
                    multiStateView.viewState = MultiStateView.ViewState.EMPTY
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                }

            }

        }


    }
    /**
     * Sends an unfollow when the flag is "1" and a follow otherwise. It returns before changing
     * getInterfaceType when authorid is null, so the detail routing stays intact in that case.
     */
    private fun guanzhuRequest(guanzhu: String?) {
        if (authorid == null) {
            return
        }
        getInterfaceType=2
        // Unfollow is a GET with a "type" parameter, while follow is a POST with "concernedtype";
        // both use the same type codes.
        if (guanzhu == "1") {  //取消关注
            val hashMap = HashMap<String,Any?>()
            hashMap["contentid"] = authorid
            if (source == 0) {
                hashMap["type"] = "121"
            } else if (source == 1) {
                hashMap["type"] = "11"
            } else if (source == 2) {

                // With source 2 the code depends on authorType: "0" or "1" give "61" and "2" gives
                // "62"; any other value adds no type entry.
                when(authorType ){
                        "0" -> {
                            hashMap["type"] = "61"
                        }
                    "1" -> {
                        hashMap["type"] = "61"
                    }
                    "2" -> {
                        hashMap["type"] = "62"
                    }
                }


            }
            XUtilsUtil.get("https://webapi.sample-school.example/api/Collection/DeleteCollection", hashMap, this)
        } else { // 关注

            // Follow parameters go in a KeyValue list because XUtilsUtil.post takes that form
            // rather than a map.
            val args = ArrayList<KeyValue>()
            args.add(KeyValue("contentid", authorid))
            if (source == 0) {
                args.add(KeyValue("concernedtype", "121"))
            } else if (source == 1) {
                args.add(KeyValue("concernedtype", "11"))
            } else if (source == 2) {

                when(authorType ){
                    "0" -> {
                        args.add(KeyValue("concernedtype", "61"))
                    }
                    "1" -> {
                        args.add(KeyValue("concernedtype", "61"))
                    }
                    "2" -> {
                        args.add(KeyValue("concernedtype", "62"))
                    }
                }


            }
            XUtilsUtil.post("https://webapi.sample-school.example/api/Collection/AddCollection", args, this)
        }
    }
    //请求失败
    override fun failed(vararg args: String) {
        // A failure from any request, detail or follow, switches the whole page to the error
        // state.
        LogUtil.loge("failed", args.toString() + "")
        multiStateView.viewState = MultiStateView.ViewState.ERROR
        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show()
    }

    //用户操作被取消
    override fun cancel(cex: Callback.CancelledException?) {
    }

}
