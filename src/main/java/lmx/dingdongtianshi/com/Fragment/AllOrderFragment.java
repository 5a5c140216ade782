/*
 * Shows a paged list of service orders from the server in a ListView with pull-to-refresh and
 * load-more, and lets each row send one of three order actions chosen by its button label. all()
 * fetches page `pages` on a worker thread and hands the answer to OkHttpClientManager.deliver. Its
 * callback appends the parsed orders to lie_listss, binds MyAdapter and installs the click,
 * scroll, refresh and load-more listeners again. Refresh resets pages to 1 and clears the list
 * before calling all(), while load-more raises pages only while the last answer's isLastPage is
 * not "true". MyAdapter holds the same lie_listss object, so clears and removes on either side
 * change both, and a row action that the server accepts removes its row through yichu on the main
 * thread.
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
import lmx.dingdongtianshi.com.activity.NurseOrderParticularsActivity;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.order;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllOrderFragment extends Fragment implements View.OnClickListener{
    ImageView message_back;
    ListView lin_nurse_all;
    MyAdapter myAdapter;
    private Handler mHandler;
    /**
     * Raw body of the latest list request; it is written on the worker thread in all() and parsed
     * inside the deliver callback.
     */
    String response_nurse_all;
    String response_jiedan;
    String response_queding;
    String response_accomplish;
    String response_cancel;
    String type;

    /**
     * Passed unchanged as the last argument of every GetPostUtil.sendPosts call in this file.
     */
    String cook;
    String pksz;
    /**
     * The 1-based page number sent as pageNo. Refresh sets it back to 1, and load-more raises it
     * by one before each further request. For example, after page 1 answers with isLastPage
     * "false", the next request asks for pageNo=2 with limit=10.
     */
    int pages = 1;
    // Only the first page's answer starts the refresh; see all().
    boolean diyici = true;

    /**
     * Only the value "MyLocationActivity" makes init() run xiugai(); the starting value "0" does
     * not.
     */
    String acti= "0";
    String jingdu;
    String weidu;
    String juli;
    String hushiid;
    String types;
    String mess_orderId;
    String pk;
    String orderId;
    String response_xiugaidizhi;
    String dizhi_id;
    private View view;
    /**
     * Copied as text from the most recent page answer, and load-more stops once it equals "true".
     * An answer without the key gets "" from optString, which lets loading go on.
     */
    String isLastPage = "true";

    /**
     * Holds every order loaded since the last refresh, in page order. The same list object is
     * handed to MyAdapter, so the adapter sees each append and clear.
     */
    List<order> lie_listss = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field because init() and the list callback look up children in it
        // later.
        view = inflater.inflate(R.layout.activity_all_order_fragment,container,false);

        if(view!=null){
            // The host activity's "type" extra is forwarded unchanged to
            // NurseOrderParticularsActivity when a row is clicked.
            type = getActivity().getIntent().getStringExtra("type");
            System.out.println("type====================================" + type);
            init();
        }


        return view;
    }

    private void init() {
        lin_nurse_all = (ListView)view.findViewById(R.id.lin_Servier_dingdan_all);

        // Starts the first page load on a worker thread, so init() returns before any order is
        // shown.
        all();

        if(acti.equals("MyLocationActivity")){
            xiugai();
        }

    }

    //修改地址
    private void xiugai() {
        new Thread(){
            @Override
            public void run() {
                // Sends orderId and dizhi_id read at the moment the thread runs, so both must be
                // set before xiugai() is called.
                response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress","&orderId="+orderId+"&addressId="+ dizhi_id,getActivity(),cook);
                try {
                    JSONObject obj = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("lmx=8888888888==="+response_xiugaidizhi.toString());
                    String sus = obj.getString("success").toString();
                    String message = obj.getString("message").toString();
                    if(sus.equals("true")){
                        // ToastUtil shows the toast on the main thread, so this worker thread ends.
                        ToastUtil.show(getActivity(),message);
                    }else {
                        ToastUtil.show(getActivity(),message);
                    }
                } catch (Exception e) {
                    // Any failure here, including a missing success or message key, is only
                    // printed, and the user sees no toast.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void all(){
        new Thread(){
            @Override
            public void run() {
                // Blocking call on this worker thread for ten orders of page pages, with
                // typeNumber fixed at 1.
                response_nurse_all = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/getMyServiceOrder", "pageNo=" + pages + "&limit=10&typeNumber=1", getActivity(), cook);
                try {
                    // The answer goes to deliver, and all list and view work happens in
                    // onResponse. onError is empty, so a failed delivery leaves the list as it
                    // was.
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {

                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object o) {
                            try {
                                // Parses the field response_nurse_all rather than the callback
                                // argument o.
                                JSONObject object = new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888===" + response_nurse_all.toString());
                                // getString throws when data, success or message is absent. The
                                // catch below then skips all view setup for this answer, listeners
                                // included.
                                String data = object.getString("data");
                                String success = object.getString("success").toString();
                                String message = object.getString("message").toString();

                                // Wrapping data in brackets turns one JSON object into a
                                // one-element array, so the outer loop runs once for a normal
                                // answer. For example, {"list":[...],"isLastPage":"false"} becomes
                                // [{...}].
                                String s = "[" + data + "]";
                                JSONArray jsonArray = new JSONArray(s);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                    // optString gives "" when list is absent, and new
                                    // JSONArray("") throws, so the parse ends before the adapter
                                    // is updated.
                                    String list_str = jsonObject.optString("list");
                                    isLastPage = jsonObject.optString("isLastPage");
                                    System.out.println("isLastPage=="+isLastPage);
                                    JSONArray jsonArray1 = new JSONArray(list_str);
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject j_json = (JSONObject) jsonArray1.get(j);
                                        // Each item becomes an order appended at the end of
                                        // lie_listss, so pages pile up in the order their answers
                                        // arrive; missing keys become empty strings.
                                        order one = new order();
                                        one.setPk(j_json.optString("pk"));
                                        one.setServiceSynopsis(j_json.optString("serviceSynopsis"));
                                        one.setReceiverAddress(j_json.optString("receiverAddress"));
                                        one.setServiceOrderType(j_json.optString("serviceOrderType"));
                                        one.setServiceCharge(j_json.optString("serviceCharge"));
                                        one.setOrderTime(j_json.optString("orderTime"));
                                        one.setServicePic(j_json.optString("servicePic"));
                                        one.setReceiverCounty(j_json.optString("receiverCounty"));
                                        one.setServiceName(j_json.optString("serviceName"));
                                        one.setReceiverCity(j_json.optString("receiverCity"));
                                        one.setChargeUnit(j_json.optString("chargeUnit"));
                                        lie_listss.add(one);

                                    }
                                }
                                // The adapter is created once. Later answers pass the same
                                // lie_listss back, which only notifies the ListView.
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(getActivity(), lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);
                                } else {
                                    myAdapter.onDateChange(lie_listss);
                                }

                                // This and the listeners below are set again on every answer, and
                                // each call replaces the one before.
                                lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The order key comes from the dd_pk text that getView set
                                        // to the order's pk.
                                        TextView viewById = (TextView) view.findViewById(R.id.dd_pk);

                                        pksz = viewById.getText().toString();

                                        Intent intent = new Intent(getActivity(),NurseOrderParticularsActivity.class);
                                        intent.putExtra("activity","Fragmrnt");
                                        intent.putExtra("pk",pksz);
                                        intent.putExtra("type",type);
                                        startActivity(intent);
                                    }
                                });

                                // Only logs scroll states, and onScroll is empty, so paging is
                                // driven by the refresh layout rather than by this listener. The
                                // local constants hold the same values 0, 1 and 2 as the
                                // interface's SCROLL_STATE_ constants they shadow.
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    int SCROLL_STATE_IDLE = 0;
                                    int SCROLL_STATE_TOUCH_SCROLL = 1;    //表示正在滑动。
                                    int SCROLL_STATE_FLING = 2;

                                    @Override
                                    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                                        if (scrollState == SCROLL_STATE_IDLE) {
                                            System.out.println("SCROLL_STATE_IDLE");  //界面停止时打印
                                        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                            System.out.println("SCROLL_STATE_TOUCH_SCROLL");
                                        } else if (scrollState == SCROLL_STATE_FLING) {
                                            System.out.println("SCROLL_STATE_FLING");
                                        }
                                    }

                                    @Override
                                    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    }
                                });

                                // Looked up from the fragment's root view on each answer. Auto
                                // load-more lets reaching the bottom of the list trigger
                                // onLoadMore.
                                final RefreshLayout refreshlayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                refreshlayout.setEnableAutoLoadMore(true);
                                refreshlayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                                        // Refresh and load-more both wait 2000 ms on the layout's
                                        // message queue before acting.
                                        refreshlayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshlayout.finishRefresh();
                                                // Pull-to-refresh re-enables load-more after a
                                                // no-more-data state and loads the list again from
                                                // the first page.
                                                refreshlayout.resetNoMoreData();
                                                // Clearing lie_listss also empties the adapter's
                                                // list, since both hold the same object. Notifying
                                                // now shows an empty list until the reload's answer
                                                // arrives.
                                                pages = 1;
                                                lie_listss.clear();
                                                myAdapter.notifyDataSetChanged();
                                                all();
                                            }
                                        }, 2000);
                                    }
                                });
                                refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull  RefreshLayout refreshlayout) {
                                        refreshlayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Decides from the isLastPage of the most recent
                                                // answer. "true" shows the all-loaded toast and
                                                // blocks further load-more until a refresh calls
                                                // resetNoMoreData.
                                                if (isLastPage.equals("true")) {
                                                    Toast.makeText(getActivity(),"数据全部加载完毕",Toast.LENGTH_SHORT).show();
                                                    refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                                } else {
                                                    // finishLoadMore runs right after the request thread
                                                    // starts, not when its answer arrives, so the new
                                                    // page appears later through the deliver callback.
                                                    pages++;
                                                    all();
                                                    refreshlayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);
                                    }
                                });

                                // Starts the refresh, which the refresh listener above closes
                                // after 2000 ms with a reload. Only the first answer starts it:
                                // every reload's answer would start another.
                                if (diyici) {
                                    diyici = false;
                                    refreshlayout.autoRefresh();
                                }

                                // Runs only when the layout has a footer; the child found by id 1
                                // in the footer's view gets a listener that shows a test toast.
                                if (refreshlayout.getRefreshFooter() != null) {
                                    refreshlayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Toast.makeText(getActivity(),"点击测试",Toast.LENGTH_SHORT).show();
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


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }


    /**
     * Binds order objects to item_order rows and runs the row actions. Its list is the fragment's
     * lie_listss object in every call shown.
     */
    public class MyAdapter extends BaseAdapter {

        private List<order> list;
        private Context context;

        public MyAdapter(Context context,List<order> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Replaces the list reference and redraws; since the caller passes the same list, only the
         * redraw changes anything.
         */
        public void onDateChange(List<order> orders){
            this.list = orders;
            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // Counts the live list entries, so clears and removes on lie_listss show up at the
            // next notify.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);

        }
        /**
         * Caches a row's child views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        class ViewHolder{
            public ImageView dd_pic;
            public TextView dd_biaoti;
            public TextView dd_daipingjia;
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


        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            System.out.println("");
            ViewHolder holder;
            // A new row is inflated only when the ListView has none to recycle, and its holder is
            // stored in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
                holder.dd_biaoti=(TextView)convertView.findViewById(R.id.dd_biaoti);
                holder.dd_daipingjia = (TextView)convertView.findViewById(R.id.dd_daipingjia);
                holder.dd_pic = (ImageView)convertView.findViewById(R.id.dd_pic);
                holder.dd_xiaoxibiaoti = (TextView)convertView.findViewById(R.id.dd_xiaoxibiaoti);
                holder.dd_money = (TextView)convertView.findViewById(R.id.dd_money);
                holder.dd_neirong = (TextView)convertView.findViewById(R.id.dd_neirong);
                holder.dd_orderId = (TextView)convertView.findViewById(R.id.dd_orderId);
                holder.dd_messageType = (TextView)convertView.findViewById(R.id.dd_messageType);
                holder.dd_pk = (TextView)convertView.findViewById(R.id.dd_pk);
                holder.dd_isRead = (TextView)convertView.findViewById(R.id.dd_isRead);
                holder.dd_fuwushijian = (TextView)convertView.findViewById(R.id.dd_fuwushijian);
                holder.dd_fuwudizhi = (TextView)convertView.findViewById(R.id.dd_fuwudizhi);
                holder.dd_jiedan = (TextView)convertView.findViewById(R.id.dd_jiedan);
                holder.dd_hulue = (TextView)convertView.findViewById(R.id.dd_hulue);
                convertView.setTag(holder);

            }else {

                holder = (ViewHolder)convertView.getTag();
            }

            final order one = list.get(position);
            String servicePic = one.getServicePic();

            // ImageLoader loads the picture from its URL string into the row's image view.
            ImageLoader.getInstance().displayImage(servicePic,holder.dd_pic);
            // serviceOrderType decides which buttons show. "待评价" hides both, "待接单" shows only
            // dd_hulue labelled "接单", and "待服务" shows dd_jiedan as "取消" and dd_hulue as "完成". The
            // click handlers later pick their request by these same labels.
            holder.dd_daipingjia.setText(one.getServiceOrderType());
            if(one.getServiceOrderType().equals("待评价")){
                holder.dd_jiedan.setVisibility(View.GONE);
                holder.dd_hulue.setVisibility(View.GONE);
            }else if(one.getServiceOrderType().equals("待接单")){
                holder.dd_jiedan.setVisibility(View.GONE);
                holder.dd_hulue.setVisibility(View.VISIBLE);
                holder.dd_hulue.setText("接单");
            }else if(one.getServiceOrderType().equals("待服务")){
                holder.dd_jiedan.setVisibility(View.VISIBLE);
                holder.dd_hulue.setVisibility(View.VISIBLE);
                holder.dd_jiedan.setText("取消");
                holder.dd_hulue.setText("完成");
            }
            holder.dd_xiaoxibiaoti.setText(one.getServiceName());
            holder.dd_money.setText(one.getServiceCharge());
            holder.dd_neirong.setText(one.getServiceSynopsis());
            holder.dd_pk.setText(one.getPk());
            holder.dd_fuwushijian.setText(one.getOrderTime());
            // The address is shown as city, county and street text joined with no separator.
            holder.dd_fuwudizhi.setText(one.getReceiverCity()+one.getReceiverCounty()+one.getReceiverAddress());


            // The row view and the order one are captured at each bind. Because getView sets new
            // listeners whenever a recycled row is bound, the handlers act on the order now shown
            // in that row.
            final View finalConvertView1 = convertView;
            holder.dd_jiedan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label and pk are read back from the row's own text views, so the action
                    // follows what the row displays.
                    String dd_jiedan = ((TextView) finalConvertView1.findViewById(R.id.dd_jiedan)).getText().toString();
                    final String v_pk = ((TextView) finalConvertView1.findViewById(R.id.dd_pk)).getText().toString();
                    // Only the "取消" label sends a request; any other label on this button does
                    // nothing.
                    if(dd_jiedan.equals("取消")){
                        new Thread(){
                            @Override
                            public void run() {
                                // Cancels by the pk shown in this row. The success branch shows
                                // nothing to the user; it drops the row.
                                response_cancel = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/cancelReceiptOrder","&orderId="+v_pk,getActivity(),cook);
                                try {
                                    JSONObject obj = new JSONObject(response_cancel.toString());
                                    System.out.println("lmx=8888888888==="+response_cancel.toString());
                                    String sus = obj.getString("success").toString();
                                    String message = obj.getString("message").toString();
                                    if(sus.equals("true")){
                                        System.out.println("xxxxxxxxxxxxxxxxxxx");
                                        yichu(one);


                                    }else {
                                        ToastUtil.show(getActivity(),message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            });


            holder.dd_hulue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String hulue = ((TextView) finalConvertView1.findViewById(R.id.dd_hulue)).getText().toString();
                    final String v_pk = ((TextView) finalConvertView1.findViewById(R.id.dd_pk)).getText().toString();
                    // "接单" posts to receiptOrder and "完成" posts to completeTask, each with the
                    // row's pk. On success the server's message is shown and the row is removed;
                    // otherwise only the message is shown.
                    if(hulue.equals("接单")){
                        new Thread(){
                            @Override
                            public void run() {
                                response_accomplish = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/receiptOrder","&orderId="+v_pk,getActivity(),cook);
                                try {
                                    JSONObject obj = new JSONObject(response_accomplish.toString());
                                    System.out.println("lmx=8888888888==="+response_accomplish.toString());
                                    // A missing success or message key throws into the catch, so
                                    // neither a toast nor a removal happens.
                                    String sus = obj.getString("success").toString();
                                    String message = obj.getString("message").toString();
                                    if(sus.equals("true")){
                                        ToastUtil.show(getActivity(),message);
                                        yichu(one);
                                    }else {
                                        ToastUtil.show(getActivity(),message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }else if(hulue.equals("完成")){
                        new Thread(){
                            @Override
                            public void run() {
                                response_jiedan = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/completeTask","&orderId="+v_pk,getActivity(),cook);
                                try {
                                    JSONObject obj = new JSONObject(response_jiedan.toString());
                                    System.out.println("lmx=8888888888==="+response_jiedan.toString());
                                    String sus = obj.getString("success").toString();
                                    String message = obj.getString("message").toString();
                                    if(sus.equals("true")){
                                        ToastUtil.show(getActivity(),message);
                                        yichu(one);
                                    }else {
                                        ToastUtil.show(getActivity(),message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }

                }
            });




            return convertView;
        }

        /**
         * Drops the order's row once the server has agreed to the action, on the main thread.
         */
        void yichu(final order one) {
            // Posting through the ListView runs the removal on the main thread, because yichu is
            // called from worker threads.
            lin_nurse_all.post(new Runnable() {
                @Override
                public void run() {
                    // Drops the first entry that equals one; because list is lie_listss, the
                    // fragment's list loses it too.
                    list.remove(one);
                    notifyDataSetChanged();
                }
            });
        }

    }
}
