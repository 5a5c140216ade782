/*
 * Loads a paged list of health information items from a server and shows them in a ListView with
 * pull-to-refresh and load-more. all() sends the page request on a new thread and hands the raw
 * response to OkHttpClientManager.deliver. Its onResponse callback parses the JSON, appends each
 * item to lie_listss, creates or refreshes MyAdapter, and attaches the item click, scroll and
 * refresh listeners. Paging state is shared through the pages counter and the isLastPage string.
 * Load-more raises pages and calls all() again unless the last parsed page said it was the last.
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

public class HealthInformationFragment extends Fragment implements View.OnClickListener {
    View view;
    MyAdapter myAdapter;
    ListView lin_information_jiankangzixun;
    /**
     * Page number sent as pageNo, starting at 1. It is raised by one on each load-more, before the
     * next request is sent.
     */
    int  pages = 1;//页数
    /**
     * Holds the items from every page loaded so far. The adapter is given this same list, so
     * appended items appear once the adapter is notified.
     */
    List<information> lie_listss = new ArrayList<>();
    private Handler mHandler;
    String weidu;
    String jingdu;
    /**
     * The server's last-page flag, kept as text. It starts as "true" and is overwritten by each
     * parsed page, so load-more stops only while it equals "true".
     */
    String isLastPage = "true";
    /**
     * Raw body of the latest page request. It is written on the worker thread and parsed again
     * inside the callback.
     */
    String response_information_jiankangzixun;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view and its list are built once per instance. When ConsultFragment swaps this
        // fragment back in, the cached view is returned and no new request is made.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_health_information_fragment, container, false);
            init();
        }
        return view;
    }

    private void init() {
        lin_information_jiankangzixun = (ListView) view.findViewById(R.id.lin_information_jiankangzixun);
        all();

    }

    //加载资讯列表
    private void all() {
        mHandler = new Handler();
        new Thread() {
            @Override
            public void run() {
                // The form-style body asks for info type 1, the current page and ten items per
                // page; with pages at 2 it sends pageNo=2&limit=10. The call runs on this new
                // thread so the wait for the network stays off the UI thread.
                response_information_jiankangzixun = GetPostUtil.sendPost("http://203.0.113.10:8686/app/info/list", "&infoType=1&pageNo=" + pages + "&limit=10");
                System.out.println("lmx=8888888888===" + response_information_jiankangzixun.toString());
                try {
                    // Parsing inside onResponse reads the stored field
                    // response_information_jiankangzixun, not the callback's response argument.
                    OkHttpClientManager.deliver(response_information_jiankangzixun,
                            new OkHttpClientManager.ResultCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                }

                                @Override
                                public void onResponse(Object response) {
                                    try {
                                        //解析json
                                        JSONObject json = new JSONObject(response_information_jiankangzixun.toString());
                                        String data1 = json.getString("data");
                                        // Wrapping data in brackets makes a one-element array, so
                                        // the outer loop runs once, for the single page object.
                                        // For example, data {"list":[...],"isLastPage":"false"}
                                        // becomes [{...}], whose length is 1.
                                        String data = "[" + data1 + "]";
                                        //本次操作是否成功，true成功，false失败
                                        String success = json.getString("success") + "";
                                        //提示消息
                                        String message = json.getString("message") + "";
                                        // When success is false, the server's message is only
                                        // shown as a toast. On that path nothing is added and no
                                        // listeners are set.
                                        if (success.equals("false")) {
                                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                                        }else {
                                        JSONArray array = new JSONArray(data);//根据JSON字符串对其进行循环解析
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject page = (JSONObject) array.get(i);
                                            // list is read as a string and parsed again. Each
                                            // entry is then copied field by field into a new
                                            // information object.
                                            String list = page.optString("list");
                                            isLastPage = page.optString("isLastPage");
                                            JSONArray lists = new JSONArray(list);//根据JSON字符串对其进行循环解析
                                            for (int j = 0; j < lists.length(); j++) {
                                                JSONObject liebiao = (JSONObject) lists.get(j);
                                                information information = new information();
                                                information.setInformationCreateTime(liebiao.optString("informationCreateTime"));
                                                information.setInformationAuthor(liebiao.optString("informationAuthor"));
                                                information.setInfoPicture(liebiao.optString("infoPicture"));//图片
                                                information.setInformationTitle(liebiao.optString("informationTitle"));
                                                information.setInformationType(liebiao.optString("informationType"));
                                                information.setId(liebiao.optString("id"));//资讯ID
                                                // Items are appended and never cleared, so page 2's
                                                // ten items follow page 1's in the same list.
                                                lie_listss.add(information);
                                            }
                                        }


                                        //判断适配器是否为空
                                        if (myAdapter == null) {
                                            myAdapter = new MyAdapter(getActivity(), lie_listss);
                                            lin_information_jiankangzixun.setAdapter(myAdapter);
                                        } else {
                                            //数据改变，刷新页面用的方法
                                            myAdapter.onDateChange(lie_listss);
                                        }

                                        //点击条目进入详情页
                                        lin_information_jiankangzixun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Reads the id, title and time back from the tapped
                                                // row's own TextViews, which getView filled from the
                                                // item at that position. They are passed on as the
                                                // extras ids, bts and sjs.
                                                TextView information_id = (TextView) view.findViewById(R.id.information_id);
                                                TextView information_biaoti = (TextView) view.findViewById(R.id.information_biaoti);
                                                TextView information_shijian = (TextView) view.findViewById(R.id.information_shijian);
                                                Intent intent = new Intent(getActivity(), HealthInformationParticularsActivity.class);
                                                intent.putExtra("ids", information_id.getText().toString());
                                                intent.putExtra("bts", information_biaoti.getText().toString());
                                                intent.putExtra("sjs", information_shijian.getText().toString());
                                                startActivity(intent);
                                            }
                                        });
                                        //打印滚动状态
                                        lin_information_jiankangzixun.setOnScrollListener(new AbsListView.OnScrollListener() {
                                            // Local copies equal to AbsListView's
                                            // SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL and
                                            // SCROLL_STATE_FLING. The handler only prints the
                                            // state.
                                            int SCROLL_STATE_IDLE = 0;
                                            int SCROLL_STATE_TOUCH_SCROLL = 1;
                                            int SCROLL_STATE_FLING = 2;

                                            @Override
                                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                                if (scrollState == SCROLL_STATE_IDLE) {
                                                    System.out.println("SCROLL_STATE_IDLE");

                                                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                                    System.out.println("SCROLL_STATE_TOUCH_SCROLL");

                                                } else if (scrollState == SCROLL_STATE_FLING) {
                                                    System.out.println("SCROLL_STATE_FLING");
                                                }

                                            }

                                            @Override
                                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                            }
                                        });
                                        //上拉加载下拉刷新
                                        final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                        refreshLayout.setEnableAutoLoadMore(true);
                                        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                            @Override
                                            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                                                // Refresh only waits two seconds, ends the animation
                                                // and clears the no-more-data state. It does not
                                                // reload data or reset pages.
                                                refreshlayout.getLayout().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        refreshlayout.finishRefresh();
                                                        refreshlayout.resetNoMoreData();
                                                    }
                                                }, 2000);
                                            }
                                        });
                                        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                            @Override
                                            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                                                refreshlayout.getLayout().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The choice rests on the flag from the most recent
                                                        // page. If more pages exist, pages is raised and
                                                        // all() starts another request, and finishLoadMore
                                                        // runs right away, before that request returns. For
                                                        // example, after page 1 with isLastPage "false",
                                                        // this sends pageNo=2.
                                                        if (isLastPage.equals("true")) {
                                                            Toast.makeText(getActivity(), "\u6570\u636e\u5168\u90e8\u52a0\u8f7d\u5b8c\u6bd5", Toast.LENGTH_SHORT).show();
                                                            // Ending with no more data stops the footer from
                                                            // firing load-more again until resetNoMoreData is
                                                            // called, which the refresh handler does.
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
                                        // Starts the refresh animation once the list is shown.
                                        // With the handler above, it simply ends after two
                                        // seconds.
                                        refreshLayout.autoRefresh();//第一次进入触发自动刷新
                                        if (refreshLayout.getRefreshFooter() != null) {
                                            // Finds the footer's child view with id 1 and gives it
                                            // a click handler that shows a short toast.
                                            refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Toast.makeText(getActivity(), "\u70b9\u51fb\u6d4b\u8bd5", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                    }
                                    } catch (Exception e) {
                                        // Parsing errors are caught and printed, so a malformed
                                        // response is skipped. Any items parsed before the error
                                        // stay in the list.
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (Exception e) {
                    // Exceptions thrown by deliver itself are only printed.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    //适配器
    public class MyAdapter extends BaseAdapter {
        /**
         * Points at lie_listss. onDateChange swaps in the given reference and notifies the
         * ListView.
         */
        private List<information> list;
        private Context context;

        public MyAdapter(Context context, List<information> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * 数据改变刷新页面用的方法
         *
         * @param list
         */
        public void onDateChange(List<information> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            System.out.println("");
            final ViewHolder viewHolder;
            // View-holder reuse: a new row is inflated and its child views looked up only when no
            // recycled row is offered. Recycled rows carry their holder in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_information, null);
                viewHolder.information_biaoti = (TextView) convertView.findViewById(R.id.information_biaoti);
                viewHolder.information_shijian = (TextView) convertView.findViewById(R.id.information_shijian);
                viewHolder.information_id = (TextView) convertView.findViewById(R.id.information_id);
                viewHolder.information_number = (TextView) convertView.findViewById(R.id.information_number);
                viewHolder.information_pic = (ImageView) convertView.findViewById(R.id.information_pic);
                viewHolder.information_leixing = (TextView) convertView.findViewById(R.id.information_leixing);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every field is rewritten for this position, so a recycled row never keeps the
            // previous item's text. The image is loaded by URL through the shared ImageLoader
            // instance.
            information information = list.get(position);
            viewHolder.information_biaoti.setText(information.getInformationTitle());
            viewHolder.information_shijian.setText(information.getInformationCreateTime());
            viewHolder.information_id.setText(information.getId());
            // The author's name goes into the information_number view.
            viewHolder.information_number.setText(information.getInformationAuthor());
            //图片
            String tu = information.getInfoPicture();
            ImageLoader.getInstance().displayImage(tu, viewHolder.information_pic);
            viewHolder.information_leixing.setText(information.getInformationType());
            return convertView;
        }

        class ViewHolder {
            public TextView information_biaoti;
            public TextView information_shijian;
            public TextView information_id;
            public TextView information_number;
            public ImageView information_pic;
            public TextView information_leixing;

        }
    }

    @Override
    public void onClick(View v) {
    }
}
