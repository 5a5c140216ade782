/*
 * Shows the user's orders as a paged list loaded from a server, with per-row buttons that cancel,
 * delete, pay for, review or re-address an order. onResume resets the page counter and list and
 * calls all(), which posts on a worker thread and hands the raw JSON to
 * OkHttpClientManager.deliver. The callback there parses each order into a kehu_dingdan, appends
 * it to lie_listss, and then binds or refreshes MyAdapter. When the hosting activity's intent
 * carries "activity" equal to "BBFragment", xiugai() also sends an address change built from that
 * intent's extras. Row buttons read the order's ids back from hidden TextViews in the row, so the
 * row layout also stores each row's data.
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
import lmx.dingdongtianshi.com.activity.PaymentMethodActivity;
import lmx.dingdongtianshi.com.imageview.XCRoundRectImageView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.kehu_dingdan;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBFragment extends Fragment implements View.OnClickListener {
    private View view;
    MyAdapter myAdapter;
    private Handler mHandler;
    ImageView message_back;
    /**
     * dizhi_id, pks and type come from the hosting activity's intent. cook is passed as the last
     * argument of every GetPostUtil.sendPosts call here. acti starts as "0", is replaced by the
     * intent's "activity" extra, and is cleared by xiugai().
     */
    String
            dizhi_id, hushiid, type, types, jingdu, weidu,
            cook, acti = "0", pks, juli, pksz, orderId, mess_orderId;
    /**
     * Raw response bodies, each overwritten by the latest request of its kind. Both delete buttons
     * write response_delece.
     */
    String
            response_nurse_all,
            response_delece,
            response_xiugaidizhi, response_queding;
    /**
     * Accumulates orders across pages. MyAdapter keeps a reference to this same list object, so
     * appended items appear once the adapter is notified. onResume swaps in a new list, and an
     * item click empties it.
     */
    List<kehu_dingdan> lie_listss = new ArrayList<kehu_dingdan>();
    /**
     * pages is 1-based; load-more raises it and onResume sets it back to 1.
     */
    int pages = 1, id = 0;
    /**
     * all_no and no_number are made visible when a page's raw "list" text is shorter than 20
     * characters.
     */
    LinearLayout all_no;
    ListView lin_nurse_all;
    TextView no_number;
    //判断是否到达最后一页
    String pk, isLastPage = "true";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_bbfragment, container, false);
            Intent intent = getActivity().getIntent();
            //获取从哪个界面来
            acti = intent.getStringExtra("activity");
            System.out.println("acti====================================" + acti);
            if (acti.equals("BBFragment")) {
                //获取修改地址id
                dizhi_id = intent.getStringExtra("dz_id");
                //判断是哪个碎片过来
                id = getActivity().getIntent().getIntExtra("values", 0);
                type = intent.getStringExtra("type");
                //获取订单号pk
                pks = intent.getStringExtra("pks");
                init();
            } else {

                type = intent.getStringExtra("type");
                init();

            }
        }
        return view;
    }

    /**
     * Looks up the empty-state views and the ListView. When the fragment was opened with the
     * "BBFragment" marker, it also starts the address-change request. The first page load itself
     * comes from onResume.
     */
    private void init() {
        all_no = (LinearLayout) view.findViewById(R.id.shangping_dingdan_no);
        no_number = (TextView) view.findViewById(R.id.no_number);
        lin_nurse_all = (ListView) view.findViewById(R.id.lin_shangping_dingdan_daifukuan);
        if (acti.equals("BBFragment")) {
            System.out.println("BBBB====================================" + pks);
            System.out.println("BBBB====================================" + dizhi_id);
            xiugai();

        }
        if (view == null) {
            all();
        }
    }

    /**
     * The Handler is created on the calling thread. all() is called from onResume and from the
     * load-more runnable, which is posted to the layout, so the Handler is bound to the main
     * thread; the delete path later posts redraws through it. Each call also re-registers the item
     * click, scroll, refresh and load-more listeners.
     */
    private void all() {
        mHandler = new Handler();
        new Thread() {
            public void run() {
                // This blocking POST fills response_nurse_all before deliver hands it to the main
                // thread. The callback below parses that field, not its own response argument, so
                // this call must stay first. For page 1 the body is
                // "pageNo=1&limit=10&orderType=1&orderStatus=1".
                response_nurse_all = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/list", "pageNo=" + pages + "&limit=10&orderType=1&orderStatus=1", getActivity(), cook);


                // Exceptions thrown by deliver itself are only printed, and the list stays as it
                // was.
                try {
                    OkHttpClientManager.deliver(response_nurse_all,
                            new OkHttpClientManager.ResultCallback() {
                                @Override
                                public void onResponse(Object response) {
                                    try {
                                        //获取所有的数据
                                        JSONObject jsonObjecta = new JSONObject(response_nurse_all.toString());
                                        System.out.println("lmx=8888888888===" + response_nurse_all.toString());
                                        //处理data数据
                                        String response_nurse = "[" + jsonObjecta.getString("data") + "]";
                                        //处理success数据
                                        String response_nurse_success = jsonObjecta.getString("success").
                                                toString();
                                        //处理message数据
                                        String response_nurse_message = jsonObjecta.getString("message").
                                                toString();
                                        //全部的数据
                                        JSONArray arry_kehu_dingdan = new JSONArray(response_nurse);
                                        for (int i = 0; i < arry_kehu_dingdan.length(); i++) {
                                            JSONObject obj_shouye_lunbo = (JSONObject) arry_kehu_dingdan.get(i);
                                            //list的数据
                                            String obj_shouye_listss = obj_shouye_lunbo.optString("list");
                                            // This measures the length of the raw "list" text, not
                                            // the number of orders. An empty array "[]" is 2
                                            // characters and shows the empty-state views. A page
                                            // holding one short order object may also fall under
                                            // 20 characters.
                                            if (obj_shouye_listss.length()<20){
                                                all_no.setVisibility(View.VISIBLE);
                                                no_number.setVisibility(View.VISIBLE);
                                            }
                                            //判断是否到达最后一页
                                            isLastPage = obj_shouye_lunbo.optString("isLastPage");

                                            System.out.println("isLastPage==" + isLastPage);

                                            JSONArray arry_kehu_obj_shouye_listss = new JSONArray(obj_shouye_listss);
                                            for (int l = 0; l < arry_kehu_obj_shouye_listss.length(); l++) {
                                                // Each order is copied field by field with
                                                // optString, so a missing key becomes an empty
                                                // string rather than an exception.
                                                JSONObject obj_kehu_dingdan = (JSONObject) arry_kehu_obj_shouye_listss.get(l);

                                                kehu_dingdan kehudingdan = new kehu_dingdan();

                                                //订单价格
                                                String amount = obj_kehu_dingdan.optString("amount");
                                                kehudingdan.setAmount(amount);

                                                //取消时间
                                                String qxTime = obj_kehu_dingdan.optString("qxTime");
                                                kehudingdan.setQxTime(qxTime);

                                                //收货人姓名
                                                String receiverName = obj_kehu_dingdan.optString("receiverName");
                                                kehudingdan.setReceiverName(receiverName);

                                                //订单状态
                                                String zfstatus = obj_kehu_dingdan.optString("zfstatus");
                                                kehudingdan.setZfstatus(zfstatus);

                                                //地址
                                                String orderAddressId = obj_kehu_dingdan.optString("orderAddressId");
                                                kehudingdan.setOrderAddressId(orderAddressId);

                                                //订单产品名
                                                String oderProductName = obj_kehu_dingdan.optString("oderProductName");
                                                kehudingdan.setOderProductName(oderProductName);

                                                //省
                                                String receiverProvince = obj_kehu_dingdan.optString("receiverProvince");
                                                kehudingdan.setReceiverProvince(receiverProvince);

                                                //订单下单人
                                                String oderPersionName = obj_kehu_dingdan.optString("oderPersionName");
                                                kehudingdan.setOderPersionName(oderPersionName);

                                                //产品id
                                                String orderProductId = obj_kehu_dingdan.optString("orderProductId");
                                                kehudingdan.setOrderProductId(orderProductId);

                                                //区域
                                                String receiverCounty = obj_kehu_dingdan.optString("receiverCounty");
                                                kehudingdan.setReceiverCounty(receiverCounty);

                                                //市
                                                String receiverCity = obj_kehu_dingdan.optString("receiverCity");
                                                kehudingdan.setReceiverCity(receiverCity);

                                                //支付时间
                                                String zfTime = obj_kehu_dingdan.optString("zfTime");
                                                kehudingdan.setZfTime(zfTime);

                                                //详细地址
                                                String receiverAddress = obj_kehu_dingdan.optString("receiverAddress");
                                                kehudingdan.setReceiverAddress(receiverAddress);

                                                //单品金额
                                                String singlePrice = obj_kehu_dingdan.optString("singlePrice");
                                                kehudingdan.setSinglePrice(singlePrice);

                                                //订单生成时间
                                                String orderTime = obj_kehu_dingdan.optString("orderTime");
                                                kehudingdan.setOrderTime(orderTime);

                                                //收货人手机号
                                                String receiverPhone = obj_kehu_dingdan.optString("receiverPhone");
                                                kehudingdan.setReceiverPhone(receiverPhone);

                                                //订单总额
                                                String amountofMoney = obj_kehu_dingdan.optString("amountofMoney");
                                                kehudingdan.setAmountofMoney(amountofMoney);

                                                // Stored on the order object but not shown by
                                                // MyAdapter.
                                                String orderPersion = obj_kehu_dingdan.optString("orderPersion");
                                                kehudingdan.setOrderPersion(orderPersion);

                                                //产品标题
                                                String orderProductTitle = obj_kehu_dingdan.optString("orderProductTitle");
                                                kehudingdan.setOrderProductTitle(orderProductTitle);

                                                //产品照片
                                                String orderProductPic = obj_kehu_dingdan.optString("orderProductPic");
                                                // May hold several picture URLs joined by ";".
                                                // getView shows only the first one.
                                                kehudingdan.setOrderProductPic(orderProductPic);

                                                //订单id
                                                String pk = obj_kehu_dingdan.optString("pk");
                                                kehudingdan.setPk(pk);

                                                // Appending rather than replacing is what lets page
                                                // 2 follow page 1 in the same list.
                                                lie_listss.add(kehudingdan);
                                            }
                                        }
                                        // On the first page after onResume, myAdapter is null, so
                                        // a new adapter is attached. Later pages pass the same
                                        // list to onDateChange, which re-points and redraws.
                                        if (myAdapter == null) {
                                            myAdapter = new MyAdapter(getActivity(), lie_listss);
                                            lin_nurse_all.setAdapter(myAdapter);
                                        } else {
                                            myAdapter.onDateChange(lie_listss);
                                        }
                                        //获取选中的id并传值到第二的详情界面
                                        lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                                // The order pk is read from the tapped row's hidden
                                                // TextView, not from lie_listss by position.
                                                TextView pk = (TextView) view.findViewById(R.id.pk);

                                                pksz = pk.getText().toString();
                                                Intent intent = new Intent(getActivity(), MeOrderParticularsActivity.class);
                                                // The "activity" extra tells the detail screen which
                                                // caller opened it; the marker string is passed
                                                // exactly as written.
                                                intent.putExtra("activity", "Fragmrnt");
                                                intent.putExtra("pk", pksz);
                                                intent.putExtra("type", type);

                                                startActivity(intent);
                                                // removeAll with the list itself empties it, and the
                                                // notify leaves the list blank. onResume reloads
                                                // page 1 when the user comes back.
                                                lie_listss.removeAll(lie_listss);
                                                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();

                                            }
                                        });

                                        lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
                                            // These local constants hold the same values (0, 1, 2)
                                            // as AbsListView.OnScrollListener's scroll-state
                                            // constants. The listener only logs state changes and
                                            // does no paging.
                                            int SCROLL_STATE_IDLE = 0;        //静止状态
                                            int SCROLL_STATE_TOUCH_SCROLL = 1;        //拖动状态
                                            int SCROLL_STATE_FLING = 2;        //滑动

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
                                        // view here is the fragment's cached root view, since no
                                        // closer variable shadows it. The refresh layout wraps the
                                        // ListView.
                                        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);

                                        refreshLayout.setEnableAutoLoadMore(true);
                                        //下拉刷新
                                        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                            @Override
                                            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                                                // Pull-to-refresh sends no request. It only waits
                                                // 2000 ms and then ends the animation.
                                                // resetNoMoreData re-enables load-more after it was
                                                // stopped by finishLoadMoreWithNoMoreData.
                                                refreshlayout.getLayout().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        refreshlayout.finishRefresh();
                                                        //如果不调用 resetNoMoreData 那么上啦全部加载完响应，就不会再触发上啦加载。
                                                        refreshlayout.resetNoMoreData();
                                                    }
                                                }, 2000);
                                            }

                                        });

                                        //上啦加载
                                        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                            @Override
                                            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                                                refreshlayout.getLayout().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Example: page 1 returns isLastPage "false", so
                                                        // pages becomes 2 and all() posts pageNo=2, whose
                                                        // orders are appended. finishLoadMore runs right
                                                        // after the request starts, before that page has
                                                        // arrived.
                                                        if (isLastPage.equals("true")) {
                                                            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                            refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                                        } else {
                                                            //这里是全部的订单
                                                            pages = pages + 1;
                                                            all();
                                                            refreshlayout.finishLoadMore();
                                                        }
                                                    }

                                                }, 2000);

                                            }

                                        });

                                        //触发自动刷新
                                        refreshLayout.autoRefresh();

                                        // Looks up a footer child by the literal id 1 and attaches
                                        // a toast-only click handler. Any exception from the
                                        // lookup is caught by the surrounding catch.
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

                                // Errors reported here are ignored, so a failed load leaves the
                                // list unchanged and shows no message.
                                @Override
                                public void onError(com.squareup.okhttp.Request request, Exception e) {

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }.start();
    }


    /**
     * Posts the address change for order pks with address dizhi_id, both read from the intent in
     * onCreateView. Example: pks "12" and dizhi_id "5" give the body "&orderId=12&addressId=5".
     * The list is not reloaded here.
     */
    private void xiugai() {
        new Thread() {
            public void run() {
                response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress", "&orderId=" + pks + "&addressId=" + dizhi_id, getActivity(), cook);

                try {
                    //获取所有的数据
                    JSONObject jsonObjecta = new JSONObject(response_xiugaidizhi.toString());

                    System.out.println("ZZZZZZZZZZZZZZ" + response_xiugaidizhi.toString());
                    //处理success数据
                    String response_sc_success = jsonObjecta.getString("success");
                    //处理message
                    String response_sc_message = jsonObjecta.getString("message");
                    // Once a response has parsed, acti no longer equals "BBFragment" for any later
                    // check. If parsing throws, acti is left as it was.
                    acti = "";
                    // Both branches show the server's message, so the user sees the same kind of
                    // toast on success or failure.
                    if (response_sc_success.equals("true")) {
                        // ToastUtil shows the toast on the main thread, so this worker thread ends.
                        ToastUtil.show(getActivity(), response_sc_message);
                    } else {
                        ToastUtil.show(getActivity(), response_sc_message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so clicks routed to this listener do nothing.
        switch (v.getId()) {


        }
    }

    @Override
    public void onResume() {
        // Resetting the page, list and adapter before all() makes each return to this screen
        // reload from page 1, instead of appending a second copy of the orders already shown. This
        // also produces the first load after onCreateView.
        pages = 1;
        lie_listss = new ArrayList<kehu_dingdan>();
        myAdapter = null;
        all();
        super.onResume();
    }

    /**
     * 订单状态数据适配器
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        private List<kehu_dingdan> list;

        public MyAdapter(Context context, List<kehu_dingdan> list) {
            this.list = list;
            this.context = context;

        }

        // 替换数据并刷新
        public void onDateChange(List<kehu_dingdan> list) {
            // Only re-points the adapter at the given list. Callers pass lie_listss, which is the
            // same list the adapter already holds.
            this.list = list;
            this.notifyDataSetChanged();
        }

        // 记得把数据源的长度返回出去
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
            // Row ids are positions, so an id does not follow an order after rows are removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern: a recycled convertView already carries its holder in
            // its tag, so the findViewById lookups run only once per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_kehudingdan, null);

                holder.kehu_dd_money = (TextView) convertView.findViewById(R.id.kehu_dd_money);
                holder.orderProductId = (TextView) convertView.findViewById(R.id.orderProductId);
                holder.kehu_dd_biaoti = (TextView) convertView.findViewById(R.id.kehu_dd_biaoti);
                holder.kehu_dd_pic = (XCRoundRectImageView) convertView.findViewById(R.id.kehu_dd_pic);
                holder.kehu_dd_neirong = (TextView) convertView.findViewById(R.id.kehu_dd_neirong);
                holder.kehu_dd_zt = (TextView) convertView.findViewById(R.id.kehu_dd_zt);
                holder.kehu_dd_quxiaodingdan = (TextView) convertView.findViewById(R.id.kehu_dd_quxiaodingdan);
                holder.orderAddressId = (TextView) convertView.findViewById(R.id.orderAddressId);
                holder.picid = (TextView) convertView.findViewById(R.id.picid);
                holder.pk = (TextView) convertView.findViewById(R.id.pk);
                holder.kehu_dd_lijizhifu = (TextView) convertView.findViewById(R.id.kehu_dd_lijizhifu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final kehu_dingdan kehudingdan = list.get(position);
            String orderproductpic = kehudingdan.getOrderProductPic();
            // Example: "a.jpg;b.jpg" gives items[0] "a.jpg". A value with no ";" gives the whole
            // string as items[0].
            String[] items = orderproductpic.split(";");





            // The first picture URL is stored in a hidden TextView so the 评价 button can pass it to
            // CommodityActivity.
            holder.picid.setText(items[0]);


            ImageLoader.getInstance().displayImage(items[0], holder.kehu_dd_pic);

            String zfstatus = kehudingdan.getZfstatus();
            // The button labels set here are exactly what the two click handlers below compare
            // against. Changing a label text here changes which action runs. 已超时, 已完成 and 已取消 hide
            // the first button and turn the second into a delete.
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
            // kehu_dd_money also supplies the price sent to the payment screen by 立即支付.
            holder.kehu_dd_money.setText(kehudingdan.getAmountofMoney());
            holder.kehu_dd_biaoti.setText(kehudingdan.getOderProductName());
            holder.kehu_dd_neirong.setText(kehudingdan.getAmountofMoney());
            holder.orderProductId.setText(kehudingdan.getOrderProductId());
            holder.kehu_dd_zt.setText(kehudingdan.getZfstatus());
            holder.orderAddressId.setText(kehudingdan.getOrderAddressId());
            // The order pk goes into a hidden TextView, and every row action reads it back from
            // there.
            holder.pk.setText(kehudingdan.getPk());

            // Captured so the handlers read this row's views at click time. When a row is recycled
            // and rebound, its handlers are replaced and see the new order's text.
            final View finalConvertView = convertView;
            holder.kehu_dd_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's current label decides the action. "删除订单" and "取消订单" both send
                    // the delete.
                    String kehu_dd_quxiaodingdan_str = ((TextView) finalConvertView.findViewById(R.id.kehu_dd_quxiaodingdan)).getText().toString();
                    final String v_pk = ((TextView) finalConvertView.findViewById(R.id.pk)).getText().toString();
                    // The first button only has an action while it shows 删除订单 or 取消订单, so an
                    // unlabeled or hidden state does nothing.
                    if (kehu_dd_quxiaodingdan_str.equals("删除订单") || kehu_dd_quxiaodingdan_str.equals("取消订单")) {
                        new Thread() {
                            public void run() {
                                // The body starts with "&". For example, pk "12" gives
                                // "&orderId=12".
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId=" + v_pk, getActivity(), cook);


                                try {
                                    //获取所有的数据
                                    JSONObject jsonObjecta = new JSONObject(response_delece.toString());
                                    System.out.println("lmx=8888888888===" + response_delece.toString());

                                    //处理success数据
                                    String response_sc_success = jsonObjecta.getString("success").
                                            toString();
                                    //处理message
                                    String response_sc_message = jsonObjecta.getString("message").
                                            toString();
                                    if (response_sc_success.equals("true")) {
                                        // Runs only on a "true" success value: the redraw is posted
                                        // to the main thread, and the toast is handed there too.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                MyAdapter.this.notifyDataSetChanged();
                                            }
                                        });
                                        ToastUtil.show(getActivity(), response_sc_message);
                                    } else {
                                        ToastUtil.show(getActivity(), response_sc_message);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }.start();
                        // The row is removed locally right away, without waiting for the server's
                        // answer. position is the one captured when this row was bound.
                        list.remove(position);
                        MyAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            holder.kehu_dd_lijizhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second button dispatches on its current label. 删除订单 deletes, 修改地址 opens
                    // MyLocationActivity, 评价 opens CommodityActivity, and 立即支付 opens
                    // PaymentMethodActivity. Any other label does nothing.
                    String kehu_dd_lijizhifu_str = ((TextView) finalConvertView.findViewById(R.id.kehu_dd_lijizhifu)).getText().toString();
                    final String v_pk = ((TextView) finalConvertView.findViewById(R.id.pk)).getText().toString();
                    if (kehu_dd_lijizhifu_str.equals("删除订单")) {
                        new Thread() {
                            public void run() {
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId=" + v_pk, getActivity(), cook);


                                try {
                                    //获取所有的数据
                                    JSONObject jsonObjecta = new JSONObject(response_delece.toString());
                                    System.out.println("lmx=8888888888===" + response_delece.toString());

                                    //处理success数据
                                    String response_sc_success = jsonObjecta.getString("success").
                                            toString();
                                    //处理message
                                    String response_sc_message = jsonObjecta.getString("message").
                                            toString();
                                    // Unlike the first button's delete, no redraw is posted here.
                                    // The local removal below is the only list update.
                                    if (response_sc_success.equals("true")) {
                                        ToastUtil.show(getActivity(), response_sc_message);
                                    } else {
                                        ToastUtil.show(getActivity(), response_sc_message);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }.start();
                        // Removed locally as soon as the request starts, the same way as the first
                        // button's delete.
                        list.remove(position);
                        MyAdapter.this.notifyDataSetChanged();

                    } else if (kehu_dd_lijizhifu_str.equals("修改地址")) {

                        TextView pk = (TextView) finalConvertView.findViewById(R.id.pk);

                        // pksz is a shared fragment field, also written by the item click in
                        // all().
                        pksz = pk.getText().toString();
                        System.out.println("vvvvvvvvvv==" + pksz);
                        Intent intent = new Intent(getActivity(), MyLocationActivity.class);
                        // The "BBFragment" marker is the same value that onCreateView checks
                        // before running xiugai(). The extras also carry the current type, the
                        // order pk and the fixed id "2".
                        intent.putExtra("activity", "BBFragment");
                        intent.putExtra("type", type);
                        intent.putExtra("pk", pksz);
                        intent.putExtra("id", "2");
                        System.out.println("type=========" + type);
                        System.out.println("pksz=========" + pksz);
                        startActivity(intent);

                    } else if (kehu_dd_lijizhifu_str.equals("评价")) {
                        // Sends the first picture URL of the order, taken from the hidden picid
                        // TextView, together with the current type.
                        String pic = ((TextView) finalConvertView.findViewById(R.id.picid)).getText().toString();
                        Intent intent = new Intent(getActivity(), CommodityActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("pic", pic);
                        startActivity(intent);
                    } else if (kehu_dd_lijizhifu_str.equals("立即支付")) {
                        // Every payment extra comes from this row's hidden TextViews. The price is
                        // read from kehu_dd_money, which shows the order's amountofMoney.
                        final String orderAddressId = ((TextView) finalConvertView.findViewById(R.id.orderAddressId)).getText().toString();
                        final String orderProductId = ((TextView) finalConvertView.findViewById(R.id.orderProductId)).getText().toString();
                        final String pk = ((TextView) finalConvertView.findViewById(R.id.pk)).getText().toString();
                        final String price = ((TextView) finalConvertView.findViewById(R.id.kehu_dd_money)).getText().toString();
                        Intent intent = new Intent(getActivity(), PaymentMethodActivity.class);
                        // orderType, count and zflx are sent as the fixed string "1". The activity
                        // marker "BAFragemt" is passed exactly as written.
                        intent.putExtra("orderType", "1");
                        intent.putExtra("productId", orderProductId);
                        intent.putExtra("activity", "BAFragemt");
                        intent.putExtra("count", "1");
                        intent.putExtra("addressId", orderAddressId);
                        intent.putExtra("dd_id", pk);
                        intent.putExtra("zfmo", price);
                        intent.putExtra("zflx", "1");
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the row's views, which are looked up once when the row is inflated and then reused
         * whenever the row is recycled.
         */
        class ViewHolder {
            public TextView kehu_dd_money, kehu_dd_biaoti, kehu_dd_zt, kehu_dd_neirong, kehu_dd_quxiaodingdan, kehu_dd_lijizhifu, orderProductId, orderAddressId, pk,picid;
            public XCRoundRectImageView kehu_dd_pic;
        }
    }


}
