/*
 * Lists the topics of one knowledge category, identified by the category_id, category_title and
 * article_count extras from KnowledgeFragment. onCreate builds the list, adapter and loading
 * dialog, and onResume calls updateData each time. updateData asks the request client for the
 * category's topics when the network is up, or loads local data otherwise. Both paths set the
 * adapter data and a click listener that opens KnowledgeDetailActivity with the tapped topic's id.
 */
package com.quateren.meiyun.ui.knowledge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.KnowledgeCategoryItem;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.manager.PlistLoader;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.yuejing.R;

import java.util.List;

public class KnowledgeTopicActivity extends BaseActivity {

    private ProgressDialog pd;
    private ListView topicListView;
    KnowledgeTopicAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowleage_top);
        initTitlebar();

        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading_ch));
        // The dialog cannot be closed by tapping outside it; only the request callbacks dismiss
        // it.
        pd.setCanceledOnTouchOutside(false);
        adapter = new KnowledgeTopicAdapter(this);

        topicListView = (ListView)findViewById(R.id.lv_content_list);
        topicListView.setAdapter(adapter);

        emptyView = (TextView) findViewById(R.id.tv_empty_text);
        topicListView.setEmptyView(emptyView);

    }

    /**
     * Called on every resume, so coming back from a detail screen reloads and replaces the list
     * and its listener.
     */
    private void updateData() {
        if(NetworkUtil.isNetworkAvailable(this)){
            String categoryId = getIntent().getStringExtra("category_id");

            // Falls back to 0 when the extra is missing; the value is passed through to the
            // request unchanged.
            int artileCount = getIntent().getIntExtra("article_count", 0);
            // The dialog is shown only on the network path; the offline path loads synchronously
            // and never shows it.
            pd.show();

            GlobalManager.getManager().getRequestClient().fetchKnowledgeCategoryList(categoryId, 0, artileCount, new IRequestClient.RequestListener(){

                @Override
                public void onRequestSucceed(Object obj) {
                    if(pd != null)
                        pd.dismiss();

                    final List<KnowledgeCategoryItem> datas = (List<KnowledgeCategoryItem>)obj;
                    adapter.setNewData(datas);

                    if(datas.size() == 0)
                        emptyView.setText(R.string.empty_list);

                    // Bound to this datas list, so the click index always matches the rows
                    // currently in the adapter.
                    topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long arg3) {

                            // This list has no header view, so the click position indexes datas
                            // directly.
                            KnowledgeCategoryItem item = datas.get(position);

                            Intent intent = new Intent(KnowledgeTopicActivity.this, KnowledgeDetailActivity.class);
                            intent.putExtra("topic_id", item.id);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }

                    });

                }

                @Override
                public void onRequestFailed(int errorNo, String strMsg) {
                    if(pd != null)
                        pd.dismiss();
                    MyLog.i("get fail, reson = " + strMsg);

                    emptyView.setText(R.string.empty_list);

                }

            });
        }else{
            // Offline, topics come from local data loaded with the argument 0, whatever category
            // id was passed in.
            final List<KnowledgeCategoryItem> datas = PlistLoader.loadLocalData(0);
            adapter.setNewData(datas);

            topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {

                    KnowledgeCategoryItem item = datas.get(position);

                    Intent intent = new Intent(KnowledgeTopicActivity.this, KnowledgeDetailActivity.class);
                    intent.putExtra("topic_id", item.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }

            });

            // The empty text shows only when the local list has no rows.
            emptyView.setText(R.string.empty_list);
        }
    }

    private void initTitlebar() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title_text);
        // The title comes straight from the category_title extra set by KnowledgeFragment.
        titleTextView.setText(getIntent().getStringExtra("category_title"));

        findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
