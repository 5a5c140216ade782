/*
 * Shows the user's server messages as a paged list with pull-to-refresh and load-more, sending a
 * cookie read from the cookie preferences with every request. Each page is fetched on a new thread
 * with a POST of pageNo and limit=10. The response goes through OkHttpClientManager.deliver, whose
 * callback turns the nested JSON into message objects, appends them to lie_listss, binds the
 * adapter and wires the refresh layout. The shared fields pages, isLastPage and lie_listss tie
 * these steps together: refresh empties the list and restarts at page 1, and load-more advances
 * the page unless the last response marked it as the last. When opened with the activity extra
 * "MyLocationActivity", the screen first posts an address change for the passed order and address
 * ids. Each row has a button that opens MyLocationActivity for its order and a confirm button that
 * posts the row's message id.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import java.util.ArrayList;
import java.util.List;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.imageview.XCRoundRectImageView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.message;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMessageActivity extends AppCompatActivity implements View.OnClickListener {

    ListView lin_nurse_all;
    /**
     * Page number sent as pageNo, starting at 1; load-more adds one before calling all(), and
     * refresh sets it back to 1.
     */
    int pages = 1;
    /**
     * Stays true until the first page response is parsed; that response clears it and calls
     * autoRefresh once, so later responses don't trigger a refresh again.
     */
    boolean diyici = true;// 第一次进入
    String response_nurse_all;
    String response_queding;
    String response_xiugaidizhi;
    ImageView message_back;
    String jingdu;
    String weidu;
    String juli;
    String hushiid;
    String cook;
    TextView no_number;
    List<message> lie_listss;
    /**
     * Order id read from the tapped row's mess_orderId view and passed on to MyLocationActivity.
     */
    String mess_orderId;
    /**
     * Message id of the row whose confirm button was tapped last; the thread that posts
     * commitMessage reads it.
     */
    String pk;
    /**
     * Records where this screen was opened from and is overwritten in onCreate by the "activity"
     * extra. The value "MyLocationActivity" turns on the address-change post and changes what the
     * back icon does.
     */
    String acti="0";
    String dizhi_id,orderId;
    MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        Intent intent=getIntent();
        acti=intent.getStringExtra("activity");
        if(acti.equals("MyLocationActivity"))
        {
            //获取dizhi地址id
            dizhi_id=intent.getStringExtra("id");
            // Both ids are read only on the address-change path; otherwise dizhi_id and orderId
            // stay null and xiugai is never called.
            orderId=intent.getStringExtra("orderId");
        }

//获取缓存信息
        SharedPreferences sp_cooke = getSharedPreferences("cookie", MODE_PRIVATE);
        // The field itself, still null here, is passed as the default, so a missing "cook" entry
        // leaves cook null. This value is sent as the last argument of every sendPosts call below.
        cook=sp_cooke.getString("cook", cook);
        // Created before all() runs because the parse callback appends into it and the adapter is
        // bound to this same instance.
        lie_listss = new ArrayList<message>();
        init();
        all();
    }

    //修改地址
    private void xiugai() {
        // Posts the order id and the chosen address id to the modifyAddress endpoint on a new
        // thread and toasts the server's message text.
        new Thread() {
            public void run() {
                response_xiugaidizhi=GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress", "&orderId="+orderId+"&addressId="+dizhi_id, MyMessageActivity.this, cook);
                try {
                    JSONObject jsonParam = new JSONObject(response_xiugaidizhi.toString());
                    String result = jsonParam.getString("success").toString();
                    String message = jsonParam.getString("message").toString();

                    // Both branches show the same server message, so success and failure differ
                    // only in the text the server sends.
                    if (result.equals("true")) {
                        ToastUtil.show(MyMessageActivity.this, message);
                    } else {
                        ToastUtil.show(MyMessageActivity.this, message);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    //初始化组件
    private void init()
    {
        message_back=(ImageView)findViewById(R.id.message_back);
        message_back.setOnClickListener(this);

        lin_nurse_all=(ListView)findViewById(R.id.lin_my_message);
        no_number=(TextView)findViewById(R.id.no_number);
//当从修改地址页面进来时执行该方法
        if(acti.equals("MyLocationActivity"))
        {
            // Runs from init, so on the address-change path the modify request runs at the same
            // time as the first page request that all() starts right after.
            xiugai();
        }
    }
    /**
     * Holds the server's isLastPage text from the latest page. Because it starts as "true", a
     * load-more before any response arrives ends with the no-more-data footer.
     */
    String isLastPage="true";
    //消息列表
    private void all()
    {
        // Fetches page `pages` with limit=10 on a new thread. The callback appends the rows to
        // lie_listss instead of replacing them, so pages pile up until a refresh clears the list.
        new Thread()
        {
            public void run()
            {
                response_nurse_all=GetPostUtil.sendPosts("http://203.0.113.10:8686/app/message/list", "pageNo="+ pages+"&limit=10", MyMessageActivity.this, cook);
                try
                {
                    // Hands the raw response string to OkHttpClientManager.deliver. The callback
                    // ignores the object it receives and parses response_nurse_all again itself;
                    // onError does nothing, so a failed page adds no rows.
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onResponse(Object response)
                        {
                            String pk;
                            String messageType;
                            String createTime;
                            String orderId;
                            String isRead;
                             String productPic;
                             String receiverPhone;
                             String receiverName;
                            String productName;
                             String messageTitle;
                             String productCharge;
                            String productDesc;
                             String receiverProvince;
                             String receiverCounty;
                             String receiverAddress;
                             String receiverCity;

                            try
                            {
                                JSONObject jsonParam=new JSONObject(response_nurse_all.toString());
                                // "data" is a single object holding list and isLastPage. Its JSON
                                // text is wrapped in brackets so it parses as a one-element array:
                                // for example, {"list":[...],"isLastPage":"false"} becomes
                                // [{...}], and the outer loop runs once.
                                String mList=jsonParam.getString("data");
                                String mListData="["+mList+"]";
                                String result=jsonParam.getString("success").toString();
                                String message=jsonParam.getString("message").toString();
                                JSONArray jsonArray=new JSONArray(mListData);
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject job= (JSONObject) jsonArray.get(i);
                                    String  list=job.optString("list");
                                    // Tests the character count of the list's JSON text, not the
                                    // number of items: an empty page "[]" has 2 characters, so it
                                    // makes the no_number view visible.
                                    if(list.length()<10)
                                    {
                                        no_number.setVisibility(View.VISIBLE);
                                    }

                                    //是否为最后一页
                                    isLastPage=job.optString("isLastPage");
                                    JSONArray info_total = new JSONArray(list);
                                    for(int j=0;j<info_total.length();j++) {
                                        JSONObject info_job = (JSONObject) info_total.get(j);
                                        message list_lie = new message();
//id
                                        pk = info_job.optString("pk");
                                        list_lie.setPk(pk);
                                        System.out.println("vvvvvvvvvvvv=="+info_job.optString("pk"));
//消息类型
                                        messageType = info_job.optString("messageType");
                                        list_lie.setMessageType(messageType);
//消息发布时间
                                        createTime = info_job.optString("createTime");
                                        list_lie.setCreateTime(createTime);
//服务订单id
                                        orderId = info_job.optString("orderId");
                                        list_lie.setOrderId(orderId);
//是否已读
                                        isRead = info_job.optString("isRead");
                                        list_lie.setIsRead(isRead);
//信息名称
                                        messageTitle = info_job.optString("messageTitle");
                                        // The outer messageTitle goes to setMessageTitlea, which
                                        // is shown in mess_messageType. The one inside
                                        // messageContent goes to setMessageTitle, which is shown
                                        // in mess_biaoti.
                                        list_lie.setMessageTitlea(messageTitle);

//信息内容
                                        String messageContent=info_job.optString("messageContent");
                                        // messageContent is itself JSON text. When it starts with
                                        // "{", its first and last characters are replaced by
                                        // braces, so {"productName":"a"} stays the same. Any other
                                        // value becomes "{}", which leaves every field read below
                                        // as "".
                                        String mList_list=messageContent.startsWith("{")?"{"+messageContent.substring(1,messageContent.length()-1)+"}":"{}";

                                        JSONObject info_jobss = new JSONObject(mList_list);
                                        //信息内容
                                                productDesc=info_jobss.optString("productDesc");
                                                list_lie.setProductDesc(productDesc);

//                            收货地址
                                             receiverAddress = info_jobss.optString("receiverAddress");

                                            list_lie.setReceiverAddress(receiverAddress);
//                            消息金额
                                            productCharge=info_jobss.optString("productCharge");
                                            list_lie.setProductCharge(productCharge);
                                            //收货人电话
                                            receiverPhone=info_jobss.optString("receiverPhone");
                                            list_lie.setReceiverPhone(receiverPhone);
                                            //收货人名称
                                            receiverName=info_jobss.optString("receiverName");
                                            list_lie.setReceiverName(receiverName);
                                            //消息图片
                                            productPic=info_jobss.optString("productPic");
                                                list_lie.setProductPic(productPic);
                                                // 标题
                                            messageTitle = info_jobss.optString("messageTitle");
                                            list_lie.setMessageTitle(messageTitle);
                                            //省
                                            receiverProvince = info_jobss.optString("receiverProvince");
                                            list_lie.setReceiverProvince(receiverProvince);
                                           //县区
                                            receiverCounty =info_jobss.optString("receiverCounty");
                                            list_lie.setReceiverCounty(receiverCounty);
                                            //城市
                                             receiverCity = info_jobss.optString("receiverCity");
                                            list_lie.setReceiverCity(receiverCity);
                                            //名称
                                            productName = info_jobss.optString("productName");
                                            list_lie.setProductName(productName);

                                        //消息列表数据添加
                                        lie_listss.add(list_lie);

                                    }
                                }
                                // The adapter is created once and bound to lie_listss; later pages
                                // call onDateChange with that same list, which only notifies the
                                // ListView.
                                if(myAdapter==null){
                                    myAdapter = new MyAdapter(MyMessageActivity.this,lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);
                                }else{
                                    myAdapter.onDateChange(lie_listss);
                                }
                                // The scroll listener only logs scroll states; paging is driven by
                                // the refresh layout's load-more callback, not by scroll position.
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
//滚动状态改变时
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
//firstVisibleItem:当前屏幕显示的第一个item的位置
//visibleItemCount:当前能看见的列表项个数（小半个也算）
//totalItemCount:列表项总数
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                                         int totalItemCount) {
                                    }
                                });
//使刷新控件启动
                                RefreshLayout refreshlayout = (RefreshLayout)findViewById(R.id.refreshLayout);
//自动加载
                                refreshlayout.setEnableAutoLoadMore(true);
//下拉时刷新数据
                                refreshlayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                                        // After a 2000 ms delay, this empties lie_listss and
                                        // notifies, then resets pages to 1 and calls all(). The
                                        // order matters because all() appends to the list and
                                        // reads pages; reversing it would keep old rows or fetch
                                        // the wrong page.
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                lie_listss.removeAll(lie_listss);
                                                myAdapter.notifyDataSetChanged();
                                                lin_nurse_all.setAdapter(myAdapter);
                                                refreshLayout.finishRefresh();
                                                // Clears the no-more-data state left by
                                                // finishLoadMoreWithNoMoreData so load-more works
                                                // again after a refresh.
                                                refreshLayout.resetNoMoreData();
                                                pages=1;
                                                all();
                                            }
                                        }, 2000);
                                    }
                                });

//上拉加载更多
                                refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Reads the flag from the latest response. "true"
                                                // shows a toast and sets the footer to no more data.
                                                // Otherwise, for example with pages 2 and isLastPage
                                                // "false", pages becomes 3 and all() requests
                                                // pageNo=3.
                                                if(isLastPage.equals("true"))
                                                {
                                                    Toast.makeText(getApplication(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                                    }else{
                                                    pages=pages+1;
                                                    all();
                                                    // finishLoadMore runs right after the thread starts,
                                                    // so the footer closes before the new page has
                                                    // arrived.
                                                    refreshLayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);
                                    }
                                });
                                // Only on the first parsed response, autoRefresh triggers
                                // onRefresh above, which after its delay clears the list and
                                // reloads page 1.
                                if (diyici) {
                                    diyici = false;
                                    refreshlayout.autoRefresh();//第一次进入触发自动刷新
                                }
                                if (refreshlayout.getRefreshFooter() != null) {
                                    refreshlayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(getBaseContext(), "点击测试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }





                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(Request request, Exception e) {
                        }
                    } );
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // On the address-change path, the back icon opens MainActivity with the activity and ids
        // extras and does not finish this screen; on any other path it only finishes.
        if(v.getId()==R.id.message_back)
        {
            if(acti.equals("MyLocationActivity"))
            {
                Intent intent =new Intent(MyMessageActivity.this,MainActivity.class);
                intent.putExtra("activity","KehuShimingActivity");
                intent.putExtra("ids","5");
                MyMessageActivity.this.startActivity(intent);
            }
            else
            {
                finish();
            }

        }

    }

    @Override
    public void onBackPressed() {
        // The system back key opens MainActivity with the same extras on every path, then lets
        // super finish this activity.
        Intent intent =new Intent(MyMessageActivity.this,MainActivity.class);
        intent.putExtra("activity","KehuShimingActivity");
        intent.putExtra("ids","5");
        MyMessageActivity.this.startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the location updates listener from the LocationUtils instance when the screen
        // is destroyed.
        LocationUtils.getInstance(MyMessageActivity.this).removeLocationUpdatesListener();


    }
    /**
     * Binds message objects to item_message rows. It keeps the list reference it is given, so rows
     * added to lie_listss appear after notifyDataSetChanged without a new adapter.
     */
    public class MyAdapter extends BaseAdapter {
        private List<message> list;
        private Context context;
        public MyAdapter(Context context, List<message> list) {
            this.list = list;
            this.context = context;
        }


        /**
         * Swaps in the given list reference and redraws; with lie_listss this is the same
         * instance, so only the notify has an effect.
         */
        public void onDateChange(List<message> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get (position);
        }


        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the row and looks up its views only when there is no recycled view; a
            // recycled row reuses the ViewHolder stored in its tag.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
                holder.mess_shijian=(TextView)convertView.findViewById(R.id.mess_shijian);
                holder.mess_biaoti=(TextView)convertView.findViewById(R.id.mess_biaoti);
                holder.mess_pic=(XCRoundRectImageView)convertView.findViewById(R.id.mess_pic);
                holder.mess_xiaoxibiaoti=(TextView) convertView.findViewById(R.id.mess_xiaoxibiaoti);
                holder.mess_money=(TextView) convertView.findViewById(R.id.mess_money);
                holder.mess_neirong=(TextView) convertView.findViewById(R.id.mess_neirong);
                holder.mess_name=(TextView) convertView.findViewById(R.id.mess_name);
                holder.mess_phone=(TextView) convertView.findViewById(R.id.mess_phone);
                holder.mess_didian=(TextView) convertView.findViewById(R.id.mess_didian);
                holder.mess_xiugaidizhi=(TextView) convertView.findViewById(R.id.mess_xiugaidizhi);
                holder.mess_queding=(TextView) convertView.findViewById(R.id.mess_queding);
                holder.mess_orderId=(TextView) convertView.findViewById(R.id.mess_orderId);
                holder.mess_messageType=(TextView) convertView.findViewById(R.id.mess_messageType);
                holder.mess_pk=(TextView) convertView.findViewById(R.id.mess_pk);
                holder.mess_isRead=(TextView) convertView.findViewById(R.id.mess_isRead);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            //加载每一项的消息内容
              message n = list.get(position);

//消息图片
            final String proPic = n.getProductPic();
            // Loads the picture URL through ImageLoader. The setText calls below write orderId and
            // pk into the row's own text views, where the click handlers read them back. They also
            // join the address parts with no separator, so "A", "B", "C", "D" shows as "ABCD".
            ImageLoader.getInstance().displayImage(proPic, holder.mess_pic);
//订单id
           holder.mess_orderId.setText(n.getOrderId());
//消息标题
            holder.mess_messageType.setText(n.getMessageTitlea());
//id
            holder.mess_pk.setText(n.getPk());
//是否已读
            holder.mess_isRead.setText(n.getIsRead());
//消息发布时间
            holder.mess_shijian.setText(n.getCreateTime());
//消息内容标题
            holder.mess_biaoti.setText(n.getMessageTitle());
//消息名称
            holder.mess_xiaoxibiaoti.setText(n.getProductName());
//消息金额
            holder.mess_money.setText(n.getProductCharge());
//消息描述
            holder.mess_neirong.setText(n.getProductDesc());
//            收件人名称
            holder.mess_name.setText(n.getReceiverName());
//收件人电话
            holder.mess_phone.setText(n.getReceiverPhone());
//收件人地址
            holder.mess_didian.setText(n.getReceiverProvince()+n.getReceiverCity()+n.getReceiverCounty()+n.getReceiverAddress());


            //修改地址
            holder.mess_xiugaidizhi.setTag(position);
            // convertView is captured so each click handler reads the ids from the row it was
            // bound to. A recycled row gets new handlers on every getView call, so they always see
            // the ids of the item currently shown.
            final View finalConvertView = convertView;
            holder.mess_xiugaidizhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    TextView orderId=(TextView)finalConvertView.findViewById(R.id.mess_orderId);
                    // Stores the order id in the activity field and sends it to
                    // MyLocationActivity, along with the activity extra set to
                    // "MyLocationActivity".
                    mess_orderId=orderId.getText().toString();
                    Intent intent1 =new Intent(MyMessageActivity.this,MyLocationActivity.class);
                    intent1.putExtra("activity","MyLocationActivity");
                    intent1.putExtra("orderId",mess_orderId);
                    MyMessageActivity.this.startActivity(intent1);


                }
            });
            //确定按钮
            holder.mess_queding.setTag(position);
            holder.mess_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    TextView pkk=(TextView)finalConvertView.findViewById(R.id.mess_pk);
                    // Takes the message's pk from the row's mess_pk text and posts it as messageId
                    // to commitMessage on a new thread. The server's message text is toasted
                    // whether the call succeeded or not.
                    pk=pkk.getText().toString();
                    new Thread(){
                        public  void  run()
                        {
                            response_queding=GetPostUtil.sendPosts("http://203.0.113.10:8686/app/message/commitMessage", "&messageId="+pk, MyMessageActivity.this, cook);
                            try {
                                JSONObject jsonParam = new JSONObject(response_queding.toString());
                                String result = jsonParam.getString("success").toString();
                                String message = jsonParam.getString("message").toString();

                                if (result.equals("true")) {
                                    ToastUtil.show(MyMessageActivity.this, message);
                                } else {
                                    ToastUtil.show(MyMessageActivity.this, message);
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            });


            return convertView;
        }
        /**
         * Caches a row's view lookups so getView on a recycled row skips findViewById.
         */
        class ViewHolder{
            public TextView  mess_shijian,mess_biaoti,mess_xiaoxibiaoti,mess_money,mess_neirong,mess_name,mess_phone
            ,mess_didian,mess_xiugaidizhi,mess_queding,mess_orderId,mess_messageType,mess_pk,mess_isRead;
           public XCRoundRectImageView mess_pic;
        }
    }

}
