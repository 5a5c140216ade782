/*
 * Shows a paged list of services of one type, taken from the "lx" extra, under a title taken from
 * the "name" extra. all() runs on a new thread and posts the page number, a page size of 10, the
 * URL-encoded type and the stored cookie through GetPostUtil.sendPosts. The reply's data.list
 * entries become service objects appended to lie_listss, and MyAdapter displays that list. The
 * load-more listener and all() share pages and isLastPage: load-more increments pages and calls
 * all() again unless isLastPage reads "true". Tapping a row opens ServiceActivity with the id and
 * name read back from that row's text views.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.service;

import org.json.JSONArray;
import org.json.JSONObject;

public class TheNurseToComeActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView hushishangmen_back;
    /**
     * Both values come from intent extras and are null when the extra is absent. For leix,
     * encodeParam then sends the text "null".
     */
    String leix, biaoti;

    TextView service_biaoti;
    ListView lin_services_leixing;

    MyAdapter myAdapter;
    /**
     * response_services holds the raw text of the most recent reply, which the callback parses.
     * cook is the cookie sent with every request.
     */
    String response_services, cook;

    /**
     * Items from every page are appended here, and nothing in this class clears the list. Page 2's
     * rows therefore appear after page 1's rows.
     */
    List<service> lie_listss = new ArrayList<>();

    /**
     * The page number starts at 1 and is incremented by load-more before all() reads it again.
     */
    int pages = 1;

    TextView no_number;

    /**
     * The last-page flag is held as a string and compared with equals("true"). Because it starts
     * as "true", a load-more before the first reply shows the end-of-data message.
     */
    String isLastPage = "true";
    private Handler mHandler;
    private int lastVisibleItemPosition = 0;
    private boolean scrollFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_nurse_to_come);
        Intent in = getIntent();
        leix = in.getStringExtra("lx");
        biaoti = in.getStringExtra("name");

        SharedPreferences dengl = getSharedPreferences("cookie", MODE_PRIVATE);
        // cook is still null here, so a missing "cook" key yields null.
        cook = dengl.getString("cook", cook);
        System.out.println("leix====================" + leix);

        init();
    }

    private void init() {
        no_number = (TextView) findViewById(R.id.no_number);
        lin_services_leixing = (ListView) findViewById(R.id.lin_services_leixing);
        service_biaoti = (TextView) findViewById(R.id.service_biaoti);
        hushishangmen_back = (ImageView) findViewById(R.id.hushishangmen_back);
        hushishangmen_back.setOnClickListener(this);
        service_biaoti.setText(biaoti);


        all();

        mHandler = new Handler();
    }

    private void all() {
        // The request runs on a worker thread because Android rejects network access on the main
        // thread with NetworkOnMainThreadException.
        new Thread() {
            public void run() {
                // Encoding keeps characters in the type from breaking the form body. For example,
                // "a b&c" becomes "a+b%26c".
                String serviceType = encodeParam(leix);
                // The body is built from pages and a fixed limit. With pages at 2 it reads
                // "&pageNo=2&limit=10&serviceType=" followed by the encoded type.
                response_services = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/list", "&pageNo=" + pages + "&limit=10&serviceType=" + serviceType, TheNurseToComeActivity.this, cook);
                try {
                    OkHttpClientManager.deliver(response_services, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onResponse(Object response) {
                            try {
                                // The callback parses the response_services field rather than its
                                // own response argument.
                                JSONObject object = new JSONObject(response_services.toString());
                                String data = object.getString("data");
                                // Wrapping the data object in brackets turns it into a one-element
                                // array that the loop below can walk. For example,
                                // {"list":[...],"isLastPage":"false"} becomes [{...}].
                                data = "[" + data + "]";
                                // The values are discarded, but getString throws JSONException
                                // when "success" or "message" is missing, which sends control to
                                // the catch below before any item is added.
                                object.getString("success").toString();
                                object.getString("message").toString();
                                JSONArray array = new JSONArray(data);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject json = (JSONObject) array.get(i);
                                    String list = json.optString("list");
                                    // This compares the length of the list's JSON text with 10,
                                    // not the number of items. An empty array "[]" has length 2
                                    // and shows no_number.
                                    if (list.length() < 10) {
                                        no_number.setVisibility(View.VISIBLE);
                                    }
                                    // optString returns an empty string when the key is missing,
                                    // and that does not equal "true", so load-more would keep
                                    // requesting pages.
                                    isLastPage = json.optString("isLastPage");
                                    // A missing "list" gives an empty string, which is not valid
                                    // JSON. The JSONArray constructor then throws into the catch
                                    // below.
                                    JSONArray listarray = new JSONArray(list);
                                    for (int t = 0; t < listarray.length(); t++) {
                                        JSONObject listjson = (JSONObject) listarray.get(t);
                                        service ser = new service();
                                        // The image URL is read from the "no2" key. The name and
                                        // id are read from "serviceName" and "id".
                                        ser.setImage(listjson.optString("no2"));
                                        ser.setName(listjson.optString("serviceName"));
                                        ser.setId(listjson.optString("id"));
                                        lie_listss.add(ser);
                                    }


                                }
                                // The adapter is created on the first reply only. Later replies
                                // pass the same list to onDateChange, which redraws it.
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(TheNurseToComeActivity.this, lie_listss);
                                    lin_services_leixing.setAdapter(myAdapter);

                                } else {
                                    myAdapter.onDateChange(lie_listss);
                                }
                                // This listener is set again after every page. Each call replaces
                                // the previous listener, so only one is active.
                                lin_services_leixing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // getView filled these TextViews from the service at this
                                        // position, so the text equals that item's id and name.
                                        String id_service = ((TextView) view.findViewById(R.id.id_service)).getText().toString();
                                        String name = ((TextView) view.findViewById(R.id.name_service)).getText().toString();


                                        Intent in = new Intent(TheNurseToComeActivity.this, ServiceActivity.class);
                                        in.putExtra("id", id_service);
                                        in.putExtra("biaoti", name);
                                        startActivity(in);

                                    }
                                });
                                // The local constants copy the values of
                                // AbsListView.OnScrollListener (0 idle, 1 touch scroll, 2 fling)
                                // and hide the inherited names. The callbacks only print the
                                // state.
                                lin_services_leixing.setOnScrollListener(new AbsListView.OnScrollListener() {
                                            // 当不滚动时
                                            int SCROLL_STATE_IDLE = 0;
                                            // 正在滚动
                                            int SCROLL_STATE_TOUCH_SCROLL = 1;
                                            // 手指做了抛的动作（手指离开屏幕前，用力滑了一下）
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
                                            public void onScroll(AbsListView view, int firstVisibleItem,
                                                                 int visibleItemCount, int totalItemCount) {
                                            }
                                        }
                                );

                                // Pulling to refresh only ends the animation after 2000 ms and
                                // calls resetNoMoreData. It neither reloads the list nor resets
                                // pages.
                                final RefreshLayout refreshLayout = (RefreshLayout) TheNurseToComeActivity.this.findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);
                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                                        refreshlayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshlayout.finishRefresh();
                                                // resetNoMoreData lets load-more fire again after
                                                // finishLoadMoreWithNoMoreData has disabled it.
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
                                                // This check reads the flag left by the latest
                                                // parsed reply, 2000 ms after the pull.
                                                if (isLastPage.equals("true")) {
                                                    Toast.makeText(getApplication(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    refreshlayout.finishLoadMoreWithNoMoreData();
                                                } else {
                                                    // pages is incremented before all() so that the new
                                                    // request asks for the next page.
                                                    pages++;
                                                    all();
                                                    // The footer stops right after the thread starts,
                                                    // before the next page arrives. New rows appear only
                                                    // when that thread's reply is parsed.
                                                    refreshlayout.finishLoadMore();

                                                }
                                            }
                                        }, 2000);
                                    }
                                });
                                // autoRefresh runs after every parsed page and triggers the
                                // refresh listener above, with its 2000 ms animation.
                                refreshLayout.autoRefresh();


                                if (refreshLayout.getRefreshFooter() != null) {//如果有设置Footer ，增加点击事件
                                    refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Items appended before the exception stay in lie_listss, but the
                                // adapter update for this page is skipped.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Request request, Exception e) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            }

        }.start();
    }

    /**
     * String.valueOf turns null into "null" before encoding. UTF-8 is a charset every Java
     * platform must support, so the catch is not reached in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon closes the screen and returns to the previous activity.
            case R.id.hushishangmen_back:
                finish();
                break;

        }
    }



    /**
     * The adapter keeps the list reference it is given, so items the activity appends to
     * lie_listss show up after notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {

        private List<service> list;

        private Context context;



        public MyAdapter(Context context, List<service> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * The holder caches a row's child views in the row's tag, so recycled rows skip the
         * findViewById calls.
         */
        class ViewHolder {
            public ImageView image_service;
            public TextView name_service;
            public TextView id_service;
            public LinearLayout lin_bj;


        }

        /**
         * Swaps in the list and calls notifyDataSetChanged so the ListView asks getView again for
         * the visible rows.
         */
        public void onDateChange(List<service> list) {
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
            // The item id is simply the position. Click handling reads ids from the row text
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no recycled row, so item_serve is inflated and its
            // holder stored. Otherwise the stored holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_serve,
                        null);
                holder.image_service = (ImageView) convertView.findViewById(R.id.image_service);
                holder.lin_bj = (LinearLayout) convertView.findViewById(R.id.lin_bj);

                holder.name_service = (TextView) convertView.findViewById(R.id.name_service);
                holder.id_service = (TextView) convertView.findViewById(R.id.id_service);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            service s = list.get(position);
            System.out.println("AAAAAAAAA==" + (position + 1));
            System.out.println("BBBBBBBBBB==" + (position + 1) % 5);
            // lin_bj is shown only on rows whose 1-based number is a multiple of 5, that is
            // positions 4, 9 and 14. Every other row hides it.
            if ((position + 1) % 5 == 0) {
                if (position == 0) {
                    holder.lin_bj.setVisibility(View.GONE);
                    String image = s.getImage();


                    // Every branch sets lin_bj's visibility and all three bindings, so a recycled
                    // row never keeps the previous item's image, text or visibility.
                    ImageLoader.getInstance().displayImage(image, holder.image_service);
                    holder.name_service.setText(s.getName());
                    holder.id_service.setText(s.getId());

                } else {
                    holder.lin_bj.setVisibility(View.VISIBLE);
                    String image = s.getImage();


                    ImageLoader.getInstance().displayImage(image, holder.image_service);
                    holder.name_service.setText(s.getName());
                    holder.id_service.setText(s.getId());

                }
            } else {
                holder.lin_bj.setVisibility(View.GONE);
                String image = s.getImage();


                ImageLoader.getInstance().displayImage(image, holder.image_service);
                holder.name_service.setText(s.getName());
                holder.id_service.setText(s.getId());

            }
            // The first row always has lin_bj hidden, whichever branch ran above.
            if (position == 0) {
                holder.lin_bj.setVisibility(View.GONE);
            }


            return convertView;
        }


    }
}
