/*
 * Shows a paged list of nurses near the user. When the view is first built, it reads latitude and
 * longitude strings from shared preferences. all() posts a page request on a worker thread, and
 * its callback parses the JSON reply, appends each nurse to lie_listss, and creates or refreshes
 * MyAdapter over that same list. Pulling up to load more raises pages and calls all() again until
 * the reply's isLastPage text is "true". Tapping a row reads the id and distance shown in that row
 * and opens the nurse detail screen with them.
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

public class NurseJujiakangfuFragment extends Fragment implements View.OnClickListener {

    /**
     * Page number sent as pageNo. It starts at 1 and only the load-more handler raises it; the
     * refresh handler leaves it unchanged.
     */
    int pages = 1;
    /**
     * Cached root view. onCreateView inflates only while this is null, so returning to the
     * fragment reuses the same view, list and adapter instead of loading page 1 again.
     */
    View view;
    ListView lin_nurse_all;
    MyAdapter myAdapter;
    TextView no_number;
    /**
     * Coordinates kept as text exactly as stored; the request sends jingdu as addressLongitude and
     * weidu as addressLatitude.
     */
    String weidu, jingdu;
    private Handler mHandler;

    //保存护士ID
    String hushiid;
    /**
     * hushiid and juli hold the values of the row tapped last, copied from that row's text views
     * just before the detail screen is started.
     */
    String juli;

    /**
     * Raw reply text, written on the worker thread in all() and read by the delivery callback;
     * each new page request overwrites it.
     */
    String response_nurse_all;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, preference reads and the first load happen once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_nurse_jujiakangfu_fragment, container, false);
            SharedPreferences weidus = getActivity().getSharedPreferences("weidu", Context.MODE_PRIVATE);
            // The default passed is weidu's current value, which is still null on first creation,
            // so a missing "wd" key leaves weidu null.
            weidu = weidus.getString("wd", weidu);
            SharedPreferences jingdus = getActivity().getSharedPreferences("jingdu", Context.MODE_PRIVATE);
            jingdu = jingdus.getString("jd", weidu);
            System.out.println("weidu==========" + weidu + "jingdu=============" + jingdu);
            // init must run after inflation because it looks up child views of view.
            init();
        }
        return view;
    }

    /**
     * Binds the list and the empty-data label, then requests the first page with the current pages
     * value.
     */
    private void init() {
        lin_nurse_all = (ListView) view.findViewById(R.id.list_jujiakangfu_all);//护士列表
        no_number = (TextView) view.findViewById(R.id.no_number);//没有数据
        all();
    }

    //显示数据
    private void all() {
        mHandler = new Handler();
        // sendPost blocks, so it runs on this worker thread. Its result is stored in
        // response_nurse_all before deliver is called.
        new Thread() {                 //启用线程
            @Override
            public void run() {
                // Form body of each request: pageNo from pages, a fixed limit of 10 rows, and the
                // stored coordinates. On the second page it starts "pageNo=2&limit=10".
                response_nurse_all = GetPostUtil.sendPost("http://203.0.113.10:8686/app/nurse/list", "pageNo=" + pages + "&limit=10&addressLongitude=" + jingdu + "&addressLatitude=" + weidu + "&NurseListTypeRehabilitation=" + 2);
                try {
                    // onResponse parses response_nurse_all, filled by the post above, and not its
                    // own argument. A failed request gives an empty text, which parses to nothing, so
                    // nothing changes on screen.
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                // The reply must be a JSON object with success, message and data
                                // keys; getString throws if any is missing, and the catch at the
                                // end only prints the error.
                                JSONObject jreturn = new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888===" + response_nurse_all.toString());
                                // data holds a single object, and wrapping it in brackets lets it
                                // be read as a one-element array. For example,
                                // {"list":[...],"isLastPage":"false"} becomes "[{...}]", so the
                                // loop below runs once.
                                String data = "[" + jreturn.getString("data") + "]";
                                String success = jreturn.getString("success").toString();
                                String message = jreturn.getString("message").toString();
                                // success is compared as text. On "false" the server's message is
                                // shown as a toast and no nurses are added.
                                if (success.equals("false")) {//返回状态失败
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                } else {//返回状态成功
                                    JSONArray array = new JSONArray(data);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject lin = (JSONObject) array.get(i);
                                        String list = lin.optString("list");
                                        // list is the raw JSON text of the array, so length counts
                                        // characters, not nurses: an empty "[]" has length 2 and
                                        // shows the no-data label.
                                        if (list.length() < 10) {
                                            no_number.setVisibility(View.VISIBLE);
                                        }

                                        // Kept in a field so the load-more handler, which runs
                                        // later, can decide whether to request another page.
                                        isLastPage = lin.optString("isLastPage");//是否是最后一页  true 是  false 不是
                                        System.out.println("isLastPage==" + isLastPage);

                                        // Each element becomes a Nurse through optString, so a
                                        // missing key gives an empty string and the adapter then
                                        // handles that case.
                                        JSONArray array1 = new JSONArray(list);
                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject res = (JSONObject) array1.get(j);
                                            Nurse nurse = new Nurse();
                                            nurse.setAddress(res.optString("address"));                                    //护士地址
                                            nurse.setNurseImages(res.optString("nurseImages"));                                    //护士头像
                                            nurse.setAuthenticationStatus(res.optString("authenticationStatus"));                //护士是否认证
                                            nurse.setName(res.optString("name"));                                    //护士的姓名
                                            nurse.setGender(res.optString("gender"));                                    //护士的性别
                                            nurse.setJuli(res.optString("juli"));                                    //护士的距离
                                            nurse.setWorkingLife(res.optString("workingLife"));                                //护士的工作年限
                                            nurse.setId(res.optString("id"));
                                            nurse.setJobSkils(res.optString("jobSkils"));                                    //护士擅长的类型
                                            nurse.setEmploymentHospita(res.optString("employmentHospita"));
                                            // Nurses are appended, never replaced, so lie_listss
                                            // grows with every page fetched.
                                            lie_listss.add(nurse);
                                        }
                                    }
                                    // The adapter is created once over lie_listss; later pages
                                    // pass the same list back, and notifyDataSetChanged redraws
                                    // the rows.
                                    if (myAdapter == null) {
                                        myAdapter = new MyAdapter(getActivity(), lie_listss);
                                        lin_nurse_all.setAdapter(myAdapter);
                                    } else {
                                        myAdapter.onDateChange(lie_listss);
                                    }

                                    //护士列表item所有点击事件
                                    lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Id and distance come from the tapped row's text
                                            // views, not from the Nurse object, so the distance
                                            // passed is the formatted text, such as "3.46km", or
                                            // "" when there is none.
                                            TextView nurse_liebiao_id = (TextView) view.findViewById(R.id.nurse_liebiao_id);
                                            hushiid = nurse_liebiao_id.getText().toString();

                                            TextView nurse_juli = (TextView) view.findViewById(R.id.nurse_juli);
                                            juli = nurse_juli.getText().toString();

                                            Intent intent = new Intent(getActivity(), NurseParticularsActivity.class);//跳转到护士具体信息页

                                            intent.putExtra("hushiid", hushiid);
                                            intent.putExtra("juli", juli);

                                            startActivity(intent);
                                        }
                                    });

                                }


                                // These steps run after every parsed reply, success or not, so the
                                // scroll, refresh and load-more listeners are set again each time.
                                // The scroll listener only logs states; its local constants hold
                                // the same values as AbsListView's own scroll-state constants.
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    int SCROLL_STATE_IDLE = 0;
                                    int SCROLL_STATE_TOUCH_SCROLL = 1;
                                    int SCROLL_STATE_FLING = 2;

                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        if (scrollState == SCROLL_STATE_IDLE) {
                                            //已经停止
                                            System.out.println("SCROLL_STATE_IDLE");
                                        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                            //触屏滚动
                                            System.out.println("SCROLL_STATE_TOUCH_SCROLL");
                                        } else if (scrollState == SCROLL_STATE_FLING) {
                                            //滑翔
                                            System.out.println("SCROLL_STATE_FLING");
                                        }
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    }
                                });


                                // Found in the fragment's cached root view, since this callback
                                // has no view of its own.
                                final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能

                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                                        // Refresh only waits two seconds, ends the animation and
                                        // clears the no-more-data state; it neither refetches nor
                                        // resets pages.
                                        refreshlayout.getLayout().postDelayed(new Runnable() {//延时2秒后执行代码
                                            @Override
                                            public void run() {
                                                refreshlayout.finishRefresh();
                                                refreshlayout.resetNoMoreData();//恢复没有更多数据的原始状态
                                            }
                                        }, 2000);        //时间毫秒
                                    }
                                });

                                //上拉加载更多
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                                        refreshlayout.getLayout().postDelayed(new Runnable() {//延时2秒后执行代码
                                            @Override
                                            public void run() {
                                                //加载数据
                                                if (isLastPage.equals("true")) {
                                                    // Once the last reply said "true", the toast is
                                                    // shown and the layout stops firing load-more events
                                                    // until a refresh resets that state.
                                                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                                } else {
                                                    // Requests the next page on a new worker thread;
                                                    // finishLoadMore runs right away, before that page
                                                    // arrives, and the rows appear when its reply is
                                                    // delivered.
                                                    pages++;
                                                    all();
                                                    refreshlayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);        //时间毫秒
                                    }
                                });

                                // Starts a refresh after each reply, which runs the two-second
                                // refresh handler set above.
                                refreshLayout.autoRefresh();//触发自动刷新

                                if (refreshLayout.getRefreshFooter() != null) {
                                    refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(getActivity(), "点击测试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                // A reply that fails to parse is only logged; rows already shown
                                // stay as they are.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Errors thrown by deliver itself are only logged as well.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Fragment销毁时停止定位
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the location listener held by the LocationUtils singleton for the host activity
        // when the fragment is destroyed.
        LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();//如果不再监听Fragment销毁时停止定位
    }

    /**
     * Backing list for every page loaded so far; MyAdapter holds this same list object, so
     * appending here is what the adapter shows after a notify.
     */
    List<Nurse> lie_listss = new ArrayList<>();
    /**
     * Replaced by each reply's isLastPage text; load-more compares it to "true" as a string, so
     * any other text allows another request.
     */
    String isLastPage = "true";

    @Override
    public void onClick(View v) {

    }

    //护士列表item
    public class MyAdapter extends BaseAdapter {

        /**
         * List of rows to draw, replaced through onDateChange.
         */
        private List<Nurse> list;
        private Context context;

        public MyAdapter(Context context, List<Nurse> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Swaps in the given list and asks the ListView to redraw all visible rows.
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            System.out.println("");

            // Views are inflated and looked up only for new rows; recycled rows get their holder
            // back from the tag, so every field set below must be set for each row to avoid
            // showing an earlier nurse's data.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                // Inflated without a parent, so the row's root layout parameters from the layout
                // file are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_nurse, null);
                holder.Roundimage_nurse_touxiang = (RoundImageView) convertView.findViewById(R.id.Roundimage_nurse_touxiang);//护士头像
                holder.nurse_renzhengtubiao = (ImageView) convertView.findViewById(R.id.nurse_renzhengtubiao);//是否认证
                holder.nurse_name = (TextView) convertView.findViewById(R.id.nurse_name);//护士的姓名
                holder.image_nurse_xingbie = (ImageView) convertView.findViewById(R.id.image_nurse_xingbie);//护士性别
                holder.tv_nurse_zhiwei_one = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_one);//护士擅长的类型
                holder.tv_nurse_zhiwei_two = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_two);//护士擅长的类型
                holder.tv_nurse_zhiwei_three = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_three);//护士擅长的类型
                holder.tv_nurse_zhiwei_four = (TextView) convertView.findViewById(R.id.tv_nurse_zhiwei_four);//护士擅长的类型
                holder.nurse_weizhi_tubiao = (ImageView) convertView.findViewById(R.id.nurse_weizhi_tubiao);//位置图标

                holder.nurse_juli = (TextView) convertView.findViewById(R.id.nurse_juli);//位置距离
                holder.nurse_liebiao_id = (TextView) convertView.findViewById(R.id.nurse_liebiao_id);//护士ID
                holder.nurse_neirong = (TextView) convertView.findViewById(R.id.nurse_neirong);//护士信息
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //获取Bean的数据放到每个ITem
            Nurse nurse = list.get(position);
            //护士头像
            String nurseImages = nurse.getNurseImages();
            System.out.println("ffffffffzzzzzzzzzzzzzzzzzzzz=====" + nurseImages);
            // The avatar URL is loaded asynchronously by the shared ImageLoader into the round
            // image view.
            ImageLoader.getInstance().displayImage(nurseImages, holder.Roundimage_nurse_touxiang);

            holder.nurse_name.setText(nurse.getName());//护士的姓名
            //保留两位小数
            // The ".00" pattern always keeps two decimals but drops a leading zero: 12.3 gives
            // "12.30", and 0.5 gives ".50".
            DecimalFormat df = new DecimalFormat(".00");
            String juli = "";
            try {
                // Example: a distance of "3.456" formats to "3.46km"; text that is not a number
                // leaves juli empty.
                juli = df.format(Float.parseFloat(nurse.getJuli())) + "km";
            } catch (NumberFormatException e) {
                // 没有距离（"" 或 "null"）：这一行不显示距离
            }
            holder.nurse_juli.setText(juli);                                    //护士的距离
            // The id is written into a row view so the click handler can read it back from that
            // view.
            holder.nurse_liebiao_id.setText(nurse.getId());                            //护士ID
            String authenticationStatus = nurse.getAuthenticationStatus();//是否认证
            //护士性别
            String gender = nurse.getGender();
            //护士擅长的类型
            String jobSkils = nurse.getJobSkils();
            // Skills are comma-separated, and only the first four get a view. An empty string
            // splits into one empty element, so the first view is shown blank. The others are
            // hidden first, so a recycled row shows no earlier nurse's skills.
            holder.tv_nurse_zhiwei_two.setVisibility(View.GONE);
            holder.tv_nurse_zhiwei_three.setVisibility(View.GONE);
            holder.tv_nurse_zhiwei_four.setVisibility(View.GONE);
            // Example: "A,B" fills views one and two, while three and four stay hidden from the
            // reset above.
            String[] split = jobSkils.split(",");
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    holder.tv_nurse_zhiwei_one.setVisibility(View.VISIBLE);
                    holder.tv_nurse_zhiwei_one.setText(split[0]);
                } else if (i == 1) {
                    holder.tv_nurse_zhiwei_two.setVisibility(View.VISIBLE);
                    holder.tv_nurse_zhiwei_two.setText(split[1]);
                } else if (i == 2) {
                    holder.tv_nurse_zhiwei_three.setVisibility(View.VISIBLE);
                    holder.tv_nurse_zhiwei_three.setText(split[2]);
                } else if (i == 3) {
                    holder.tv_nurse_zhiwei_four.setVisibility(View.VISIBLE);
                    holder.tv_nurse_zhiwei_four.setText(split[3]);
                }
            }

            //护士信息
            String address = nurse.getAddress();
            if (!TextUtils.isEmpty(address)) {
                // Only the part up to and including the first "市" is kept. For "杭州市西湖区", indexOf
                // gives 2, substring(0, 3) gives "杭州市", and a working life of "5" shows
                // "5年护士、杭州市".
                if (address.indexOf("市") != -1) {
                    String address1 = address.substring(0, address.indexOf("市") + 1);
                    holder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士、" + address1);
                } else {
                    // Without "市" the whole address is appended unchanged.
                    holder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士、" + address);
                }
            } else {
                // An empty address gives only the years, such as "5年护士".
                holder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士");
            }

            // Only the exact text "已认证" picks the certified icon; any other value, including an
            // empty string, picks the other one.
            if (authenticationStatus.equals("已认证")) {//判断是否认证
                System.out.println("ZZZZZZZZZZZZZZZZZ");
                holder.nurse_renzhengtubiao.setImageResource(R.mipmap.yrz);
            } else {
                System.out.println("QQQQQQQQQQQQQQQQQQQQQQ");
                holder.nurse_renzhengtubiao.setImageResource(R.mipmap.wrz);
            }
            // Only "女" picks the nv icon; any other gender text, including an empty one, picks
            // nan.
            if (gender.equals("女")) {
                holder.image_nurse_xingbie.setImageResource(R.mipmap.nv);
            } else {
                holder.image_nurse_xingbie.setImageResource(R.mipmap.nan);
            }
            return convertView;
        }

        /**
         * Holds one row's child views so getView can reach them through the row's tag without
         * calling findViewById again.
         */
        class ViewHolder {
            public RoundImageView Roundimage_nurse_touxiang;//护士头像
            public ImageView nurse_renzhengtubiao;//是否认证图标
            public TextView nurse_name;//护士的姓名
            public ImageView image_nurse_xingbie;//护士性别
            public TextView tv_nurse_zhiwei_one, tv_nurse_zhiwei_two, tv_nurse_zhiwei_three, tv_nurse_zhiwei_four;//护士擅长的类型
            public ImageView nurse_weizhi_tubiao;//位置图标
            public TextView nurse_juli;//位置距离
            public TextView nurse_liebiao_id;//护士ID
            public TextView nurse_neirong;//护士信息
        }
    }

}
