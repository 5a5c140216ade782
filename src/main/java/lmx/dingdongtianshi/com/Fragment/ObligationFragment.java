/*
 * Shows a paged, pull-to-refresh list of service orders fetched from the server and lets the user
 * act on each order. all() posts the current page number on a background thread, parses the reply
 * into order beans appended to lie_listss, binds them through MyAdapter, and sets the item-click,
 * scroll, refresh and load-more listeners again each time a page arrives. Refresh resets pages to
 * 1 and clears the list before refetching. Load-more adds one to pages unless the last reply said
 * isLastPage was "true". Row buttons send cancel, accept or complete requests for the row's pk,
 * and on success yichu removes that order from the shared list on the UI thread.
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

/**
 * Fragment that owns the list state: the item list, page counter and last-page flag are shared
 * between the network-thread callbacks, the refresh listeners and the adapter.
 */
public class ObligationFragment   extends  Fragment  implements  View.OnClickListener{
    private View view;   MyAdapter myAdapter;    ListView lin_nurse_all;
    /**
     * Raw reply bodies are kept in fields; each background request overwrites its own field, and
     * the code that follows reparses that field rather than a local copy.
     */
    String response_nurse_all,response_accomplish,response_jiedan,type,orderId,dizhi_id,response_xiugaidizhi;
    String  response_cancel;
    String pksz,mess_orderId;
    ImageView message_back;   String weidu,juli,jingdu,hushiid,cook,response_queding;
    String pk;
    /**
     * 1-based page number sent as pageNo; refresh sets it back to 1, and load-more adds 1 before
     * calling all().
     */
    int pages=1;
    boolean diyici=true;    //只有第一页的回应触发自动刷新
    /**
     * acti decides whether init() also sends the address change. isLastPage holds the server's
     * flag as text and starts as "true", so a load-more before any reply reports that there is no
     * more data.
     */
    String acti="0";    String isLastPage="true";
    private Handler mHandler;
    /**
     * Accumulates orders across pages; the adapter holds this same list object, so clearing or
     * removing through either one affects both.
     */
    List<order> lie_listss=new ArrayList<order>(); //分页
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view =inflater.inflate(R.layout.activity_obligation_fragment, container,false);
        if (view!=null){
            // type comes from the host activity's intent and is passed on unchanged when an
            // order's details are opened.
            type=getActivity().getIntent().getStringExtra("type");
            init();
        }
        return view;
    }
    /**
     * Finds the list view before all() starts, because the response callback binds the adapter to
     * lin_nurse_all.
     */
    private void init(){
          lin_nurse_all=(ListView)view.findViewById(R.id.lin_Servier_dingdan_kejiedan);
          all();
        // Runs only when acti equals this exact name; with its initial "0", init() only loads the
        // list.
        if (acti.equals("MyLocationActivity")){
            xiugai();
        }

      }
      /**
       * Fetches page number pages of the order list off the main thread; everything after the
       * POST, including building the adapter and wiring the listeners, happens inside the deliver
       * callback.
       */
      private  void  all(){           //获取所有
        Thread thread=new Thread(){
            @Override
            public void run() {
                // The body is form-encoded: with pages=2 it reads pageNo=2&limit=10, so each page
                // holds at most ten orders; cook and the activity are passed to GetPostUtil with
                // it.
                response_nurse_all=GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/getServiceOrder",""+"pageNo="+pages+"&"+"limit="+"10",getActivity(),cook);
                try {
                    // The raw reply string is handed to OkHttpClientManager.deliver; onResponse
                    // reparses the response_nurse_all field, not its response argument.
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject ayong = new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888==="+response_nurse_all.toString());
                                // data is a single object; wrapping it in brackets lets it be read
                                // as a one-element array, e.g. {"list":[...],"isLastPage":"false"}
                                // becomes [{"list":[...],"isLastPage":"false"}] and the outer loop
                                // runs once.
                                String data="["+ayong.getString("data")+"]";
                                // getString throws if success or message is missing, which jumps
                                // to the catch, so nothing from that reply is added or bound.
                                String success = ayong.getString("success").toString();
                                String message = ayong.getString("message").toString();
                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = (JSONObject)jsonArray.get(i);       ///判断是否是最后一页
                                    String list = obj.optString("list");
                                    // Overwritten by every reply, so load-more sees the flag of
                                    // the most recent page; optString gives an empty string when
                                    // the key is absent, which is not "true" and so allows another
                                    // page.
                                    isLastPage=obj.optString("isLastPage");
                                    System.out.println("isLastPage=="+isLastPage);
                                    // list arrives as JSON array text; each element becomes one
                                    // order, and optString yields "" for any absent field.
                                    JSONArray jsonArray1 = new JSONArray(list);
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject orderJson = (JSONObject)jsonArray1.get(j);
                                        order bean=new order();
                                           bean.setPk(orderJson.optString("pk"));
                                           bean.setServiceSynopsis(orderJson.optString("serviceSynopsis"));
                                           bean.setReceiverAddress(orderJson.optString("receiverAddress"));
                                           bean.setServiceOrderType(orderJson.optString("serviceOrderType"));
                                           bean.setServiceCharge(orderJson.optString("serviceCharge"));
                                           bean.setOrderTime(orderJson.optString("orderTime"));
                                           bean.setServicePic(orderJson.optString("servicePic"));
                                           bean.setReceiverCounty(orderJson.optString("receiverCounty"));
                                           bean.setServiceName(orderJson.optString("serviceName"));
                                           bean.setReceiverCity(orderJson.optString("receiverCity"));
                                           bean.setChargeUnit(orderJson.optString("chargeUnit"));
                                           // Orders are appended, not replaced, so pages build up:
                                           // after pages 1 and 2 of ten each the list holds twenty
                                           // orders until a refresh clears it.
                                           lie_listss.add(bean);
                                    }
                                }
                                // The first reply creates the adapter over lie_listss; later
                                // replies pass the same list to onDateChange, which only redraws.
                                if(myAdapter==null){
                                    myAdapter =new MyAdapter(getActivity(),lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);
                                }else{
                                    myAdapter.onDateChange(lie_listss);
                                }
                                // Listeners are set again on every reply; each new one replaces
                                // the previous one on this ListView.
                                lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                        // The clicked row's pk is read back from its dd_pk text
                                        // view rather than looked up in the list by arg2.
                                        TextView dd_pk = (TextView)arg1.findViewById(R.id.dd_pk);
                                        pksz = dd_pk.getText().toString();
                                        System.out.println("pksz=============="+pksz);
                                        // The details screen gets the pk, the fixed value
                                        // "Fragmrnt" under "activity", and the type taken from
                                        // this fragment's intent.
                                        Intent intent=new Intent(getActivity(), NurseOrderParticularsActivity.class);
                                        intent.putExtra("activity", "Fragmrnt");
                                        intent.putExtra("pk",pksz);
                                        intent.putExtra("type",type);            //传type
                                        startActivity(intent);
                                    }
                                });
                                // Only logs the scroll state; the three ints match AbsListView's
                                // idle, touch-scroll and fling values 0, 1 and 2.
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    int SCROLL_STATE_IDLE = 0;
                                    int SCROLL_STATE_TOUCH_SCROLL = 1;
                                    int SCROLL_STATE_FLING = 2;
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        if (scrollState == SCROLL_STATE_IDLE) {
                                            System.out.println("SCROLL_STATE_IDLE");

                                        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                            // 手指屏幕上滑动时的状态
                                            System.out.println("SCROLL_STATE_TOUCH_SCROLL");
                                        } else if (scrollState == SCROLL_STATE_FLING) {
                                            // 手指从屏幕上快速离开（会有一段滚动）时的状态

                                            System.out.println("SCROLL_STATE_FLING");
                                        }
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    }
                                });
                                // view here is the fragment's root view field, so the refresh
                                // layout must be part of activity_obligation_fragment.
                                final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);        //开启自动加载功能（非必须）
                                //下拉刷新
                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                                        // The reset and refetch run on the layout's view after a
                                        // 2000 ms delay.
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // finishRefresh runs before the new request is sent,
                                                // so the spinner closes while page 1 is still
                                                // loading; resetNoMoreData turns load-more back on
                                                // after an earlier last-page stop.
                                                refreshLayout.finishRefresh();
                                                refreshLayout.resetNoMoreData();
                                                pages=1;            //从第一页重新加载
                                                // The list is emptied and the adapter notified
                                                // before all(), so stale rows disappear; the fetch
                                                // then appends page 1 into the same list object.
                                                lie_listss.clear();
                                                myAdapter.notifyDataSetChanged();
                                                all();
                                            }
                                        }, 2000);
                                    }
                                });
                                //加载更多
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                               // A plain string compare: only the exact text "true"
                                               // stops paging, and finishLoadMoreWithNoMoreData
                                               // blocks further load-more until a refresh calls
                                               // resetNoMoreData.
                                               if (isLastPage.equals("true")){
                                                   Toast.makeText(getActivity(),"数据全部加载完毕",Toast.LENGTH_SHORT).show();
                                                   refreshLayout.finishLoadMoreWithNoMoreData();
                                               } else{
                                                   // The counter is raised first, e.g. from 1 to 2, so
                                                   // all() requests the next page; finishLoadMore
                                                   // follows at once without waiting for the reply.
                                                   pages=pages+1;
                                                   all();
                                                   refreshLayout.finishLoadMore();
                                               }
                                            }
                                        }, 2000);
                                    }
                                });
                                // Without this guard the autoRefresh below would fire after every
                                // reply, and each refresh's reply would start another. On first
                                // entry page 1 loads, autoRefresh reloads page 1 once, and the
                                // flag then stays false.
                                if (diyici) {           //每次刷新的回应都触发的话会一直刷新
                                    diyici=false;
                                    refreshLayout.autoRefresh();//第一次进入触发自动刷新
                                }
                                // When the layout has a footer, a toast-only click handler is
                                // attached to its child with id 1.
                                if (refreshLayout.getRefreshFooter() != null) {
                                    refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(getActivity(),"点击测试",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }  catch (Exception e) {
                                // A parse failure is only printed; the list and the listeners stay
                                // as they were before this reply.
                                e.printStackTrace();
                            }
                        }
                        // Errors reported through deliver get no message and no retry.
                        @Override
                        public void onError(Request request, Exception e) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();}
            }
        };
        thread.start();
    }

    /**
     * Sends orderId and dizhi_id on a background thread and shows the server's message; the order
     * list is not reloaded afterwards.
     */
    private  void  xiugai(){       //修改地址
        Thread thread=new Thread(){
            @Override
            public void run() {
                // The body starts with an & before orderId, as do the row-action requests below.
                response_xiugaidizhi=GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress",""+"&"+"orderId="+orderId+"&"+"addressId="+dizhi_id, getActivity(),cook);
                try {
                    JSONObject ayong=new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("lmx=8888888888==="+response_xiugaidizhi.toString());
                    String success=ayong.getString("success").toString();
                    String message=ayong.getString("message").toString();
                    // Both branches show the server's message, so the user sees the same kind of
                    // feedback for success and failure.
                    if (success.equals("true")){
                        ToastUtil.show(getActivity(),message);
                    }else{
                        ToastUtil.show(getActivity(),message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
    /**
     * Binds order beans to item_order rows and sends the row actions; it keeps a reference to the
     * list it is given, not a copy.
     */
    public  class  MyAdapter  extends BaseAdapter {
        private List<order> list;
        private Context context;
        public MyAdapter(Context context,List<order> list) {
            this.list =list;
            this.context = context;
        }
        /**
         * Swaps in the given list and redraws; all() always passes lie_listss, which is the list
         * the adapter already holds.
         */
        public void onDateChange(List<order> list){
            this.list =list;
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
            // Positions double as ids, so an id shifts when yichu removes an earlier row.
            return position;
        }
        @Override
        public View getView(final int position,View convertView, ViewGroup parent) {
            System.out.println("");
            ViewHolder viewHolder;
            // View holder pattern: findViewById runs only when a row is first inflated, and
            // recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with a null parent, so the layout params on the row's root in the XML
                // are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
                viewHolder.dd_biaoti =convertView.findViewById(R.id.dd_biaoti);
                viewHolder.dd_daipingjia =convertView.findViewById(R.id.dd_daipingjia);
                viewHolder.dd_pic =convertView.findViewById(R.id.dd_pic);
                viewHolder.dd_xiaoxibiaoti=convertView.findViewById(R.id.dd_xiaoxibiaoti);
                viewHolder.dd_money=convertView.findViewById(R.id.dd_money);
                viewHolder.dd_neirong=convertView.findViewById(R.id.dd_neirong);
                viewHolder.dd_orderId=convertView.findViewById(R.id.dd_orderId);
                viewHolder.dd_messageType=convertView.findViewById(R.id.dd_messageType);
                viewHolder.dd_pk=convertView.findViewById(R.id.dd_pk);
                viewHolder.dd_isRead=convertView.findViewById(R.id.dd_isRead);
                viewHolder.dd_fuwushijian=convertView.findViewById(R.id.dd_fuwushijian);
                viewHolder.dd_fuwudizhi=convertView.findViewById(R.id.dd_fuwudizhi);
                viewHolder.dd_jiedan=convertView.findViewById(R.id.dd_jiedan); //取消
                viewHolder.dd_hulue=convertView.findViewById(R.id.dd_hulue);  //接单 / 完成
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
             // item is captured as final so the request threads below can remove exactly this bean
             // after the server confirms.
             final order item = list.get(position);
            String servicePic = item.getServicePic();
             ImageLoader.getInstance().displayImage(servicePic,viewHolder.dd_pic);
            viewHolder.dd_daipingjia.setText(item.getServiceOrderType());
            // Buttons follow the status text: "待评价" hides both, "待接单" shows only dd_hulue as "接单",
            // and "待服务" shows dd_jiedan as "取消" and dd_hulue as "完成"; any other status keeps the
            // visibility and labels the recycled row last had.
            if (item.getServiceOrderType().equals("待评价")){
                viewHolder.dd_jiedan.setVisibility(View.GONE);
                viewHolder.dd_hulue.setVisibility(View.GONE);;
            }else if (item.getServiceOrderType().equals("待接单")){
                viewHolder.dd_jiedan.setVisibility(View.GONE);
                viewHolder.dd_hulue.setVisibility(View.VISIBLE);
                viewHolder.dd_hulue.setText("接单");
            } else if (item.getServiceOrderType().equals("待服务")){
                viewHolder.dd_jiedan.setVisibility(View.VISIBLE);
                viewHolder.dd_hulue.setVisibility(View.VISIBLE);
                viewHolder.dd_jiedan.setText("取消");
                viewHolder.dd_hulue.setText("完成");
            }
            viewHolder.dd_xiaoxibiaoti.setText(item.getServiceName());
            viewHolder.dd_money.setText(item.getServiceCharge());
            viewHolder.dd_neirong.setText(item.getServiceSynopsis());
            viewHolder.dd_pk.setText(item.getPk());
            viewHolder.dd_fuwushijian.setText(item.getOrderTime());
            // The parts are joined with no separators, e.g. city "A", county "B" and address "Road
            // 12" display as "ABRoad 12".
            viewHolder.dd_fuwudizhi.setText(item.getReceiverCity()+item.getReceiverCounty()+item.getReceiverAddress());
            // Keeps this row's view for the listeners, which read the button label and the pk from
            // it at click time.
            final View finalConvertView = convertView;
        //取消订单
            viewHolder.dd_jiedan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // The label decides the action, so this button sends nothing unless its text is
                  // "取消"; the pk comes from the row's dd_pk text.
                  String  txt = ((TextView)finalConvertView.findViewById(R.id.dd_jiedan)).getText().toString();
                   String v_pk = ((TextView)finalConvertView.findViewById(R.id.dd_pk)).getText().toString();
                  if (txt.equals("取消")){
                      Thread   thread=new Thread(){
                          @Override
                          public void run() {
                              // On a cancel, success removes the row without a toast, while
                              // failure shows the server's message.
                              response_cancel=GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/cancelReceiptOrder",""+"&"+"orderId="+v_pk, getActivity(),cook);
                              try {
                                  JSONObject ayong=new JSONObject(response_cancel.toString());
                                  System.out.println("lmx=8888888888==="+response_cancel.toString());
                                  String success=ayong.getString("success").toString();
                                  String message=ayong.getString("message").toString();
                                  if (success.equals("true")){
                                      System.out.println("xxxxxxxxxxxxxxxxxxx");
                                      // This runs on the request thread, so yichu posts the
                                      // removal to the list view.
                                      yichu(item);
                                  }else{
                                      ToastUtil.show(getActivity(),message);
                                  }
                              } catch (Exception e) {
                                  e.printStackTrace();
                              }
                          }
                      };
                      thread.start();
                  }
                }});
            viewHolder.dd_hulue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String  txt = ((TextView)finalConvertView.findViewById(R.id.dd_hulue)).getText().toString();
                    String v_pk = ((TextView)finalConvertView.findViewById(R.id.dd_pk)).getText().toString();
                    // The same button sends receiptOrder when labelled "接单" and completeTask when
                    // labelled "完成"; either one shows the message and removes the row on success.
                    if (txt.equals("接单")){
                        Thread   thread=new Thread(){
                            @Override
                            public void run() {
                                response_accomplish=GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/receiptOrder",""+"&"+"orderId="+v_pk, getActivity(),cook);
                                try {
                                    JSONObject ayong=new JSONObject(response_accomplish.toString());
                                    System.out.println("lmx=8888888888==="+response_accomplish.toString());
                                    String success=ayong.getString("success").toString();
                                    String message=ayong.getString("message").toString();
                                    if (success.equals("true")){
                                        ToastUtil.show(getActivity(),message);
                                        yichu(item);
                                    }else{
                                        ToastUtil.show(getActivity(),message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                    }else if (txt.equals("完成")){
                        Thread   thread=new Thread(){
                            @Override
                            public void run() {
                                response_jiedan=GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/completeTask",""+"&"+"orderId="+v_pk, getActivity(),cook);
                                try {
                                    JSONObject ayong=new JSONObject(response_jiedan.toString());
                                    System.out.println("lmx=8888888888==="+response_jiedan.toString());
                                    String success=ayong.getString("success").toString();
                                    String message=ayong.getString("message").toString();
                                    if (success.equals("true")){
                                        ToastUtil.show(getActivity(),message);
                                        yichu(item);
                                    }else{
                                        ToastUtil.show(getActivity(),message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                    }
                }
            });
            return convertView;
        }
        /**
         * The removal is posted to lin_nurse_all so it runs on the UI thread; list is lie_listss,
         * so the fragment's list shrinks as well.
         */
        void yichu(final order item){      //服务器答应后，在主线程移除这一行
            lin_nurse_all.post(new Runnable() {
                @Override
                public void run() {
                    // remove(Object) drops the first element equal to item, as judged by order's
                    // equals.
                    list.remove(item);
                    notifyDataSetChanged();
                }
            });
        }
        /**
         * Caches a row's views; it is filled once per inflated row and reused through the tag.
         */
        class ViewHolder {
            public TextView dd_biaoti;
            public TextView dd_daipingjia;
            public TextView dd_fuwushijian;
            public TextView dd_fuwudizhi;
            public TextView dd_money;
            public ImageView dd_pic;
            public TextView dd_xiaoxibiaoti;
            public TextView dd_neirong;
            public TextView dd_orderId;
            public TextView dd_messageType;
            public TextView dd_pk;
            public TextView dd_isRead;
            public TextView dd_jiedan;
            public TextView dd_hulue;
        }

    }
}
