package com.quavabex.kfzvnig.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.utils.AppManager;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Activity的基类
 */
public class BaseActivity extends AppCompatActivity {
    public DbManager.DaoConfig daoConfig;
    /**
     * This Activity itself; subclasses and their helpers pass it wherever a Context or an
     * AppCompatActivity is wanted.
     */
    public BaseActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppManager.getAppManager().addActivity(this);
        daoConfig = SoftApplication.getInstance().getDbConfig();
        // Sets the @ContentView layout (when the subclass carries one) and fills its @ViewInject
        // fields and @Event handlers. Subclasses that call setContentView themselves do so after this.
        x.view().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
