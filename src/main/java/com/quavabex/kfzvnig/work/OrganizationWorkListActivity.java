/*
 * Hosts a single list screen for one organisation's works. The caller's "id" intent extra is
 * handed unchanged to an OrganizationWorkListFragment, which is placed into
 * R.id.layout_student_work. The fragment does the loading and showing.
 */
package com.quavabex.kfzvnig.work;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.work.fragment.OrganizationWorkListFragment;

/**
 * 其他机构作品 列表页面
 */
public class OrganizationWorkListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_work);
        initViews();
    }

    private void initViews(){
        ImageButton imageButton = (ImageButton) findViewById(R.id.img_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrganizationWorkListActivity.this.finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(R.string.work_of_student);
        // The fragment receives the id through its constructor, so it reads the id as it stood
        // when the screen was created. If the intent has no "id" extra, getId() returns null and
        // that null is passed on.
        OrganizationWorkListFragment fragment = new OrganizationWorkListFragment(getId());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_student_work, fragment);
        // commit() runs the add asynchronously, so the fragment's views exist only after the
        // transaction executes, not at this point.
        fragmentTransaction.commit();
    }

    private String getId(){
        return getIntent().getStringExtra("id");
    }
}
