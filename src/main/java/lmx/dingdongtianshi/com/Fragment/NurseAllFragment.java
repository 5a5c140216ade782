/*
 * Shows a paged list of nurses near the device's stored position. onCreateView inflates the layout
 * once, reads the coordinates from shared preferences and calls all(). all() requests one page on
 * a background thread, hands the raw reply to OkHttpClientManager.deliver, and in the callback
 * appends the parsed Nurse objects to the shared list lie_listss, which MyAdapter shows. The same
 * callback wires the refresh layout: load-more raises pages and calls all() again until the server
 * marks the last page, while pull-to-refresh only ends its animation and clears the no-more-data
 * state.
 */
package lmx.dingdongtianshi.com.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import com.kf.position.positionlibrary.LocationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.activity.NurseParticularsActivity;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.Nurse;
import lmx.dingdongtianshi.com.view.RoundImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 护士界面
 *
 */

public class NurseAllFragment extends Fragment implements View.OnClickListener {


    /**
     * Root view, inflated once and reused. The network callback later looks up the refresh layout
     * inside it.
     */
    View view;
    private Handler mHandler;
    /**
     * Read from the "weidu" preferences under key "wd". If that key is absent, the field keeps its
     * previous value, which is null on the first load.
     */
    String weidu;//纬度
    /**
     * Read from the "jingdu" preferences under key "jd", with the same fallback rule as the
     * latitude.
     */
    String jingdu;//经度
    /**
     * Raw reply of the latest page request. The callback parses this field, not the object it is
     * handed.
     */
    String response_nurse_all;
    ListView lin_nurse_all;
    MyAdapter myAdapter;
    /**
     * One-based page number sent as pageNo. It is raised only in the load-more handler, before
     * all() runs again.
     */
    int pages = 1;
    /**
     * Holds every page loaded so far, because each reply is appended and never cleared. The
     * adapter shows this same list.
     */
    List<Nurse> lie_listss = new ArrayList<>();//护士列表数据
    /**
     * Copied as text from each reply's "isLastPage" value. Load-more compares it with "true" to
     * decide whether to stop.
     */
    String isLastPage = "true";
    /**
     * Set from the tapped row's id text just before the detail screen starts.
     */
    String hushiid;//护士id
    /**
     * Set from the tapped row's distance text, as displayed, for example "3.46km".
     */
    String juli;//护士距离
    /**
     * Made visible when a page's raw list text is shorter than 10 characters. It is never hidden
     * again.
     */
    TextView no_number;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created only once. When the fragment's view is rebuilt, the cached tree is
        // returned, so no new request is made.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_nurse_all_fragment, container, false);
            // Coordinates are read before init(), because all() puts them into the request body.
            weidu = getActivity().getSharedPreferences("weidu", Context.MODE_PRIVATE).getString("wd", weidu);
            jingdu = getActivity().getSharedPreferences("jingdu", Context.MODE_PRIVATE).getString("jd", jingdu);
            System.out.println("weidu==========" + weidu + "jingdu=============" + jingdu);
            init();
        }
        return view;
    }

    /**
     * Binds the list and the empty-state label, then loads the first page.
     */
    private void init() {
        lin_nurse_all = (ListView) view.findViewById(R.id.lin_nurse_all);
        no_number = (TextView) view.findViewById(R.id.no_number);
        all();
    }


    /**
     * Fetches page pages with 10 items per page, sending the stored longitude and latitude. Each
     * call starts its own thread and registers the list and refresh listeners again.
     */
    private void all() {
        mHandler = new Handler();   //此方法要在android.os.Handler包下面

        // sendPost blocks on the network, so it runs off the main thread.
        new Thread() {

            @Override
            public void run() {
                //sendPost(url,data)  url为网址，data为传入的数据
                response_nurse_all = GetPostUtil.sendPost("http://203.0.113.10:8686/app/nurse/list", "pageNo=" + pages + "&limit=10&addressLongitude=" + jingdu + "&addressLatitude=" + weidu);

                try {
                    // The reply is passed to deliver. Parsing, list updates and listener setup all
                    // happen in the ResultCallback below.
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        // Errors are ignored here, so a failed request leaves the list unchanged.
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {

                            try {


                                // The reply's data object is wrapped in brackets, so the loop
                                // below sees an array of one page.
                                JSONObject json = new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888===" + response_nurse_all.toString());
                                String data1 = json.getString("data");
                                String data = "[" + data1 + "]";
                                String success = json.getString("success").toString();
                                String message = json.getString("message").toString();
                                // The server reports failure with success as the string "false".
                                // Its message is shown, and no rows are added.
                                if (success.equals("false")) {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                } else {
                                    JSONArray array = new JSONArray(data);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject page = (JSONObject) array.get(i);
                                        String list = page.optString("list");
                                        // This measures the characters of the list's JSON text,
                                        // not the number of nurses. For example, an empty page
                                        // "[]" is 2 characters long and shows the label.
                                        if (list.length() < 10) {
                                            no_number.setVisibility(View.VISIBLE);
                                        }
                                        isLastPage = page.optString("isLastPage");
                                        System.out.println("isLastPage==" + isLastPage);
                                        JSONArray lie_list = new JSONArray(list);
                                        for (int b = 0; b < lie_list.length(); b++) {
                                            JSONObject l_liebiao = (JSONObject) lie_list.get(b);

                                            // Missing fields come back as empty strings from
                                            // optString. MyAdapter formats and checks these values
                                            // itself.
                                            Nurse nurse = new Nurse();
                                            nurse.setAddress(l_liebiao.optString("address"));
                                            nurse.setNurseImages(l_liebiao.optString("nurseImages"));
                                            nurse.setAuthenticationStatus(l_liebiao.optString("authenticationStatus"));
                                            nurse.setName(l_liebiao.optString("name"));
                                            nurse.setGender(l_liebiao.optString("gender"));
                                            nurse.setJuli(l_liebiao.optString("juli"));
                                            nurse.setWorkingLife(l_liebiao.optString("workingLife"));
                                            nurse.setId(l_liebiao.optString("id"));
                                            nurse.setJobSkils(l_liebiao.optString("jobSkils"));
                                            nurse.setEmploymentHospita(l_liebiao.optString("employmentHospita"));
                                            lie_listss.add(nurse);
                                        }
                                    }
                                    // The adapter is created on the first successful page. Later
                                    // pages pass the same grown list to onDateChange so the rows
                                    // redraw.
                                    if(myAdapter==null){
                                        myAdapter = new MyAdapter(getActivity(), lie_listss);
                                        lin_nurse_all.setAdapter(myAdapter);
                                    }else{
                                        myAdapter.onDateChange(lie_listss);
                                    }

                                    // The id and distance are read from the tapped row's text
                                    // views, not from lie_listss. The distance therefore reaches
                                    // the detail screen already formatted.
                                    lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            TextView id_nurse = (TextView) view.findViewById(R.id.nurse_liebiao_id);
                                            hushiid = id_nurse.getText().toString();
                                            TextView nurse_juli = (TextView) view.findViewById(R.id.nurse_juli);
                                            juli = nurse_juli.getText().toString();
                                            Intent hushi_xiangqing = new Intent(getActivity(), NurseParticularsActivity.class);
                                            hushi_xiangqing.putExtra("hushiid", hushiid);
                                            hushi_xiangqing.putExtra("juli", juli);
                                            startActivity(hushi_xiangqing);
                                        }

                                    });
                                }
                                // This listener is set whether or not the request succeeded, and
                                // it only logs the scroll state.
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    // These values match AbsListView's SCROLL_STATE_IDLE,
                                    // SCROLL_STATE_TOUCH_SCROLL and SCROLL_STATE_FLING. They
                                    // shadow those constants inside this listener.
                                    int SCROLL_STATE_IDLE = 0;//：当屏幕停止滚动时
                                    int SCROLL_STATE_TOUCH_SCROLL = 1;//：当屏幕滚动且用户使用的触碰或手指还在屏幕上时,view.SCROLL_STATE_TOUCH_SCROLL
                                    int SCROLL_STATE_FLING = 2;//：由于用户的操作，屏幕产生惯性滚动时,view.SCROLL_STATE_FLING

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
                                // This is the fragment's root view, because no parameter named
                                // view is in scope here.
                                RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                //自动加载。滑动到底加载更多数据（true 为自动 false 为滑动或者点击）
                                refreshLayout.setEnableAutoLoadMore(true);
                                //下拉刷新
                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    // Refresh does not reload data. After 2 seconds it stops the
                                    // header and clears the no-more-data state that load-more may
                                    // have set.
                                    @Override
                                    public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshLayout.finishRefresh();
                                                refreshLayout.resetNoMoreData();
                                            }
                                        }, 2000);   //2000毫秒 后在主线程中执行
                                    }
                                });
                                //上加载更多
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {

                                        // The decision waits 2 seconds on the layout's main-thread
                                        // queue, so it reads isLastPage as the latest reply left
                                        // it.
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isLastPage.equals("true")) {
                                                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                                } else {
                                                    // all() is asynchronous, so finishLoadMore below
                                                    // closes the footer before the next page arrives.
                                                    // The new rows appear when its callback runs.
                                                    pages+=1;

                                                    all();

                                                    refreshLayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);
                                    }
                                });

                                // This runs after every successful or failed parse, including each
                                // load-more page, so each reply also starts a refresh animation.
                                refreshLayout.autoRefresh();

                                // The footer may be absent. When it exists, tapping its title only
                                // shows a test toast.
                                if (refreshLayout.getRefreshFooter() != null) {
                                    refreshLayout.getRefreshFooter().getView().findViewById(R.id.srl_classics_title).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(getActivity(), "点击测试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                // Any JSON or view error is printed, and the rest of the setup
                                // after the failing line is skipped.
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();  //记得调用线程的start方法,不调用s线程就不工作
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Draws each Nurse as one item_nurse row and reuses rows through ViewHolder tags.
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * Caches the row's child views so getView looks them up once per inflated row, not on
         * every bind.
         */
        class ViewHolder {
            public RoundImageView Roundimage_nurse_touxiang;
            public ImageView nurse_renzhengtubiao;
            public TextView nurse_name;
            public ImageView image_nurse_xingbie;
            public TextView tv_nurse_zhiwei_one;
            public TextView tv_nurse_zhiwei_two;
            public TextView tv_nurse_zhiwei_three;
            public TextView tv_nurse_zhiwei_four;
            public ImageView nurse_weizhi_tubiao;
            public TextView nurse_juli;
            public TextView nurse_liebiao_id;
            public TextView nurse_neirong;
        }


        private List<Nurse> list;
        private Context context;

        /**
         * Keeps the caller's list itself. The fragment passes lie_listss, so later additions
         * appear after notifyDataSetChanged.
         */
        public MyAdapter(Context context, List<Nurse> list) {
            this.list = list;
            this.context = context;
        }
        /**
         * Replaces the list and redraws the rows. The fragment calls it with the same list object
         * after appending a page.
         */
        public void onDateChange(List<Nurse> list) {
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
            // Rows have no stable ids, so the position is the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            System.out.println();
            ViewHolder holder = null;
            // 如果缓存convertView为空，则需要创建View
            if (convertView == null) {
                holder = new ViewHolder();
                // 根据我们自定义的子节点布局实例化View并赋给convertView
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_nurse, null);
                // 将ViewHolder存储在View中（即将标签set到View中）
                holder.Roundimage_nurse_touxiang = (RoundImageView) convertView.findViewById(R.id.Roundimage_nurse_touxiang);
                holder.nurse_renzhengtubiao = (ImageView) convertView.findViewById(R.id.nurse_renzhengtubiao);
                holder.nurse_name = (TextView) convertView.findViewById(R.id.nurse_name);
                holder.image_nurse_xingbie = (ImageView) convertView.findViewById(R.id.image_nurse_xingbie);
                holder.tv_nurse_zhiwei_one = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_one);
                holder.tv_nurse_zhiwei_two = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_two);
                holder.tv_nurse_zhiwei_three = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_three);
                holder.tv_nurse_zhiwei_four = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_four);
                holder.nurse_weizhi_tubiao = (ImageView) convertView.findViewById(R.id.nurse_weizhi_tubiao);
                holder.nurse_juli = (TextView) convertView.findViewById(R.id.nurse_juli);
                holder.nurse_liebiao_id = (TextView) convertView.findViewById(R.id.nurse_liebiao_id);
                holder.nurse_neirong = (TextView) convertView.findViewById(R.id.nurse_neirong);
                convertView.setTag(holder);
            } else {
                // 取出holder
                holder = (ViewHolder) convertView.getTag();
            }
            // Every view that changes between nurses is set below, so a recycled row shows no
            // stale data.
            Nurse nurse = list.get(position);
            String nurseImages = nurse.getNurseImages();
            System.out.println("ffffffffzzzzzzzzzzzzzzzzzzzz=====" + nurseImages);
            ImageLoader.getInstance().displayImage(nurseImages, holder.Roundimage_nurse_touxiang);
            holder.nurse_name.setText(nurse.getName());
            // The pattern needs no integer digit and uses two decimals. For example, "3.456"
            // becomes "3.46km" and "0.5" becomes ".50km".
            DecimalFormat df = new DecimalFormat(".00");
            String juliss = "";
            try {
                juliss = df.format(Float.parseFloat(nurse.getJuli())) + "km";
            } catch (NumberFormatException e) {
                // 没有距离（"" 或 "null"）：这一行不显示距离
            }
            holder.nurse_juli.setText(juliss);
            holder.nurse_liebiao_id.setText(nurse.getId());
            // Every branch of the address check below overwrites this text.
            holder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士");
            // The skills are comma-separated. Only the first four fill tag slots, and any further
            // ones are not shown. An empty string splits into one empty item, so the first slot is
            // shown blank. The other slots are hidden first, so a recycled row shows no earlier
            // nurse's skills.
            holder.tv_nurse_zhiwei_two.setVisibility(View.GONE);
            holder.tv_nurse_zhiwei_three.setVisibility(View.GONE);
            holder.tv_nurse_zhiwei_four.setVisibility(View.GONE);
            String[] sp = nurse.getJobSkils().split(",");
            for (int b = 0; b < sp.length; b++) {
                if (b == 0) {
                    holder.tv_nurse_zhiwei_one.setVisibility(View.VISIBLE);
                    holder.tv_nurse_zhiwei_one.setText(sp[0]);
                } else if (b == 1) {
                    holder.tv_nurse_zhiwei_two.setVisibility(View.VISIBLE);
                    holder.tv_nurse_zhiwei_two.setText(sp[1]);
                } else if (b == 2) {
                    holder.tv_nurse_zhiwei_three.setVisibility(View.VISIBLE);
                    holder.tv_nurse_zhiwei_three.setText(sp[2]);
                } else if (b == 3) {
                    holder.tv_nurse_zhiwei_four.setVisibility(View.VISIBLE);
                    holder.tv_nurse_zhiwei_four.setText(sp[3]);
                }
            }
            String authenticationStatus = nurse.getAuthenticationStatus();
            String gender = nurse.getGender();
            String address = nurse.getAddress();
            System.out.println("ZZZZZZZZZZZZZZZZZ" + address);
            // Only the part of the address up to and including the first "市" is kept. For example,
            // "杭州市西湖区" gives "3年护士、杭州市" when workingLife is 3.
            if (!TextUtils.isEmpty(address)) {
                if (address.indexOf("市") != -1) {
                    System.out.println("QQQQQQQQQQQQQQQQQQQQQQ");
                    String address1 = address.substring(0, address.indexOf("市") + 1);
                    holder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士、" + address1);
                } else {
                    holder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士、" + address);
                }
            } else {
                holder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士");
            }
            // The verified icon appears only for an exact "已认证". Any other value, including an
            // empty one, gets the unverified icon.
            if (authenticationStatus.equals("已认证")) {
                holder.nurse_renzhengtubiao.setImageResource(R.mipmap.yrz);
            } else {
                holder.nurse_renzhengtubiao.setImageResource(R.mipmap.wrz);
            }
            // Only the exact value "女" selects the female icon. Every other value, including an
            // empty one, shows the male icon.
            if (gender.equals("女")) {
                holder.image_nurse_xingbie.setImageResource(R.mipmap.nv);
            } else {
                holder.image_nurse_xingbie.setImageResource(R.mipmap.nan);
            }

            return convertView;
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the location listener from the shared LocationUtils instance when the fragment
        // is destroyed.
        LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
    }
}
