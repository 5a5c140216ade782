/*
 * Shows a customer's order list, fetched page by page from a server, and lets the user act on each
 * row: delete it, change its address, or open a detail or review screen. onCreateView copies
 * Intent extras from the host activity into fields. init binds the views and, when the fragment is
 * reached back from address selection, calls xiugai to send the chosen address. onResume resets
 * paging and calls all, which posts on a background thread, parses the JSON into kehu_dingdan
 * items in lie_listss and hands them to MyAdapter. The load-more listener and all share pages and
 * isLastPage: it raises pages and calls all again, so each new page is appended to the same list.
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

/**
 * Fragment whose rows are built by the inner MyAdapter; every server call passes the cook field as
 * the fourth argument to GetPostUtil.sendPosts.
 */
public class ACFragment extends Fragment implements View.OnClickListener {
    private View view;
    String orderId;
    String pksz;
    MyAdapter myAdapter;
    String pk, jingdu, weidu, juli;
    LinearLayout all_no;
    ListView lin_nurse_all;
    TextView no_number;
    String response_delece, hushiid, mess_orderId,response_xiugaidizhi;
    String cook, response_queding;
    /**
     * response_nurse_all holds the raw text of the last list response; type is forwarded to every
     * activity opened from this screen; dizhi_id and ppl are the address pk and order pk sent by
     * xiugai.
     */
    String response_nurse_all, types, dizhi_id, ppl, ids, type;
    ImageView message_back;
    private Handler mHandler;
    /**
     * One-based page number sent as pageNo; onResume sets it back to 1 and each load-more raises
     * it by one.
     */
    int pages = 1;
    /**
     * Kept as the server's text value; starting at "true" means load-more reports the end until a
     * page with orders has been parsed.
     */
    String isLastPage = "true";
    String acti = "0";//0是默认意思，表示底下没有执行任何操作，非0表示从地址选择那边发过来的数据
    /**
     * Filled from the "values" extra with a default of 0, only on the address-selection path.
     */
    int id = 0;

    // pks 订单的pk    dz_id地址表的pk   activity  当前是哪个fragment发过来的

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_acfragment, container, false);
        //检测该Fragment是从哪个Activity启动来的
        Intent intent = getActivity().getIntent();
        // "ACFragment" is the value this fragment puts under "activity" when it opens
        // MyLocationActivity, and this check looks for it.
        acti = intent.getStringExtra("activity");
        System.out.println("BBBBBBBBBBB==" + acti);
        // The address and order pks are read only on this branch, so on the other branch ppl and
        // dizhi_id stay null.
        if (acti.equals("ACFragment")) {
            dizhi_id = intent.getStringExtra("dz_id");
            id = getActivity().getIntent().getIntExtra("values", 0);
            type = intent.getStringExtra("type");
            ppl = intent.getStringExtra("pks");
        } else {
            type = intent.getStringExtra("type");
        }
        System.out.println("ppl============" + ppl);
        System.out.println("dizhi_id============" + dizhi_id);
        init();
        return view;
    }

    /**
     * Collects orders across every loaded page; onResume replaces it and a row click empties it.
     */
    List<kehu_dingdan> lie_listss = new ArrayList<>();

    /**
     * 绑定控件
     */
    private void init() {
        all_no = (LinearLayout) view.findViewById(R.id.daifuwu_no);
        no_number = (TextView) view.findViewById(R.id.no_number);
        lin_nurse_all = (ListView) view.findViewById(R.id.lin_kehu_dingdan_daifuwu);
        // xiugai runs on its own thread, so clearing acti here happens right after the request
        // starts, not after it returns.
        if (acti.equals("ACFragment")) {
            xiugai();
            acti = "";
        }
        if (view == null) {
            all();
        }
    }

    /**
     * 全部信息
     */
    private void all() {
        mHandler = new Handler();
        // The network call runs off the main thread; parsing and view updates follow in the
        // callback below.
        new Thread() {
            @Override
            public void run() {
                // For example, with pages = 3 the body is
                // "pageNo=3&limit=10&orderType=2&orderStatus=2", so the server is asked for ten
                // orders per page.
                response_nurse_all = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/list", "pageNo=" + pages + "&limit=10" +
                        "&orderType=2&orderStatus=2", getActivity(), cook);
                try {
                    // The callback parses the field response_nurse_all rather than its response
                    // argument, and onError does nothing.
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject job = new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888===" + response_nurse_all.toString());
                                // Wrapping the data object in brackets turns it into a one-element
                                // array, so the outer loop runs once; for example
                                // {"list":[...],"isLastPage":"false"} becomes [{...}].
                                String js_data = "[" + job.getString("data") + "]";
                                // getString throws a JSONException when a key is missing, so a
                                // response without success or message ends in the catch below
                                // before any order is added.
                                job.getString("success").toString();
                                job.getString("message").toString();
                                JSONArray js = new JSONArray(js_data);

                                for (int i = 0; i < js.length(); i++) {
                                    JSONObject job1 = (JSONObject) js.get(i);
                                    String array = job1.optString("list");
                                    // A list text shorter than 20 characters counts as no orders:
                                    // "[]" has length 2 and a missing key gives "" of length 0, so
                                    // both show the empty-state views.
                                    if (array.length() < 20) {
                                        //你没有批准的订单
                                        all_no.setVisibility(View.VISIBLE);
                                        no_number.setVisibility(View.VISIBLE);
                                    } else {
                                        //isLastPage:是否是最后一页
                                        isLastPage = job1.optString("isLastPage");
                                        System.out.println("isLastPage==" + isLastPage);
                                        JSONArray array1 = new JSONArray(array);
                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject job2 = (JSONObject) array1.get(j);
                                            // optString returns "" for absent fields, so a partial
                                            // order still becomes an item instead of throwing.
                                            kehu_dingdan lie_lists = new kehu_dingdan();
                                            lie_lists.setAmount(job2.optString("amount"));
                                            lie_lists.setQxTime(job2.optString("qxTime"));
                                            lie_lists.setReceiverName(job2.optString("receiverName"));
                                            lie_lists.setZfstatus(job2.optString("zfstatus"));
                                            lie_lists.setOrderAddressId(job2.optString("orderAddressId"));
                                            lie_lists.setOderProductName(job2.optString("oderProductName"));
                                            lie_lists.setReceiverProvince(job2.optString("receiverProvince"));
                                            lie_lists.setOderPersionName(job2.optString("oderPersionName"));
                                            lie_lists.setOrderProductId(job2.optString("orderProductId"));
                                            lie_lists.setReceiverCounty(job2.optString("receiverCounty"));
                                            lie_lists.setReceiverCity(job2.optString("receiverCity"));
                                            lie_lists.setZfTime(job2.optString("zfTime"));
                                            lie_lists.setReceiverAddress(job2.optString("receiverAddress"));
                                            lie_lists.setSinglePrice(job2.optString("singlePrice"));
                                            lie_lists.setOrderTime(job2.optString("orderTime"));
                                            lie_lists.setReceiverPhone(job2.optString("receiverPhone"));
                                            lie_lists.setAmountofMoney(job2.optString("amountofMoney"));//订单金额
                                            lie_lists.setOrderPersion(job2.optString("orderPersion"));//订单人id
                                            lie_lists.setOrderProductTitle(job2.optString("orderProductTitle"));
                                            lie_lists.setOrderProductPic(job2.optString("orderProductPic"));//护士产品图片
                                            lie_lists.setPk(job2.optString("pk"));
                                            lie_listss.add(lie_lists);
                                        }
                                    }
                                }
                                // After onResume myAdapter is null, so the first page creates and
                                // attaches a new adapter; later pages pass the same list reference
                                // to onDateChange to redraw it.
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(getActivity(), lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);
                                } else {
                                    myAdapter.onDateChange(lie_listss);
                                }
                                // These listeners are registered again after every page that
                                // parses without error.
                                lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The order pk is read back from the row's pk TextView,
                                        // which getView fills from the item.
                                        TextView pkView = (TextView) view.findViewById(R.id.pk);
                                        pksz = pkView.getText().toString();
                                        Intent it = new Intent(getActivity(), MeOrderParticularsActivity.class);
                                        it.putExtra("activity", "Fragmrnt");
                                        it.putExtra("pk", pksz);
                                        it.putExtra("type", type);
                                        startActivity(it);
                                        // Emptying the list and notifying leaves the screen blank
                                        // until onResume reloads page 1 on return.
                                        lie_listss.removeAll(lie_listss);
                                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                                    }
                                });
                                //监听条目滚动
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    // Local copies of the values 0, 1 and 2 for idle, touch-scroll
                                    // and fling; the listener only logs the state.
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
                                // view here is the fragment's root field, because the onItemClick
                                // parameter of the same name is visible only inside that method.
                                final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
                                // Pull-to-refresh does not fetch again: after 2000 ms it ends the
                                // animation and resets the no-more-data state.
                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshLayout.finishRefresh();
                                                refreshLayout.resetNoMoreData();//恢复上拉状态
                                            }
                                        }, 2000);
                                    }
                                });
                                // Load-more waits 2000 ms, then either stops further load-more
                                // events when isLastPage is "true" or raises pages and calls all,
                                // whose results are appended to lie_listss.
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isLastPage.equals("true")) {
                                                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件

                                                } else {
                                                    pages++;
                                                    all();
                                                    refreshLayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);
                                    }
                                });
                                // Starts the refresh animation after each parsed page; the refresh
                                // listener above ends it after 2000 ms.
                                refreshLayout.autoRefresh();
                                // The click handler is attached only when the layout has a footer.
                                if (refreshLayout.getRefreshFooter() != null) {
                                    refreshLayout.getRefreshFooter().getView().findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Sends the order pk (ppl) and the chosen address pk (dizhi_id), URL-encoded, and shows the
     * server's message whether success is "true" or not.
     */
    private void xiugai() {
        new Thread() {
            @Override
            public void run() {
                response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress", "&orderId="+encodeParam(ppl)+"&addressId="+encodeParam(dizhi_id), getActivity(), cook);
                try {
                    JSONObject job = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("ZZZZZZZZZZZZZZ" + response_xiugaidizhi.toString());
                    // success is compared as text, so only the exact string "true" counts as
                    // success.
                    String success = job.getString("success").toString();
                    String message = job.getString("message").toString();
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

    /**
     * String.valueOf turns null into the text "null" before encoding; for example "a b&c" becomes
     * "a+b%26c", so spaces and ampersands cannot split the form body.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; the
            // checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Runs on every return to the screen, for example after the detail or address activity. It
     * restarts from page 1 with a fresh list and a null adapter, so all builds a new adapter
     * instead of appending to old rows.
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
     * Holds the caller's list by reference, so rows removed here also disappear from lie_listss
     * while the two share it.
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        private List<kehu_dingdan> list;

        public MyAdapter(Context context, List<kehu_dingdan> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Swaps in the given list and redraws; all passes the same list it is already holding, so
         * this only triggers the redraw.
         */
        public void onDateChange(List<kehu_dingdan> list) {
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
            // Row ids are just positions, so they change when a row above is removed.
            return position;
        }

        /**
         * Recycles convertView through the ViewHolder in its tag, then sets the text and buttons
         * from the order's status.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            View rowView = convertView;
            if (convertView == null) {
                vh = new ViewHolder();

                // Inflating with a null parent means the row layout's own layout parameters are
                // not applied.
                rowView = LayoutInflater.from(context).inflate(R.layout.item_kehudingdan, null);
                vh.kehu_dd_money = (TextView) rowView.findViewById(R.id.kehu_dd_money);
                vh.kehu_dd_biaoti = (TextView) rowView.findViewById(R.id.kehu_dd_biaoti);
                vh.kehu_dd_pic = (XCRoundRectImageView) rowView.findViewById(R.id.kehu_dd_pic);
                vh.kehu_dd_neirong = (TextView) rowView.findViewById(R.id.kehu_dd_neirong);
                vh.kehu_dd_zt = (TextView) rowView.findViewById(R.id.kehu_dd_zt);
                vh.kehu_dd_quxiaodingdan = (TextView) rowView.findViewById(R.id.kehu_dd_quxiaodingdan);
                vh.orderAddressId = (TextView) rowView.findViewById(R.id.orderAddressId);//地址id
                vh.pk = (TextView) rowView.findViewById(R.id.pk);//订单表id
                vh.picid = (TextView) rowView.findViewById(R.id.picid);
                vh.kehu_dd_lijizhifu = (TextView) rowView.findViewById(R.id.kehu_dd_lijizhifu);

                rowView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            kehu_dingdan bean = list.get(position);
            String pic = bean.getOrderProductPic();
            // The picture URL is kept in a hidden TextView so the review click can read it back
            // from the row.
            vh.picid.setText(pic);
            ImageLoader.getInstance().displayImage(pic, vh.kehu_dd_pic);
            String zt = bean.getZfstatus();
            // Status decides the two buttons: 待支付 gives cancel plus pay, 已支付 gives delete plus
            // change address, 待评价 gives review, and 已超时, 已完成 and 已取消 give delete only. Any other
            // status, including "", leaves the labels a recycled row already had.
            if (zt.equals("待支付")) {
                vh.kehu_dd_quxiaodingdan.setVisibility(View.VISIBLE);
                vh.kehu_dd_quxiaodingdan.setText("取消订单");
                vh.kehu_dd_lijizhifu.setText("立即支付");
            } else if (zt.equals("已超时")) {
                vh.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                vh.kehu_dd_lijizhifu.setText("删除订单");
            } else if (zt.equals("已支付")) {
                vh.kehu_dd_quxiaodingdan.setVisibility(View.VISIBLE);
                vh.kehu_dd_quxiaodingdan.setText("删除订单");
                vh.kehu_dd_lijizhifu.setText("修改地址");
            } else if (zt.equals("已完成")) {
                vh.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                vh.kehu_dd_lijizhifu.setText("删除订单");
            } else if (zt.equals("已取消")) {
                vh.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                vh.kehu_dd_lijizhifu.setText("删除订单");
            } else if (zt.equals("待评价")) {
                vh.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                vh.kehu_dd_lijizhifu.setText("评价");
            }
            vh.kehu_dd_money.setText(bean.getAmountofMoney());
            vh.kehu_dd_biaoti.setText(bean.getOderProductName());
            vh.kehu_dd_neirong.setText(bean.getAmountofMoney());
            vh.kehu_dd_zt.setText(bean.getZfstatus());
            vh.orderAddressId.setText(bean.getOrderAddressId());
            vh.pk.setText(bean.getPk());
            // The listeners read the action label and pk from this row's TextViews at click time,
            // not from the bean.
            final View finalRowView = rowView;
            vh.kehu_dd_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action = ((TextView) finalRowView.findViewById(R.id.kehu_dd_quxiaodingdan)).getText().toString();
                    final String pk = ((TextView) finalRowView.findViewById(R.id.pk)).getText().toString();
                    // Only the "删除订单" label does anything on the left button; "取消订单" falls through
                    // with no action.
                    if (action.equals("删除订单")) {
                        new Thread() {
                            @Override
                            public void run() {
                                // The order pk is URL-encoded and sent in a body that starts with
                                // "&".
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId=" + encodeParam(pk), getActivity(), cook);
                                try {
                                    JSONObject job = new JSONObject(response_delece.toString());
                                    System.out.println("lmx=8888888888===" + response_delece.toString());
                                    String success = job.getString("success").toString();
                                    String message = job.getString("message").toString();
                                    if (success.equals("true")) {
                                        System.out.println("xxxxxxxxxxxxxxxxxxx");
                                        ToastUtil.show(getActivity(), message);
                                    } else {
                                        ToastUtil.show(getActivity(), message);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        // The row is removed at once on the main thread, using the position
                        // captured when the view was bound, without waiting for the server's
                        // answer.
                        list.remove(position);
                        MyAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            vh.kehu_dd_lijizhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action = ((TextView) finalRowView.findViewById(R.id.kehu_dd_lijizhifu)).getText().toString();
                    final String pk = ((TextView) finalRowView.findViewById(R.id.pk)).getText().toString();
                    // Delete on the right button sends the same request and removes the row the
                    // same way as the left button.
                    if (action.equals("删除订单")) {
                        new Thread() {
                            @Override
                            public void run() {
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId=" + encodeParam(pk), getActivity(), cook);
                                try {
                                    JSONObject job = new JSONObject(response_delece.toString());
                                    System.out.println("lmx=8888888888===" + response_delece.toString());
                                    String success = job.getString("success").toString();
                                    String message = job.getString("message").toString();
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
                        MyAdapter.this.notifyDataSetChanged();
                    } else if (action.equals("修改地址")) {
                        TextView pkView = (TextView) finalRowView.findViewById(R.id.pk);
                        pksz = pkView.getText().toString();
                        System.out.println("vvvvvvvvvv==" + pksz);
                        Intent it = new Intent(getActivity(), MyLocationActivity.class);
                        it.putExtra("activity", "ACFragment");
                        it.putExtra("type", type);
                        it.putExtra("pk", pksz);
                        it.putExtra("id", "3");
                        startActivity(it);
                    } else if (action.equals("评价")) {
                        String pic = ((TextView) finalRowView.findViewById(R.id.picid)).getText().toString();
                        Intent intent = new Intent(getActivity(), ServerEvaluateActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("pic", pic);
                        startActivity(intent);
                    }

                }
            });
            return rowView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            public TextView kehu_dd_biaoti, pk, kehu_dd_money, kehu_dd_neirong, kehu_dd_zt, kehu_dd_quxiaodingdan, orderAddressId, picid, kehu_dd_lijizhifu;
            public XCRoundRectImageView kehu_dd_pic;
        }
    }
}
