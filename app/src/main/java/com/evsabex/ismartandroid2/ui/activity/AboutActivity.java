/*
 * Shows a static about screen as a vertical list of text paragraphs. onCreate hides the title bar,
 * inflates the layout, then calls initView to bind the back button and the pull-to-refresh list,
 * and then initData to build the paragraphs and attach them through AboutRecycleViewAdapter.
 * initView must run first because initData uses the recyclerView field it assigns. Pulling in
 * either direction is allowed but ends at once, so the list never reloads.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.AboutRecycleViewAdapter;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.handmark.pulltorefresh.library.PtrRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends Activity implements View.OnClickListener {
    private PtrRecyclerView recyclerView = null;
    private AboutRecycleViewAdapter adapter = null;

    private List<Map<String, Object>> data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_layout);
        // initData reads recyclerView, so initView must come first or the adapter call would hit a
        // null field.
        initView();
        initData();
    }

    private void initView() {
        ImageButton back = (ImageButton) this.findViewById(R.id.backBtn);
        back.setOnClickListener(this);
        recyclerView = (PtrRecyclerView) this.findViewById(R.id.acbout_recyclerview);
    }

    /**
     * Replaces data with a new list of maps that each have a "title" of "none" and a "content"
     * string resource. Every build gets three entries, and only the "EN" build gets a fourth.
     */
    private void initIntroduceData() {
        data = new ArrayList<Map<String, Object>>();
        Map<String, Object> introduce1 = new HashMap<String, Object>();
        introduce1.put("title", "none");
        introduce1.put("content", this.getResources().getString(R.string.about_description_detail_one));
        data.add(introduce1);
        Map<String, Object> introduce2 = new HashMap<String, Object>();
        introduce2.put("title", "none");
        introduce2.put("content", this.getResources().getString(R.string.about_description_detail_two));
        data.add(introduce2);
        Map<String, Object> introduce3 = new HashMap<String, Object>();
        introduce3.put("title", "none");
        introduce3.put("content", this.getResources().getString(R.string.about_description_detail_three));
        data.add(introduce3);
        iSmartApplication application = (iSmartApplication) this.getApplication();
        // AppVersion comes from the shared application object, so the same screen lists 3 or 4
        // paragraphs depending on that value.
        if (application.AppVersion.equals("EN")) {
            Map<String, Object> introduce4 = new HashMap<String, Object>();
            introduce4.put("title", "none");
            introduce4.put("content", this.getResources().getString(R.string.about_description_detail_four));
            data.add(introduce4);
        }
    }

    private void initData() {
        initIntroduceData();
        adapter = new AboutRecycleViewAdapter(this);
        adapter.setIntroduceData(data);
        recyclerView.setAdapter(adapter);
        // The gap between items is in pixels and is taken from the bottom_tab_font_size dimension.
        int spacingInPixels = this.getResources().getDimensionPixelSize(R.dimen.bottom_tab_font_size);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(spacingInPixels);
        recyclerView.addItemDecoration(spaceItemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Both pull directions are enabled, but the header and footer are hidden and each callback
        // calls onRefreshComplete at once, so a pull finishes immediately and nothing is fetched.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setFooterViewVisible(false);
        recyclerView.setHeadViewVisible(false);
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                recyclerView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                recyclerView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view given this listener, so every other id falls to the
        // empty default.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
