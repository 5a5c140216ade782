/*
 * Loads pages of nurses from a server near a location kept in shared preferences and shows them in
 * a ListView whose rows open NurseParticularsActivity. onCreateView inflates the layout once and
 * calls init, which finds the views and calls all. all posts the page request on a background
 * thread. In the delivered callback it appends the parsed nurses to lie_listss, binds or updates
 * MyAdapter, and registers the click, scroll, refresh and load-more listeners. Paging state lives
 * in pages and isLastPage: load-more raises pages and calls all again until the server reports the
 * last page.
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

public class NurseHushishangmenFragment extends Fragment implements View.OnClickListener {
    ListView  lin_nurse_all;
    /**
     * weidu is sent as addressLatitude and jingdu as addressLongitude. hushiid and juli hold the
     * id and distance text of the last tapped row, which are passed on to the details activity.
     */
    String weidu,jingdu,response_nurse_all,hushiid,juli;
    MyAdapter myAdapter;
    View view;
    private Handler mHandler;
    /**
     * The server's isLastPage flag is kept as text and overwritten by each response. Only the
     * exact string true makes load-more stop.
     */
    String isLastPage="true";
    /**
     * The 1-based page number sent as pageNo. Load-more raises it by one before each further
     * request.
     */
    int pages = 1;
    TextView no_number;
    /**
     * Grows across pages: each response appends to it, and the adapter holds this same list
     * object.
     */
    List<Nurse> lie_listss = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so a later onCreateView reuses it without
        // reading preferences or requesting the list again.
        if (view == null) {
            view= inflater.inflate(R.layout.activity_nurse_hushishangmen_fragment, container, false);
            SharedPreferences sp = getActivity().getSharedPreferences("weidu", Context.MODE_PRIVATE);
            // If the wd key is missing, the field's current value (null on first creation) is
            // kept. String concatenation in all then sends it as the text null.
            weidu = sp.getString("wd",weidu);
            SharedPreferences sp1 = getActivity().getSharedPreferences("jingdu", Context.MODE_PRIVATE);
            jingdu = sp1.getString("jd",weidu);
            System.out.println("weidu=========="+weidu+"jingdu============="+jingdu);
            init();
        }
        return view;
    }
    /**
     * Needs view to be inflated already, and ends by requesting the first page.
     */
    private void init() {
         lin_nurse_all = (ListView) view.findViewById(R.id.list_hssm_all);
        no_number = (TextView)view.findViewById(R.id.no_number);
        all();
    }

    private void all() {
        mHandler = new Handler();
        // The network call runs off the main thread. The fields it writes, response_nurse_all and
        // lie_listss, are read later by the callback and by the listeners.
        new Thread(){
            public void run(){
                // The request is a form-encoded body with 10 items per page. For example, page 2
                // sends pageNo=2&limit=10 followed by the stored coordinates and the
                // NurseListTypeNurseVisit=1 flag.
                response_nurse_all = GetPostUtil.sendPost("http://203.0.113.10:8686/app/nurse/list","pageNo="+ pages +"&limit=10&addressLongitude="+jingdu+"&addressLatitude="+weidu+"&NurseListTypeNurseVisit=1");
                try {
                    // onError is empty, so a failed delivery leaves the list and the listeners as
                    // they were.
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }
                        @Override
                        public void onResponse(Object response) {
                            try {
                                // Parses the response_nurse_all field rather than the callback
                                // argument.
                                JSONObject json = new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888==="+response_nurse_all.toString());
                                String  data=json.getString("data");
                                // data holds one object. Wrapping it in brackets lets it be read
                                // as a one-element array, so the outer loop runs once per
                                // response.
                                String data1 = "["+data+"]";
                                String success=json.getString("success").toString();
                                String message=json.getString("message").toString();
                                // Only the literal text false counts as failure. The server
                                // message is then shown and no nurses are added, but the listeners
                                // below are still registered.
                                if(success.equals("false")){
                                    Toast.makeText(getActivity(), message,Toast.LENGTH_SHORT).show();
                                }else {
                                    JSONArray jsonArray = new JSONArray(data1);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                        String listss = jsonObject.optString("list");
                                        // Compares the character length of the list's JSON text,
                                        // not its item count: an empty array [] has length 2 and
                                        // so shows no_number. Nothing in this class hides
                                        // no_number again.
                                        if (listss.length() < 10) {
                                            no_number.setVisibility(View.VISIBLE);
                                        }
                                        isLastPage = jsonObject.optString("isLastPage");

                                        System.out.println("isLastPage=="+isLastPage);
                                        JSONArray jsonArray2 = new JSONArray(listss);

                                        // Each field is stored as text through optString, so a
                                        // missing key gives an empty string rather than an
                                        // exception.
                                        for (int q = 0; q < jsonArray2.length(); q++) {
                                            JSONObject l_liebiao = (JSONObject) jsonArray2.get(q);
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
                                    // The first page creates the adapter. Later pages pass the
                                    // same accumulated list, so onDateChange mainly triggers
                                    // notifyDataSetChanged.
                                    if (myAdapter == null) {
                                        myAdapter = new MyAdapter(getActivity(), lie_listss);
                                        lin_nurse_all.setAdapter(myAdapter);
                                    } else {
                                        myAdapter.onDateChange(lie_listss);
                                    }
                                    // Reads the id and distance from the tapped row's TextViews
                                    // rather than from lie_listss. juli is therefore the formatted
                                    // text, such as 3.46km, or empty when the distance could not
                                    // be parsed.
                                    lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            TextView nurse_liebiao_id1 = (TextView) view.findViewById(R.id.nurse_liebiao_id);
                                            hushiid = nurse_liebiao_id1.getText().toString();
                                            TextView nurse_juli1 = (TextView) view.findViewById(R.id.nurse_juli);
                                            juli = nurse_juli1.getText().toString();
                                            Intent intent = new Intent(getActivity(), NurseParticularsActivity.class);
                                            intent.putExtra("hushiid", hushiid);
                                            intent.putExtra("juli", juli);
                                            startActivity(intent);
                                        }
                                    });
                                }

                                // Only logs scroll states; paging comes from the refresh layout's
                                // load-more. The local constants have the same values, 0, 1 and 2,
                                // as AbsListView's scroll-state constants.
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {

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

                                // view here is the fragment's cached layout. These listeners are
                                // set again after every parsed response, not once at setup.
                                RefreshLayout refreshLayout = (RefreshLayout)view.findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);
                                // Pull-to-refresh only closes the header after 2000 ms and clears
                                // the no-more-data state. It neither requests data again nor
                                // resets pages or lie_listss.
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
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs 2000 ms after load-more starts and reads
                                                // isLastPage as set by the latest response.
                                                if (isLastPage.equals("true")) {
                                                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                                } else {
                                                    // Raising pages before all() makes the next request
                                                    // fetch the following page. Its nurses are appended
                                                    // to lie_listss, not swapped in.
                                                    pages++;
                                                    all();
                                                    refreshLayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);
                                    }
                                });
                                // Called after every parsed response, so each loaded page also
                                // starts the refresh animation, which the listener above closes
                                // after 2000 ms.
                                refreshLayout.autoRefresh();
                                if (refreshLayout.getRefreshFooter() != null) {
                                    refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(getActivity(), "点击测试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Adapter over a list of Nurse objects. onDateChange swaps the list reference and tells the
     * ListView to redraw.
     */
    public class MyAdapter extends BaseAdapter {
        private List<Nurse> list;
        //声明上下文对象，这些对象的实现在activity类中
        private Context context;

        public MyAdapter(Context context, List<Nurse> list) {
            this.list = list;
            this.context = context;
        }

        public void onDateChange(List<Nurse> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        //返回条目的总数
        @Override
        public int getCount() {
            return list.size();
        }

        //返回指定索引的条目对象
        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        //返回对应的条目id
        @Override
        public long getItemId(int position) {
            // The row position doubles as the id. Clicks take the nurse id from the row's
            // nurse_liebiao_id text instead.
            return position;
        }

        /**
         * The name, distance, id, skill tags, summary text and both icons are set on every call,
         * so a recycled convertView does not keep the previous nurse's values.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            System.out.println("");
            ViewHolder holder = null;
            //优化写法，重用convertView视图
            if (convertView == null) {
                //创建一个holder对象，用户接收viewzhong的各个控件
                holder = new ViewHolder();
                //得到一个用于解析item.xml视图条目布局的解析器
                LayoutInflater inflater =LayoutInflater.from(context);
                //然后通过这个解析器获得对应的视图
                convertView = inflater.inflate(R.layout.item_nurse, null);
                //初始化holder中的内容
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
                //保存holder
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //获得position所对应的数据
            Nurse nurse = list.get(position);
            String nurseImages = nurse.getNurseImages();
            System.out.println("ffffffffzzzzzzzzzzzzzzzzzzzz====="+nurseImages);
            // ImageLoader.getInstance() needs init with a configuration before displayImage can be
            // used.
            ImageLoader.getInstance().displayImage(nurseImages,holder.Roundimage_nurse_touxiang);
            //设置控件的数据
            holder.nurse_name.setText(nurse.getName());
// 得到DecimalFormat对象
            DecimalFormat df = new DecimalFormat(".00");
            // optString gives "" for a missing distance ("null" for a null one): the row then
            // shows no distance.
            String juliss = "";
            try {
                // The pattern .00 keeps two decimals and does not force an integer digit: 12.3
                // gives 12.30km, while 0.5 gives .50km.
                juliss = df.format(Float.parseFloat(nurse.getJuli())) + "km";
            } catch (NumberFormatException e) {
            }
            holder.nurse_juli.setText(juliss);
            holder.nurse_liebiao_id.setText(nurse.getId());
            String authenticationStatus = nurse.getAuthenticationStatus();
            String gender = nurse.getGender();
            // Only the first four comma-separated skills are shown. An empty jobSkils splits into
            // one empty string, so the first tag is made visible with no text. The others are
            // hidden first, so a recycled row shows no earlier nurse's skills.
            holder.tv_nurse_zhiwei_two.setVisibility(View.GONE);
            holder.tv_nurse_zhiwei_three.setVisibility(View.GONE);
            holder.tv_nurse_zhiwei_four.setVisibility(View.GONE);
            String[] split = nurse.getJobSkils().split(",");
            // A trailing comma adds no tag because String.split drops trailing empty strings. A,,B
            // gives an empty second tag between A and B.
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
            String address1 = nurse.getAddress();
            if (!TextUtils.isEmpty(address1)) {
                // Keeps the address up to and including the first 市: for example, X市Y区Z路 becomes
                // X市. Without 市, the whole address is used.
                if(address1.indexOf("市")!=-1){
                    String address2 = address1.substring(0, address1.indexOf("市")+1);
                    holder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士、" + address2);
                }else {
                    holder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士、" + address1);
                }
            } else {
                // With no address, the separator after 年护士 is left out too.
                holder.nurse_neirong.setText(nurse.getWorkingLife() + "年护士");
            }
            // Exact string match: any other status, including an empty one, shows the wrz icon.
            if (authenticationStatus.equals("已认证")) {
                System.out.println("ZZZZZZZZZZZZZZZZZ");
                holder.nurse_renzhengtubiao.setImageResource(R.mipmap.yrz);
            } else {
                System.out.println("QQQQQQQQQQQQQQQQQQQQQQ");
                holder.nurse_renzhengtubiao.setImageResource(R.mipmap.wrz);
            }
            // Any gender other than 女, including an empty one, shows the nan icon.
            if (gender.equals("女")) {
                holder.image_nurse_xingbie.setImageResource(R.mipmap.nv);
            } else {
                holder.image_nurse_xingbie.setImageResource(R.mipmap.nan);
            }
            //返回view对象
            return convertView;
        }

        /**
         * Holds one row's child views, stored with setTag so that findViewById runs only when a
         * row is first inflated.
         */
        class ViewHolder {
            //侍护士头像
            public RoundImageView Roundimage_nurse_touxiang;
            //认证图标
            public ImageView nurse_renzhengtubiao;
            //姓名
            public TextView nurse_name;
            //性别
            public ImageView image_nurse_xingbie;
            //侍护士标签id
            public TextView nurse_liebiao_id;
            //距离
            public TextView nurse_juli;
            //经验
            public TextView nurse_neirong;
            //地址图标
            public ImageView nurse_weizhi_tubiao;
            //标签从左到右（一）（二）（三）（四）
            public TextView tv_nurse_zhiwei_one, tv_nurse_zhiwei_two, tv_nurse_zhiwei_three, tv_nurse_zhiwei_four;


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the location updates listener from the LocationUtils instance for this activity
        // when the fragment is destroyed.
        LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
    }
    @Override
    public void onClick(View view) {

    }
}
