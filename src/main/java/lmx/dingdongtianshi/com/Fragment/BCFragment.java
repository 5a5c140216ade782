/*
 * Shows a paged list of the user's orders and lets each row delete the order, change its address
 * or open a review screen. onResume resets the page counter, the list and the adapter, then calls
 * all(). all() posts the list request on a new thread and, in the deliver callback, parses the
 * JSON into kehu_dingdan objects appended to lie_listss, binds or refreshes MyAdapter and wires
 * the list and refresh-layout listeners. Loading more increments pages and calls all() again, so
 * pages pile up in lie_listss in request order. When the host Intent carries the "BCFragment" tag,
 * an order id and address id are read and xiugai() posts the address change.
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
import android.widget.LinearLayout;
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
import lmx.dingdongtianshi.com.activity.CommodityActivity;
import lmx.dingdongtianshi.com.activity.MeOrderParticularsActivity;
import lmx.dingdongtianshi.com.activity.MyLocationActivity;
import lmx.dingdongtianshi.com.imageview.XCRoundRectImageView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.kehu_dingdan;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are shared between the UI callbacks and the worker threads started by all(), xiugai() and
 * the row buttons; no synchronization is used.
 */
public class BCFragment extends Fragment implements View.OnClickListener {

    private View view;
    String response_nurse_all; //子线程赋值给一个变量传进来
    String pksz;
    ListView lin_nurse_all;             //订单listview
    MyAdapter myAdapter;
    TextView no_number;
    String weidu;
    String jingdu;
    String juli;
    LinearLayout all_no;
    String response_delece;
    String response_queding;
    String type;
    String pk;

    /**
     * 1-based page number sent as pageNo; onResume puts it back to 1 and load-more adds 1 before
     * each extra request.
     */
    int pages = 1;
    /**
     * Copy of the Intent's "activity" extra; "BCFragment" selects the address-change path in
     * onCreateView and init().
     */
    String acti = "0";
    /**
     * Text of the server's isLastPage flag; load-more stops only when it equals "true", so the
     * initial "true" also blocks paging until a response has been parsed.
     */
    String isLastPage = "true";

    int id = 0;

    String cook;
    ImageView message_back;

    String types;
    String mess_orderId;
    String response_xiugaidizhi;
    String pks;
    String orderId;
    String dizhi_id;
    String hushiid;


    /**
     * Reads the launch Intent before init() because init() branches on acti and xiugai() needs pks
     * and dizhi_id already set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_bcfragment, container, false);
        Intent intent = getActivity().getIntent();
        acti = intent.getStringExtra("activity");
        System.out.println("acti====================================" + acti);
        // The "修改地址" button below starts MyLocationActivity with this same "activity" value; when
        // this host is opened with it, dz_id and pks identify the address and order to update.
        if (acti.equals("BCFragment")) {
            dizhi_id = intent.getStringExtra("dz_id");
            id = getActivity().getIntent().getIntExtra("values", 0);
            type = intent.getStringExtra("type");
            pks = intent.getStringExtra("pks");

        } else {
            type = intent.getStringExtra("type");
        }
        init();
        return view;

    }

    /**
     * Accumulates rows across pages; the adapter holds a reference to this list, so adding to it
     * here is what the adapter displays.
     */
    List<kehu_dingdan> lie_listss = new ArrayList<>();

    private Handler mHandler;


    /**
     * Looks up the list, the empty-state views and, on the address path, starts xiugai(); list
     * loading itself is driven from onResume.
     */
    private void init() {


        lin_nurse_all = (ListView) view.findViewById(R.id.lin_shangping_dingdan_yifukuan);
        no_number = (TextView) view.findViewById(R.id.no_number);
        all_no = (LinearLayout) view.findViewById(R.id.shangping_dingdan_yifukaun_no);
        //主线程传进来的值
        if (acti.equals("BCFragment")) {
            System.out.println("BBBB====================================" + pks);
            System.out.println("BBBB====================================" + dizhi_id);
            xiugai();
        }

        if (view == null){
            all();
            }
        }




    /**
     * The request runs on a plain Thread because GetPostUtil.sendPosts blocks; parsing and view
     * work happen inside the ResultCallback passed to OkHttpClientManager.deliver.
     */
    private void all() {
        mHandler = new Handler();

        new Thread() {

            @Override
            public void run() {
                /*子线程获取数据*/
                response_nurse_all = GetPostUtil.sendPosts
                        ("http://203.0.113.10:8686/app/order/list",
                                "pageNo=" + pages + "&limit=" + "10&orderType=1&orderStatus=2", getActivity(), cook);
                // Errors from deliver itself are only printed; onError is empty, so a failed
                // delivery leaves the list as it was.
                try {
                    /**  从子线程获取数据处理*/
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {


                                // The response is re-read from the shared field rather than the
                                // callback argument, so it must still hold this request's body
                                // when the callback runs.
                                JSONObject object = new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888===" + response_nurse_all.toString());
                                String data = object.getString("data");
                                // "data" is a single object; wrapping it in brackets lets it be
                                // parsed as a one-element JSONArray, so the outer loop below runs
                                // once per response.
                                String data_str = "[" + data + "]";
                                String message_sucess = object.getString("success").toString();
                                String message_tag = object.getString("message").toString();

                                JSONArray array = new JSONArray(data_str);

                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject object_message_nurseList = (JSONObject) array.get(i);
                                    // optString returns the nested "list" array as its JSON text,
                                    // or "" when the key is missing.
                                    String list = object_message_nurseList.optString("list");


                                    // A short raw text means few or no orders: an empty array "[]"
                                    // has length 2, which is below 20, so the empty-state layout
                                    // and label are made visible.
                                    if (list.length() < 20) {
                                        all_no.setVisibility(View.VISIBLE);
                                        no_number.setVisibility(View.VISIBLE);

                                    }

                                    // When the key is missing optString yields "", which is not
                                    // "true", so load-more would keep requesting further pages.
                                    isLastPage = object_message_nurseList.optString("isLastPage");
                                    System.out.println("isLastPage==" + isLastPage);

                                    // An empty or missing list makes this constructor throw, and
                                    // the outer catch then skips binding the adapter for this
                                    // response.
                                    JSONArray list_array = new JSONArray(list);



                                    // Copies each order field by its JSON key; a missing field
                                    // becomes "" rather than null, which the adapter relies on
                                    // when it calls equals and split.
                                    for (int j = 0; j < list_array.length() ; j++) {
                                        JSONObject obj = (JSONObject) list_array.get(j);
                                        kehu_dingdan lis = new kehu_dingdan();
                                        lis.setAmount(obj.optString("amount"));
                                        lis.setQxTime(obj.optString("qxTime"));
                                        lis.setReceiverName(obj.optString("receiverName"));
                                        lis.setZfstatus(obj.optString("zfstatus"));
                                        lis.setOrderAddressId(obj.optString("orderAddressId"));
                                        lis.setOderProductName(obj.optString("oderProductName"));
                                        lis.setReceiverProvince(obj.optString("receiverProvince"));
                                        lis.setOderPersionName(obj.optString("oderPersionName"));
                                        lis.setOrderProductId(obj.optString("orderProductId"));
                                        lis.setReceiverCounty(obj.optString("receiverCounty"));
                                        lis.setReceiverCity(obj.optString("receiverCity"));
                                        lis.setZfTime(obj.optString("zfTime"));
                                        lis.setReceiverAddress(obj.optString("receiverAddress"));
                                        lis.setSinglePrice(obj.optString("singlePrice"));
                                        lis.setOrderTime(obj.optString("orderTime"));
                                        lis.setReceiverPhone(obj.optString("receiverPhone"));
                                        lis.setAmountofMoney(obj.optString("amountofMoney"));
                                        lis.setOrderPersion(obj.optString("orderPersion"));
                                        lis.setOrderProductTitle(obj.optString("orderProductTitle"));
                                        lis.setOrderProductPic(obj.optString("orderProductPic"));
                                        lis.setPk(obj.optString("pk"));

                                        lie_listss.add(lis);

                                    }


                                }


                                // The first page creates the adapter; later pages pass the same
                                // list object to onDateChange, which just triggers
                                // notifyDataSetChanged.
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(getActivity(), lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);
                                } else {
                                    myAdapter.onDateChange(lie_listss);
                                }

                                // The listener is set again on every response; the last one set
                                // replaces the earlier ones.
                                lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        // The order id is read back from the row's hidden pk
                                        // TextView, which getView fills from kehu_dingdan.getPk().
                                        TextView pk = (TextView) view.findViewById(R.id.pk);
                                        pksz = pk.getText().toString();
                                        Intent intent = new Intent(getActivity(), MeOrderParticularsActivity.class);
                                        intent.putExtra("activity", "Fragmrnt");
                                        intent.putExtra("pk", pksz);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                        // Clears the shared list after starting the detail screen;
                                        // onResume rebuilds it from page 1 when this fragment
                                        // comes back.
                                        lie_listss.removeAll(lie_listss);
                                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                                    }
                                });

                                // Only logs scroll state changes; paging is driven by the refresh
                                // layout, not by onScroll.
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

                                // Here "view" is the fragment's root view, since onResponse has no
                                // parameter with that name.
                                final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
                                // Pull-to-refresh only closes the header after 2000 ms and clears
                                // the no-more-data state; it does not reload the list.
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
                                // Each load-more waits 2000 ms before deciding; for example, after
                                // page 1 arrives with isLastPage "false", pages becomes 2 and
                                // all() requests pageNo=2, whose rows are appended after the first
                                // ten.
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                                        refreshlayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // isLastPage reflects the most recently parsed page,
                                                // so the decision is based on the last response that
                                                // has arrived.
                                                if (isLastPage.equals("true")) {
                                                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();

                                                    refreshlayout.finishLoadMoreWithNoMoreData();

                                                } else {


                                                    // pages is increased before all() so the new request
                                                    // uses the next page; finishLoadMore is called
                                                    // straight away, without waiting for that request to
                                                    // return.
                                                    pages += 1;
                                                    all();
                                                    refreshlayout.finishLoadMore();
                                                }
                                            }

                                        }, 2000);
                                    }
                                });
                                // Starts the header animation, which runs the refresh listener
                                // above and closes after its 2000 ms delay.
                                refreshLayout.autoRefresh();//第一次进入触发自动刷新

                                // Looks up a child of the footer view whose id is 1 and attaches a
                                // click handler that only shows a toast.
                                if (refreshLayout.getRefreshFooter() != null) {
                                    refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(getActivity(), "点击测试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }


                            } catch (Exception e) {
                                /**解析有异常的捕获*/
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

    /**
     * Posts the order id from pks and the address id from dizhi_id on a background thread, then
     * shows the server's message whether success is "true" or not.
     */
    private void xiugai() {
        new Thread() {


            @Override
            public void run() {
                // The body starts with "&", so the first parameter follows an empty pair.
                response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress",
                        "&orderId=" + pks + "&addressId=" + dizhi_id, getActivity(), cook);

                try {
                    JSONObject object = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("ZZZZZZZZZZZZZZ" + response_xiugaidizhi.toString());
                    String message_sucess = object.getString("success").toString();
                    String message = object.getString("message").toString();

                    // Clears the tag once a response has been parsed; if parsing throws first,
                    // acti keeps its value.
                    acti = "";
                    if (message_sucess.equals("true")) {
                        ToastUtil.show(getActivity(), message);


                    } else {
                        ToastUtil.show(getActivity(), message);



                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    /**
     * Each time the fragment is shown, the list is rebuilt from page 1: a new empty list and a
     * null adapter make all() create a fresh MyAdapter instead of appending to old rows.
     */
    @Override
    public void onResume() {
        // Runs before super.onResume(), so the reload starts while the base class is still
        // resuming.
        pages = 1;
        lie_listss = new ArrayList<kehu_dingdan>();
        myAdapter = null;
        all();
        super.onResume();
    }

    /**
     * Shows one row per kehu_dingdan and stores each row's order id, first picture URL and address
     * id in TextViews so the click handlers can read them back from the row.
     */
    public class MyAdapter extends BaseAdapter {
        private List<kehu_dingdan> list;  // 传递过来的集合，存放的结构要一致
        private Context context;          // 当前上下文对象  不可省

        public MyAdapter(Context context, List<kehu_dingdan> list) {  // 构造方法，传递当前上下文对象以及要展示的数据
            this.list = list;
            this.context = context;
        }

        /**
         * Replaces the list reference and redraws; all() passes the same lie_listss object, so
         * here the call just redraws rows already added.
         */
        public void onDateChange(List<kehu_dingdan> list) {
            this.list = list;
            this.notifyDataSetChanged();

        }

        @Override
        public int getCount() {  // 元素的个数，即展示多少条列表
            return list.size();
        }

        @Override
        public Object getItem(int i) {// 返回对应位置的数据项，从 0 开始
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {// 获取子项的 ID，即其位置
            return i;
        }


        /**
         * Rows are recycled through the ViewHolder stored in the view's tag, so every field and
         * listener is set again on each call to avoid showing a previous order's data.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {// 传进来的条目view，加载时系统回调将item传父类的实现去加载
            final ViewHolder holder;
            // Inflating with a null parent means the item layout's root layout parameters are not
            // applied from the ListView.
            if (convertView == null) {             // 没有创建的话，就创建首个条目
                holder = new ViewHolder();         // 先new holder出来，后面需要赋值。减少findviewbyid 增加效率
                convertView = LayoutInflater.from(context).inflate(R.layout.item_kehudingdan, null);
                holder.kehu_dd_money = (TextView) convertView.findViewById(R.id.kehu_dd_money);
                holder.kehu_dd_biaoti = (TextView) convertView.findViewById(R.id.kehu_dd_biaoti);
                holder.kehu_dd_pic = (XCRoundRectImageView) convertView.findViewById(R.id.kehu_dd_pic);
                holder.kehu_dd_neirong = (TextView) convertView.findViewById(R.id.kehu_dd_neirong);
                holder.kehu_dd_zt = (TextView) convertView.findViewById(R.id.kehu_dd_zt);
                holder.kehu_dd_quxiaodingdan = (TextView) convertView.findViewById(R.id.kehu_dd_quxiaodingdan);
                holder.orderAddressId = (TextView) convertView.findViewById(R.id.orderAddressId);
                holder.pk = (TextView) convertView.findViewById(R.id.pk);
                holder.picid = (TextView) convertView.findViewById(R.id.picid);
                holder.kehu_dd_lijizhifu = (TextView) convertView.findViewById(R.id.kehu_dd_lijizhifu);


                convertView.setTag(holder);           // 设置一个tag，方便后期拿出来，这样做可以提高性能
            } else {                           // 将之前创建的对象从缓存中取出来，直接使用
                holder = (ViewHolder) convertView.getTag();
            }

            // position is captured as final, so the delete handlers later remove the item at the
            // index this row was bound to.
            final kehu_dingdan kehudingdan = list.get(position);
            final String pic = kehudingdan.getOrderProductPic();
            // Only the first URL of a ";"-separated picture list is used: "a.jpg;b.jpg" gives
            // "a.jpg"; an empty string gives one empty element, so index 0 always exists.
            String[] newpic = pic.split(";");
            holder.picid.setText(newpic[0]);
            ImageLoader.getInstance().displayImage(newpic[0], holder.kehu_dd_pic);
            String zfstatus = kehudingdan.getZfstatus();
            // The payment status text picks the buttons: the left button is visible only for "待支付"
            // and "已支付", and the right button's label selects what its click handler does.
            if (zfstatus.equals("待支付")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.VISIBLE);
                holder.kehu_dd_quxiaodingdan.setText("取消订单");
                holder.kehu_dd_lijizhifu.setText("立即支付");
            } else if (zfstatus.equals("已超时")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("删除订单");
            } else if (zfstatus.equals("已支付")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.VISIBLE);
                holder.kehu_dd_quxiaodingdan.setText("删除订单");
                holder.kehu_dd_lijizhifu.setText("修改地址");
            } else if (zfstatus.equals("已完成")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("删除订单");
            } else if (zfstatus.equals("已取消")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("删除订单");
            } else if (zfstatus.equals("待评价")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("评价");
            }

            holder.kehu_dd_money.setText(kehudingdan.getAmountofMoney());

            holder.kehu_dd_biaoti.setText(kehudingdan.getOderProductName());

            holder.kehu_dd_neirong.setText(kehudingdan.getAmountofMoney());
            holder.kehu_dd_zt.setText(kehudingdan.getZfstatus());
            holder.orderAddressId.setText(kehudingdan.getOrderAddressId());
            holder.pk.setText(kehudingdan.getPk());
            // The click handlers read the button label and pk from this row view at click time,
            // not from the item bound here.
            final View finalConvertView = convertView;

            // Only the "删除订单" label is acted on; for "待支付" this button reads "取消订单" and the click
            // falls through without a request.
            holder.kehu_dd_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label is fetched again from the row view rather than using holder, so it
                    // is whatever the most recent getView wrote to it.
                    String kehu_dd_quxiaodingdan_str = ((TextView) finalConvertView.findViewById(R.id.kehu_dd_quxiaodingdan)).getText().toString();
                    final String v_pk = ((TextView) finalConvertView.findViewById(R.id.pk)).getText().toString();
                    // The delete is posted on its own thread and the row is removed immediately,
                    // without waiting for the server's answer; the toast then shows the server's
                    // message.
                    if (kehu_dd_quxiaodingdan_str.equals("删除订单")) {
                        new Thread() {

                            @Override
                            public void run() {
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete",
                                        "&orderId=" + v_pk, getActivity(), cook);
                                try {
                                    JSONObject object = new JSONObject(response_delece.toString());
                                    System.out.println("lmx=8888888888===" + response_delece.toString());
                                    String message_sucess = object.getString("success").toString();
                                    String message = object.getString("message").toString();

                                    if (message_sucess.equals("true")) {
                                        ToastUtil.show(getActivity(), message);
                                    } else {
                                        ToastUtil.show(getActivity(), message);


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        // Removing by the captured position shifts later items down by one until
                        // getView runs again and rebinds them.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });

            // The right button's meaning depends on its label: delete, change the address in
            // MyLocationActivity, or open CommodityActivity for a review.
            holder.kehu_dd_lijizhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String kehu_dd_lijizhifu_str = ((TextView) finalConvertView.findViewById(R.id.kehu_dd_lijizhifu)).getText().toString();

                    final String v_pk = ((TextView) finalConvertView.findViewById(R.id.pk)).getText().toString();

                    // Same delete flow as the left button: background POST to the delete endpoint
                    // with the row's pk, then local removal and redraw.
                    if (kehu_dd_lijizhifu_str.equals("删除订单")) {
                        new Thread() {

                            @Override
                            public void run() {
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete",
                                        "&orderId=" + v_pk, getActivity(), cook);
                                try {
                                    JSONObject object = new JSONObject(response_delece.toString());
                                    System.out.println("lmx=8888888888===" + response_delece.toString());
                                    String message_sucess = object.getString("success").toString();
                                    String message = object.getString("message").toString();

                                    if (message_sucess.equals("true")) {
                                        ToastUtil.show(getActivity(), message);
                                    } else {
                                        ToastUtil.show(getActivity(), message);


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        // The item leaves lie_listss as well, because the adapter and the fragment
                        // share one list object.
                        list.remove(position);
                        notifyDataSetChanged();
                    } else if (kehu_dd_lijizhifu_str.equals("修改地址")) {

                        //获取订单id
                        TextView pk = (TextView) finalConvertView.findViewById(R.id.pk);
                        pksz = pk.getText().toString();


                        System.out.println("vvvvvvvvvv==" + pksz);
                        // The "BCFragment" tag sent here is the value onCreateView checks before
                        // it reads dz_id and pks and calls xiugai().
                        Intent intent = new Intent(getActivity(), MyLocationActivity.class);
                        intent.putExtra("activity", "BCFragment");
                        intent.putExtra("type", type);
                        intent.putExtra("pk", pksz);
                        // The literal "3" is sent under "id" as a String extra; onCreateView reads
                        // the separate int extra "values".
                        intent.putExtra("id", "3");
                        System.out.println("type=========" + type);
                        System.out.println("pksz=========" + pksz);
                        startActivity(intent);

                    } else if (kehu_dd_lijizhifu_str.equals("评价")) {
                        // The first picture URL stored in the hidden picid view by getView is
                        // passed on to the review screen.
                        String v_pic = ((TextView) finalConvertView.findViewById(R.id.picid)).getText().toString();
                        Intent intent = new Intent(getActivity(), CommodityActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("pic", v_pic);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        // 定义一个内部类
        class ViewHolder {
            /**
             * One instance per inflated row, kept in the row's tag so findViewById runs only when
             * a row is first created.
             */
            public TextView kehu_dd_biaoti;
            public TextView kehu_dd_money;
            public XCRoundRectImageView kehu_dd_pic;
            public TextView kehu_dd_neirong;
            public TextView kehu_dd_zt;
            public TextView kehu_dd_quxiaodingdan;
            public TextView orderAddressId;
            public TextView pk;
            public TextView picid;
            public TextView kehu_dd_lijizhifu;


        }
    }
}
