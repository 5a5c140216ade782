/*
 * Shows the signed-in user's orders (orderType 1, orderStatus 0) in a paged list that is loaded
 * from the server and grows by ten rows per request. onResume resets pages, lie_listss and
 * myAdapter, then all() posts on a worker thread. The response callback appends parsed rows to
 * lie_listss and wires the list's click, scroll and refresh handlers. Each row's buttons are
 * labelled from its payment status, and the label decides the action: delete or cancel through a
 * POST, or open the address, review or payment screen. When the host intent's "activity" extra is
 * "BAFragment", the fragment first posts an address change for the order in the "pks" extra.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.activity.CommodityActivity;
import lmx.dingdongtianshi.com.activity.MeOrderParticularsActivity;
import lmx.dingdongtianshi.com.activity.MyLocationActivity;
import lmx.dingdongtianshi.com.activity.PaymentMethodActivity;
import lmx.dingdongtianshi.com.imageview.XCRoundRectImageView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.kehu_dingdan;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class is registered as a click listener, but onClick handles no id. All work goes through
 * the list, the refresh layout and the per-row listeners set in MyAdapter.getView.
 */
public class BAFragemt extends Fragment implements View.OnClickListener {
    /**
     * The "type" extra from the host intent, passed on unchanged to every screen this fragment
     * starts.
     */
    String type;
    private View view;
    /**
     * Page number sent as pageNo. It starts at 1, goes up by one on each load-more that is
     * allowed, and goes back to 1 in onResume.
     */
    int pages = 1;
    ImageView message_back;
    /**
     * Holds the host intent's "activity" extra. init() starts the address-change request only when
     * it equals "BAFragment".
     */
    String acti = "0";
    /**
     * Rows from every page loaded so far. The adapter keeps this same list object, so appending
     * here and notifying the adapter is enough to show new rows.
     */
    List<kehu_dingdan> lie_listss = new ArrayList<kehu_dingdan>();
    ListView lin_nurse_all;
    LinearLayout all_no;
    TextView no_number;
    MyAdapter myAdapter;
    String response_nurse_all;
    /**
     * Server flag read as a string. Only the exact text "true" stops load-more. It starts as
     * "true" and is overwritten by each page response.
     */
    String isLastPage = "true";
    String pk;
    /**
     * pk of the row last tapped or last sent to the address screen, read back from the row's
     * hidden pk TextView.
     */
    String pksz;
    String pks;
    int id = 0;
    String dizhi_id;
    String orderId;
    String response_xiugaidizhi;
    String mess_orderId;
    String response_queding;
    String jingdu;
    String weidu;
    String juli;
    String hushiid;
    String response_delece;
    String types;
    private Handler mHandler;
    String cook;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_bafragemt, container, false);

        // Reads the extras from the hosting activity's intent, not from fragment arguments. They
        // must be read before init(), because init() branches on acti.
        Intent mIntent = getActivity().getIntent();
        acti = mIntent.getStringExtra("activity");
        System.out.println("acti====================================" + acti);
        if ("BAFragment".equals(acti)) {
            dizhi_id = mIntent.getStringExtra("dz_id");
            // When acti is "BAFragment", dz_id and pks give the new address id and the order id
            // that xiugai() sends.
            id = getActivity().getIntent().getIntExtra("values", 0);
            type = mIntent.getStringExtra("type");
            pks = mIntent.getStringExtra("pks");

        } else {
            type = mIntent.getStringExtra("type");
        }
        init();
        return view;
    }

    /**
     * Looks up the empty-state views and the list that the response callback later fills.
     */
    private void init() {
        all_no = (LinearLayout) view.findViewById(R.id.fuwu_dingdan_no);
        no_number = (TextView) view.findViewById(R.id.no_number);
        lin_nurse_all = (ListView) view.findViewById(R.id.lin_fuwu_dingdan_all);

        if ("BAFragment".equals(acti)) {
            System.out.println("BBBB===================================="+pks);
            System.out.println("BBBB===================================="+dizhi_id);
            // Starts the address-change POST at once when the host says it came back from address
            // selection with an order and address id.
            xiugai();
        }
        // view has just been inflated in onCreateView, so in practice the list load comes from
        // onResume, which also resets paging first.
        if (view == null) {
            all();
        }
    }

    /**
     * Requests one page of orders on a new thread and hands the raw string to
     * OkHttpClientManager.deliver. All parsing and UI wiring happen in the callback's onResponse.
     * The request body is page pages with limit 10, e.g.
     * pageNo=2&limit=10&orderType=1&orderStatus=0.
     */
    private void all() {
        mHandler = new Handler();
        new Thread() {
            public void run() {
                //请求订单列表
                response_nurse_all = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/list",
                        "pageNo=" + pages + "&limit=10&orderType=1&orderStatus=0", getActivity(), cook);
                try {
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {

                        @Override
                        public void onResponse(Object response) {
                            try {

                                // Parses the field response_nurse_all rather than the callback's
                                // argument, so the string from this thread's sendPosts call is
                                // what gets read.
                                JSONObject jsonObject1 = new JSONObject(response_nurse_all.toString());
                                System.out.println("xyz=8888888888===" + response_nurse_all.toString());
                                String dataString = jsonObject1.getString("data").toString();
                                String successs = jsonObject1.getString("success").toString();
                                String messagess = jsonObject1.getString("message").toString();

                                // data is a single JSON object. Wrapping it in brackets turns it
                                // into a one-element array, e.g. {"list":[…],"isLastPage":"false"}
                                // becomes [{…}], so the outer loop runs once.
                                JSONArray jsonArray = new JSONArray("[" + dataString + "]");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObjects = (JSONObject) jsonArray.get(i);
                                    String list = jsonObjects.optString("list");
                                    // The raw list text is tested by length rather than by item
                                    // count. An empty array "[]" is 2 characters, which shows the
                                    // empty-state views.
                                    if (list.length() < 20) {
                                        all_no.setVisibility(View.VISIBLE);
                                        no_number.setVisibility(View.VISIBLE);
                                    }
                                    // Saved for the load-more handler. A later call to all()
                                    // overwrites it with the next page's value.
                                    isLastPage = jsonObjects.optString("isLastPage");
                                    System.out.println("isLastPage==" + isLastPage);
                                    // optString gives an empty string for a missing key, so a row
                                    // with absent fields still builds a kehu_dingdan, with blanks
                                    // where the fields were missing.
                                    JSONArray array = new JSONArray(list);
                                    for (int ii = 0; ii < array.length(); ii++) {
                                        JSONObject job = (JSONObject) array.get(ii);
                                        kehu_dingdan kd = new kehu_dingdan();

                                        kd.setAmount(job.optString("amount"));
                                        kd.setQxTime(job.optString("qxTime"));
                                        kd.setReceiverName(job.optString("receiverName"));
                                        kd.setZfstatus(job.optString("zfstatus"));

                                        kd.setOrderAddressId(job.optString("orderAddressId"));
                                        kd.setOderProductName(job.optString("oderProductName"));
                                        kd.setReceiverProvince(job.optString("receiverProvince"));
                                        kd.setOderPersionName(job.optString("oderPersionName"));

                                        kd.setOrderProductId(job.optString("orderProductId"));
                                        kd.setReceiverCounty(job.optString("receiverCounty"));
                                        kd.setReceiverCity(job.optString("receiverCity"));
                                        kd.setZfTime(job.optString("zfTime"));

                                        kd.setReceiverAddress(job.optString("receiverAddress"));
                                        kd.setSinglePrice(job.optString("singlePrice"));
                                        kd.setOrderTime(job.optString("orderTime"));
                                        kd.setReceiverPhone(job.optString("receiverPhone"));

                                        kd.setAmountofMoney(job.optString("amountofMoney"));
                                        kd.setOrderPersion(job.optString("orderPersion"));
                                        kd.setOrderProductTitle(job.optString("orderProductTitle"));
                                        kd.setOrderProductPic(job.optString("orderProductPic"));
                                        kd.setPk(job.optString("pk"));

                                        // Appends rather than replaces, so page 2's rows follow
                                        // page 1's in the same list.
                                        lie_listss.add(kd);
                                    }

                                }


                                // myAdapter is null after onResume, so the first page creates an
                                // adapter on the shared list and later pages only trigger a
                                // redraw.
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(getActivity(), lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);
                                } else {
                                    myAdapter.onDateChange(lie_listss);
                                }

                                // Opens the order detail screen for the tapped row, using the pk
                                // stored in that row's hidden TextView rather than the list
                                // position.
                                lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView pk = (TextView) view.findViewById(R.id.pk);
                                        pksz = pk.getText().toString();

                                        Intent intent = new Intent(getActivity(), MeOrderParticularsActivity.class);
                                        // Passes "Fragmrnt" as the activity marker and the row pk
                                        // as "pk", so the detail screen can tell where it was
                                        // opened from and which order to show.
                                        intent.putExtra("activity", "Fragmrnt");
                                        intent.putExtra("pk", pksz);
                                        intent.putExtra("type", type);

                                        startActivity(intent);
                                        // Empties the shared list and redraws before the user
                                        // comes back. On return, onResume starts again from page 1
                                        // with a new list.
                                        lie_listss.removeAll(lie_listss);
                                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                                    }
                                });

                                // Only logs the scroll state. The three fields copy the values of
                                // AbsListView's idle, touch-scroll and fling constants (0, 1, 2),
                                // and onScroll does nothing.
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
                                        //firstVisibleItem：表示在当前屏幕显示的第一个listItem  在整个listView的位置（下标从0开始）
                                        //visibleItemCount：表示在现时屏幕可以见到的ListItem的数量
                                        //totalItemCount：表示ListView的ListItem的总数目
                                        //firstVisibleItem+visibleItemCount=totalItemCount 表示滚动到底部
                                    }

                                });

                                // view here is the fragment's inflated root, not a row. These
                                // listeners are set again on every page response.
                                final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);//滚动到底部时自动加载更多
                                // Pull-to-refresh only ends the animation after 2000 ms and
                                // re-enables load-more. It does not call all(), so the rows stay
                                // as they are.
                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshLayout.finishRefresh();
                                                refreshLayout.resetNoMoreData();//恢复上拉状态
                                            }
                                        }, 2000);
                                    }
                                });
                                // After a 2000 ms delay, decides from isLastPage whether another
                                // page exists. If it does, pages goes up (e.g. 1 to 2) and all()
                                // appends page 2 to lie_listss.
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //isLastPage 当前页是不是最后一页
                                                if (isLastPage.equals("true")) {
                                                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    // Marks the footer as having no more data, so this
                                                    // listener is not triggered again until
                                                    // resetNoMoreData in onRefresh.
                                                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件

                                                } else {
                                                    pages++;
                                                    all();
                                                    // Ends the load-more animation straight away,
                                                    // without waiting for the new page's thread to
                                                    // finish.
                                                    refreshLayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);
                                    }
                                });
                                // Plays the refresh animation, which runs the onRefresh listener
                                // above and its delayed finish.
                                refreshLayout.autoRefresh();
                                if (refreshLayout.getRefreshFooter() != null) {
                                    // Looks up the footer child with id 1 and makes clicks on it
                                    // show a toast.
                                    refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Toast.makeText(getActivity(), "点击测试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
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

            }
        }.start();
    }

    /**
     * Posts the address change for order pks to address dizhi_id on a worker thread, then shows
     * the server's message. Both values go through encodeParam first. The body starts with '&',
     * the same style as the delete requests.
     */
    private void xiugai() {
        new Thread() {
            public void run() {
                //请求修改收货地址
                response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress", "&orderId=" + encodeParam(pks) + "&addressId=" + encodeParam(dizhi_id), getActivity(), cook);
                try {

                    JSONObject jsonObject1 = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("ZZZZZZZZZZZZZZ" + response_xiugaidizhi.toString());
                    String success = jsonObject1.getString("success").toString();
                    String message = jsonObject1.getString("message").toString();

                    // Clears the marker once a response has been parsed, so acti no longer reads
                    // "BAFragment" after the change is sent.
                    acti = "";

                    // Both outcomes show the server's message; only its text tells success from
                    // failure.
                    if (success.equals("true")) {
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

    /**
     * URL-encodes a form value as UTF-8. String.valueOf turns a null into the text "null" before
     * encoding, e.g. "a b" becomes "a+b". If UTF-8 is reported as unsupported, an empty string is
     * sent instead.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        // No view id is handled, so a click routed here has no effect.
        switch (v.getId()) {
            default:
        }
    }

    /**
     * Runs each time the fragment resumes, including the first time it is shown and each return
     * from the detail, address, review or payment screens. It reloads from page 1.
     */
    @Override
    public void onResume() {

        pages = 1;
        // A new list and a null adapter make the first page response build a fresh adapter,
        // instead of adding to rows left from earlier.
        lie_listss = new ArrayList<kehu_dingdan>();
        myAdapter = null;
        all();
        super.onResume();
    }

    /**
     * 适配器
     */
    public class MyAdapter extends BaseAdapter {
        private List<kehu_dingdan> list;
        private Context context;

        public MyAdapter(Context context, List<kehu_dingdan> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Swaps in the given list and redraws. all() passes the same lie_listss object, so this
         * works as a plain refresh.
         */
        public void onDateChange(List<kehu_dingdan> list) {
            this.list = list;
            notifyDataSetChanged();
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
            // The position is the id; rows carry no stable id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The usual holder pattern: a new row view caches its child views in a ViewHolder tag,
            // and a recycled view reuses that tag.
            ViewHolder holder = null;
            final View finalConvertView;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflates with a null parent, so the root layout params of item_kehudingdan are
                // not applied from a parent here.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_kehudingdan, null);
                holder.kehu_dd_money = (TextView) convertView.findViewById(R.id.kehu_dd_money);
                holder.kehu_dd_biaoti = (TextView) convertView.findViewById(R.id.kehu_dd_biaoti);
                holder.kehu_dd_pic = (XCRoundRectImageView) convertView.findViewById(R.id.kehu_dd_pic);
                holder.kehu_dd_neirong = (TextView) convertView.findViewById(R.id.kehu_dd_neirong);
                holder.kehu_dd_zt = (TextView) convertView.findViewById(R.id.kehu_dd_zt);
                holder.zfstatus = (TextView) convertView.findViewById(R.id.zfstatus);
                holder.kehu_dd_lijizhifu = (TextView) convertView.findViewById(R.id.kehu_dd_lijizhifu);
                holder.orderProductId = (TextView) convertView.findViewById(R.id.orderProductId);
                holder.kehu_dd_quxiaodingdan = (TextView) convertView.findViewById(R.id.kehu_dd_quxiaodingdan);
                holder.orderAddressId = (TextView) convertView.findViewById(R.id.orderAddressId);
                holder.pk = (TextView) convertView.findViewById(R.id.pk);
                holder.picid = (TextView) convertView.findViewById(R.id.picid);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The click listeners below capture this final reference and read values from the
            // row's own TextViews when clicked.
            finalConvertView = convertView;
            kehu_dingdan k = list.get(position);
            String pic = k.getOrderProductPic();
            // orderProductPic can hold several URLs separated by ';'. Only the first is shown,
            // e.g. "a.jpg;b.jpg" gives "a.jpg". An empty value gives a one-element array holding
            // "".
            String[] split = pic.split(";");
            String firstPic = split[0];
            // Keeps the first picture URL in a hidden view so the review button can pass it on.
            holder.picid.setText(firstPic);
            ImageLoader.getInstance().displayImage(firstPic, holder.kehu_dd_pic);
            String zfstatus = k.getZfstatus();

            // Maps the payment-status text to button labels. 待支付 gives cancel plus pay. 已支付 gives
            // delete plus change address. 已超时, 已完成 and 已取消 give delete only. 待评价 gives review
            // only.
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


            // Copies the order fields into the row, including the pk and ids that the click
            // handlers read back later.
            holder.kehu_dd_money.setText(k.getAmountofMoney());
            holder.orderProductId.setText(k.getOrderProductId());
            holder.kehu_dd_biaoti.setText(k.getOderProductName());
            holder.kehu_dd_neirong.setText(k.getAmountofMoney());
            holder.kehu_dd_zt.setText(k.getZfstatus());
            holder.orderAddressId.setText(k.getOrderAddressId());
            holder.pk.setText(k.getPk());

            /**
             * 点击取消订单按钮
             */
            holder.kehu_dd_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the label and pk from the row view at click time, so the request
                    // follows what the row shows now.
                    TextView quxiao = (TextView) finalConvertView.findViewById(R.id.kehu_dd_quxiaodingdan);
                    String quxiao_str = quxiao.getText().toString();
                    TextView tv_pk = (TextView) finalConvertView.findViewById(R.id.pk);
                    final String v_pk = tv_pk.getText().toString();
                    if (quxiao_str.equals("删除订单") || quxiao_str.equals("取消订单")) {

                        // Sends the delete on a worker thread and shows the server's message. The
                        // local row is removed without waiting for that response.
                        new Thread() {
                            public void run() {
                                //请求删除订单
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId=" + encodeParam(v_pk), getActivity(), cook);
                                try {

                                    JSONObject jsonObject1 = new JSONObject(response_delece.toString());
                                    System.out.println("xyz=8888888888===" + response_delece.toString());
                                    String success = jsonObject1.getString("success").toString();
                                    String message = jsonObject1.getString("message").toString();


                                    if (success.equals("true")) {
                                        ToastUtil.show(getActivity(), message);
                                    } else {
                                        ToastUtil.show(getActivity(), message);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                        // position is the value captured when this row was bound, so it is the
                        // index that gets removed from the shared list.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });

            // The right button's action depends on its current label: 删除订单 deletes, 修改地址 opens
            // address selection, 评价 opens the review screen, and 立即支付 opens payment.
            holder.kehu_dd_lijizhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView zhifu = (TextView) finalConvertView.findViewById(R.id.kehu_dd_lijizhifu);
                    String zhifu_str = zhifu.getText().toString();
                    TextView tv_pk = (TextView) finalConvertView.findViewById(R.id.pk);
                    final String v_pk = tv_pk.getText().toString();
                    // The same delete flow as the left button: a POST on a worker thread, then
                    // immediate local removal and a redraw.
                    if (zhifu_str.equals("删除订单")) {
                        new Thread() {
                            public void run() {
                                //请求删除订单
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId=" + encodeParam(v_pk), getActivity(), cook);
                                try {

                                    JSONObject jsonObject1 = new JSONObject(response_delece.toString());
                                    System.out.println("xyz=8888888888===" + response_delece.toString());
                                    String success = jsonObject1.getString("success").toString();
                                    String message = jsonObject1.getString("message").toString();


                                    if (success.equals("true")) {
                                        ToastUtil.show(getActivity(), message);
                                    } else {
                                        ToastUtil.show(getActivity(), message);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                        list.remove(position);
                        notifyDataSetChanged();
                    } else if (zhifu_str.equals("修改地址")) {
                        TextView pkView = (TextView) finalConvertView.findViewById(R.id.pk);
                        pksz = pkView.getText().toString();
                        System.out.println("vvvvvvvvvv=="+pksz);

                        Intent intent = new Intent(getActivity(), MyLocationActivity.class);
                        // Marks the request with "BAFragment", the marker this fragment checks in
                        // onCreateView before it starts xiugai(). The pk goes as "pk" and the id
                        // as the fixed "1".
                        intent.putExtra("activity", "BAFragment");
                        intent.putExtra("type", type);
                        intent.putExtra("pk", pksz);
                        intent.putExtra("id", "1");
                        System.out.println("type=========" + type);
                        System.out.println("pksz=========" + pksz);
                        startActivity(intent);
                    } else if (zhifu_str.equals("评价")) {
                        // The review screen gets the first product picture URL that was stored in
                        // the row's hidden picid view.
                        TextView picView = (TextView) finalConvertView.findViewById(R.id.picid);
                        String pic = picView.getText().toString();
                        Intent intent = new Intent(getActivity(), CommodityActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("pic", pic);
                        startActivity(intent);
                    } else if (zhifu_str.equals("立即支付")) {

                        // Builds the payment request from the row's hidden ids and displayed
                        // amount. Quantity is fixed at "1" and orderType and zflx at "1". The
                        // activity marker is "BAFragemt".
                        TextView orderAddressId = (TextView) finalConvertView.findViewById(R.id.orderAddressId);
                        String zt_orderAddressId = orderAddressId.getText().toString();

                        TextView orderProductId = (TextView) finalConvertView.findViewById(R.id.orderProductId);
                        String zt_orderProductId = orderProductId.getText().toString();

                        TextView pk = (TextView) finalConvertView.findViewById(R.id.pk);
                        String zt_pk = pk.getText().toString();

                        TextView money = (TextView) finalConvertView.findViewById(R.id.kehu_dd_money);
                        String zt_money = money.getText().toString();

                        Intent intent = new Intent(getActivity(), PaymentMethodActivity.class);
                        intent.putExtra("orderType", "1");
                        intent.putExtra("productId", zt_orderProductId);//商品ID
                        intent.putExtra("activity", "BAFragemt");
                        intent.putExtra("count", "1");//购买数量
                        intent.putExtra("addressId",zt_orderAddressId);//收货地址ID
                        intent.putExtra("dd_id",zt_pk);//订单ID
                        intent.putExtra("zfmo",zt_money);
                        intent.putExtra("zflx","1");
                        startActivity(intent);


                    }
                }
            });
            return convertView;
        }

        /**
         * Caches each row's child views. pk, picid, orderProductId and orderAddressId hold values
         * that the click handlers read back instead of looking up list items.
         */
        class ViewHolder {
            public TextView kehu_dd_quxiaodingdan;
            public TextView kehu_dd_money;
            public TextView kehu_dd_biaoti;
            public XCRoundRectImageView kehu_dd_pic;
            public TextView kehu_dd_neirong;
            public TextView kehu_dd_zt;
            public TextView zfstatus;
            public TextView kehu_dd_lijizhifu;
            public TextView orderProductId;
            public TextView orderAddressId;
            public TextView pk;
            public TextView picid;


        }
    }
}
