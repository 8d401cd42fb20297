/*
 * Lets the user add or edit a child's profile: it validates the form, optionally uploads a cropped
 * square photo, then posts the fields to add or update a student record. Every network reply
 * arrives in success, which branches on getInterfaceType: 1 loads the school lists, 4 loads an
 * existing student's details, 3 receives the uploaded photo path and 2 confirms the save. On
 * creation the save button stays disabled until step 1 finishes, and also step 4 when a stuId
 * extra is present. The photo flow goes from the permission result to the camera or gallery, then
 * to the crop, then to a copy whose File is kept in saveFile for the next save.
 */
package com.quavabex.kfzvnig.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.kongzue.dialog.v3.WaitDialog
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.SoftApplication
import com.quavabex.kfzvnig.base.BaseActivity
import com.quavabex.kfzvnig.jpush.JpushUtil
import com.quavabex.kfzvnig.setting.OnTakePicListener
import com.quavabex.kfzvnig.setting.bean.ProvinceBean
import com.quavabex.kfzvnig.utils.AppManager
import com.quavabex.kfzvnig.utils.Base64Util
import com.quavabex.kfzvnig.utils.DateUtils
import com.quavabex.kfzvnig.utils.DesityUtil
import com.quavabex.kfzvnig.utils.GetJsonDataUtil
import com.quavabex.kfzvnig.utils.GlideCircleTransform
import com.quavabex.kfzvnig.utils.ImageUtils
import com.quavabex.kfzvnig.utils.KeyBoardUtil
import com.quavabex.kfzvnig.utils.LoginUtil
import com.quavabex.kfzvnig.utils.NetWorkUtil
import com.quavabex.kfzvnig.utils.StringUtils
import com.quavabex.kfzvnig.utils.ToastUtil
import com.quavabex.kfzvnig.utils.XUtilsUtil
import com.quavabex.kfzvnig.view.SlidePhotoFromBottomPopup
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.tools.PictureFileUtils
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_student_info_edit.*

import org.xutils.common.Callback
import org.xutils.common.util.KeyValue

import pub.devrel.easypermissions.EasyPermissions

/**
 * Passes itself as the callback for every XUtilsUtil request it starts, so success, failed and
 * cancel receive the replies of all four request kinds.
 */
class StudentInfoEditActivity : BaseActivity(), XUtilsUtil.GetDataCallback {
    /**
     * Three-column province, city and county picker, built once in initRegionPicker from the three
     * parallel lists below.
     */
    private var regionOptions: OptionsPickerView<Any>? = null
    private var pvTime: TimePickerView? = null
    /**
     * Indexed by province; cityItems[p] and countyItems[p] must line up with provinceItems[p], and
     * countyItems[p][c] with cityItems[p][c].
     */
    private val provinceItems = ArrayList<String>()
    private val cityItems = ArrayList<ArrayList<String>>()
    private val countyItems = ArrayList<ArrayList<ArrayList<String>>>()
    /**
     * Selects which branch of success handles the next reply: 1 school lists, 2 add or update
     * result, 3 photo upload result, 4 student detail. It must be set before the matching request
     * is sent.
     */
    private var getInterfaceType = 1
    /**
     * Form fields collected by commitStudentInfo and posted as the add or update body; success
     * adds s_photo and id to it after a photo upload.
     */
    val keyValues = ArrayList<KeyValue>()
    /**
     * Null while adding a new student; set from the intent detail or the GetStudentDetail reply,
     * and its presence chooses UpdateStudent over AddStudent.
     */
    private var studentId: String? = null
    /**
     * Grade groups with their schools from GetStudentSchool, read by parseSchoolList when the
     * school field is tapped; null until that reply arrives.
     */
    private var middleschool: JSONArray? = null
    private var highschool: JSONArray? = null
    /**
     * Shared picture selector settings, read for the camera file suffix and the mime type check.
     */
    internal var config: PictureSelectionConfig? = null

    /**
     * 拍照后获取的图片的路径
     */
    internal var cameraPath: String? = null

    /**
     * Analytics page start here pairs with the page end in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JAnalyticsInterface.onPageStart(this, resources.getString(R.string.JGNEWSTUDENT))
        config = PictureSelectionConfig.getInstance()
        setContentView(R.layout.activity_student_info_edit)
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = "孩子信息"
        initView()
        // initData must run after initView so the pickers exist and any passed-in detail fills
        // views that already have listeners.
        initData()
        getInterfaceType = 1
        // Kept disabled until the school lists, and the student detail when editing, have loaded,
        // so a save cannot go out on a half-filled form.
        btn_save.isEnabled = false
        XUtilsUtil.get("https://webapi.school.example/api/SchoolData/GetStudentSchool", null, this)
    }

    private fun initView() {
        ll_photo.setOnClickListener(PhotoClickListener(this))
        lila_relation.setOnClickListener(RelationClickListener(this))
        tv_sex.setOnClickListener(SexClickListener(this))
        tv_birthday.setOnClickListener {
            KeyBoardUtil.setKeyBoartHide(context, et_name)
            pvTime?.show()
        }
        tv_region.setOnClickListener {
            KeyBoardUtil.setKeyBoartHide(context, et_name)
            regionOptions?.show()
        }
        tv_grade_name.setOnClickListener(GradeClickListener(this))
        tv_school_name.setOnClickListener {
            // School choice depends on the grade, so a grade is required first.
            if (tv_grade_name.text.toString().isNullOrBlank()) {
                Toast.makeText(context, "请先选择年级", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A grade containing 初中 picks from the middle school list and any other grade from the
            // high school list. While the list is still null, the tap does nothing.
            if (tv_grade_name.text.toString().contains("初中")) {
                middleschool?.let { parseSchoolList(it) }
            } else {
                highschool?.let { parseSchoolList(it) }
            }
        }
        tv_subject_type.setOnClickListener(SubjectTypeClickListener(this))
        tv_special.setOnClickListener(SpecialClickListener(this))
        tv_entemode.setOnClickListener(TypeClickListener(this))
        tv_interest.setOnClickListener(InterestClickListener(this))
        btn_save.setOnClickListener { commitStudentInfo() }
        et_name.setFilters(arrayOf(StringUtils.inputNameFilter))
    }

    /**
     * Only a reply with status 0 reaches the per-request branches; any other reply or a missing
     * status goes to the else branch and shows the server message.
     */
    override fun success(result: String) {
        val json = JSON.parseObject(result)
        if (json.containsKey("status") && json.getIntValue("status") == 0) {
            when (getInterfaceType) {
                // School lists loaded. With a stuId extra it chains to the detail request and
                // leaves save disabled until branch 4; otherwise the form is ready for a new
                // entry.
                1 -> {
                    middleschool = json.getJSONArray("middleschool")
                    highschool = json.getJSONArray("hightschool")
                    if (intent.hasExtra("stuId")) {
                        getInterfaceType = 4
                        val params: MutableMap<String, Any> = HashMap()
                        params["stuid"] = intent.getStringExtra("stuId")!!
                        XUtilsUtil.get("https://webapi.school.example/api/Student/GetStudentDetail", params, this)
                    } else btn_save.isEnabled = true
                }
                // Save confirmed. For a new student, a non-empty taskname together with a nonzero
                // integral, such as 5.0, shows the reward toast; if either is missing the plain
                // added toast appears. RESULT_OK then tells the caller to refresh.
                2 -> {
                    WaitDialog.dismiss()
                    if (studentId == null) {
                        val taskName = json.getString("taskname")
                        val integral = json.getFloatValue("integral")
                        if (!TextUtils.isEmpty(taskName) && integral != 0f) {
                            ToastUtil.showToast(context, taskName, "" + integral)
                        } else {
                            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show()
                        }
                    } else Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                // Photo uploaded. A missing path is sent as an empty s_photo. The form fields were
                // already collected in keyValues by commitStudentInfo, so only the photo and the
                // id are appended before the save request.
                3 -> {
                    var picPath = ""
                    if (json.containsKey("path")) picPath = json.getString("path")
                    var thumpPath = ""
                    if (json.containsKey("thumpath")) thumpPath = json.getString("thumpath")
                    getInterfaceType = 2
                    keyValues.add(KeyValue("s_photo", picPath))
                    // A non-null studentId means an existing student is being edited, so the id is sent
                    // and UpdateStudent is called. Otherwise AddStudent creates a new record.
                    if (studentId != null) {
                        keyValues.add(KeyValue("id", studentId!!))
                        XUtilsUtil.post("https://webapi.school.example/api/Student/UpdateStudent", keyValues, this)
                    } else XUtilsUtil.post("https://webapi.school.example/api/Student/AddStudent", keyValues, this)
                }
                // Existing student loaded. Storing studentId here makes the next save an update.
                4 -> {
                    val result_stu = json.getJSONObject("result")
                    studentId = result_stu.getString("id")
                    ImageUtils.loadCircleImg(iv_photo, result_stu.getString("s_photo"),R.mipmap.icon_edit_photo,R.mipmap.icon_edit_photo)
                    setItemValue(et_name, result_stu.getString("s_name"))
                    setItemValue(tv_relation, result_stu.getString("relation"))
                    setItemValue(tv_sex, result_stu.getString("s_sex"))
                    setItemValue(tv_birthday, result_stu.getString("s_idcard"))
                    setItemValue(tv_region, result_stu.getString("district"))
                    setItemValue(tv_grade_name, result_stu.getString("grade_name"))
                    // A primary school grade (小学) uses the free-text school field; other grades
                    // use the picker text field. Only one of the two is shown.
                    if (tv_grade_name.text.toString().contains("小学")) {
                        et_school_name.visibility = LinearLayout.VISIBLE
                        tv_school_name.visibility = LinearLayout.GONE
                        setItemValue(et_school_name, result_stu.getString("school_name"))
                    } else {
                        et_school_name.visibility = LinearLayout.GONE
                        tv_school_name.visibility = LinearLayout.VISIBLE
                        setItemValue(tv_school_name, result_stu.getString("school_name"))
                    }
                    // The optional high school fields show only when the grade contains 高中, which
                    // matches the check in commitStudentInfo.
                    ll_highschool.visibility = if (tv_grade_name.text.contains("高中")) LinearLayout.VISIBLE else LinearLayout.GONE
                    setItemValue(tv_subject_type, result_stu.getString("subject_type"))
                    setItemValue(tv_special, result_stu.getString("special"))
                    setItemValue(tv_entemode, result_stu.getString("entemode"))
                    setItemValue(tv_interest, result_stu.getString("interest"))
                    btn_save.isEnabled = true
                }
            }
        } else {
            // Re-enables save so the user can retry after a server-side rejection.
            WaitDialog.dismiss()
            btn_save.isEnabled = true
            Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Transport failure on any request; it re-enables save, so after a failed initial load the
     * user can still submit.
     */
    override fun failed(vararg args: String) {
        WaitDialog.dismiss()
        btn_save.isEnabled = true
        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show()
    }

    override fun cancel(cex: Callback.CancelledException) {
    }

    /**
     * Adds a title and content row to ll_content, skipping blank content so empty fields produce
     * no row.
     */
    private fun addItemView(title: String, content: String) {
        if (content.isNullOrBlank()) return
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_student_detail, null)
        itemView.findViewById<TextView>(R.id.tv_title).text = title
        itemView.findViewById<TextView>(R.id.tv_content).text = content
        ll_content.addView(itemView)
    }

    /**
     * Validates fields in form order and stops at the first problem with a toast. Then it either
     * uploads the photo first (branch 3, then 2) or saves directly (branch 2).
     */
    private fun commitStudentInfo() {
        if (!NetWorkUtil.isNetworkAvalible(context)){
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show()
            return
        }
        if (!LoginUtil.isLogin(this)) return
        // Cleared on each attempt so fields from an earlier attempt that failed validation or was
        // rejected are not sent twice.
        keyValues.clear()
        val name = et_name.text.toString().trim()
        if (name.isNullOrBlank()) {
            Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show()
            return
        }
        // Counts characters after trimming, so a 2-character name passes and an 11-character name
        // is rejected.
        if (name.length <2||name.length>10){
            Toast.makeText(context, "输入姓名在2~10位之间", Toast.LENGTH_SHORT).show()
            return
        }
        val emojiEx = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]"
        val specialEx = "[`~!@#$%^&*+=|{}':;',\\[\\]\\-<>/?~！@#￥¥%……&*_～—+|{}【】《》‘；：”“’。，、？]"
        // The combined pattern rejects the name if any single character falls in the emoji ranges
        // or the punctuation set; find scans the whole string, not just the start.
        val matcher = Pattern.compile(emojiEx + "|" + specialEx).matcher(name)
        if (matcher.find()) {
            Toast.makeText(context, "不能输入特殊字符", Toast.LENGTH_SHORT).show()
            return
        }
        keyValues.add(KeyValue("s_name", name))
        var relation = tv_relation.text.toString()
        if (relation.isNullOrBlank()) {
            Toast.makeText(context, "请选择关系", Toast.LENGTH_SHORT).show()
            return
        }
        keyValues.add(KeyValue("relation", relation.trim()))
        var sex = tv_sex.text.toString()
        if (sex.isNullOrBlank()) {
            Toast.makeText(context, "请选择性别", Toast.LENGTH_SHORT).show()
            return
        }
        keyValues.add(KeyValue("s_sex", sex.trim()))
        var birthday = tv_birthday.text.toString()
        if (birthday.isNullOrBlank()) {
            Toast.makeText(context, "请选择出生日期", Toast.LENGTH_SHORT).show()
            return
        }
        keyValues.add(KeyValue("s_idcard", birthday.trim()))
        var region = tv_region.text.toString()
        if (region.isNullOrBlank()) {
            Toast.makeText(context, "请选择所在地区", Toast.LENGTH_SHORT).show()
            return
        }
        keyValues.add(KeyValue("district", region.trim()))
        var grade = tv_grade_name.text.toString()
        if (grade.isNullOrBlank()) {
            Toast.makeText(context, "请选择所在年级", Toast.LENGTH_SHORT).show()
            return
        }
        keyValues.add(KeyValue("grade_name", grade.trim()))
        // The same grade test used when filling the form decides which school field is required.
        if (tv_grade_name.text.toString().contains("小学")) {
            var school = et_school_name.text.toString()
            if (school.isNullOrBlank()) {
                Toast.makeText(context, "请输入所在学校", Toast.LENGTH_SHORT).show()
                return
            }
            keyValues.add(KeyValue("school_name", school.trim()))
        } else {
            var school = tv_school_name.text.toString()
            if (school.isNullOrBlank()) {
                Toast.makeText(context, "请选择所在学校", Toast.LENGTH_SHORT).show()
                return
            }
            keyValues.add(KeyValue("school_name", school.trim()))
        }
        // High school extras are optional; each is sent only when non-blank.
        if (tv_grade_name.text.toString().contains("高中")) {
            var subjectType = tv_subject_type.text.toString()
            if (!subjectType.isNullOrBlank()) keyValues.add(KeyValue("subject_type", subjectType.trim()))
            var special = tv_special.text.toString()
            if (!special.isNullOrBlank()) keyValues.add(KeyValue("special", special.trim()))
            var entemode = tv_entemode.text.toString()
            if (!entemode.isNullOrBlank()) keyValues.add(KeyValue("entemode", entemode.trim()))
            var interest = tv_interest.text.toString()
            if (!interest.isNullOrBlank()) keyValues.add(KeyValue("interest", interest.trim()))
        }
        val tipDialog = WaitDialog.show(context, "提交中...")
        tipDialog.setCancelable(false)
        // saveFile is set only after a successful crop copy, so without a new photo the save skips
        // the upload.
        if (saveFile != null) {
            // Base64 encoding of the image file runs off the main thread. The upload reply then
            // continues in branch 3 of success.
            Thread {
                getInterfaceType = 3
                val fileData = Base64Util.fileBase64String(saveFile!!.absolutePath)
                val params = ArrayList<KeyValue>()
                params.add(KeyValue("filedata", fileData))
                params.add(KeyValue("filetype", "pic"))
                XUtilsUtil.post("https://webapi.school.example/api/Upload/UpLoadFile", params, this)
            }.start()
        } else {
            getInterfaceType = 2
            if (studentId != null) {
                keyValues.add(KeyValue("id", studentId!!))
                XUtilsUtil.post("https://webapi.school.example/api/Student/UpdateStudent", keyValues, this)
            } else XUtilsUtil.post("https://webapi.school.example/api/Student/AddStudent", keyValues, this)
        }
    }

    private var saveFile: File? = null
    /**
     * Each array entry carries a group name and a schoollist of SchoolName entries. For example
     * {name: A, schoollist: [{SchoolName: B}]} gives column one A and column two B, and picking
     * them writes B to the school field.
     */
    private fun parseSchoolList(schools: JSONArray) {
        val middleschoolList = ArrayList<String>()
        val middleschoolItems = ArrayList<ArrayList<String>>()
        val size = schools.size
        for (i in 0 until size) {
            val jsonObject = schools.getJSONObject(i)
            middleschoolList.add(jsonObject.getString("name"))
            val schoolNames = ArrayList<String>()
            val json: JSONArray = jsonObject.getJSONArray("schoollist")
            val size1 = json.size
            for (j in 0 until size1) schoolNames.add(json.getJSONObject(j).getString("SchoolName"))
            middleschoolItems.add(schoolNames)
        }
        showOptionPicker(middleschoolList, middleschoolItems) { options1, options2, _, _ -> tv_school_name.text = middleschoolItems[options1][options2] }
    }

    /**
     * Sets up both pickers, then fills the form from a studentDetail extra if one was passed.
     */
    private fun initData() {
        initTimePicker()
        initRegionPicker()
        // A detail passed in the intent fills the form at once, without a network call. The stuId
        // path fills it later from GetStudentDetail, and both set studentId.
        if (intent.hasExtra("studentDetail")) {
            val json = JSON.parseObject(intent.getStringExtra("studentDetail"))
            studentId = json.getString("id")
            ImageUtils.loadCircleImg(iv_photo, json.getString("s_photo"),R.mipmap.icon_photo_result_n,R.mipmap.icon_photo_result_n)
            setItemValue(et_name, json.getString("s_name"))
            setItemValue(tv_relation, json.getString("relation"))
            setItemValue(tv_sex, json.getString("s_sex"))
            setItemValue(tv_birthday, json.getString("s_idcard"))
            setItemValue(tv_region, json.getString("district"))
            setItemValue(tv_grade_name, json.getString("grade_name"))
            if (tv_grade_name.text.contains("小学")) {
                et_school_name.visibility = LinearLayout.VISIBLE
                tv_school_name.visibility = LinearLayout.GONE
                setItemValue(et_school_name, json.getString("school_name"))
            } else {
                et_school_name.visibility = LinearLayout.GONE
                tv_school_name.visibility = LinearLayout.VISIBLE
                setItemValue(tv_school_name, json.getString("school_name"))
            }
            ll_highschool.visibility = if (tv_grade_name.text.contains("高中")) LinearLayout.VISIBLE else LinearLayout.GONE
            setItemValue(tv_subject_type, json.getString("subject_type"))
            setItemValue(tv_special, json.getString("special"))
            setItemValue(tv_entemode, json.getString("entemode"))
            setItemValue(tv_interest, json.getString("interest"))
        }
    }

    /**
     * Request code 1 is checked only against the first grant result. When that result is granted,
     * the bottom popup opens; otherwise a toast says the photo cannot be changed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                var mPhotoPopup = SlidePhotoFromBottomPopup(context, object : OnTakePicListener {
                    override fun setOnTakePicListener() {
                        val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        val activity = AppManager.getAppManager().currentActivity()
                        if (openCameraIntent.resolveActivity(activity.packageManager) != null) {
                            // The planned output path is stored in cameraPath because the camera
                            // result does not return it; the REQUEST_CAMERA branch reads it back.
                            var cameraFile = PictureFileUtils.createCameraFile(activity, 1, SoftApplication.PackageFile, config!!.suffixType)
                            cameraPath = cameraFile.absolutePath
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.parUri(cameraFile))
                            // 909: camera capture request
                            activity.startActivityForResult(openCameraIntent, PictureConfig.REQUEST_CAMERA)
                        }
                    }
                })
                mPhotoPopup.showPopupWindow()
            } else {
                JpushUtil.showToast("没有拍照权限将无法更换头像", applicationContext)
            }
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancelled capture or crop, are ignored and leave the
     * current photo unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // picture selector result
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Only the first selected item is used. This local value shadows the
                    // cameraPath field and does not change it.
                    val cameraPath = selectList[0].path
                    cropPic(File(cameraPath))
                }
                // camera capture result
                PictureConfig.REQUEST_CAMERA -> {
                    // Reads the path saved before the camera was launched.
                    var cameraFile = File(cameraPath)
                    // Rotation is skipped only for audio mime types; images are turned upright
                    // before cropping.
                    if (config!!.mimeType != PictureMimeType.ofAudio()) {
                        val degree = PictureFileUtils.readPictureDegree(cameraFile.absolutePath)
                        rotateImage(degree, cameraFile)
                    }
                    cropPic(cameraFile)
                }
                UCrop.REQUEST_CROP -> {
                    try {
                        val resultUri = UCrop.getOutput(data!!)
                        // The cropped file is copied into the public Downloads directory under a
                        // name of the current milliseconds, an underscore and the crop file name,
                        // such as 123_a.jpg, so repeated crops do not overwrite each other.
                        val currentDate = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        val finalPath = currentDate.absolutePath.toString()
                        val now = Calendar.getInstance()
                        val fileImgName = String.format("%d_%s", now.timeInMillis, resultUri!!.lastPathSegment)
                        val copyFile = File(finalPath, fileImgName)
                        val finalFile = File(resultUri.path!!)
                        FileInputStream(finalFile).use { src ->
                            FileOutputStream(copyFile).use { dst ->
                                val srcChannel: FileChannel = src.channel
                                val dstChannel: FileChannel = dst.channel
                                srcChannel.transferTo(0, srcChannel.size(), dstChannel)
                            }
                        }
                        // Set only after the copy succeeds. If any step throws, the exception is
                        // printed and saveFile keeps its earlier value.
                        this.saveFile = copyFile
                        Glide.with(context as FragmentActivity)
                                .load(saveFile)
                                .placeholder(R.mipmap.ic_default)
                                .transform(GlideCircleTransform(context))
                                .into(iv_photo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 剪裁照片
     */
    private fun cropPic(file: File) {
        // The crop is fixed to a square, and its output is capped at the screen width in both
        // dimensions; a 1080-pixel-wide screen gives at most 1080 by 1080.
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        val appFile = File(SoftApplication.PackageFile)
        // The crop destination folder is created on first use; the output keeps the source file's
        // name inside it.
        if (appFile.exists()==false){
            appFile.mkdirs()
        }
        UCrop.of(ImageUtils.parUri(file), Uri.fromFile(File(appFile, file.name)))
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .withMaxResultSize(DesityUtil.getscreenWidth(context as Activity), DesityUtil.getscreenWidth(context as Activity))
                .start(this)
    }

    /**
     * 旋转图片
     *
     * @param degree 旋转角度
     * @param file  图片文件
     */
    protected fun rotateImage(degree: Int, file: File) {
        // A degree of 0 leaves the file untouched; any positive degree rewrites the file in place.
        if (degree > 0) {
            try {
                val options = BitmapFactory.Options()
                // Decodes at half size in each dimension, so a 4000 by 3000 photo is saved back as
                // 2000 by 1500 after rotating.
                options.inSampleSize = 2 //设置缩放比例
                val bm = BitmapFactory.decodeFile(file.absolutePath, options)
                val image = PictureFileUtils.rotaingImageView(degree,bm)
                PictureFileUtils.saveBitmapFile(image,file)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setItemValue(mTextView: TextView, value: String?) {
        // A null or blank value is skipped so the view keeps its existing text or hint.
        if (value == null || value.isNullOrBlank()) return
        mTextView.text = value
    }

    private fun initRegionPicker() {
        // Province data is read by GetJsonDataUtil under the name province. Each province's city
        // list and each city's area list become the second and third picker columns.
        val json = GetJsonDataUtil().getJson(this, "province")
        val provinceBeans = JSONObject.parseArray(json, ProvinceBean::class.java)
        for (i in provinceBeans.indices) {
            provinceItems.add(provinceBeans[i].getName())
            val cityItem = ArrayList<String>()
            val areaItems = ArrayList<ArrayList<String>>()
            val citylist = provinceBeans[i].citylist
            for (j in citylist.indices) {
                cityItem.add(citylist[j].name)
                val areaItem = ArrayList<String>()
                val arealist = citylist[j].getArealist()
                for (k in arealist.indices) areaItem.add(arealist[k].getName())
                areaItems.add(areaItem)
            }
            cityItems.add(cityItem)
            countyItems.add(areaItems)
        }
        // Builds province-city-county with dashes; an empty city or area list leaves that part
        // empty, giving for example A-B- when a city has no areas.
        regionOptions = OptionsPickerBuilder(this) { options1, option2, options3, _ ->
            val tx = (if (provinceItems.size > 0) provinceItems[options1] else "") +
                     "-" + (if (cityItems.size > 0 && cityItems[options1].size > 0) cityItems[options1][option2] else "") +
                     "-" + (if (cityItems.size > 0 && countyItems[options1].size > 0 && countyItems[options1][option2].size > 0) countyItems[options1][option2][options3] else "")
            tv_region.text = tx
        }.setDecorView(window.decorView.findViewById(android.R.id.content))
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Any>()
        // Lists are filled once here, and the picker keeps these references.
        regionOptions?.setPicker(provinceItems as List<Any>, cityItems as List<List<Any>>, countyItems as List<List<List<Any>>>)
    }

    /**
     * Builds a new picker on each call. With optionItems2 null it shows one column, otherwise two
     * linked columns; the listener decides where the choice goes.
     */
    fun showOptionPicker(optionItems: ArrayList<String>, optionItems2: ArrayList<ArrayList<String>>?, onOptionsSelectListener: OnOptionsSelectListener?) {
        KeyBoardUtil.setKeyBoartHide(context, et_name)
        val pvOptions = OptionsPickerBuilder(this, onOptionsSelectListener)
                .setDecorView(window.decorView.findViewById(android.R.id.content))
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build<Any>()
        if (optionItems2 == null) pvOptions.setPicker(optionItems as List<Any>)
        else pvOptions.setPicker(optionItems as List<Any>, optionItems2 as List<List<Any>>)
        pvOptions.show()
    }

    /**
     * Birthday range is 1970-01-01 up to the current moment, and the wheel opens on today; only
     * year, month and day columns are shown.
     */
    private fun initTimePicker() {
        val startDate = Calendar.getInstance()//起始时间
        val endDate = Calendar.getInstance()//终止时间
        startDate.set(1970, 0, 1)
        pvTime = TimePickerBuilder(this) { date: Date, _: View? -> tv_birthday.text = DateUtils.format(date, "yyyy-MM-dd") }
                .setTimeSelectChangeListener(TimeSelectListener)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setContentTextSize(20)
                .setType(booleanArrayOf(true, true, true, false, false, false)) //只显示年月日
                .isDialog(true)
                .addOnCancelClickListener(TimeClickListener)
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .setRangDate(startDate, endDate)
                .setDate(endDate)
                .isAlphaGradient(true)
                .build()
        // Picker shown as a dialog; its container is stretched full width and anchored to the
        // bottom with a slide animation and light dimming.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }
    }

    /**
     * Closes the analytics page opened in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        JAnalyticsInterface.onPageEnd(this, resources.getString(R.string.JGNEWSTUDENT))
    }
}
