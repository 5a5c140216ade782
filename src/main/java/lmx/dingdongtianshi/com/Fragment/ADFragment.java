/*
 * Shows a paged list of the user's orders, fetched with a form POST asking for orderType=2 and
 * orderStatus=3, ten rows a page, and appended into lie_listss behind the inner MyAdapter.
 * onResume resets the page counter, list and adapter and starts the first fetch on a background
 * thread. The pull-up load-more handler increments pages and calls all() again while the server's
 * isLastPage text is anything but "true". Each row's buttons change with the payment status text
 * and either post a delete, open the address screen or open the evaluation screen, reading the
 * order key back from a TextView in the row. When the hosting activity's intent carries
 * activity="ADFragment", onCreateView also reads an address id and order key from it and posts an
 * address change through xiugai().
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
import lmx.dingdongtianshi.com.activity.MeOrderParticularsActivity;
import lmx.dingdongtianshi.com.activity.MyLocationActivity;
import lmx.dingdongtianshi.com.activity.ServerEvaluateActivity;
import lmx.dingdongtianshi.com.imageview.XCRoundRectImageView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.kehu_dingdan;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADFragment extends Fragment implements View.OnClickListener {

    /*声明*/
    private View v;
    /**
     * Order list view; onResume drops its adapter, and the next all() reply sets a new one.
     */
    ListView lin_nurse_all;
    ImageView message_back;
    /**
     * Empty-state views, made visible when a page's list string is shorter than 20 characters.
     */
    LinearLayout all_no;
    TextView no_number;

    /*全局变量*/
    String cook, orderId, juli, response_nurse_all, response_delece, response_queding, hushiid, type, response_xiugaidizhi, jingdu, weidu, dizhi_id, pk, pksz, ids, types;
    String mess_orderId;
    /*接收上一个活动的内容*/
    String acti = "0";
    /**
     * pages is the 1-based page number sent as pageNo; id takes the intent's int "values" extra, 0
     * when absent.
     */
    int id, pages = 1;
    private Handler mHandler;
    String ppl;
    /**
     * The server's isLastPage text for the last parsed page; starting at "true", load-more stops
     * until a reply reports otherwise.
     */
    String isLastPage="true";
    MyAdapter myAdapter;

    /**
     * Backing list held by reference by MyAdapter, so rows appended here show after
     * notifyDataSetChanged; onResume swaps in a new empty list.
     */
    List<kehu_dingdan> lie_listss = new ArrayList<>();

    /**
     * Inflates the layout, reads extras from the hosting activity's intent, then looks up views in
     * init(); the "activity" extra is compared without a null check, so the intent is expected to
     * carry it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_adfragment, container, false);

        //获取上个界面传过来的值
        Intent intents = getActivity().getIntent();
        acti = intents.getStringExtra("activity");
        // Only the "ADFragment" marker, the same value this fragment puts into its
        // MyLocationActivity intent, brings the address id "dz_id", the order key "pks" and the
        // int "values"; otherwise only type is read.
        if (acti.equals("ADFragment")) {
            dizhi_id = intents.getStringExtra("dz_id");
            id = getActivity().getIntent().getIntExtra("values", 0);
            type = intents.getStringExtra("type");
            ppl = intents.getStringExtra("pks");
        } else {
            type = intents.getStringExtra("type");
        }
        init();
        return v;
    }

    /**
     * Looks up the list and empty-state views on the inflated layout, and runs the address change
     * when the intent marker matches; the first page is requested from onResume.
     */
    private void init() {
        //全部
       all_no = (LinearLayout) v.findViewById(R.id.daipingjia_no);
        no_number = (TextView) v.findViewById(R.id.no_number);
        lin_nurse_all = (ListView) v.findViewById(R.id.lin_kehu_dingdan_daipingjia);
        if (v==null){
            all();
        }



        if (acti.equals("ADFragment")) {
            xiugai();
        }
    }

    /**
     * Fetches page number pages on a new thread and hands the raw reply to
     * OkHttpClientManager.deliver, whose callback parses the field response_nurse_all rather than
     * the callback argument. Each call appends to lie_listss; only onResume starts again from page
     * 1. Every reply also registers the click, scroll, refresh and load-more listeners again and
     * calls autoRefresh.
     */
    private void all() {
        mHandler = new Handler();
        new Thread() {
            @Override
            public void run() {


                // Body example with pages=2: pageNo=2&limit=10&orderType=2&orderStatus=3.
                response_nurse_all = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/list", "pageNo=" + pages + "&" + "limit=10&orderType=2&orderStatus=3", getActivity(), cook);
                try {
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888===" + response_nurse_all.toString());
                                // Wrapping data in brackets turns the single data object into a
                                // one-element array, so the outer loop runs once per reply.
                                String data = "[" + jsonObject.getString("data") + "]";
                                String success = jsonObject.getString("success").toString();
                                String mess = jsonObject.getString("message").toString();
                                JSONArray json2 = new JSONArray(data);
                                for (int i = 0; i < json2.length(); i++) {
                                    JSONObject json3 = (JSONObject) json2.get(i);
                                    String listJson = json3.optString("list");
                                    // A list string under 20 characters, such as "[]" (2
                                    // characters), counts as no orders and shows the empty-state
                                    // views; isLastPage then keeps its previous value.
                                    if (listJson.length() < 20) {
                                      all_no.setVisibility(View.VISIBLE);
                                       no_number.setVisibility(View.VISIBLE);
                                    } else {
                                        isLastPage = json3.optString("isLastPage");
                                        System.out.println("isLastPage==" + isLastPage);
                                        // Each order is copied field by field with optString, so a
                                        // missing key becomes an empty string instead of an
                                        // exception, and is appended after the rows of earlier
                                        // pages.
                                        JSONArray json = new JSONArray(listJson);
                                        for (int j = 0; j < json.length(); j++) {
                                            JSONObject jj = (JSONObject) json.get(j);
                                            kehu_dingdan li = new kehu_dingdan();
                                            li.setAmount(jj.optString("amount"));
                                            li.setQxTime(jj.optString("qxTime"));
                                            li.setReceiverName(jj.optString("receiverName"));
                                            li.setZfstatus(jj.optString("zfstatus"));
                                            li.setOrderAddressId(jj.optString("orderAddressId"));
                                            li.setOderProductName(jj.optString("oderProductName"));
                                            li.setReceiverProvince(jj.optString("receiverProvince"));
                                            li.setOderPersionName(jj.optString("oderPersionName"));
                                            li.setOrderProductId(jj.optString("orderProductId"));
                                            li.setReceiverCounty(jj.optString("receiverCounty"));
                                            li.setReceiverCity(jj.optString("receiverCity"));
                                            li.setZfTime(jj.optString("zfTime"));
                                            li.setReceiverAddress(jj.optString("receiverAddress"));
                                            li.setSinglePrice(jj.optString("singlePrice"));//价格
                                            li.setOrderTime(jj.optString("orderTime"));
                                            li.setReceiverPhone(jj.optString("receiverPhone"));
                                            li.setAmountofMoney(jj.optString("amountofMoney"));
                                            li.setOrderPersion(jj.optString("orderPersion"));
                                            li.setOrderProductTitle(jj.optString("orderProductTitle"));
                                            li.setOrderProductPic(jj.optString("orderProductPic"));
                                            li.setPk(jj.optString("pk"));
                                            lie_listss.add(li);
                                        }
                                    }
                                }


                                // After onResume the adapter is null, so the first page builds a
                                // new adapter on the fresh list; later pages only notify the
                                // existing one, which already points at the same list.
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(getActivity(), lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);
                                } else {
                                    myAdapter.onDateChange(lie_listss);
                                }


                                lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The order key comes from the row's pk TextView, which
                                        // getView fills from the bean.
                                        TextView pk_id = (TextView) view.findViewById(R.id.pk);
                                        pksz = pk_id.getText().toString();
                                        Intent intent = new Intent(getActivity(), MeOrderParticularsActivity.class);
                                        intent.putExtra("activity", "Fragmrnt");
                                        intent.putExtra("pk", pksz);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                        // removeAll of the list itself empties it before the
                                        // detail screen covers this one; onResume reloads from
                                        // page 1 when the fragment comes back.
                                        lie_listss.removeAll(lie_listss);
                                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                                    }
                                });
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    // 所有的状态
                                    int SCROLL_STATE_IDLE = 0;
                                    int SCROLL_STATE_TOUCH_SCROLL = 1;
                                    int SCROLL_STATE_FLING = 2;

                                    @Override
                                    public void onScrollStateChanged(AbsListView view,
                                                                     int scrollState) {

                                        if (scrollState == SCROLL_STATE_IDLE) {
                                            // 不滚动
                                            System.out.println("SCROLL_STATE_IDLE");
                                        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                            // 手指触摸滚动
                                            System.out.println("SCROLL_STATE_TOUCH_SCROLL");
                                        } else if (scrollState == SCROLL_STATE_FLING) {
                                            // 触摸后滚动，如屏幕仍滚动，手指已经离开了屏幕
                                            System.out.println("SCROLL_STATE_FLING");
                                        }
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem,
                                                         int visibleItemCount, int totalItemCount) {

                                    }
                                });
                                // Found on the fragment's root view; the same layout is configured
                                // again on each reply.
                                final RefreshLayout lay = (RefreshLayout) v.findViewById(R.id.refreshLayout);
                                lay.setEnableAutoLoadMore(true);
                                lay.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                                        // Pull-to-refresh only ends its animation after 2000 ms
                                        // and clears the no-more-data state; it requests no data
                                        // itself.
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshLayout.finishRefresh();
                                                refreshLayout.resetNoMoreData();

                                            }
                                        }, 2000);
                                    }
                                });
                                lay.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Example: with isLastPage "false", pages goes from
                                                // 1 to 2 and all() appends page 2; once a reply
                                                // reports "true", the footer switches to
                                                // no-more-data.
                                                if (isLastPage.equals("true")) {
                                                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    refreshLayout.finishLoadMoreWithNoMoreData();//设置之后将不会再触发加载事件
                                                } else {
                                                    pages = pages + 1;
                                                    all();
                                                    // finishLoadMore runs right after all() starts its
                                                    // thread, before the new rows arrive.
                                                    refreshLayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);

                                    }
                                });
                                // Runs on every reply, so each loaded page also replays the 2000
                                // ms refresh animation.
                                lay.autoRefresh();//进入时触发自动刷新
                                // Only attaches a test toast to a footer child, and only when a
                                // footer is set.
                                if (lay.getRefreshFooter() != null) {
                                    lay.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(getActivity(), "点击测试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any parse error stops the rest of this callback, including
                                // listener setup, and is only printed.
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
     * Posts the order key from "pks" and the address id from "dz_id" to the address-change
     * endpoint on a new thread, shows the server message whether success is "true" or not, and
     * clears acti once success and message are read.
     */
    private void xiugai() {
        new Thread() {
            @Override
            public void run() {
                response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress", "&orderId=" + ppl + "&addressId=" + dizhi_id, getActivity(), cook);
                try {
                    JSONObject jsonObject = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("ZZZZZZZZZZZZZZ" + response_xiugaidizhi.toString());
                    String success = jsonObject.getString("success").toString();
                    String mess = jsonObject.getString("message").toString();
                    acti = "";
                    if (success.equals("true")) {
                        ToastUtil.show(getActivity(), mess);
                    } else {
                        ToastUtil.show(getActivity(), mess);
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
     * Every resume restarts from page 1 with a new empty list and no adapter, so all() builds a
     * fresh adapter instead of appending to the rows shown before; the fetch thread starts before
     * super.onResume runs.
     */
    @Override
    public void onResume() {
        pages = 1;
        lie_listss = new ArrayList<kehu_dingdan>();
        myAdapter = null;
        all();
        super.onResume();
    }

    /**
     * Binds kehu_dingdan beans to item_kehudingdan rows; it keeps the list it is given, not a
     * copy, so appends by all() and removals by the delete buttons both act on lie_listss.
     */
    public class MyAdapter extends BaseAdapter {

        private List<kehu_dingdan> list;
        private Context context;

        public MyAdapter(Context context, List<kehu_dingdan> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Swaps in the given list and redraws; all() passes lie_listss, the list already held.
         */
        public void onDateChange(List<kehu_dingdan> lists) {
            this.list = lists;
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
            // Ids are positions, so they shift when a row is removed.
            return position;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag, sets texts and button labels from the
         * bean's payment status, and attaches new click listeners that capture this position and
         * row view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final View finalConvertView;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                finalConvertView = LayoutInflater.from(context).inflate(R.layout.item_kehudingdan, null);

                holder.kehu_dd_money = (TextView) finalConvertView.findViewById(R.id.kehu_dd_money);
                holder.kehu_dd_biaoti = (TextView) finalConvertView.findViewById(R.id.kehu_dd_biaoti);
                holder.kehu_dd_pic = (XCRoundRectImageView) finalConvertView.findViewById(R.id.kehu_dd_pic);
                holder.kehu_dd_neirong = (TextView) finalConvertView.findViewById(R.id.kehu_dd_neirong);
                holder.kehu_dd_zt = (TextView) finalConvertView.findViewById(R.id.kehu_dd_zt);
                holder.kehu_dd_quxiaodingdan = (TextView) finalConvertView.findViewById(R.id.kehu_dd_quxiaodingdan);
                holder.orderAddressId = (TextView) finalConvertView.findViewById(R.id.orderAddressId);
                holder.pk = (TextView) finalConvertView.findViewById(R.id.pk);
                holder.picid = (TextView) finalConvertView.findViewById(R.id.picid);
                holder.kehu_dd_lijizhifu = (TextView) finalConvertView.findViewById(R.id.kehu_dd_lijizhifu);


                finalConvertView.setTag(holder);
            } else {
                finalConvertView = convertView;
                holder = (ViewHolder) finalConvertView.getTag();
            }
            final kehu_dingdan bean = list.get(position);

            String pic = bean.getOrderProductPic();
            holder.picid.setText(pic);
            // The picture URL is also kept as text in picid so the evaluate button can pass it on.
            ImageLoader.getInstance().displayImage(pic, holder.kehu_dd_pic);

            String zt = bean.getZfstatus();

            // Status picks the two button labels: for example "已支付" shows the left button as
            // "删除订单" and the right as "修改地址", while "待评价" hides the left one and labels the right
            // "评价". A status outside these six keeps the labels and visibility from the row's
            // previous use.
            if (zt.equals("待支付")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.VISIBLE);
                holder.kehu_dd_quxiaodingdan.setText("取消订单");
                holder.kehu_dd_lijizhifu.setText("立即支付");
            } else if (zt.equals("已超时")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("删除订单");
            } else if (zt.equals("已支付")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.VISIBLE);
                holder.kehu_dd_quxiaodingdan.setText("删除订单");
                holder.kehu_dd_lijizhifu.setText("修改地址");
            } else if (zt.equals("已完成")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("删除订单");
            } else if (zt.equals("已取消")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("删除订单");
            } else if (zt.equals("待评价")) {
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("评价");
            }

            holder.kehu_dd_money.setText(bean.getAmountofMoney());
            holder.kehu_dd_biaoti.setText(bean.getOderProductName());
            holder.kehu_dd_neirong.setText(bean.getAmountofMoney());
            holder.kehu_dd_zt.setText(bean.getZfstatus());
            holder.orderAddressId.setText(bean.getOrderAddressId());
            holder.pk.setText(bean.getPk());

            // 添加点击事件
            holder.kehu_dd_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The action follows the label shown now, which the status branch above set.
                    String action = ((TextView) finalConvertView.findViewById(R.id.kehu_dd_quxiaodingdan)).getText().toString();

                    if (action.equals("删除订单")) {
                        TextView pkView = (TextView) finalConvertView.findViewById(R.id.pk);
                        final String v_pk = pkView.getText().toString();

                        // The delete request runs on its own thread; the row is removed locally at
                        // once, without waiting for or checking the reply.
                        new Thread() {
                            @Override
                            public void run() {

                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId=" + v_pk, getActivity(), cook);

                                try {

                                    JSONObject jsonObject = new JSONObject(response_delece.toString());
                                    System.out.println("lmx=8888888888===" + response_delece.toString());
                                    String success = jsonObject.getString("success").toString();
                                    String mess = jsonObject.getString("message").toString();

                                    if (success.equals("true")) {
                                        ToastUtil.show(getActivity(), mess);

                                    } else {
                                        ToastUtil.show(getActivity(), mess);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }.start();
                        // position is the one captured when this row was bound;
                        // notifyDataSetChanged rebinds rows so later clicks capture updated
                        // positions.
                        list.remove(position);
                        notifyDataSetChanged();
                    }


                }
            });
            holder.kehu_dd_lijizhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The right button handles three labels; any other label does nothing.
                    String action = ((TextView) finalConvertView.findViewById(R.id.kehu_dd_lijizhifu)).getText().toString();

                    if (action.equals("删除订单")) {
                        TextView pkView = (TextView) finalConvertView.findViewById(R.id.pk);
                        final String v_pk = pkView.getText().toString();
                        new Thread() {
                            @Override
                            public void run() {

                                // Same delete call as the left button, keyed by the pk text of
                                // this row.
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId=" + v_pk, getActivity(), cook);

                                try {

                                    JSONObject jsonObject = new JSONObject(response_delece.toString());
                                    System.out.println("lmx=8888888888===" + response_delece.toString());
                                    String success = jsonObject.getString("success").toString();
                                    String mess = jsonObject.getString("message").toString();

                                    if (success.equals("true")) {
                                        ToastUtil.show(getActivity(), mess);

                                    } else {
                                        ToastUtil.show(getActivity(), mess);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }.start();
                        list.remove(position);
                        notifyDataSetChanged();
                    } else if (action.equals("修改地址")) {

                        // Opens the address screen with activity="ADFragment", the type and the
                        // order key under "pk"; that marker is the value onCreateView checks
                        // before calling xiugai().
                        TextView pkView = (TextView) finalConvertView.findViewById(R.id.pk);
                        pksz = pkView.getText().toString();
                        System.out.println("vvvvvvvvvv==" + pksz);
                        Intent intent = new Intent(getActivity(), MyLocationActivity.class);
                        intent.putExtra("activity", "ADFragment");
                        intent.putExtra("type", type);
                        intent.putExtra("pk", pksz);
                        intent.putExtra("id", "4");
                        startActivity(intent);
                    } else if (action.equals("评价")) {
                        // The evaluation screen gets the picture URL read back from picid, not
                        // from the bean.
                        String pic = ((TextView) finalConvertView.findViewById(R.id.picid)).getText().toString();
                        Intent i = new Intent(getActivity(), ServerEvaluateActivity.class);
                        i.putExtra("type", type);
                        i.putExtra("pic", pic);
                        startActivity(i);
                    }
                }
            });
            return finalConvertView;
        }

        /**
         * Cached views of one row; pk, orderAddressId and picid hold bean values that the click
         * handlers read back from the row view.
         */
        class ViewHolder {

            public TextView kehu_dd_money;
            public TextView kehu_dd_biaoti;// 标题
            public XCRoundRectImageView kehu_dd_pic;// 图像
            public TextView kehu_dd_neirong;
            public TextView kehu_dd_zt;// 状态
            public TextView kehu_dd_quxiaodingdan;
            public TextView orderAddressId;
            public TextView pk;
            public TextView kehu_dd_lijizhifu;
            public TextView picid;


        }
    }
}
