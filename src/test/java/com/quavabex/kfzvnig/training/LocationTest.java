/*
 * Tests LocationAddressActivity, where the user picks a place. A position is fed in through the
 * same fields and broadcast the location code uses. The test then waits for the place search
 * requests, which fail, so the nearby and typed-word lists stay empty. It also checks how the
 * search box switches between those two lists. Done either opens the organisation list or, when a
 * caller asked for a result, hands the place name back.
 */
package com.quavabex.kfzvnig.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.masterlocation.LocationAddressActivity;
import com.quavabex.kfzvnig.masterlocation.MasterActivity;
import com.quavabex.kfzvnig.training.bean.TableBean;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing my location. Places come from the served AMap search package (com.amap.api:search 7.9.0): it asks
 * restsdk.amap.com, which this machine cannot reach (refused here on 127.0.0.1), so it answers an error and the
 * lists of places stay empty; the job goes on with 完成.
 */
public class LocationTest extends TrainingScreens {

    /**
     * Waits until the record of outgoing requests holds the failed call to that API path, then 300
     * ms more so that the package's answer, delivered to the main thread, has been handled.
     */
    private static void searchAnswered(String api) {
        waitFor("the search package's answer", () -> outside.contains("refused https://restsdk.amap.com/v3/" + api));
        long end = System.currentTimeMillis() + 300;
        waitFor("its answer on the main thread", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void locatedPlaceIsSearchedAroundTypedWordsAskForTipsAndDoneOpensTheOrganisationList() {
        TrainingFragment t = trainingTab();
        t.getView().findViewById(R.id.lila_location).performClick();
        LocationAddressActivity a = Robolectric.buildActivity(LocationAddressActivity.class, started(t.getActivity())).setup().get();
        allowPermissions(a); // then it asks AMap's location service for a fix
        // the fix, as GaoDeLocationUtil passes it on (position stored, then the broadcast)
        SoftApplication.Longitude = 113.66;
        SoftApplication.Latitude = 34.75;
        SoftApplication.PoiName.setValue("二七广场");
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(113.66);
        fix.setLatitude(34.75);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConfigurationUtil.actionGaoDeLocation).putExtra("data", fix));
        waitFor("label", () -> ((TextView) a.findViewById(R.id.tv_refresh_show)).getText().toString().equals("二七广场"));
        searchAnswered("place/around");
        // The nearby search answered with an error, so the nearby list has no rows.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycle_refresh_result)).getAdapter().getItemCount());

        EditText key = a.findViewById(R.id.et_search);
        key.setText("火车站");
        // Typing shows the typed-word list and hides the nearby panel, before any tips arrive.
        assertEquals(View.VISIBLE, a.findViewById(R.id.recycle_search_result).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lila_nearby).getVisibility());
        searchAnswered("assistant/inputtips");
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycle_search_result)).getAdapter().getItemCount());
        // The key is checked with its spaces ignored, so a blank key brings the nearby panel back.
        key.setText("  "); // only spaces: the nearby places come back
        assertEquals(View.VISIBLE, a.findViewById(R.id.lila_nearby).getVisibility());
        // Every request the screen made went to an AMap host.
        for (String u : outside) assertTrue(u, u.contains(".amap.com/"));

        tap(a.findViewById(R.id.tv_ok));
        Intent list = started(a);
        assertEquals(MasterActivity.class.getName(), list.getComponent().getClassName());
        // Without a tableId from the tab, the organisation list is opened with none, and this
        // screen finishes.
        assertNull(list.getSerializableExtra("tableId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutLocationPermissionDoneReturnsThePlaceToTheCaller() {
        SoftApplication.PoiName.setValue("郑州大学");
        TableBean art = new TableBean();
        art.setId("104");
        LocationAddressActivity a = Robolectric.buildActivity(LocationAddressActivity.class,
                new Intent().putExtra("type", 1).putExtra("tableId", art)).setup().get();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // Takes the permission dialog's intent off the queue, so the null check further down sees
        // only what done starts.
        shadowOf(a).getNextStartedActivity(); // the system's permission dialog
        a.onRequestPermissionsResult(1, asked, new int[] {-1}); // denied
        // A denial still lets the screen work, with a toast about nearby information.
        assertEquals("没有定位权限将无法获取附近信息", ShadowToast.getTextOfLatestToast());
        tap(a.findViewById(R.id.tv_ok));
        assertEquals(1, shadowOf(a).getResultCode());
        // Result code 1 carries the current PoiName as "PoiName".
        assertEquals("郑州大学", shadowOf(a).getResultIntent().getStringExtra("PoiName"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
