/*
 * Shows the signed-in provider's service orders in a paged list and lets each row accept, cancel
 * or complete its order. onCreateView reads "type" from the host activity's intent and calls init,
 * which finds the ListView and calls all(). all() posts a page request on a worker thread, then
 * hands the raw answer to OkHttpClientManager.deliver, whose onResponse parses it, appends orders
 * to lie_listss, binds or refreshes MyAdapter and wires the click, scroll, refresh and load-more
 * listeners. Shared state is lie_listss, pages and isLastPage: refresh resets them and load-more
 * advances them. Row buttons in MyAdapter send their own requests and, on success, call yichu to
 * drop the row on the main thread.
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
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.order;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment holding the order list; every network call runs on its own new Thread and passes the
 * cook field as the last argument to GetPostUtil.sendPosts.
 */
public class WhenFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; init, all() and the response callback look up the
     * ListView and the refresh layout in it.
     */
    private View view;

    /**
     * Every page fetched by all() is appended here; only a pull-to-refresh clears it. The adapter
     * holds this same list object, so rows it removes also disappear from here.
     */
    List<order> lie_listss = new ArrayList<order>();

    /**
     * ListView that receives MyAdapter and all list listeners; yichu also posts onto it to get
     * back to the main thread from worker threads.
     */
    ListView lin_nurse_all;

    ImageView message_back;

    /**
     * Stays null until the first parsed answer; after that the same adapter is reused, so later
     * pages only trigger a redraw.
     */
    MyAdapter myAdapter;
    private Handler mHandler;
    /**
     * Reads "type" before init runs, because the item click listener forwards it to
     * MeOrderParticularsActivity.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_when_fragment, container, false);
        if (view!=null){
            type = getActivity().getIntent().getStringExtra("type");
            System.out.println("type====================================" + type);
            init();
        }
        return view;
    }


    //各控件初始函数
    private void init() {

        // Must be found before all() starts, since the response callback binds the adapter and
        // listeners to this field.
        lin_nurse_all = view.findViewById(R.id.lin_Servier_dingdan_when);

        all();

        // The address change request runs only when acti equals "MyLocationActivity"; it starts
        // its own thread, so it runs alongside the list load rather than after it.
        if (acti.equals("MyLocationActivity")) {
            xiugai();
        }

    }

    String hushiid;
    /**
     * Passed unchanged as the last argument of every sendPosts call in this fragment and its
     * adapter.
     */
    String cook;
    String jingdu;
    String weidu;

    /**
     * pk text of the last tapped row, sent to the detail activity as the "pk" extra.
     */
    String pksz;

    /**
     * Raw answer of the latest list request; onResponse parses this field rather than its own
     * response argument.
     */
    String response_nurse_all;
    /**
     * One-based page number sent as pageNo. Refresh puts it back to 1 and load-more increments it
     * before calling all(), so the third page is requested as pageNo=3&limit=10.
     */
    int pages = 1;
    /**
     * Only the first page's answer starts the refresh: every reload's answer would start another.
     */
    boolean diyici = true;
    /**
     * Fetches page `pages` on a new thread and appends its orders to lie_listss. It never clears
     * the list itself, so callers that want a fresh list must clear it first, as the refresh
     * handler does.
     */
    private void all() {

        new Thread() {
            @Override
            public void run() {
                // typeNumber is fixed at 3 and limit at 10 rows per page; only pageNo changes
                // between calls.
                response_nurse_all = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/getMyServiceOrder", "pageNo=" + pages + "&limit=10&typeNumber=3", getActivity(), cook);
                try {

                    // Parsing, adapter binding and listener setup all happen inside this callback;
                    // the error callback is empty, so a failed delivery leaves the list unchanged.
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                // getString throws when "data", "success" or "message" is missing,
                                // which jumps to the catch below, so no rows are added and no
                                // listeners are wired for that answer.
                                JSONObject jsonObject = new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888===" + response_nurse_all.toString());
                                String data = jsonObject.getString("data");
                                // Wrapping data in brackets lets a single page object parse as a
                                // one-element array: data {"list":[...],"isLastPage":false}
                                // becomes [{...}] and the outer loop runs once.
                                data = "[" + data + "]";
                                String success = jsonObject.getString("success").toString();
                                String message = jsonObject.getString("message").toString();


                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);

                                    // optString gives an empty string when "list" is missing; new
                                    // JSONArray on that throws and ends parsing through the catch.
                                    String list = jsonObject1.optString("list");

                                    // Kept as text and compared with "true" by the load-more
                                    // handler; if the key is absent it becomes an empty string, so
                                    // load-more keeps asking for further pages.
                                    isLastPage = jsonObject1.optString("isLastPage");
                                    System.out.println("isLastPage==" + isLastPage);

                                    JSONArray jsonArray1 = new JSONArray(list);
                                    for (int g = 0; g < jsonArray1.length(); g++) {

                                        JSONObject jsonOb_hu = (JSONObject) jsonArray1.get(g);

                                        order list_hu = new order();

                                        list_hu.setPk(jsonOb_hu.optString("pk"));
                                        list_hu.setServiceSynopsis(jsonOb_hu.optString("serviceSynopsis"));
                                        list_hu.setReceiverAddress(jsonOb_hu.optString("receiverAddress"));
                                        list_hu.setServiceOrderType(jsonOb_hu.optString("serviceOrderType"));
                                        list_hu.setServiceCharge(jsonOb_hu.optString("serviceCharge"));
                                        list_hu.setOrderTime(jsonOb_hu.optString("orderTime"));
                                        list_hu.setServicePic(jsonOb_hu.optString("servicePic"));
                                        list_hu.setReceiverCounty(jsonOb_hu.optString("receiverCounty"));
                                        list_hu.setServiceName(jsonOb_hu.optString("serviceName"));
                                        list_hu.setReceiverCity(jsonOb_hu.optString("receiverCity"));
                                        list_hu.setChargeUnit(jsonOb_hu.optString("chargeUnit"));

                                        // Rows are appended in server order onto the same list
                                        // object the adapter reads.
                                        lie_listss.add(list_hu);
                                    }

                                }

                                // The first answer creates the adapter over lie_listss; later
                                // answers pass that same list object to onDateChange, which
                                // redraws the rows.
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(getActivity(), lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);
                                } else {
                                    myAdapter.onDateChange(lie_listss);
                                }

                                // Set again on every answer. It reads the order pk from the tapped
                                // row's dd_pk text instead of indexing the list.
                                lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView dd_pk = (TextView) view.findViewById(R.id.dd_pk);
                                        pksz = dd_pk.getText().toString();

                                        Intent intent = new Intent(getActivity(), MeOrderParticularsActivity.class);
                                        intent.putExtra("activity", "Fragmrnt");
                                        intent.putExtra("pk", pksz);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                    }
                                });



                                // These match AbsListView's SCROLL_STATE_IDLE, TOUCH_SCROLL and
                                // FLING values 0, 1 and 2; the listener only logs the state.
                                final int SCROLL_STATE_IDLE = 0;
                                final int SCROLL_STATE_TOUCH_SCROLL = 1;
                                final int SCROLL_STATE_FLING = 2;
                                //滚动的时候调用
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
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

                                // Looked up in the fragment root on every answer; each call to the
                                // setters below replaces the listeners set by the previous answer.
                                final RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
                                //下拉刷新
                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                                        // Pull-down waits 2000 ms, ends the animation and loads the
                                        // list again from the first page. resetNoMoreData lets
                                        // load-more fire again after a no-more-data state.
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The list is cleared and the adapter notified
                                                // before all() starts, so the old rows vanish at
                                                // once and the new first page fills an empty list.
                                                refreshLayout.finishRefresh();
                                                refreshLayout.resetNoMoreData();//恢复上拉状态
                                                pages = 1;
                                                lie_listss.clear();
                                                myAdapter.notifyDataSetChanged();
                                                all();
                                            }
                                        }, 2000);
                                    }
                                });
                                //上拉加载
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                                        // After 2000 ms it checks isLastPage from the most
                                        // recently parsed page. The field starts as "true", so a
                                        // load-more before any answer ends with the no-more-data
                                        // state.
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (isLastPage.equals("true")) {

                                                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();

                                                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件

                                                } else {
                                                    // After page 1 answers with isLastPage "false",
                                                    // pages becomes 2 and all() requests pageNo=2;
                                                    // finishLoadMore is called straight away, before
                                                    // that page arrives.
                                                    pages++;
                                                    all();
                                                    refreshLayout.finishLoadMore();
                                                }

                                            }
                                        }, 2000);
                                    }
                                });
                                //自动刷新
                                if (diyici) {
                                    diyici = false;
                                    // autoRefresh runs the refresh listener above, so after the
                                    // first answer page 1 is fetched again and the list is rebuilt
                                    // from an empty state.
                                    refreshLayout.autoRefresh();
                                }
                                // Runs only when the layout has a refresh footer; the click
                                // listener only shows a toast.
                                if (refreshLayout.getRefreshFooter() != null){
                                    refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(getActivity(), "点击测试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                // An exception part way through keeps the orders already appended
                                // from that answer and skips the adapter and listener setup that
                                // follows.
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
     * Sends orderId and dizhi_id to the address change endpoint and toasts the server message
     * whether or not "success" is "true".
     */
    private void xiugai() {
        new Thread() {
            @Override
            public void run() {
                response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress", "&orderId=" + orderId + "&addressId=" + dizhi_id, getActivity(), cook);

                try {
                    JSONObject jsonObject = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("lmx=8888888888===" + response_xiugaidizhi.toString());
                    String success = jsonObject.getString("success").toString();
                    String message = jsonObject.getString("message").toString();
                    if (success.equals("true")) {
                        // ToastUtil shows the toast on the main thread, so this worker thread ends.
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

    String mess_orderId;

    /**
     * Click callback for the fragment itself; the switch has no cases, so no view id triggers any
     * action here.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {

        }
    }

    /**
     * Adapter over the order list. Row buttons act on the order shown in that row and drop the row
     * from the list once the server has agreed.
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * Receives lie_listss from the constructor, so removals done by yichu change the
         * fragment's list too.
         */
        private List<order> list;
        private Context context;
        public   MyAdapter(Context context, List<order> list) {
            this.list = list;
            this.context = context;
        }
        /**
         * Swaps the list reference and redraws; callers here always pass the same lie_listss
         * object.
         */
        public void  onDateChange(List<order>  list) {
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
            // Ids are positions, so they shift whenever yichu removes a row above.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            View view1 = null;

            final ViewHolder viewHolder;

            System.out.println("");
            // A fresh row is inflated with no parent and its child views are looked up once;
            // recycled rows reuse the holder from their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view1 = LayoutInflater.from(context).inflate(R.layout.item_order, null);
                viewHolder.dd_biaoti = (TextView) view1.findViewById(R.id.dd_biaoti);
                viewHolder.dd_daipingjia = (TextView) view1.findViewById(R.id.dd_daipingjia);
                viewHolder.dd_pic = (ImageView) view1.findViewById(R.id.dd_pic);
                viewHolder.dd_xiaoxibiaoti = (TextView) view1.findViewById(R.id.dd_xiaoxibiaoti);
                viewHolder.dd_money = (TextView) view1.findViewById(R.id.dd_money);
                viewHolder.dd_neirong = (TextView) view1.findViewById(R.id.dd_neirong);
                viewHolder.dd_orderId = (TextView) view1.findViewById(R.id.dd_orderId);
                viewHolder.dd_messageType = (TextView) view1.findViewById(R.id.dd_messageType);
                viewHolder.dd_pk = (TextView) view1.findViewById(R.id.dd_pk);
                viewHolder.dd_isRead = (TextView) view1.findViewById(R.id.dd_isRead);
                viewHolder.dd_fuwushijian = (TextView) view1.findViewById(R.id.dd_fuwushijian);
                viewHolder.dd_fuwudizhi = (TextView) view1.findViewById(R.id.dd_fuwudizhi);
                viewHolder.dd_jiedan = (TextView) view1.findViewById(R.id.dd_jiedan);
                viewHolder.dd_hulue = (TextView) view1.findViewById(R.id.dd_hulue);
                view1.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view1 = convertView;
            }

            // Final copy of the row view so the click listeners below can read the button and pk
            // texts from this row.
            final View finalConvertView1 = view1;


            // The click handlers below remove this order (not an index) once the server agrees.
            final order item = list.get(position);//绑定集合中的内容


            String servicePic = item.getServicePic();
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(servicePic, viewHolder.dd_pic);

            viewHolder.dd_daipingjia.setText(item.getServiceOrderType());//订单类型

            // The order type decides the buttons: "待评价" hides both, "待接单" shows only dd_hulue as
            // "接单", and "待服务" shows "取消" and "完成". The click handlers branch on these button
            // texts.
            if (item.getServiceOrderType().equals("待评价")) {
                viewHolder.dd_jiedan.setVisibility(View.GONE);
                viewHolder.dd_hulue.setVisibility(View.GONE);
            } else if (item.getServiceOrderType().equals("待接单")) {
                viewHolder.dd_jiedan.setVisibility(View.GONE);
                viewHolder.dd_hulue.setVisibility(View.VISIBLE);
                viewHolder.dd_hulue.setText("接单");
            } else if (item.getServiceOrderType().equals("待服务")) {
                viewHolder.dd_jiedan.setVisibility(View.VISIBLE);
                viewHolder.dd_hulue.setVisibility(View.VISIBLE);
                viewHolder.dd_jiedan.setText("取消");
                viewHolder.dd_hulue.setText("完成");
            }


            viewHolder.dd_xiaoxibiaoti.setText(item.getServiceName());//消息标题
            viewHolder.dd_money.setText(item.getServiceCharge());//价格
            viewHolder.dd_neirong.setText(item.getServiceSynopsis());//副标题
            // The order pk is put in the row view; the item click and both button handlers read it
            // back from there.
            viewHolder.dd_pk.setText(item.getPk());

            viewHolder.dd_fuwushijian.setText(item.getOrderTime());//服务时间
            // City, county and street are joined with no separator, e.g. "A" + "B" + "C" shows as
            // "ABC".
            viewHolder.dd_fuwudizhi.setText(item.getReceiverCity() + item.getReceiverCounty()+item.getReceiverAddress());//服务地址




            // Set on every getView call, replacing any listener the recycled view carried, so each
            // click acts on the order now bound to this row.
            viewHolder.dd_jiedan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Reads the button's current text, so a click only sends a cancel request
                    // while the button reads "取消".
                    String qu = ((TextView) finalConvertView1.findViewById(R.id.dd_jiedan)).getText().toString();//取消
                    final String v_pk = ((TextView) finalConvertView1.findViewById(R.id.dd_pk)).getText().toString();//pk

                    // "取消" cancels the accepted order. Success shows nothing and drops the row;
                    // on failure the server message is toasted.
                    if (qu.equals("取消")) {    //取消接单

                        new Thread() {
                            @Override
                            public void run() {
                                // The pk of this row is the orderId; the answer is stored in a
                                // field that every cancel thread shares.
                                response_cancel = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/cancelReceiptOrder", "&orderId=" + v_pk, getActivity(), cook);

                                try {
                                    JSONObject jsonObject = new JSONObject(response_cancel.toString());
                                    System.out.println("lmx=8888888888===" + response_cancel.toString());
                                    String success = jsonObject.getString("success").toString();
                                    String message = jsonObject.getString("message").toString();

                                    // Only a "success" of exactly "true" removes the row; any
                                    // other value toasts the server's message.
                                    if (success.equals("true")) {
                                        System.out.println("xxxxxxxxxxxxxxxxxxx");
                                        yichu(item);
                                    } else {
                                        ToastUtil.show(getActivity(), message);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }.start();

                    }
                }
            });


            viewHolder.dd_hulue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // dd_hulue serves two actions: "接单" sends receiptOrder and "完成" sends
                    // completeTask.
                    String dingdan = ((TextView) finalConvertView1.findViewById(R.id.dd_hulue)).getText().toString();//接单|完成
                    final String v_pk = ((TextView) finalConvertView1.findViewById(R.id.dd_pk)).getText().toString();//pk

                    if (dingdan.equals("接单")) {

                        new Thread() {


                            @Override
                            public void run() {
                                // Accepting sends the row's pk as orderId; the answer goes to
                                // response_accomplish.
                                response_accomplish = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/receiptOrder", "&orderId=" + v_pk, getActivity(), cook);

                                try {
                                    JSONObject jsonObject = new JSONObject(response_accomplish.toString());
                                    System.out.println("lmx=8888888888===" + response_accomplish.toString());
                                    String success = jsonObject.getString("success").toString();
                                    String message = jsonObject.getString("message").toString();
                                    // On success the server message is toasted and then the row is
                                    // removed; on failure only the message is shown.
                                    if (success.equals("true")) {
                                        ToastUtil.show(getActivity(), message);
                                        yichu(item);
                                    } else {
                                        ToastUtil.show(getActivity(), message);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }.start();

                    } else if (dingdan.equals("完成")) {

                        new Thread() {
                            @Override
                            public void run() {
                                // Completing sends the row's pk to completeTask and stores the
                                // answer in response_jiedan.
                                response_jiedan = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/completeTask", "&orderId=" + v_pk, getActivity(), cook);

                                try {
                                    JSONObject jsonObject = new JSONObject(response_jiedan.toString());
                                    System.out.println("lmx=8888888888===" + response_jiedan.toString());
                                    String success = jsonObject.getString("success").toString();
                                    String message = jsonObject.getString("message").toString();
                                    // Same outcome as accepting: toast the message, and drop the
                                    // row only when "success" is "true".
                                    if (success.equals("true")) {
                                        ToastUtil.show(getActivity(), message);
                                        yichu(item);
                                    } else {
                                        ToastUtil.show(getActivity(), message);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }.start();
                    }
                }
            });

            return view1;
        }

        /**
         * Drops the order's row on the main thread, once the server has agreed to the action.
         */
        void yichu(final order item) {
            // Called from worker threads, so the removal is posted to the ListView's main-thread
            // queue before the adapter is notified. List.remove(Object) drops the first element
            // equal to item.
            lin_nurse_all.post(new Runnable() {
                @Override
                public void run() {
                    list.remove(item);//移除当前点击的item条目
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Caches a row's child views so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {

            public TextView dd_biaoti;
            public TextView dd_daipingjia;
            public ImageView dd_pic;
            public TextView dd_xiaoxibiaoti;
            public TextView dd_money;
            public TextView dd_neirong;
            public TextView dd_orderId;
            public TextView dd_messageType;
            public TextView dd_pk;
            public TextView dd_isRead;

            public TextView dd_fuwushijian;
            public TextView dd_fuwudizhi;
            public TextView dd_jiedan;
            public TextView dd_hulue;

        }

    }

    /**
     * Latest completeTask answer, written by the "完成" thread.
     */
    String response_jiedan;

    /**
     * Latest receiptOrder answer, written by the "接单" thread.
     */
    String response_accomplish;
    /**
     * Latest cancelReceiptOrder answer, written by the "取消" thread.
     */
    String response_cancel;

    /**
     * Set from each parsed page; load-more stops paging only when it reads exactly "true".
     */
    String isLastPage = "true";

    String response_queding;

    /**
     * Read from the host activity's "type" extra and forwarded to the order detail screen.
     */
    String type;
    String pk;
    String juli;
    /**
     * Sent by xiugai as the orderId of the address change request.
     */
    String orderId;

    /**
     * Sent by xiugai as the addressId of the address change request.
     */
    String dizhi_id;

    /**
     * Raw answer of the address change request, parsed right after it is stored.
     */
    String response_xiugaidizhi;

    /**
     * Compared only in init; xiugai runs when it equals "MyLocationActivity".
     */
    String acti = "0";

}
