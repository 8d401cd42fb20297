/*
 * Shows a single destination on an embedded Amap view and lets the user hand it off to an external
 * navigation app. onCreate reads the title, name, address and coordinates from the launching
 * Intent, then initMapView places a marker and camera on them, and initData fills the text views
 * and wires the submit button. The button opens a bottom menu whose choice launches Amap with the
 * coordinates unchanged or Baidu Map with the coordinates passed through gcj02ToBd09. The MapView
 * is looked up by id each time and fed every lifecycle callback the activity receives.
 */
package com.quavabex.kfzvnig.map

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.kongzue.dialog.util.TextInfo
import com.kongzue.dialog.v3.BottomMenu
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseActivity

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class MapActivity : BaseActivity() {

    var title: String? = null
    var name: String? = null
    var address: String? = null
    var lon: Double? = null
    var lat: Double? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        name = intent.getStringExtra("name")
        address = intent.getStringExtra("address")
        // getDoubleExtra falls back to 0.0 when the extra is absent, so lon and lat are non-null
        // once onCreate has run, which the later !! uses depend on.
        lon = intent.getDoubleExtra("lon", 0.toDouble())
        lat = intent.getDoubleExtra("lat", 0.toDouble())
        setContentView(R.layout.activity_map)
        // The MapView must receive onCreate before its map is configured, so this comes after
        // setContentView and before initMapView.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // Both init calls need the extras read above: initMapView builds the marker from lat/lon
        // and initData shows title, name and address.
        initMapView()
        initData()

    }

    private fun initData() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_name).text = name
        findViewById<TextView>(R.id.tv_address).text = address
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val list = ArrayList<String>()
            list.add("高德地图")
            list.add("百度地图")
            // The menu order decides the action: index 0 (first label) opens Amap and index 1
            // opens Baidu Map; any other index does nothing.
            BottomMenu.show(
                context, list
            ) { _, index ->
                when (index) {
                    0 -> openGaoDeMap(lat!!, lon!!, name!!)
                    // Baidu Map receives converted coordinates; the conversion runs twice with the
                    // same inputs, so both lookups come from equal results.
                    1 -> openBaiduMap(
                        gcj02ToBd09(lat!!, lon!!)["lat"]!!,
                        gcj02ToBd09(lat!!, lon!!)["lon"]!!,
                        name!!
                    )
                }
            }.setCancelButtonTextInfo(
                TextInfo().setFontColor(
                    ContextCompat.getColor(this@MapActivity, R.color.text_minor)
                )
            )
        }
    }

    private fun initMapView() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(0)
        myLocationStyle.interval(2000)
        myLocationStyle.strokeWidth(0F)
        findViewById<MapView>(R.id.mapView).map.myLocationStyle = myLocationStyle
        findViewById<MapView>(R.id.mapView).map.uiSettings.isMyLocationButtonEnabled = false
        findViewById<MapView>(R.id.mapView).map.isMyLocationEnabled = true
        findViewById<MapView>(R.id.mapView).map.uiSettings.isZoomControlsEnabled = false
        val latLng = LatLng(lat!!, lon!!)
        findViewById<MapView>(R.id.mapView).map.addMarker(
            MarkerOptions().position(latLng).title(name)
        )
        // The camera is centred on the destination at zoom 17, with tilt and bearing both 0.
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition(latLng, 17F, 0F, 0F)
        )
        findViewById<MapView>(R.id.mapView).map.moveCamera(cameraUpdate)
        // Tapping a marker's open info window closes it again.
        findViewById<MapView>(R.id.mapView).map.setOnInfoWindowClickListener(object : AMap.OnInfoWindowClickListener {
            override fun onInfoWindowClick(p0: Marker?) {
                if (p0?.isInfoWindowShown!!) {
                    p0!!.hideInfoWindow()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each lifecycle override forwards to the MapView after calling super, keeping the map's
        // state in step with the activity.
        findViewById<MapView>(R.id.mapView).onDestroy()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    fun openGaoDeMap(dlat: Double, dlon: Double, dname: String) {
        if (checkMapAppsIsExist(this, "com.autonavi.minimap")) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage("com.autonavi.minimap")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The name has &, # and ? replaced by percent escapes so it cannot end the dname value
            // or the query early. Coordinates are appended with Double's toString, e.g. 39.9
            // becomes "39.9".
            intent.data = Uri.parse(
                "androidamap://route?sourceApplication=2131755159" +
                        "&sname=我的位置" +
                        "&dlat=" + dlat +
                        "&dlon=" + dlon +
                        "&dname=" + dname.replace("&", "%26").replace("#", "%23").replace("?", "%3F") +
                        "&dev=0&m=0&t=1"
            )
            startActivity(intent)
        } else {
            Toast.makeText(context, "高德地图未安装", Toast.LENGTH_SHORT).show()
        }
    }

    fun openBaiduMap(dlat: Double, dlon: Double, dname: String) {
        if (checkMapAppsIsExist(this, "com.baidu.BaiduMap")) {
            val intent = Intent(Intent.ACTION_VIEW)
            // The destination joins the name and the coordinates with "|", with latitude before
            // longitude, e.g. name:Park|latlng:39.9,116.4.
            intent.data = Uri.parse(
                "baidumap://map/direction?origin=我的位置" +
                        "&destination=name:" + dname.replace("&", "%26").replace("#", "%23").replace("?", "%3F") +
                        "|latlng:" + dlat + "," + dlon +
                        "&mode=transit&sy=3&index=0&target=1"
            )
            startActivity(intent)
        } else {
            Toast.makeText(context, "百度地图未安装", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * getPackageInfo throws when the package is not installed. The catch turns that into a null
     * result, and the method then returns false instead of propagating the exception.
     */
    private fun checkMapAppsIsExist(context: Context, packagename: String): Boolean {
        var packageInfo: PackageInfo?
        try {
            packageInfo = context.packageManager.getPackageInfo(packagename, 0)
        } catch (e: Exception) {
            packageInfo = null
            e.printStackTrace()
        }
        if (packageInfo == null) {
            return false
        } else {
            return true
        }
    }

    /**
     * 高德-->百度
     */
    fun gcj02ToBd09(gg_lat: Double, gg_lon: Double): Map<String, Double> {
        // Longitude acts as x and latitude as y. The point is taken as a radius and angle, each
        // nudged by a small sine or cosine term, then converted back with fixed offsets added. For
        // lat 0 and lon 0: z = 0 and theta = 0.000003, so the result is lon 0.0065 and lat 0.006.
        var x = gg_lon;
        var y = gg_lat;
        var z = sqrt(x * x + y * y) + 0.00002 * sin(y * Math.PI * 3000.0 / 180.0);
        var theta = atan2(y, x) + 0.000003 * cos(x * Math.PI * 3000.0 / 180.0);
        var bd_lon = z * cos(theta) + 0.0065;
        var bd_lat = z * sin(theta) + 0.006;
        // The result is keyed "lat" and "lon", which are the exact keys the Baidu branch in
        // initData reads.
        val mutableMapOf: MutableMap<String, Double> = mutableMapOf()
        mutableMapOf["lat"] = bd_lat
        mutableMapOf["lon"] = bd_lon
        return mutableMapOf
    }


}
