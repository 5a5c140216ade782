/*
 * Shows a paged list of nurses near the user's saved coordinates and opens a detail screen for the
 * tapped one. onCreateView inflates the layout once, reads the latitude and longitude strings from
 * two SharedPreferences files, and calls init, which calls all. all posts the page number, a page
 * size of 10, the coordinates and a fixed type value of 3 on a new thread. The JSON reply is
 * parsed into Nurse objects appended to lie_listss, which the inner MyAdapter renders as rows.
 * Load-more in the refresh layout increments pages and calls all again, so later pages append to
 * the same list until a reply's isLastPage reads "true".
 */
package lmx.dingdongtianshi.com.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class NurseMuyinghuliFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated root, kept in a field so that a repeated onCreateView reuses it instead of
     * inflating again and restarting the first request.
     */
    View view;
    ListView lin_nurse_all;
    /**
     * Raw text of the latest reply, plus the latitude and longitude strings sent with every
     * request; a missing preference leaves them null, which string concatenation sends as the text
     * "null".
     */
    String response_nurse_all, weidu, jingdu;
    //接收数据的集合
    List<Nurse> lie_listss = new ArrayList<Nurse>();
    //第几页的页码值
    int pages = 1;
    MyAdapter myAdapter;
    /**
     * Holds the isLastPage value from the most recent reply. It starts as "true", so load-more
     * asks for another page only after a reply has stored some other value.
     */
    String isLastPage = "true";
    /**
     * Id and distance text read from the tapped row and passed to the detail screen as extras.
     */
    String hushiid, juli;
    private Handler mHandler;

    /**
     * Notice shown when a reply's list text is short; nothing in this class hides it again.
     */
    TextView no_number;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates, reads preferences and starts loading; later calls return
        // the same view with its list and page state intact.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_nurse_muyinghuli_fragment, container, false);


            SharedPreferences preferences = getActivity().getSharedPreferences("weidu", Context.MODE_PRIVATE);
            // The field's current value is the default, so on first creation a missing "wd" key
            // leaves weidu null; the same holds for "jd" below.
            weidu = preferences.getString("wd", weidu);
            SharedPreferences preferences1 = getActivity().getSharedPreferences("jingdu", Context.MODE_PRIVATE);
            jingdu = preferences1.getString("jd", jingdu);
            System.out.println("weidu==========" + weidu + "jingdu=============" + jingdu);
            init();
        }
        return view;
    }

    /**
     * Needs view to be inflated already, since both lookups go through it; then starts loading
     * page one.
     */
    private void init() {

        lin_nurse_all = (ListView) view.findViewById(R.id.list_muyinghuli_all);
        no_number = (TextView) view.findViewById(R.id.no_number);

        all();
    }

    /**
     * Each call starts a new thread that sends one request for the current value of pages and
     * applies the reply to the shared list, adapter and refresh layout.
     */
    private void all() {

        mHandler = new Handler();
        new Thread() {
            @Override
            public void run() {

                // pages is read when the thread runs, so after load-more increments it this asks
                // for the next page; for example, pages 2 sends "pageNo=2&limit=10" followed by
                // the coordinates and type 3.
                response_nurse_all = GetPostUtil.sendPost("http://203.0.113.1:8686/app/nurse/list", "pageNo=" + pages + "&limit=10" + "&addressLongitude=" + jingdu + "&addressLatitude=" + weidu + "&NurseListTypeNursing=3");
                try {
                    // The callback below parses the field response_nurse_all, not its response
                    // argument. onError is empty, so a failed delivery leaves the screen
                    // unchanged.
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888===" + response_nurse_all.toString());

                                // "data" holds a single object; wrapping its text in brackets
                                // makes a one-element array, so the outer loop runs once, over
                                // that object.
                                String dt = jsonObject.getString("data");
                                String data = "[" + dt + "]";
                                String success = jsonObject.getString("success").toString();
                                String message = jsonObject.getString("message").toString();
                                // success is compared as text: only exactly "false" shows the
                                // server's message, and any other value goes down the parsing
                                // path.
                                if (success.equals("false")) {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                } else {
                                    JSONArray jsonArray = new JSONArray(data);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objectlist = (JSONObject) jsonArray.get(i);
                                        String nurse_list = objectlist.optString("list");
                                        // nurse_list is the list's JSON text, so this tests its
                                        // character count; an empty list "[]" has 2 characters and
                                        // shows the notice.
                                        if (nurse_list.length() < 10) {
                                            no_number.setVisibility(View.VISIBLE);
                                        }
                                        // optString yields "" when the key is absent, and
                                        // load-more treats "" like any value other than "true".
                                        isLastPage = objectlist.optString("isLastPage");
                                        System.out.println("isLastPage==" + isLastPage);
                                        JSONArray nurse_nurse = new JSONArray(nurse_list);
                                        for (int j = 0; j < nurse_nurse.length(); j++) {
                                            JSONObject l_liebiao = (JSONObject) nurse_nurse.get(j);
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
                                            // Rows are only appended and never cleared, so each
                                            // page adds to the rows of earlier pages.
                                            lie_listss.add(nurse);

                                        }
                                    }
                                    // The first successful reply creates the adapter over
                                    // lie_listss itself; later replies pass the same list back, so
                                    // the adapter only redraws with the added rows.
                                    if (myAdapter == null) {
                                        myAdapter = new MyAdapter(getActivity(), lie_listss);
                                        lin_nurse_all.setAdapter(myAdapter);
                                    } else {

                                        myAdapter.onDateChange(lie_listss);
                                    }
                                    // The id and distance are read from the row's TextViews, not
                                    // from lie_listss, so the extras carry the shown text, e.g.
                                    // "3.46km" rather than the raw distance.
                                    lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            TextView nurse_liebiao_id = (TextView) view.findViewById(R.id.nurse_liebiao_id);
                                            hushiid = nurse_liebiao_id.getText().toString();
                                            TextView nu_juli = (TextView) view.findViewById(R.id.nurse_juli);
                                            juli = nu_juli.getText().toString();
                                            Intent intent = new Intent(getActivity(), NurseParticularsActivity.class);
                                            intent.putExtra("hushiid", hushiid);
                                            intent.putExtra("juli", juli);
                                            startActivity(intent);
                                        }
                                    });
                                }

                                // This listener only logs scroll states; paging is driven by the
                                // refresh layout below. It is set on every parsed reply, even when
                                // success is "false".
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {    //为listView设置滚动监听
                                    // Local copies of AbsListView's scroll-state values 0, 1 and
                                    // 2.
                                    int SCROLL_STATE_IDLE = 0, SCROLL_STATE_TOUCH_SCROLL = 1, SCROLL_STATE_FLING = 2;

                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        if (scrollState == SCROLL_STATE_IDLE) {//0是否停止了滑动
                                            System.out.println("SCROLL_STATE_IDLE");
                                        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {//1滑动屏幕的时候
                                            System.out.println("SCROLL_STATE_TOUCH_SCROLL");
                                        } else if (scrollState == SCROLL_STATE_FLING) {//2拖动一会儿,然后松开,但是还没有停止,会调用一下
                                            System.out.println("SCROLL_STATE_FLING");
                                        }
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    }
                                });


                                //以下是使用SmartRefreshLayout
                                final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                // view here is the fragment's root field. The refresh and
                                // load-more listeners are set again on every parsed reply, each
                                // time replacing the previous ones.
                                refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
                                // Pull-to-refresh reloads no data: after 2000 ms it ends the
                                // spinner and clears the no-more-data mark so that load-more can
                                // run again.
                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshLayout.finishRefresh();
                                                refreshLayout.resetNoMoreData();
                                            }
                                        }, 2000);
                                    }
                                });
                                // Load-more waits 2000 ms, then either stops at the last page or
                                // advances pages and calls all, whose reply appends rows and sets
                                // these listeners again.
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // isLastPage comes from the latest reply, so this
                                                // decides from the page already fetched, not from
                                                // the one about to be asked for.
                                                if (isLastPage.equals("true")) {
                                                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    refreshLayout.finishLoadMoreWithNoMoreData(); //完成加载并标记没有更多数据
                                                } else {
                                                    pages++;
                                                    all();
                                                    // This runs right after all starts its thread,
                                                    // before the next page arrives; the new rows appear
                                                    // later, when that reply is applied.
                                                    refreshLayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);
                                    }
                                });
                                // Starts the refresh listener above, which closes the spinner
                                // after 2000 ms; because this line runs on every parsed reply,
                                // each page load also triggers it.
                                refreshLayout.autoRefresh();//第一次进入触发自动刷新

                                if (refreshLayout.getRefreshFooter() != null) {
                                    // If a footer is installed, the click listener goes on its
                                    // child with id 1 and shows only a test toast.
                                    refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Toast.makeText(getActivity(), "点击测试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any parse error, such as a reply that is not JSON, is printed
                                // and leaves the list as it was.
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
    public void onDestroy() {
        super.onDestroy();
        // Detaches the location-updates listener from the LocationUtils instance when the fragment
        // is destroyed.
        LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Renders Nurse rows from the list it holds by reference; because the fragment passes
     * lie_listss itself, rows appended there show after notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private List<Nurse> list;
        private Context context;

        public MyAdapter(Context context, List<Nurse> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Swaps in the given list and redraws; when the same list is passed back, only the redraw
         * has any effect.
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
            // The position doubles as the id, so ids follow list order and are not tied to a
            // nurse.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            System.out.println("");
            ViewHolder viewHolder;
            // A fresh row inflates item_nurse once and caches its child views in a ViewHolder
            // stored as the tag; a recycled row reuses the tag and skips the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_nurse, null);
                viewHolder.Roundimage_nurse_touxiang = (RoundImageView) convertView.findViewById(R.id.Roundimage_nurse_touxiang);//头像
                viewHolder.nurse_renzhengtubiao = (ImageView) convertView.findViewById(R.id.nurse_renzhengtubiao);//认证图标
                viewHolder.nurse_name = (TextView) convertView.findViewById(R.id.nurse_name);//姓名
                viewHolder.image_nurse_xingbie = (ImageView) convertView.findViewById(R.id.image_nurse_xingbie);//性别
                viewHolder.tv_nurse_zhiwei_one = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_one);//职位护理员
                viewHolder.tv_nurse_zhiwei_two = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_two);
                viewHolder.tv_nurse_zhiwei_three = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_three);
                viewHolder.tv_nurse_zhiwei_four = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_four);
                viewHolder.nurse_weizhi_tubiao = (ImageView) convertView.findViewById(R.id.nurse_weizhi_tubiao);//位置标图
                viewHolder.nurse_juli = (TextView) convertView.findViewById(R.id.nurse_juli);//距离
                viewHolder.nurse_liebiao_id = (TextView) convertView.findViewById(R.id.nurse_liebiao_id);//列表ID
                viewHolder.nurse_neirong = (TextView) convertView.findViewById(R.id.nurse_neirong);//内容
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Nurse nurse = list.get(position);
            String img = nurse.getNurseImages();
            System.out.println("ffffffffzzzzzzzzzzzzzzzzzzzz=====" + img);
            // The avatar loads from the nurse's image string through the shared ImageLoader
            // instance.
            ImageLoader.getInstance().displayImage(img, viewHolder.Roundimage_nurse_touxiang);//头像图片
            viewHolder.nurse_name.setText(nurse.getName());
            // DecimalFormat(".00") keeps two decimals and drops the leading zero: 3.456 becomes
            // "3.46" and 0.5 becomes ".50". A missing ("") or null ("null") juli shows no distance.
            DecimalFormat df = new DecimalFormat(".00");
            String juli = "";
            try {
                juli = df.format(Float.parseFloat(nurse.getJuli())) + "km";
            } catch (NumberFormatException e) {
            }
            viewHolder.nurse_juli.setText(juli);
            // The id goes into a row TextView because the item click listener reads it back from
            // there.
            viewHolder.nurse_liebiao_id.setText(nurse.getId());
            String authenticationStatus = nurse.getAuthenticationStatus();
            String gender = nurse.getGender();
            String jobSkils = nurse.getJobSkils();
            // Only the first four comma-separated skills fill a tag; the rest are ignored. An
            // empty jobSkils splits to one empty entry, so the first tag shows blank. The others
            // are hidden first, so a recycled row shows no earlier nurse's skills.
            viewHolder.tv_nurse_zhiwei_two.setVisibility(View.GONE);
            viewHolder.tv_nurse_zhiwei_three.setVisibility(View.GONE);
            viewHolder.tv_nurse_zhiwei_four.setVisibility(View.GONE);
            String[] zhiwei = jobSkils.split(",");
            for (int j = 0; j < zhiwei.length; j++) {
                if (j == 0) {
                    viewHolder.tv_nurse_zhiwei_one.setVisibility(View.VISIBLE);
                    viewHolder.tv_nurse_zhiwei_one.setText(zhiwei[0]);
                } else if (j == 1) {
                    viewHolder.tv_nurse_zhiwei_two.setVisibility(View.VISIBLE);
                    viewHolder.tv_nurse_zhiwei_two.setText(zhiwei[1]);
                } else if (j == 2) {
                    viewHolder.tv_nurse_zhiwei_three.setVisibility(View.VISIBLE);
                    viewHolder.tv_nurse_zhiwei_three.setText(zhiwei[2]);
                } else if (j == 3) {
                    viewHolder.tv_nurse_zhiwei_four.setVisibility(View.VISIBLE);
                    viewHolder.tv_nurse_zhiwei_four.setText(zhiwei[3]);
                }

            }
            String address = nurse.getAddress();

            // The subtitle is the working years plus "年护士". With an address, text up to and
            // including the first "市" is appended, e.g. working life 5 and "广州市天河区" give
            // "5年护士、广州市"; an address without "市" is appended whole.
            if (TextUtils.isEmpty(address)) {
                viewHolder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士");
            } else {

                if (!(address.indexOf("市") == -1)) {
                    String jiedu = address.substring(0, address.indexOf("市") + 1);
                    viewHolder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士、" + jiedu);

                } else {
                    viewHolder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士、" + address);
                }

            }

            // Only the exact text "已认证" gets the verified icon; any other value, including "" from
            // a missing field, gets the other icon.
            if (authenticationStatus.equals("已认证")) {
                System.out.println("ZZZZZZZZZZZZZZZZZ");
                viewHolder.nurse_renzhengtubiao.setImageResource(R.mipmap.yrz);
            } else {
                System.out.println("QQQQQQQQQQQQQQQQQQQQQQ");
                viewHolder.nurse_renzhengtubiao.setImageResource(R.mipmap.wrz);
            }
            // Likewise, only "女" selects the first gender icon, and every other value, including
            // "", selects the second.
            if (gender.equals("女")) {
                viewHolder.image_nurse_xingbie.setImageResource(R.mipmap.nv);
            } else {
                viewHolder.image_nurse_xingbie.setImageResource(R.mipmap.nan);
            }

            return convertView;

        }

        /**
         * Holds a row's child views so that getView sets data without repeated findViewById calls;
         * it is created only for newly inflated rows.
         */
        class ViewHolder {
            public RoundImageView Roundimage_nurse_touxiang;
            public ImageView nurse_renzhengtubiao;//认证图标
            public TextView nurse_name;//姓名
            public ImageView image_nurse_xingbie;//性别
            public TextView tv_nurse_zhiwei_one, tv_nurse_zhiwei_two, tv_nurse_zhiwei_three, tv_nurse_zhiwei_four;//职位护理员
            public ImageView nurse_weizhi_tubiao;//位置标图
            public TextView nurse_juli;//距离
            public TextView nurse_liebiao_id;//列表ID
            public TextView nurse_neirong;//内容
        }

    }

}
