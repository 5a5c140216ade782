/*
 * Loads a paged list of articles with infoType 2 from a server on a worker thread and shows them
 * in a ListView. The JSON rows become information objects and are appended to lie_listss, which
 * the inner MyAdapter renders. The view is inflated once, init finds the list, and all() requests
 * the current page. Each successful response rebinds or refreshes the adapter, opens a detail
 * activity on item click and sets up a refresh layout. Its load-more handler increments pages and
 * calls all() again until the server reports the last page. pages, isLastPage and lie_listss are
 * shared between the network callback and that handler.
 */
package lmx.dingdongtianshi.com.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.activity.HealthInformationParticularsActivity;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.information;

import org.json.JSONArray;
import org.json.JSONObject;

public class YangshengInformationFragment extends Fragment implements View.OnClickListener {

    /**
     * Raw response body, written by the worker thread before deliver is called and read back
     * inside onResponse.
     */
    String response_information_yangshengzixun;
    ListView lin_information_yangshengzixun;
    MyAdapter myAdapter;
    String jingdu, weidu;

    View view;
    private Handler mHandler;

    /**
     * One-based page number sent as pageNo. It changes only in the load-more handler, just before
     * all() runs again.
     */
    int pages = 1;
    /**
     * Overwritten by each response. It is compared with equals("true"), so any other text,
     * including the empty string optString returns for a missing key, allows another page load.
     */
    String isLastPage = "true";

    /**
     * Rows from every page are appended here in arrival order, so page 2 follows page 1. The
     * adapter holds this same list instance.
     */
    List<information> lie_listss = new ArrayList<information>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again when the fragment's view is recreated; caching the view keeps
        // inflation, init and the first request to one time.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_yangsheng_information_fragment, container, false);//fragment的布局
            init();
        }
        return view;
    }

    private void init() {
        // init must run after inflation, because it looks the list up inside view.
        lin_information_yangshengzixun = (ListView) view.findViewById(R.id.lin_information_yangshengzixun);
        all();
    }

    /**
     * Each call issues one request for the page currently in pages. It runs once from init and
     * again for each accepted load-more.
     */
    private void all() {

        mHandler = new Handler();
        // Android does not allow network calls on the main thread, so the request runs on a fresh
        // thread.
        new Thread() {
            public void run() {
                // This blocking call runs on the worker thread. Its result is the text that
                // onResponse parses, handed to the main thread by deliver.
                response_information_yangshengzixun = GetPostUtil.sendPost("http://203.0.113.10:8686/app/info/list", "&infoType=2&pageNo=" + pages + "&limit=10");
                try {
                    // An exception thrown by deliver itself reaches the outer catch and is only
                    // printed.
                    OkHttpClientManager.deliver(response_information_yangshengzixun, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                // Parses the field rather than the callback argument; deliver was
                                // given that same string.
                                JSONObject json = new JSONObject(response_information_yangshengzixun.toString());
                                // data holds an object. Its text wrapped in brackets becomes a
                                // one-element array, so the outer loop runs once. For example,
                                // {"list":[...],"isLastPage":"false"} becomes
                                // [{"list":[...],"isLastPage":"false"}].
                                String data = "[" + json.getString("data") + "]";
                                String success = json.getString("success").toString();
                                String message = json.getString("message").toString();
                                // success is compared as text: only "false" shows the server
                                // message. A missing success or message key makes getString throw,
                                // which ends in the catch below.
                                if (success.equals("false")) {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                } else {
                                    JSONArray array = new JSONArray(data);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject1 = (JSONObject) array.get(i);

                                        // list arrives as JSON text. If it is absent, optString
                                        // yields "" and new JSONArray("") throws, so nothing from
                                        // this response is added.
                                        String list = jsonObject1.optString("list");

                                        isLastPage = jsonObject1.optString("isLastPage");
                                        System.out.println("isLastPage==" + isLastPage);

                                        JSONArray array2 = new JSONArray(list);
                                        for (int i1 = 0; i1 < array2.length(); i1++) {
                                            JSONObject jsonObject2 = (JSONObject) array2.get(i1);
                                            information list_list = new information();
                                            list_list.setInformationCreateTime(jsonObject2.optString("informationCreateTime"));//时间
                                            list_list.setInformationAuthor(jsonObject2.optString("informationAuthor"));
                                            list_list.setInfoPicture(jsonObject2.optString("infoPicture"));//封面图片
                                            list_list.setInformationTitle(jsonObject2.optString("informationTitle"));//标题
                                            list_list.setInformationType(jsonObject2.optString("informationType"));//类型
                                            list_list.setId(jsonObject2.optString("id"));//id
                                            // Missing fields become empty strings through
                                            // optString, so a row is still added with blank text.
                                            lie_listss.add(list_list);
                                        }
                                    }
                                    // The first successful response creates the adapter. Later
                                    // ones pass the same list, which now holds the new rows, and
                                    // onDateChange calls notifyDataSetChanged.
                                    if (myAdapter == null) {
                                        myAdapter = new MyAdapter(getActivity(), lie_listss);
                                        lin_information_yangshengzixun.setAdapter(myAdapter);
                                    } else {
                                        myAdapter.onDateChange(lie_listss);
                                    }

                                    // Set on every successful response, replacing the previous
                                    // listener.
                                    lin_information_yangshengzixun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            // Values come from the clicked row's TextViews, which
                                            // getView filled from the same item, so position is
                                            // not needed.
                                            TextView information_id = (TextView) view.findViewById(R.id.information_id);
                                            TextView information_biaoti = (TextView) view.findViewById(R.id.information_biaoti);
                                            TextView information_shijian = (TextView) view.findViewById(R.id.information_shijian);
                                            // The detail activity receives the id, title and time
                                            // under the extras "ids", "bts" and "sjs".
                                            Intent i = new Intent(getActivity(), HealthInformationParticularsActivity.class);
                                            i.putExtra("ids", information_id.getText().toString());
                                            i.putExtra("bts", information_biaoti.getText().toString());
                                            i.putExtra("sjs", information_shijian.getText().toString());
                                            startActivity(i);

                                        }
                                    });

                                    lin_information_yangshengzixun.setOnScrollListener(new AbsListView.OnScrollListener() {

                                        // These local values match AbsListView's scroll-state
                                        // constants 0, 1 and 2. The listener only prints which
                                        // state was entered.
                                        int SCROLL_STATE_TOUCH_SCROLL = 1;
                                        int SCROLL_STATE_FLING = 2;
                                        int SCROLL_STATE_IDLE = 0;

                                        @Override
                                        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                                            if (scrollState == SCROLL_STATE_IDLE) {
                                                System.out.println("SCROLL_STATE_IDLE");
                                            } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                                System.out.println("SCROLL_STATE_TOUCH_SCROLL");
                                            } else if (scrollState == SCROLL_STATE_FLING) {
                                                System.out.println("SCROLL_STATE_FLING");
                                            }
                                        }

                                        @Override
                                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                        }
                                    });

                                    //RefreshLayout
                                    final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);//控件的id
                                    // With auto load-more on, onLoadMore fires as the list nears
                                    // its bottom, without a pull.
                                    refreshLayout.setEnableAutoLoadMore(true);

                                    // A pull-to-refresh makes no request. It stops the animation
                                    // after 2000 ms and calls resetNoMoreData, so load-more can
                                    // fire again after finishLoadMoreWithNoMoreData.
                                    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                        @Override
                                        public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                                            refreshlayout.getLayout().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    refreshlayout.finishRefresh();
                                                    refreshlayout.resetNoMoreData();
                                                }
                                            }, 2000);
                                        }
                                    });
                                    // Found and configured again on every successful response, so
                                    // these listeners replace the earlier ones.
                                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                        @Override
                                        public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {

                                            refreshlayout.getLayout().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Uses isLastPage from the latest response. With
                                                    // "false" after page 1, pages becomes 2 and all()
                                                    // requests page 2. finishLoadMore runs at once,
                                                    // before that page arrives.
                                                    if (isLastPage.equals("true")) {
                                                        Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                        // Puts the footer in its no-more-data state until
                                                        // resetNoMoreData is called.
                                                        refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                                    } else {
                                                        pages++;
                                                        all();
                                                        refreshlayout.finishLoadMore();
                                                    }

                                                }
                                            }, 2000);


                                        }
                                    });
                                    // Starts the refresh animation and calls the onRefresh
                                    // listener set above.
                                    refreshLayout.autoRefresh();//触发自动刷新
                                    // The click handler is attached only when the layout has a
                                    // footer.
                                    if (refreshLayout.getRefreshFooter() != null)//FooterView点击事件//FooterView也就是页脚视图
                                    {
                                        refreshLayout.getRefreshFooter().getView().findViewById(1)
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Toast.makeText(getActivity(), "点击测试", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse or lookup failure skips every later step of this
                                // callback, so the list keeps its previous rows.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Renders the rows in list. It keeps the reference it is given, so rows appended to that list
     * show up after notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {

        private List<information> list;
        private Context context;//运行上下文

        public MyAdapter(Context context, List<information> list) {

            this.list = list;
            this.context = context;
        }

        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         *
         * @param list
         */
        public void onDateChange(List<information> list) {
            // The reference is replaced before notifying, so getCount and getView read the new
            // list on the redraw.
            this.list = list;
            this.notifyDataSetChanged();
        }

        public int getCount() {
            return list.size();//返回列表的长度
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The item id is just the position, so it is stable only while rows are appended and
            // not reordered.
            return position;
        }

        /**
         * Holds one row's view references so recycled rows skip repeated findViewById calls.
         */
        class ViewHolder {
            public TextView information_biaoti;
            public TextView information_shijian;
            public TextView information_id;
            public TextView information_number;
            public ImageView information_pic;
            public TextView information_leixing;

        }

        /**
         * convertView is null when no row is available for reuse. Then the row is inflated and its
         * holder is stored as the tag. Otherwise the holder is read back from the tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            System.out.println("");

            final ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                // Inflated with no parent, so the list lays the row out with default parameters.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_information, null);
                vh.information_biaoti = (TextView) convertView.findViewById(R.id.information_biaoti);//标题
                vh.information_shijian = (TextView) convertView.findViewById(R.id.information_shijian);//时间
                vh.information_id = (TextView) convertView.findViewById(R.id.information_id);//id
                vh.information_number = (TextView) convertView.findViewById(R.id.information_number);//浏览数量
                vh.information_pic = (ImageView) convertView.findViewById(R.id.information_pic);//封面图片
                vh.information_leixing = (TextView) convertView.findViewById(R.id.information_leixing);//类型
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // position ranges from 0 to getCount() - 1 over the current list.
            information list_list = list.get(position);

            //标题赋值
            vh.information_biaoti.setText(list_list.getInformationTitle());
            //时间
            vh.information_shijian.setText(list_list.getInformationCreateTime());
            //id
            vh.information_id.setText(list_list.getId());
            //浏览数量
            vh.information_number.setText(list_list.getInformationAuthor());
            //封面图片
            String tu = list_list.getInfoPicture();
            // Universal Image Loader loads the cover from its URI text into the image view
            // asynchronously.
            ImageLoader.getInstance().displayImage(tu, vh.information_pic);
            //类型
            vh.information_leixing.setText(list_list.getInformationType());
            // The returned view also carries the id TextView that the item-click listener reads.
            return convertView;
        }
    }
}
