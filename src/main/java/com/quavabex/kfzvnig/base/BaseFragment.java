/*
 * Base fragment that tracks whether it is visible to the user and reports each change through the
 * visibleChange hook. onCreateView takes the layout from getContentView and runs xUtils view
 * injection; onViewCreated then calls attachView, initDatas and configViews in that order.
 * Visibility changes arrive from setUserVisibleHint for pager use, from onHiddenChanged for show
 * and hide, and from onResume and onPause. isFragmentVisible makes setUserVisibleHint and onPause
 * report hiding only after a show was reported. The class also supplies the shared xUtils database
 * config and helpers that show or hide views.
 */
package com.quavabex.kfzvnig.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.collage.child_fragment.bean.CollageBean;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Fragment的基类
 */

public abstract class BaseFragment extends Fragment {
    /**
     * Fetched from the application in onCreate so subclasses can open the xUtils database with it.
     */
    public DbManager.DaoConfig daoConfig;
    protected FragmentActivity activity;
    protected Context mContext;
    /**
     * Becomes true on the first setUserVisibleHint call after the root view exists; onViewCreated
     * reports the first show only while it is still false.
     */
    private Boolean hasView=false;
    private Boolean isFragmentVisible=false;
    private View rootView=null;
    protected LayoutInflater inflater;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets both flags each time the fragment is created.
        isFragmentVisible=hasView=false;
        daoConfig= SoftApplication.getInstance().getDbConfig();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getContentView(inflater, container, savedInstanceState);
        // The view returned by inject is discarded; the fragment shows rootView from
        // getContentView.
        x.view().inject(this, inflater, container);
        // activity is set here as well as in onAttach; mContext is only available from this point
        // on.
        activity = getSupportActivity();
        mContext = activity;
        this.inflater = inflater;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reports the first show here when the hint was already true before the view existed, as
        // with the first page of a pager.
        if (!hasView && getUserVisibleHint()) {
            visibleChange(true);
            isFragmentVisible=true;
        }
        attachView();
        initDatas();
        configViews();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Applies the true hint again so setUserVisibleHint reports visible after a pause, which
        // balances the hide that onPause reported.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        visibleChange(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls made before the view exists are ignored; onViewCreated covers that first show.
        if(rootView==null) { return;}
        hasView = true;
        // Every true hint reports visible, even when the fragment is already visible, while false
        // reports hidden only once.
        if (isVisibleToUser){
            visibleChange(true);
            isFragmentVisible = true;
        }else{
            if (isFragmentVisible){
                visibleChange(false);
                isFragmentVisible = false;
            }
        }
    }

    /**
     * Hook for subclasses; it does nothing by default.
     */
    public void visibleChange(boolean isVisible) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFragmentVisible) {
            visibleChange(false);
            isFragmentVisible = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    public Context getApplicationContext() {
        FragmentActivity adFragmentActivity = null;
        // Uses the cached activity first, then getActivity, and returns null when the fragment has
        // no host, so callers must check for null.
        if (activity==null){
            if (getActivity()!=null){
                adFragmentActivity = getActivity();
            }else{
                return null;
            }
        }else{
            adFragmentActivity = activity;
        }
        return adFragmentActivity.getApplicationContext();
    }

    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState);

    /**
     * 初始化各视图控件
     */
    public abstract void attachView();

    /**
     * 初始化部分变量
     */
    public abstract void initDatas();

    /**
     * 配置各种事件/动画/监听等
     */
    public abstract void configViews();

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * gone and visible both accept any number of views and skip null entries.
     */
    protected void gone(final View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void visible(final View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Throws NullPointerException if v is null, unlike gone and visible.
     */
    protected boolean isVisible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /**
     * scroll to top
     * */
    public void scrollTop() {

    }

    /**
     * fresh fragment
     * */
    public void reFreshPage() {

    }

    public void UpDataSelectSchool(String schoolName) {

    }

    /**
     * Returns null by default; subclasses override it to supply their selection.
     */
    public List<CollageBean> getSelectMap() {
        return null;
    }
}
