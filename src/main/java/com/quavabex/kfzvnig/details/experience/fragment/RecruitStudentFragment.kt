/*
 * Fills a school's recruitment screen from a JSON payload passed in through newInstance, with a
 * type number choosing which sections appear. onCreate unpacks the Bundle into param1 and type.
 * attachView sets up the list's layout manager and divider. initDatas reads the "result" object to
 * fill or hide each text section and, for type 2, loads the score-line rows into a RecyclerView.
 * The feedback link dials a fixed support number through a confirmation dialog, asking for the
 * call permission first when it is missing, and onRequestPermissionsResult retries the call once
 * that permission is granted.
 */
package com.quavabex.kfzvnig.details.experience.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kongzue.dialog.v3.MessageDialog
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment
import com.quavabex.kfzvnig.jpush.JpushUtil
import com.quavabex.kfzvnig.utils.ConfigurationUtil
import com.quavabex.kfzvnig.utils.PermissionUtil
import com.quavabex.kfzvnig.utils.StringUtils
import com.quavabex.kfzvnig.utils.UniversalItemDecoration

import kotlinx.android.synthetic.main.fragment_recruit_student.*

import pub.devrel.easypermissions.EasyPermissions

/**
 * Bundle keys written by newInstance and read back by onCreate; both sides must use the same
 * names.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class RecruitStudentFragment : BaseFragment() {
    /**
     * Whole server response; initDatas expects a "result" object inside it. It stays an empty
     * object until onCreate replaces it from the arguments.
     */
    var param1 = JSONObject()
    /**
     * Layout selector: 2 shows the score-line table instead of the process and DicingInformation
     * sections, and 3 shows the public account instead of e-mail in the contact block. It stays 0
     * until the arguments are read.
     */
    var type =0

    override fun configViews() {
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: JSONObject, type: Int) =
            RecruitStudentFragment().apply {
                // The arguments travel in the Bundle. onCreate copies them into the param1 and
                // type fields.
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                    putInt(ARG_PARAM2, type)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
            type = it.getInt(ARG_PARAM2)
        }
    }

    /**
     * Lazy, so the adapter is built only when initDatas first touches it, which happens only for
     * type 2 with a non-empty score line; each row shows Year and AvgScore from one JSON object.
     */
    private val adapter: BaseQuickAdapter<JSONObject,BaseViewHolder> by lazy {
        object : BaseQuickAdapter<JSONObject,BaseViewHolder>(R.layout.item_header_school_scrol) {
            override fun convert(helper: BaseViewHolder, item: JSONObject?) {
                helper.setText(R.id.tv_year, item?.getString("Year"))
                    .setText(R.id.tv_avg_score, item?.getString("AvgScore"))
                    .setTextColor(R.id.tv_year, mContext.resources.getColor(R.color.black33333,null))
                    .setTextColor(R.id.tv_avg_score, mContext.resources.getColor(R.color.black33333,null))
                // adapterPosition counts the header view added in initDatas as position 0, so data
                // rows start at 1. Rows at positions 1, 2 and 3 get gray, white and gray, which
                // stripes the table starting with the first data row.
                if (helper.adapterPosition % 2 == 1) {
                    helper.setBackgroundColor(
                        R.id.tv_year,
                        mContext.resources.getColor(R.color.grayFAFAFA,null)
                    )
                        .setBackgroundColor(
                            R.id.tv_avg_score,
                            mContext.resources.getColor(R.color.grayFAFAFA,null)
                        )
                } else {
                    helper.setBackgroundColor(
                        R.id.tv_year,
                        mContext.resources.getColor(R.color.whiteFFFFFF,null)
                    )
                        .setBackgroundColor(
                            R.id.tv_avg_score,
                            mContext.resources.getColor(R.color.whiteFFFFFF,null)
                        )
                }
            }
        }
    }

    /**
     * Writes to the synthetic view references, so it must run after the layout is inflated. Each
     * optional text section is hidden when its key is missing or blank, and otherwise given its
     * label and text.
     */
    override fun initDatas() {
        //获取返回信息

        val result = param1.getJSONObject("result")

        //招生简可为空
        if (result.getString("RollSynopsis") == null || result.getString("RollSynopsis")
                .isNullOrBlank()
        ) {
            smv_recruit_introduce.visibility = View.GONE
        } else {
            smv_recruit_introduce.setText("招生简章", result.getString("RollSynopsis"))
        }

        if (type == 2) {
            lila_scoreline.visibility = View.VISIBLE
            smv_recruit_process.visibility = View.GONE
            smv_recruit_cardinfomation.visibility = View.GONE
            var scroline = result.getJSONArray("scoreline")
            // With a null or empty array the whole score-line block is hidden instead, so no
            // header, adapter or click handler is set up.
            if (scroline != null && scroline.size > 0) {
                var head = LayoutInflater.from(activity)
                    .inflate(R.layout.item_header_school_scrol, null, false)
                // The header is added before the adapter is attached and the data is set, so it
                // sits above every row.
                adapter.addHeaderView(head)
                recyclerView_info.adapter = adapter
                var list = ArrayList<JSONObject>()
                // Copies the array element by element into a list of JSONObject, the item type the
                // adapter declares.
                for (item in scroline.indices) {
                    list.add(scroline.getJSONObject(item))
                }
                adapter.setNewData(list)
                // The feedback click handler exists only when score-line rows were loaded.
                tv_feedback.setOnClickListener {
                    if (PermissionUtil.checkPermission(
                            activity,
                            ConfigurationUtil.callPer
                        )
                    ) {
                        callPhone()
                    } else {
                        // The 1 passed here pairs with the 1 branch in onRequestPermissionsResult,
                        // which places the call once the permission is granted.
                        PermissionUtil.requestPermission(
                            activity, "通过授权拨打电话权限进行拨打电话", 1,
                            ConfigurationUtil.callPer
                        )
                    }
                }
            } else {
                lila_scoreline.visibility = View.GONE
            }
        } else {
            // Types other than 2 never show the score-line table. The process and
            // DicingInformation sections below follow the same hide-when-blank rule as the other
            // sections.
            lila_scoreline.visibility = View.GONE

            //报名流程可为空
            if (result.getString("RegistrationProcess") == null || result.getString("RegistrationProcess")
                    .isNullOrBlank()
            ) {
                smv_recruit_process.visibility = View.GONE
            } else {
                smv_recruit_process.setText(
                    "报名流程",
                    result.getString("RegistrationProcess")
                )
            }

            //划片信息可为空
            if (result.getString("DicingInformation") == null || result.getString("DicingInformation")
                    .isNullOrBlank()
            ) {
                smv_recruit_cardinfomation.visibility = View.GONE
            } else {
                smv_recruit_cardinfomation.setText(
                    "划片信息",
                    result.getString("DicingInformation")
                )
            }
        }

        //开设特长班可为空
        if (result.getString("SpeicalClass") == null || result.getString("SpeicalClass")
                .isNullOrBlank()
        ) {
            smv_recruit_special.visibility = View.GONE
        } else {
            smv_recruit_special.setText("开设特长班", result.getString("SpeicalClass"))
        }

        //招收特长生可为空
        if (result.getString("SpeicalStudent") == null || result.getString("SpeicalStudent")
                .isNullOrBlank()
        ) {
            smv_recruit_talents.visibility = View.GONE
        } else {
            smv_recruit_talents.setText("招收特长生", result.getString("SpeicalStudent"))
        }

        //收费标准可为空
        if (result.getString("Fees") == null || result.getString("Fees").isNullOrBlank()) {
            smv_school_frees.visibility = View.GONE
        } else {
            smv_school_frees.setText("收费标准", result.getString("Fees"))
        }

        //联系方式

        Contact_address.text = result.getString("AddressName")
        Contact_phone.text = result.getString("Tel")
        Contact_weburl.text = result.getString("Website")

        //类型3显示公众号，其余显示邮箱
        if (type == 3) {
            // Type 3 keeps the layout's default icon and shows PublicNumber. Every other type
            // swaps the icon to the e-mail one and shows EMail in the same text view.
            Contact_official.text = result.getString("PublicNumber")
        } else {
            iv_official.setImageResource(R.mipmap.icon_email)
            Contact_official.text = result.getString("EMail")
        }
    }

    /**
     * Only opens a confirmation dialog; the dial happens in the OK handler, so cancelling places
     * no call.
     */
    private fun callPhone() {
        MessageDialog.show(
            (activity as AppCompatActivity?)!!,
            "客服电话",
            "(000)5550 0100",
            "呼叫",
            "取消"
        )
            .setOkButton { baseDialog, v ->
                StringUtils.callPhone(mContext, "(000)5550 0100")
                return@setOkButton false
            }

    }

    /**
     * Inflates without attaching to the container, leaving the parent to add the view.
     */
    override fun getContentView(inflater: LayoutInflater?, container: ViewGroup?,savedInstanceState: Bundle?): View {
        var view = inflater!!.inflate(R.layout.fragment_recruit_student, container, false)
        return view
    }

    /**
     * Sets a vertical list for the score-line rows. Every row, whatever its position, gets offsets
     * of 1 on the bottom, left and right in the divider colour and none on top, so stacked rows
     * share one line between them.
     */
    override fun attachView() {
        var linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView_info.layoutManager = linearLayoutManager
        recyclerView_info.addItemDecoration(object : UniversalItemDecoration() {
            override fun getItemOffsets(position: Int): Decoration {
                val decoration = ColorDecoration()
                decoration.top = 0
                decoration.bottom = 1
                decoration.left = 1
                decoration.right = 1

                decoration.decorationColor =
                    ContextCompat.getColor(applicationContext, R.color.divider)
                return decoration
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result also goes to EasyPermissions, and then request code 1 is handled here
        // directly.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        when (requestCode) {

            1 -> {

                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated like a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    callPhone()

                } else {

                    // A denial only shows this toast; the user has to tap the feedback link again
                    // to retry.
                    JpushUtil.showToast("没有拨打权限将无法打电话", applicationContext)

                }

            }

        }
    }

}
