/*
 * Shows the app's About screen as a list whose first row is a header with the version text and
 * whose remaining rows come from a list of title/content maps. The caller builds the adapter, then
 * hands it rows through setIntroduceData, which replaces the stored rows and refreshes the list.
 * Row positions are shifted by one throughout, because position 0 always belongs to the header.
 */
package com.evsabex.ismartandroid2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.utils.PublishHelper;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AboutRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position 0 always gets the header type, and every other position gets the item type.
     */
    private final int TYPE_HEARDER = 0;  // 头部
    private final int TYPE_ITEM = 1;  // 其他

    private Context context =null;
    private List<Map<String , Object >> introduceData = null;

    public AboutRecycleViewAdapter(Context context) {
        this.context = context;
        introduceData = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored, so the rows shown before stay on screen; any non-empty list
     * replaces the old rows entirely.
     */
    public void setIntroduceData(List<Map<String , Object >> data) {
        if (null != data && data.size()>0)  {
            if (null != introduceData && introduceData.size()>0) {
                introduceData.clear();
            }
            introduceData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The extra count is the header row, so three stored entries give four rows and an empty
        // list still shows the header.
        return introduceData.size()+1;
    }

    // 根据position返回viewType的值
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEARDER: TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder , int position) {
        if(viewHolder instanceof  HeaderHolder){
            ((HeaderHolder)viewHolder).textView.setText(SystemUtil.getAppVersionName(context)+" " + PublishHelper.getVersionSuffix());
        } else if (viewHolder instanceof  ProfileHolder) {
            // Subtract one to skip the header, so position 1 reads entry 0.
            Map<String,Object> map = introduceData.get(position-1);
            String title = (String) map.get("title");
            String content = (String) map.get("content");
            // A title of "none" hides the title view the same way a missing title does; GONE is
            // set explicitly so a reused holder does not keep an earlier title.
            if (null != title && !title.equals("none")) {
                ((ProfileHolder)viewHolder).titleTv.setText(title);
                ((ProfileHolder)viewHolder).titleTv.setVisibility(View.VISIBLE);
            }else {
                ((ProfileHolder)viewHolder).titleTv.setVisibility(View.GONE);
            }

            if (null != content) {
                ((ProfileHolder)viewHolder).contentTv.setText(content);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup , int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEARDER) {
            // The layout is inflated without a parent, so the full-width, wrap-height params are
            // set by hand.
            View view = LayoutInflater.from(context).inflate(R.layout.about_header_layout,null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.about_item_layout,null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ProfileHolder(view);
        }
        return holder;
    }


    private class HeaderHolder extends RecyclerView.ViewHolder{

        private TextView textView;

        public HeaderHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.version);
        }

    }

    private class ProfileHolder extends RecyclerView.ViewHolder{

        private TextView titleTv;
        private TextView contentTv;

        public ProfileHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.about_introduce_title_tv);
            contentTv = (TextView) view.findViewById(R.id.about_introduce_tv);
        }
    }
}
