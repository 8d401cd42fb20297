/*
 * Submits one student's homework from a single screen. It loads the student's name and photo,
 * collects image items from the gallery picker or the camera into a three-column grid, and counts
 * the typed answer. On submit it posts the image paths and the answer. Both network requests share
 * one callback set, so getInterfaceType records which request was sent last, and success uses it
 * to decide whether to fill in the student header. The camera flow survives an activity restart
 * because the picker config and the pending photo path are saved in onSaveInstanceState and
 * restored in onCreate before any view is built.
 */
package com.quavabex.kfzvnig.work

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseActivity
import com.quavabex.kfzvnig.jpush.JpushUtil
import com.quavabex.kfzvnig.setting.OnTakePicListener
import com.quavabex.kfzvnig.utils.AppManager
import com.quavabex.kfzvnig.utils.ImageUtils
import com.quavabex.kfzvnig.utils.UniversalItemDecoration
import com.quavabex.kfzvnig.utils.XUtilsUtil
import com.quavabex.kfzvnig.view.SlidePhotoWorkFromBottomPopup
import com.quavabex.kfzvnig.work.adapter.WorkPatAdapter
import com.quavabex.kfzvnig.work.bean.StuInfoBean
import com.quavabex.kfzvnig.work.bean.StudentWorkContentBean
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.tools.PictureFileUtils
import java.io.File
import org.xutils.common.Callback
import org.xutils.common.util.KeyValue

/**
 * 点评作业
 */
class CommentHomeWork : BaseActivity(), XUtilsUtil.GetDataCallback, OnTakePicListener {
    /**
     * The permanent add cell is attached as an adapter footer rather than through addData, so it
     * is not among the items that submit joins.
     */
    private lateinit var viewBottom: View  //recycleview底部View
    private var workPatAdapter: WorkPatAdapter? = null
    /**
     * Both requests report to the same success method, so this value is overwritten just before
     * each request is sent. If a submit starts before the student info reply arrives, that reply
     * is no longer treated as student info.
     */
    private var getInterfaceType = -1  //-1：初始化值  1：获取学生信息  2：提交作业
    /**
     * Read from the intent in initView and sent as the stuid parameter of both requests.
     */
    private var stuId = ""
    /**
     * Read from the intent in initView and sent as jobid on submit.
     */
    private var workId = ""

    /**
     * Comes from saved state when the activity is recreated, otherwise from
     * PictureSelectionConfig.getInstance(). Its outputCameraPath, suffixType and mimeType drive
     * the camera flow.
     */
    private var config: PictureSelectionConfig? = null
    /**
     * Set just before the camera is launched and read back in onActivityResult to find the
     * captured file.
     */
    private var cameraPath: String? = ""
    private var saveFile: File? = null
    /**
     * Copied from config once in onCreate and passed to createCameraFile for every photo taken.
     */
    private var outputCameraPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 防止拍照后加载的activity重置会原界面重置
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            config = savedInstanceState.getParcelable<PictureSelectionConfig>("PictureSelectorConfig")
            cameraPath = savedInstanceState.getString("CameraPath")
        } else {
            config = PictureSelectionConfig.getInstance()
        }
        outputCameraPath = config!!.outputCameraPath
        setContentView(R.layout.activity_commenthomework)
        // initView must run before initData because it reads stuId from the intent, and
        // getStudentInfo sends that value.
        initView()
        initData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the two values onCreate reads back, so a camera result delivered to a recreated
        // activity still knows the photo path.
        outState.putParcelable("PictureSelectorConfig", config)
        outState.putString("CameraPath", cameraPath)
    }

    /**
     * 初始化ui与监听器
     */
    private fun initView() {
        stuId = intent.getStringExtra("stuId")
        workId = intent.getStringExtra("workId")

        (findViewById<TextView>(R.id.tv_title) as TextView).text = "提交作业"
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { finish() }
        val layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.recycleview).setLayoutManager(layoutManager)
        workPatAdapter = WorkPatAdapter(null)
        findViewById<RecyclerView>(R.id.recycleview).setAdapter(workPatAdapter)
        // Every offset is zero, so this decoration adds no spacing between cells and only carries
        // the divider colour.
        findViewById<RecyclerView>(R.id.recycleview).addItemDecoration(object : UniversalItemDecoration() {
            override fun getItemOffsets(position: Int): Decoration {
                val decoration = ColorDecoration()
                decoration.top = 0
                decoration.bottom = 0
                decoration.left = 0
                decoration.right = 0
                decoration.decorationColor = ContextCompat.getColor(applicationContext, R.color.divider)
                return decoration
            }
        })

        // Reuses the grid item layout as an add button: it shows the add icon and hides the delete
        // badge.
        viewBottom = LayoutInflater.from(this).inflate(R.layout.item_add_work, null, false) //添加底部添加作业图片

        val viewPic = viewBottom.findViewById<View>(R.id.iv_pic) as ImageView
        val viewDel = viewBottom.findViewById<View>(R.id.iv_del) as ImageView

        viewPic.setImageResource(R.mipmap.icon_work_add)
        viewDel.visibility = View.GONE

        workPatAdapter?.addFooterView(viewBottom)
        viewBottom.setOnClickListener {
            // Passes this activity as the OnTakePicListener, so choosing the camera in the popup
            // calls back into setOnTakePicListener.
            SlidePhotoWorkFromBottomPopup(context, this).showPopupWindow()
        }

        findViewById<EditText>(R.id.editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                (findViewById<TextView>(R.id.tv_content_num) as TextView).text = "" + s.toString().length + " / " + "300"
            }
        })
        findViewById<Button>(R.id.btn_task_submit).setOnClickListener {
            submit()
        }
    }

    /**
     * 初始化请求数据
     */
    private fun initData() {
        getStudentInfo()
    }

    /**
     *  获取学生信息【请求】
     */
    private fun getStudentInfo() {
        // Set before sending so that success reads the reply as student info.
        getInterfaceType = 1
        val params = HashMap<String, Any>()
        params["stuid"] = stuId
        XUtilsUtil.get("https://webapi.homework.example/api//Student/GetStudentInfo", params, this)
    }

    /**
     * 提交作业【请求】
     */
    private fun submit() {
        getInterfaceType = 2
        val params = ArrayList<KeyValue>()
        params.add(KeyValue("jobid", workId))
        // Image paths are joined with commas in adapter order, so items a.jpg and b.jpg give
        // "a.jpg,b.jpg".
        params.add(KeyValue("imgs", workPatAdapter!!.data.joinToString(",") { it.path }))
        params.add(KeyValue("answer", findViewById<EditText>(R.id.editText).text.toString()))
        params.add(KeyValue("stuid", stuId))

        XUtilsUtil.post("https://webapi.homework.example/api//HomeworkHelp/StuSubmitJob", params, this)
    }

    /**
     * 请求成功回调
     */
    override fun success(result: String?) {
        val bean = JSON.parseObject(result)
        // This check covers both request types. A reply with no status field, or with a status
        // other than 0, counts as failure, and its message field is shown as a toast.
        if (!bean.containsKey("status") || bean.getIntValue("status") != 0) {
            JpushUtil.showToast(bean.getString("message"), context)
            return
        }

        // Only the student info request does more work on success. A successful submit shows
        // nothing further and leaves the screen open. The model is taken as a string and parsed
        // again into StuInfoBean.
        if (getInterfaceType == 1 && bean.containsKey("model") && bean.getString("model") != null) {
            //获取学生信息
            val stuInfoBean = JSONObject.parseObject(bean.getString("model"), StuInfoBean::class.java)
            setData(stuInfoBean)
        }
    }

    /**
     * 设置数据
     */
    private fun setData(stuInfoBean: StuInfoBean) {
        (findViewById<TextView>(R.id.tv_name) as TextView).text = stuInfoBean.s_name
        ImageUtils.loadCircleImg(findViewById<ImageView>(R.id.iv_photo), stuInfoBean.s_photo)
    }

    /**
     * 请求失败回调
     */
    override fun failed(vararg args: String) {
        // Shows the same toast whichever request failed, and the args are ignored.
        JpushUtil.showToast("请求失败", context)
    }

    /**
     * 请求取消回调
     */
    override fun cancel(cex: Callback.CancelledException?) {
    }

    /**
     * 调用相机拍摄回调
     */
    override fun setOnTakePicListener() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The intent is resolved and started from whatever AppManager reports as the current
        // activity, so the result is delivered to that activity's onActivityResult.
        val context = AppManager.getAppManager().currentActivity()
        if (takePictureIntent.resolveActivity(context.packageManager) != null) {
            // The path is recorded before launch so the result handler can locate the photo. If no
            // camera app resolves, nothing happens and cameraPath keeps its previous value.
            val cameraFile = PictureFileUtils.createCameraFile(context, 1, outputCameraPath, config!!.suffixType)
            cameraPath = cameraFile.absolutePath
            val imageUri = ImageUtils.parUri(cameraFile)
            // EXTRA_OUTPUT makes the camera write the full image into this file rather than return
            // it in the result intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            context.startActivityForResult(takePictureIntent, PictureConfig.REQUEST_CAMERA)
        }
    }

    /**
     * 拍照、相册相关
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val newArr = ArrayList<StudentWorkContentBean>()

                    // Each selected media becomes one item that keeps its mime type and uses its
                    // path as both path and cover path.
                    for (localMedia in selectList) {
                        val studentWorkContentBean = StudentWorkContentBean()
                        studentWorkContentBean.type = localMedia.mimeType
                        studentWorkContentBean.path = localMedia.path
                        studentWorkContentBean.coverpath = localMedia.path
                        newArr.add(studentWorkContentBean)
                    }

                    workPatAdapter?.addData(newArr)
                    workPatAdapter?.notifyDataSetChanged()
                }
                PictureConfig.REQUEST_CAMERA -> {
                    // If the activity was recreated while the camera was open, cameraPath here is
                    // the value restored in onCreate.
                    val cameraFile = File(cameraPath)
                    // Rotation is skipped only when the config's mime type is audio.
                    if (config!!.mimeType != PictureMimeType.ofAudio()) {
                        val degree = PictureFileUtils.readPictureDegree(cameraFile.absolutePath)
                        rotateImage(degree, cameraFile)
                    }
                    // The photo becomes one image item, its own path also serving as its cover path.
                    val studentWorkContentBean = StudentWorkContentBean()
                    studentWorkContentBean.type = PictureMimeType.ofImage()
                    studentWorkContentBean.path = cameraFile.absolutePath
                    studentWorkContentBean.coverpath = cameraFile.absolutePath
                    // Adds a single item, without the extra notifyDataSetChanged call that the
                    // gallery branch makes.
                    workPatAdapter?.addData(studentWorkContentBean)
                }
                else -> {}
            }
        }
    }

    /**
     * 旋转图片
     */
    protected fun rotateImage(degree: Int, file: File) {
        // A degree of zero or less leaves the file untouched.
        if (degree > 0) {
            try {
                val options = BitmapFactory.Options()
                // Decodes at half width and half height, so a 4000x3000 photo is rotated and saved
                // as 2000x1500.
                options.inSampleSize = 2
                val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                val tempBitmap = PictureFileUtils.rotaingImageView(degree, bitmap)
                // Overwrites the camera file in place, so the path added afterwards points at the
                // rotated, downsampled image.
                PictureFileUtils.saveBitmapFile(tempBitmap, file)
            } catch (e: Exception) {
                // On any failure the stack trace is only printed, the file stays as the camera
                // wrote it, and the item is still added.
                e.printStackTrace()
            }

        }
    }
}
