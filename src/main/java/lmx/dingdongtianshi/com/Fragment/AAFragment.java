/*
 * Shows the user's orders in a paged list: a worker thread requests one page at a time, the reply
 * is parsed into kehu_dingdan objects, and those objects are added to lie_listss, which the inner
 * MyAdapter displays. onResume starts every load. It resets the page to 1, replaces the list,
 * drops the adapter and calls all(). Each load-more step raises pages and calls all() again, which
 * adds the next page to the end. Each row has two buttons whose labels depend on the payment
 * status. On a click, the handler reads that label back from the row to pick an action: a delete
 * request, the address, pay or evaluate screens. When the hosting intent's "activity" extra is
 * "AAFragment", creating the view also sends an address-change request for the order and address
 * ids carried in that intent.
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
import lmx.dingdongtianshi.com.activity.PayServierActivity;
import lmx.dingdongtianshi.com.activity.ServerEvaluateActivity;
import lmx.dingdongtianshi.com.imageview.XCRoundRectImageView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.kehu_dingdan;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields here are shared between the main thread and the worker threads started by all(), xiugai()
 * and the row buttons. The response_* strings, pages, isLastPage and lie_listss are all read and
 * written from both sides.
 */
public class AAFragment extends Fragment implements View.OnClickListener {

    private View view;
    TextView no_number;
    MyAdapter myAdapter;
    ListView lin_nurse_all;
    ImageView message_back;
    /**
     * cook is passed as the last argument of every GetPostUtil.sendPosts call. response_nurse_all,
     * response_delece and response_xiugaidizhi hold the raw reply text of the list, delete and
     * address-change requests.
     */
    String cook, response_nurse_all, response_queding, response_delece;
    private Handler mHandler;
    /**
     * 1-based page number sent as pageNo. onResume sets it back to 1, and the load-more handler
     * increments it before calling all().
     */
    int pages = 1;
    /**
     * acti holds the "activity" extra of the hosting intent; the value "AAFragment" selects the
     * address-change path. dizhi_id and ppl are the address id and order pk for that request. pksz
     * holds the pk of the last clicked row.
     */
    String pk, pksz, acti = "0", orderId, types, jingdu, weidu, juli, dizhi_id, response_xiugaidizhi;
    int id = 0;
    LinearLayout all_no;
    /**
     * Copied from the list reply as text; only the exact string "true" stops load-more. It starts
     * as "true", so load-more does nothing until a non-empty page has reported otherwise.
     */
    String isLastPage = "true", mess_orderId, type, ids, ppl;
    /**
     * Orders from every page loaded since the last onResume. The adapter is built over this same
     * list object, so removals made through the adapter also show here.
     */
    List<kehu_dingdan> lie_listss = new ArrayList<kehu_dingdan>();

    /**
     * Reads the hosting activity's intent before init(). init() needs acti set, because it decides
     * whether xiugai() runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_aafragment, container, false);
        Intent intent = getActivity().getIntent();
        // The hosting intent must carry an "activity" extra; otherwise acti is null and the equals
        // calls here and in init() throw a NullPointerException.
        acti = intent.getStringExtra("activity");
        // This branch is for returning from the address screen. It also reads dz_id (the chosen
        // address) and pks (the order pk), which xiugai() sends.
        if (acti.equals("AAFragment")) {
            dizhi_id = intent.getStringExtra("dz_id");
            id = getActivity().getIntent().getIntExtra("values", 0);
            type = intent.getStringExtra("type");
            ppl = intent.getStringExtra("pks");

        } else {
            type = intent.getStringExtra("type");

        }
        init();
        return view;
    }

    /**
     * Binds the empty-state views and the list. The list contents are loaded from onResume, not
     * from here.
     */
    private void init() {
        all_no = (LinearLayout) view.findViewById(R.id.all_no);
        no_number = (TextView) view.findViewById(R.id.no_number);
        lin_nurse_all = view.findViewById(R.id.lin_kehu_dingdan_all);
        if (view == null) {
            all();
        }
        // The address change is sent once per view creation, and only when the intent named this
        // fragment.
        if (acti.equals("AAFragment")) {
            xiugai();
        }
    }

    //全部
    private void all() {
        mHandler = new Handler();
        // The request runs on a new thread so the network call stays off the main thread. For page
        // 1 the body is "pageNo=1&limit=10&orderType=2&orderStatus=0", so each page asks for up to
        // 10 orders.
        new Thread() {
            @Override
            public void run() {
                response_nurse_all = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/list",
                        "pageNo=" + pages + "&limit=10&orderType=2&orderStatus=0",
                        getActivity(), cook);
                try {
                    // OkHttpClientManager.deliver receives the raw reply text, and parsing happens
                    // in its onResponse callback. onResponse works from the response_nurse_all
                    // field rather than from its own argument.
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject json = new JSONObject(response_nurse_all.toString());
                                System.out.println("dbg=8888888888===" + response_nurse_all.toString());
                                String data = json.getString("data");
                                // "data" is one object, so it is wrapped in brackets to parse it
                                // as a one-element array, and the outer loop runs once. For
                                // example {"list":[...],"isLastPage":"false"} becomes
                                // [{"list":[...],"isLastPage":"false"}].
                                data = "[" + data + "]";
                                // Both values are thrown away, but getString throws a
                                // JSONException if "success" or "message" is missing. The catch
                                // below then skips the rest of the binding.
                                json.getString("success").toString();
                                json.getString("message").toString();
                                JSONArray jsonarray = new JSONArray(data);
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonarray.get(i);
                                    String listJson = jsonObject.optString("list");
                                    // The raw "list" text is treated as empty when it is shorter
                                    // than 20 characters. For example "[]" has length 2 and shows
                                    // the empty-state views. In that case isLastPage keeps its
                                    // previous value.
                                    if (listJson.length() < 20) {
                                        all_no.setVisibility(View.VISIBLE);
                                        no_number.setVisibility(View.VISIBLE);
                                    } else {
                                        isLastPage = jsonObject.optString("isLastPage");
                                        System.out.println("isLastPage==" + isLastPage);
                                        JSONArray jsonarrays = new JSONArray(listJson);
                                        // Each order is copied field by field; optString gives ""
                                        // for any missing key, so later getters never return null.
                                        for (int o = 0; o < jsonarrays.length(); o++) {
                                            JSONObject jsonObjects = (JSONObject) jsonarrays.get(o);
                                            kehu_dingdan sh = new kehu_dingdan();
                                            sh.setAmount(jsonObjects.optString("amount"));
                                            sh.setQxTime(jsonObjects.optString("qxTime"));
                                            sh.setReceiverName(jsonObjects.optString("receiverName"));
                                            sh.setZfstatus(jsonObjects.optString("zfstatus"));
                                            sh.setOrderAddressId(jsonObjects.optString("orderAddressId"));
                                            sh.setOderProductName(jsonObjects.optString("oderProductName"));
                                            sh.setReceiverProvince(jsonObjects.optString("receiverProvince"));
                                            sh.setOderPersionName(jsonObjects.optString("oderPersionName"));
                                            sh.setOrderProductId(jsonObjects.optString("orderProductId"));
                                            sh.setReceiverCounty(jsonObjects.optString("receiverCounty"));
                                            sh.setReceiverCity(jsonObjects.optString("receiverCity"));
                                            sh.setZfTime(jsonObjects.optString("zfTime"));
                                            sh.setReceiverAddress(jsonObjects.optString("receiverAddress"));
                                            sh.setSinglePrice(jsonObjects.optString("singlePrice"));
                                            sh.setOrderTime(jsonObjects.optString("orderTime"));
                                            sh.setReceiverPhone(jsonObjects.optString("receiverPhone"));
                                            sh.setAmountofMoney(jsonObjects.optString("amountofMoney"));
                                            sh.setOrderPersion(jsonObjects.optString("orderPersion"));
                                            sh.setOrderProductTitle(jsonObjects.optString("orderProductTitle"));
                                            sh.setOrderProductPic(jsonObjects.optString("orderProductPic"));
                                            sh.setPk(jsonObjects.optString("pk"));
                                            // Orders are appended, never replaced, so page 2 is
                                            // added below page 1 until onResume starts a fresh
                                            // list.
                                            lie_listss.add(sh);
                                        }
                                    }
                                }
                                // The first call builds the adapter over lie_listss itself. Later
                                // calls pass the same list object to onDateChange, which only
                                // redraws.
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(getActivity(), lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);
                                } else {
                                    myAdapter.onDateChange(lie_listss);
                                }
                                // Listeners are set again after every page load. A row click reads
                                // the order pk from the row's hidden pk TextView and opens the
                                // details screen with "activity" set to "Fragmrnt".
                                lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView pks = view.findViewById(R.id.pk);
                                        pksz = pks.getText().toString();
                                        Intent intent = new Intent(getActivity(), MeOrderParticularsActivity.class);
                                        intent.putExtra("activity", "Fragmrnt");
                                        intent.putExtra("pk", pksz);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                        // Empties the shared list and redraws it, so the screen
                                        // stays empty until onResume reloads when the user comes
                                        // back.
                                        lie_listss.removeAll(lie_listss);
                                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                                    }
                                });

                                // Only logs scroll states. The local constants 0, 1 and 2 match
                                // the AbsListView SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL and
                                // SCROLL_STATE_FLING values.
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    int SCROLL_STATE_IDLE = 0;
                                    int SCROLL_STATE_TOUCH_SCROLL = 1;
                                    int SCROLL_STATE_FLING = 2;

                                    @Override
                                    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                                        if (scrollState == SCROLL_STATE_IDLE) {
                                            System.out.println("SCROLL_STATE_IDLE");
                                        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                            System.out.println("SCROLL_STATE_TOUCH_SCROLL");
                                        } else if (scrollState == SCROLL_STATE_FLING) {
                                            System.out.println("SCROLL_STATE_FLING");
                                        }
                                    }

                                    @Override
                                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    }
                                });
                                final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);
                                // Pulling down fetches nothing; after 2000 ms it only ends the
                                // refresh animation and re-enables load-more that an earlier last
                                // page had disabled.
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
                                // Runs 2000 ms after the footer is reached. If isLastPage is
                                // "true" it shows "all data loaded" and stops further load-more.
                                // Otherwise it moves to the next page, for example pages 1 to 2,
                                // and starts all() again. finishLoadMore is called at once,
                                // without waiting for that reply.
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                                        refreshlayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isLastPage.equals("true")) {
                                                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                                } else {
                                                    pages = pages + 1;
                                                    all();
                                                    refreshlayout.finishLoadMore();
                                                }
                                            }

                                        }, 2000);
                                    }
                                });
                                refreshLayout.autoRefresh();//触发自动刷新
                                if (refreshLayout.getRefreshFooter() != null) {
                                    // Looks up the footer child whose id is 1 and attaches a toast
                                    // that reads "click test".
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
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Uses the list reference it is given, not a copy. Each row stores pk, orderAddressId,
     * orderProductId and picid in TextViews, and the click handlers read those values back from
     * the row.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;

        private List<kehu_dingdan> list;

        public MyAdapter(Context context, List<kehu_dingdan> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Swaps the list reference and redraws. all() always passes the same lie_listss object, so
         * only the redraw has an effect there.
         */
        public void onDateChange(List<kehu_dingdan> data) {
            this.list = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as the id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            View rowView;
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. The ViewHolder saves
            // the findViewById lookups, and recycled rows get it back from their tag.
            if (convertView == null) {

                holder = new ViewHolder();
                rowView =
                        LayoutInflater.from(context).inflate(R.layout.item_kehudingdan, null);
                holder.kehu_dd_money = (TextView) rowView.findViewById(R.id.kehu_dd_money);
                holder.kehu_dd_biaoti = (TextView) rowView.findViewById(R.id.kehu_dd_biaoti);
                holder.kehu_dd_pic = (XCRoundRectImageView) rowView.findViewById(R.id.kehu_dd_pic);
                holder.kehu_dd_neirong = (TextView) rowView.findViewById(R.id.kehu_dd_neirong);
                holder.kehu_dd_zt = (TextView) rowView.findViewById(R.id.kehu_dd_zt);
                holder.kehu_dd_quxiaodingdan = (TextView) rowView.findViewById(R.id.kehu_dd_quxiaodingdan);
                holder.orderAddressId = (TextView) rowView.findViewById(R.id.orderAddressId);
                holder.pk = (TextView) rowView.findViewById(R.id.pk);
                holder.orderProductId = (TextView) rowView.findViewById(R.id.orderProductId);
                holder.picid = (TextView) rowView.findViewById(R.id.picid);
                holder.kehu_dd_lijizhifu = (TextView) rowView.findViewById(R.id.kehu_dd_lijizhifu);
                rowView.setTag(holder);

            } else {
                rowView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            kehu_dingdan ss = list.get(position);
            String picid = ss.getOrderProductPic();
            holder.picid.setText(picid);
            // The product picture value is both stored in the hidden picid field and loaded into
            // the rounded image by ImageLoader.
            ImageLoader.getInstance().displayImage(picid, holder.kehu_dd_pic);

            // The status text chooses the button labels. "待支付" (awaiting payment) gives cancel
            // plus pay now. "已支付" (paid) gives delete plus change address. "已超时", "已完成" and "已取消"
            // (timed out, completed, cancelled) hide the left button and set the right one to
            // delete. "待评价" (awaiting review) sets the right one to evaluate.
            String zfstatus = ss.getZfstatus();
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
            holder.kehu_dd_money.setText(ss.getAmountofMoney());
            holder.kehu_dd_biaoti.setText(ss.getOderProductName());
            holder.kehu_dd_neirong.setText(ss.getAmountofMoney());
            holder.orderProductId.setText(ss.getOrderProductId());
            holder.kehu_dd_zt.setText(ss.getZfstatus());
            holder.orderAddressId.setText(ss.getOrderAddressId());
            holder.pk.setText(ss.getPk());

            // The left button's action comes from its current label, so the labels set above
            // double as commands. Both "删除订单" (delete) and "取消订单" (cancel) call the same delete
            // endpoint with the row's pk.
            holder.kehu_dd_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String action = ((TextView) rowView.findViewById(R.id.kehu_dd_quxiaodingdan)).getText().toString();
                    final String pk = ((TextView) rowView.findViewById(R.id.pk)).getText().toString();
                    if (action.equals("删除订单")) {
                        // The delete request runs on a worker thread. The row is removed from the
                        // list right away, without waiting for the reply.
                        new Thread() {
                            @Override
                            public void run() {
                                // The body is "&orderId=" plus the pk; for example pk "42" gives
                                // "&orderId=42".
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete",
                                        "&orderId=" + pk,
                                        getActivity(), cook);
                                try {
                                    JSONObject json = new JSONObject(response_delece.toString());
                                    System.out.println("dbg=8888888888===" + response_delece.toString());
                                    String success = json.getString("success").toString();
                                    String message = json.getString("message").toString();
                                    // The server's message is shown in a toast whether success is
                                    // "true" or not.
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
                        // position is the final value captured when this row was bound. Because
                        // list is the same object as lie_listss, the size check below sees this
                        // removal.
                        list.remove(position);
                        notifyDataSetChanged();
                        // Shows the empty-state views once the last order is removed.
                        if (lie_listss.size() == 0) {
                            System.out.println("xxxxxxxxxxxxxxxxxxxsssssssssssssss" + lie_listss.size());
                            all_no.setVisibility(View.VISIBLE);
                            no_number.setVisibility(View.VISIBLE);
                        }
                    }
                    if (action.equals("取消订单")) {
                        new Thread() {
                            @Override
                            public void run() {
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete",
                                        "&orderId=" + pk,
                                        getActivity(), cook);
                                try {
                                    JSONObject json = new JSONObject(response_delece.toString());
                                    System.out.println("dbg=8888888888===" + response_delece.toString());
                                    String success = json.getString("success").toString();
                                    String message = json.getString("message").toString();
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
                        if (lie_listss.size() == 0) {
                            System.out.println("xxxxxxxxxxxxxxxxxxxsssssssssssssss" + lie_listss.size());
                            all_no.setVisibility(View.VISIBLE);
                            no_number.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // The right button reads its label, plus the row's hidden pk, address id, product id
            // and amount text, and then chooses between delete, change address, evaluate and pay
            // now.
            holder.kehu_dd_lijizhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String action = ((TextView) rowView.findViewById(R.id.kehu_dd_lijizhifu)).getText().toString();
                    final String pk = ((TextView) rowView.findViewById(R.id.pk)).getText().toString();
                    String orderAddressId = ((TextView) rowView.findViewById(R.id.orderAddressId)).getText().toString();
                    String money = ((TextView) rowView.findViewById(R.id.kehu_dd_money)).getText().toString();
                    String orderProductId = ((TextView) rowView.findViewById(R.id.orderProductId)).getText().toString();
                    if (action.equals("删除订单")) {
                        new Thread() {
                            @Override
                            public void run() {
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete",
                                        "&orderId=" + pk,
                                        getActivity(), cook);
                                try {
                                    JSONObject json = new JSONObject(response_delece.toString());
                                    System.out.println("dbg=8888888888===" + response_delece.toString());
                                    String success = json.getString("success").toString();
                                    String message = json.getString("message").toString();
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
                        // Same delete request as the left button. The row is removed at once
                        // without waiting for the reply.
                        list.remove(position);
                        notifyDataSetChanged();
                    } else if (action.equals("修改地址")) {
                        // Opens the address screen with "activity" set to "AAFragment", the order
                        // pk and id "1".
                        TextView textview = rowView.findViewById(R.id.pk);
                        pksz = textview.getText().toString();
                        System.out.println("vvvvvvvvvv==" + pksz);
                        Intent intent = new Intent(getActivity(), MyLocationActivity.class);
                        intent.putExtra("activity", "AAFragment");
                        intent.putExtra("type", type);
                        intent.putExtra("pk", pksz);
                        intent.putExtra("id", "1");
                        startActivity(intent);
                    } else if (action.equals("评价")) {
                        // Passes only the type and the product picture value to the evaluate
                        // screen.
                        String picid = ((TextView) rowView.findViewById(R.id.picid)).getText().toString();
                        Intent intent = new Intent(getActivity(), ServerEvaluateActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("pic", picid);
                        startActivity(intent);
                    } else if (action.equals("立即支付")) {
                        // Hands the payment screen the order pk, address id, displayed amount and
                        // product id, with "splx" set to "2".
                        Intent intent = new Intent(getActivity(), PayServierActivity.class);
                        intent.putExtra("pk", pk);
                        intent.putExtra("activity", "AAFragment");
                        intent.putExtra("dz_id", orderAddressId);
                        intent.putExtra("z_money", money);
                        intent.putExtra("fw_id", orderProductId);
                        intent.putExtra("splx", "2");
                        startActivity(intent);
                    }
                }
            });
            return rowView;
        }

        /**
         * Holds the row's visible fields, its two action buttons and the hidden id fields read by
         * the click handlers.
         */
        class ViewHolder {
            public TextView
                    kehu_dd_money, kehu_dd_biaoti, kehu_dd_neirong, kehu_dd_zt, kehu_dd_quxiaodingdan,
                    kehu_dd_lijizhifu, orderAddressId, orderProductId, pk, picid;
            public XCRoundRectImageView kehu_dd_pic;
        }

    }

    //修改地址
    private void xiugai() {
        // Sends the order pk and address id from the intent; for example ppl "42" and dz_id "7"
        // give "&orderId=42&addressId=7". acti is cleared only after the reply contains both
        // "success" and "message"; if either key is missing, acti keeps "AAFragment".
        new Thread() {
            @Override
            public void run() {
                response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress",
                        "&orderId=" + ppl + "&addressId=" + dizhi_id,
                        getActivity(), cook);
                try {
                    JSONObject json = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("ZZZZZZZZZZZZZZ" + response_xiugaidizhi.toString());
                    String success = json.getString("success").toString();
                    String message = json.getString("message").toString();
                    acti = "";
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Runs each time the fragment becomes visible again, for example after the details, address or
     * pay screens. It starts over from page 1 with a new list, and clearing myAdapter makes all()
     * build a fresh adapter instead of redrawing the old one.
     */
    @Override
    public void onResume() {
        pages = 1;
        lie_listss = new ArrayList<kehu_dingdan>();
        myAdapter = null;
        all();
        super.onResume();
    }
}
