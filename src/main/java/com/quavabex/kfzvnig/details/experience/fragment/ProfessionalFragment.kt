/*
 * Shows two expandable lists of a school's majors: undergraduate entries in recyclerView1 and
 * junior entries in recyclerView2. newInstance stores the JSONObject in the arguments, and
 * onCreate restores it to param1. attachView gives both RecyclerViews a vertical layout manager
 * and a divider decoration. initDatas parses the "Undergraduate" and "junior" arrays into
 * UniversityUndergraduateBean groups, with their specillist entries as children. It also hides a
 * section's container when its array is missing or empty.
 */
package com.quavabex.kfzvnig.details.experience.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment
import com.quavabex.kfzvnig.details.experience.adapter.UniversityUndergraduateAdapter
import com.quavabex.kfzvnig.details.experience.bean.UniversityUndergraduateBean
import com.quavabex.kfzvnig.utils.UniversalItemDecoration

/**
 * Key used both to write the JSONObject in newInstance and to read it back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
/**
 * 专业
 */
class ProfessionalFragment : BaseFragment() {
    /**
     * Held per fragment; its onCreate with arguments sets it, otherwise it stays an empty
     * JSONObject.
     */
    private var param1:JSONObject= JSONObject()



    override fun attachView() {
        val manager1 = LinearLayoutManager(activity)
        manager1.orientation = LinearLayoutManager.VERTICAL
        // A RecyclerView lays out nothing without a layout manager, so this is needed before
        // initDatas gives it an adapter.
        requireView().findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = manager1
        requireView().findViewById<RecyclerView>(R.id.recyclerView1).addItemDecoration(object : UniversalItemDecoration() {
            // Every position gets the same offsets: 0 on top and left, 1 on bottom and right,
            // painted in R.color.divider.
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

        val manager2 = LinearLayoutManager(activity)
        manager2.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView2).layoutManager = manager2
        requireView().findViewById<RecyclerView>(R.id.recyclerView2).addItemDecoration(object : UniversalItemDecoration() {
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

    /**
     * adapter belongs to recyclerView1 and adapter1 to recyclerView2; both stay null when their
     * section is hidden.
     */
    var adapter:UniversityUndergraduateAdapter?=null
    var adapter1:UniversityUndergraduateAdapter?=null
    override fun initDatas() {
        val results = param1!!.getJSONObject("result")
        // Both arrays are read from the top level of param1, not from the "result" object above.
        if (param1!!.getJSONArray("Undergraduate") != null) {
            // The array is written back to a JSON string and parsed again so that fastjson maps
            // each element to a UniversityUndergraduateBean.
            val list = JSON.parseArray(param1!!.getJSONArray("Undergraduate").toJSONString(), UniversityUndergraduateBean::class.java)
            if (null != list && list.size > 0) {
                val dataArray = ArrayList<MultiItemEntity>()
                for (i in list.indices) {
                    // Each bean comes from the fresh parse, so its children are added once per
                    // initDatas call and never pile up. A group whose specillist is empty stays
                    // with no children.
                    for (j in list[i].specillist.indices) {
                        list[i].addSubItem(list[i].specillist[j])
                    }
                    dataArray.add(list[i])
                }
                // The first argument is 1 for this list and 2 for the junior list; both lists are
                // otherwise built the same way.
                adapter = UniversityUndergraduateAdapter(1, dataArray)
                requireView().findViewById<RecyclerView>(R.id.recyclerView1).adapter = adapter
                // Opens only the first group. Example: two groups with 3 and 2 specialties show 3
                // + 3 = 6 rows, and the second group stays closed.
                adapter?.expand(0)
            }else{
            // Hides the undergraduate section when parsing gives null or no elements.
            requireView().findViewById<LinearLayout>(R.id.ll_benke).visibility = View.GONE
            }

        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_benke).visibility = View.GONE
        }
        // Mirrors the block above for "junior", recyclerView2 and ll_zhuanke.
        if (param1!!.getJSONArray("junior") != null) {
            val list1 = JSON.parseArray(param1!!.getJSONArray("junior").toJSONString(), UniversityUndergraduateBean::class.java)
            if (null != list1 && list1.size > 0) {
                val dataArray1 = ArrayList<MultiItemEntity>()
                for (i in list1.indices) {
                    for (j in list1[i].specillist.indices) {
                        list1[i].addSubItem(list1[i].specillist[j])
                    }
                    dataArray1.add(list1[i])
                }
                adapter1 = UniversityUndergraduateAdapter(2, dataArray1)
                requireView().findViewById<RecyclerView>(R.id.recyclerView2).adapter = adapter1
                adapter1?.expand(0)
            }else{
            requireView().findViewById<LinearLayout>(R.id.ll_zhuanke).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_zhuanke).visibility = View.GONE
        }
    }

    override fun configViews() {
    }

    override fun getContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_professional, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Throws ClassCastException if the stored value is not a JSONObject; with no
            // arguments, param1 keeps its empty default.
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(param1: JSONObject ,type: Int) =
                ProfessionalFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(ARG_PARAM1, param1)
                    }
                }
    }


}
