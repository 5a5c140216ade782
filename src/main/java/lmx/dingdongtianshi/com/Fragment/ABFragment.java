/*
 * Shows a paged list of the user's orders fetched from the order server and gives each row buttons
 * that delete the order, open payment, change its address or open a review screen, chosen by the
 * row's payment status. onResume resets paging and calls all(), which posts on a worker thread and
 * hands the reply to OkHttpClientManager.deliver. The parsed records go into lie_listss, which
 * MyAdapter also holds, so rows removed in the adapter disappear from the fragment's list too. The
 * fields pages and isLastPage drive the pull-to-load-more footer. When the host intent carries
 * activity "ABFragment", onCreateView first sends an address change for the order given in the
 * intent.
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
import lmx.dingdongtianshi.com.activity.PayServierActivity;
import lmx.dingdongtianshi.com.activity.ServerEvaluateActivity;
import lmx.dingdongtianshi.com.imageview.XCRoundRectImageView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.kehu_dingdan;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ABFragment extends Fragment  implements View.OnClickListener  {
    /**
     * Root view kept across onCreateView calls, so the layout is inflated, the intent is read and
     * init runs only while this is still null.
     */
    private View view;
    LinearLayout all_no;
    ImageView message_back;
    String pksz;
    String type;
    int id=0;
    /**
     * One-based page number sent as pageNo. Load-more adds one to it and onResume puts it back to
     * 1.
     */
    int pages=1;
    TextView no_number;
    ListView lin_nurse_all;
    MyAdapter myAdapter;
    /**
     * Backing list for the order rows. all() appends to it, adapter buttons remove from it, and a
     * row click empties it. It is replaced by a new list on every onResume.
     */
    List<kehu_dingdan> lie_listss;
    String response_nurse_all,orderId,cook,types;
    String weidu,jingdu,juli,pk,response_xiugaidizhi,mess_orderId;
    String response_delece,response_queding,hushiid;
    String ids;
    /**
     * Value of the intent's "activity" extra. "ABFragment" selects the address-change path in
     * onCreateView and init.
     */
    String acti="0";
    /**
     * String copied from the server's isLastPage field. It stays "true" until a page with a
     * non-empty list arrives, so load-more on an empty result reports that everything is loaded.
     */
    String isLastPage="true";
    String dj="1";

    String ppl,dizhi_id;

    private Handler mHandler;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is skipped when the fragment's view survives, for example when a pager
        // recreates it, so the intent extras are read only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_abfragment, container, false);
            lie_listss=new ArrayList<>();
            Intent intent=getActivity().getIntent();
            acti=intent.getStringExtra("activity");
            // On the address-change path the intent supplies the order pk (ppl) and the new
            // address id (dizhi_id). These become the parameters that xiugai posts.
            if (acti.equals("ABFragment")){
                dizhi_id=intent.getStringExtra("dz_id");
                id=getActivity().getIntent().getIntExtra("values",0);
                type=intent.getStringExtra("type");
                ppl=intent.getStringExtra("pks");
            }else {
                type=intent.getStringExtra("type");
            }
            // init only binds views and may start the address update. The order list itself is
            // loaded from onResume.
            init();
        }
        return view;
    }

    private void init() {
        all_no=(LinearLayout) view. findViewById(R.id.daifukuan_no);
        no_number=(TextView) view. findViewById(R.id.no_number);
        lin_nurse_all=(ListView) view. findViewById(R.id.lin_kehu_dingdan_daifukuan);
        // The address change runs on its own thread, in parallel with the list request started by
        // onResume, so the two replies can arrive in either order.
        if (acti.equals("ABFragment")) {
            xiugai();
        }
        if (view==null){
            all();
        }

    }
    /**
     * Loads one page of orders, then binds the adapter and installs the row-click, scroll, refresh
     * and load-more listeners. The network call runs off the main thread, and the parsing and view
     * work run in the deliver callback. Each call appends to lie_listss and does not replace it,
     * which is how later pages extend the list.
     */
    private void all() {
        mHandler=new Handler();
        new Thread() {
            @Override
            public void run() {
                // The blocking POST asks for page "pages" with ten rows per page. For example, the
                // third load-more sends pageNo=3&limit=10&orderType=2&orderStatus=1.
                response_nurse_all=GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/list","pageNo="+pages+"&limit=10&orderType=2&orderStatus=1",getActivity(),cook);
                try {
                    //通过OkHttpClientManager回到主线程
                    OkHttpClientManager.deliver(response_nurse_all,new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try{

                                JSONObject responseJSONObject=new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888==="+response_nurse_all.toString());
                                // Wrapping data in brackets lets a single object parse as a
                                // one-element array. For data {"list":[...],"isLastPage":"false"},
                                // the loop below runs exactly once.
                                String ls="["+responseJSONObject.getString("data")+"]";
                                String success=responseJSONObject.getString("success").toString();
                                String message=responseJSONObject.getString("message").toString();
                                JSONArray jsonArray = new JSONArray(ls); //转换成JSONArray
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject keyJSONObject = (JSONObject) jsonArray.get(i);
                                    String lis=keyJSONObject.optString("list");
                                    // The list arrives as text, and anything shorter than 20
                                    // characters is treated as empty. For example "[]", with
                                    // length 2, shows the empty-state views, while a real order
                                    // array is far longer and gets parsed.
                                    if (lis.length()<20){
                                        all_no.setVisibility(View.VISIBLE);
                                        no_number.setVisibility(View.VISIBLE);
                                    }else {
                                        // isLastPage is only updated on this branch, so a short
                                        // list keeps whatever value the previous page left.
                                        isLastPage=keyJSONObject.optString("isLastPage");
                                        System.out.println("isLastPage=="+isLastPage);
                                        JSONArray jsonArray_dizhi = new JSONArray(lis); //转换成JSONArray
                                        for (int j = 0; j < jsonArray_dizhi.length(); j++) {
                                            JSONObject key_jsonObject = (JSONObject) jsonArray_dizhi.get(j);
                                            // Each order becomes one kehu_dingdan. optString
                                            // yields an empty string for a missing key, so absent
                                            // fields never throw here.
                                            kehu_dingdan lies=new kehu_dingdan();
                                            //金额
                                            String amount = key_jsonObject.optString("amount");
                                            lies.setAmount(amount);
                                            String qxTime = key_jsonObject.optString("qxTime");
                                            lies.setQxTime(qxTime);
                                            String receiverName = key_jsonObject.optString("receiverName");
                                            lies.setReceiverName(receiverName);
                                            String zfstatus = key_jsonObject.optString("zfstatus");
                                            lies.setZfstatus(zfstatus);
                                            String orderAddressId = key_jsonObject.optString("orderAddressId");
                                            lies.setOrderAddressId(orderAddressId);
                                            String oderProductName = key_jsonObject.optString("oderProductName");
                                            lies.setOderProductName(oderProductName);
                                            String receiverProvince = key_jsonObject.optString("receiverProvince");
                                            lies.setReceiverProvince(receiverProvince);
                                            String oderPersionName = key_jsonObject.optString("oderPersionName");
                                            lies.setOderPersionName(oderPersionName);
                                            String orderProductId = key_jsonObject.optString("orderProductId");
                                            lies.setOrderProductId(orderProductId);
                                            String receiverCounty = key_jsonObject.optString("receiverCounty");
                                            lies.setReceiverCounty(receiverCounty);
                                            String receiverCity = key_jsonObject.optString("receiverCity");
                                            lies.setReceiverCity(receiverCity);
                                            String zfTime = key_jsonObject.optString("zfTime");
                                            lies.setZfTime(zfTime);
                                            String receiverAddress = key_jsonObject.optString("receiverAddress");
                                            lies.setReceiverAddress(receiverAddress);
                                            String singlePrice = key_jsonObject.optString("singlePrice");
                                            lies.setSinglePrice(singlePrice);
                                            String orderTime = key_jsonObject.optString("orderTime");
                                            lies.setOrderTime(orderTime);
                                            String receiverPhone = key_jsonObject.optString("receiverPhone");
                                            lies.setReceiverPhone(receiverPhone);
                                            String amountofMoney = key_jsonObject.optString("amountofMoney");
                                            lies.setAmountofMoney(amountofMoney);
                                            String orderPersion = key_jsonObject.optString("orderPersion");
                                            lies.setOrderPersion(orderPersion);
                                            String orderProductTitle = key_jsonObject.optString("orderProductTitle");
                                            lies.setOrderProductTitle(orderProductTitle);
                                            String orderProductPic = key_jsonObject.optString("orderProductPic");
                                            lies.setOrderProductPic(orderProductPic);
                                            String pk = key_jsonObject.optString("pk");
                                            lies.setPk(pk);
                                            // Appending to the shared list lets page 2 follow page
                                            // 1 in the same adapter.
                                            lie_listss.add(lies);
                                        }
                                    }
                                }
                                // The first successful page after onResume creates the adapter,
                                // because onResume sets myAdapter to null. Later pages only hand
                                // the same list back and trigger a redraw.
                                if (myAdapter == null) {
                                    //首次加载时新建适配器
                                    myAdapter = new MyAdapter(getActivity(),lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);
                                }else{
                                    myAdapter.onDateChange(lie_listss);
                                }
                                //注册列表子项点击监听器
                                lin_nurse_all
                                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                // The order pk is read back from the hidden pk
                                                // TextView that getView filled for this row.
                                                TextView texts=(TextView) view.findViewById(R.id.pk);
                                                pksz=texts.getText().toString();
                                                Intent intent=new Intent(getActivity(),MeOrderParticularsActivity.class);
                                                intent.putExtra("activity", "Fragmrnt");
                                                intent.putExtra("pk", pksz);
                                                intent.putExtra("type", type);
                                                startActivity(intent);
                                                // Emptying the shared list and redrawing clears the
                                                // screen before the detail activity covers it.
                                                // onResume then reloads from page 1 on return.
                                                lie_listss.removeAll(lie_listss);
                                                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                                            }
                                        });
                                // The scroll listener only prints the scroll state. Its three
                                // local constants copy the values AbsListView reports for idle,
                                // touch scroll and fling.
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    int SCROLL_STATE_IDLE = 0;
                                    int SCROLL_STATE_TOUCH_SCROLL = 1;
                                    int SCROLL_STATE_FLING = 2;
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        if(scrollState== SCROLL_STATE_IDLE ){ //SCROLL_STATE_IDLE:当屏幕对滚动以及滚动停止时为0
                                            System.out.println("SCROLL_STATE_IDLE");
                                        }else if(scrollState == SCROLL_STATE_TOUCH_SCROLL){//SCROLL_STATE_TOUCH_SCROLL:用户正在使用手势滚动时为1
                                            System.out.println("SCROLL_STATE_TOUCH_SCROLL");
                                        }else if(scrollState == SCROLL_STATE_FLING){//SCROLL_STATE_FLING：抛动视图时为2
                                            System.out.println("SCROLL_STATE_FLING");
                                        }
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
                                    }
                                });
                                // The refresh layout is looked up from the fragment root, because
                                // inside onResponse the name view refers to the field.
                                final RefreshLayout refreshLayout = (RefreshLayout)view.findViewById(R.id.refreshLayout);

                                refreshLayout.setEnableAutoLoadMore(true);
                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                                        // Pull-to-refresh only waits 2000 ms, ends the animation
                                        // and re-enables load-more after an earlier "no more
                                        // data". It does not request the list again.
                                        refreshlayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshlayout.finishRefresh();
                                                refreshlayout.resetNoMoreData();
                                            }
                                        }, 2000);
                                    }
                                });
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                                        refreshlayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The check runs after a 2000 ms delay and uses the
                                                // isLastPage value left by the last parsed page.
                                                if (isLastPage.equals("true")){
                                                    Toast.makeText(getActivity(),"数据全部加载完毕",Toast.LENGTH_SHORT).show();
                                                    refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                                }else {
                                                    // Move to the next page and fetch it. finishLoadMore
                                                    // is called right away and does not wait for the new
                                                    // rows, which all() appends when its reply arrives.
                                                    pages=pages+1;
                                                    all();
                                                    refreshlayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);
                                    }
                                });
                                // autoRefresh runs on every delivered page, so each load also
                                // plays the refresh animation and, through the listener above,
                                // resets the no-more-data state.
                                refreshLayout.autoRefresh();
                                if (refreshLayout.getRefreshFooter()!=null){
                                    refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(getActivity(),"点击测试",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }


                    });

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }.start();

    }
    /**
     * Sends the address change for the order in ppl, on a worker thread, and shows the server's
     * message whether or not success is "true".
     */
    private void xiugai() {
        new Thread() {
            @Override
            public void run() {
                // The body starts with "&", and both values pass through encodeParam, so a pk
                // containing "&" or "=" cannot break into extra parameters.
                response_xiugaidizhi=GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress","&orderId="+encodeParam(ppl)+"&addressId="+encodeParam(dizhi_id),getActivity(),cook);
                try{

                    JSONObject jsonObject = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("ZZZZZZZZZZZZZZ"+response_xiugaidizhi.toString());
                    String success=jsonObject.getString("success").toString();
                    String messages=jsonObject.getString("message").toString();
                    // acti is cleared only after the reply has parsed. If parsing throws first, it
                    // keeps "ABFragment".
                    acti="";
                    if (success.equals("true")){
                        ToastUtil.show(getActivity(),messages);
                    }else {
                        ToastUtil.show(getActivity(),messages);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }.start();
    }
    /**
     * Percent-encodes a value for a form body with UTF-8. For example "a b&c" becomes "a+b%26c".
     * String.valueOf turns a null argument into the text "null". The catch returns an empty
     * string.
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
        switch (v.getId()){
        }
    }
    @Override
    public void onResume() {
        // Resetting the page, the list and the adapter before calling all() makes every return to
        // this screen rebuild the list from page 1. Without this, the new rows would be appended
        // to the old ones.
        pages = 1;
        lie_listss = new ArrayList<kehu_dingdan>();
        myAdapter = null;
        all();
        super.onResume();
    }

    /**
     * 订单列表的adapter
     *
     */
    public class MyAdapter extends BaseAdapter{

        /**
         * context is used only to inflate rows. list is the same List object the fragment passes
         * in, not a copy.
         */
        private Context context;
        private List<kehu_dingdan> list;
        /**
         * The fragment always passes lie_listss here, so removals made through list also shrink
         * lie_listss.
         */
        public MyAdapter(Context con,List<kehu_dingdan> list){
            this.list=list;
            this.context=con;
        }

        /**
         * Swaps in the list and redraws. all() passes lie_listss again, so normally only the
         * redraw changes anything.
         */
        public void onDateChange(List<kehu_dingdan> list){
            this.list=list;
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
            // The row position is the id, so ids shift when a row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated and its child views are looked up only once. Recycled rows
            // reuse the ViewHolder stored in the tag.
            if (convertView==null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_kehudingdan, null);
                holder = new ViewHolder();
                holder.kehu_dd_money=(TextView) convertView.findViewById(R.id.kehu_dd_money);
                holder.kehu_dd_biaoti=(TextView) convertView.findViewById(R.id.kehu_dd_biaoti);
                holder.kehu_dd_pic=(XCRoundRectImageView) convertView.findViewById(R.id.kehu_dd_pic);
                holder.kehu_dd_neirong=(TextView) convertView.findViewById(R.id.kehu_dd_neirong);
                holder.kehu_dd_zt=(TextView) convertView.findViewById(R.id.kehu_dd_zt);
                holder.kehu_dd_quxiaodingdan=(TextView) convertView.findViewById(R.id.kehu_dd_quxiaodingdan);
                holder.orderAddressId=(TextView) convertView.findViewById(R.id.orderAddressId);
                holder.pk=(TextView) convertView.findViewById(R.id.pk);
                holder.picid=(TextView) convertView.findViewById(R.id.picid);
                holder.orderProductId=(TextView) convertView.findViewById(R.id.orderProductId);
                holder.kehu_dd_lijizhifu=(TextView) convertView.findViewById(R.id.kehu_dd_lijizhifu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hidden TextViews (picid, pk, orderAddressId, orderProductId) keep the row's data on
            // the view itself, so the click handlers below read it back from the view and not from
            // the list.
            kehu_dingdan lis=list.get(position);
            String pic= lis.getOrderProductPic();
            holder.picid.setText(pic);
            ImageLoader.getInstance().displayImage(pic, holder.kehu_dd_pic);
            String zt=lis.getZfstatus();
            // The status text picks the two buttons. Pending payment shows "cancel order" and "pay
            // now". Paid shows "delete order" and "change address". Timed out, completed and
            // cancelled hide the left button and show "delete order". Awaiting review hides it and
            // shows "review".
            if (zt.equals("待支付")){
                holder.kehu_dd_quxiaodingdan.setVisibility(View.VISIBLE);
                holder.kehu_dd_quxiaodingdan.setText("取消订单");
                holder.kehu_dd_lijizhifu.setText("立即支付");
            }else if (zt.equals("已超时")){
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("删除订单");
            }else if (zt.equals("已支付")){
                holder.kehu_dd_quxiaodingdan.setVisibility(View.VISIBLE);
                holder.kehu_dd_quxiaodingdan.setText("删除订单");
                holder.kehu_dd_lijizhifu.setText("修改地址");
            }else if (zt.equals("已完成")){
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("删除订单");
            }else if (zt.equals("已取消")){
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("删除订单");
            }else if (zt.equals("待评价")){
                holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                holder.kehu_dd_lijizhifu.setText("评价");
            }
            // The money field and the content line both show amountofMoney. The money field is
            // what "pay now" later sends as z_money.
            holder.kehu_dd_money.setText(lis.getAmountofMoney());
            holder.kehu_dd_biaoti.setText(lis.getOderProductName());
            holder.kehu_dd_neirong.setText(lis.getAmountofMoney());
            holder.orderProductId.setText(lis.getOrderProductId());
            holder.kehu_dd_zt.setText(lis.getZfstatus());
            holder.orderAddressId.setText(lis.getOrderAddressId());
            holder.pk.setText(lis.getPk());
            // The listeners capture this row view and the bind-time position. A recycled row gets
            // new listeners on every getView, so old ones do not stay attached.
            final View finalConvertView = convertView;
            holder.kehu_dd_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler acts on the button's current label, not on the status, so the
                    // label chosen above decides which request is sent.
                    String qxzt = ((TextView) finalConvertView.findViewById(R.id.kehu_dd_quxiaodingdan)).getText().toString();
                    final String v_pk = ((TextView) finalConvertView.findViewById(R.id.pk)).getText().toString();
                    // "Delete order" and "cancel order" both post to the delete endpoint with the
                    // row's pk. The reply only produces a toast.
                    if (qxzt.equals("删除订单")) {
                        new Thread() {
                            @Override
                            public void run() {
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId=" + encodeParam(v_pk), getActivity(), cook);
                                try {
                                    JSONObject responseJSONObject = new JSONObject(response_delece.toString());
                                    System.out.println("lmx=8888888888===" + response_delece.toString());
                                    String success = responseJSONObject.getString("success").toString();
                                    String message = responseJSONObject.getString("message").toString();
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
                        // The row is removed at once, without waiting for the server, using the
                        // position captured at bind time.
                        list.remove(position);
                        notifyDataSetChanged();
                        // Because list and lie_listss are the same object, this check sees the
                        // removal just made. It shows the empty-state views when the last row is
                        // gone.
                        if (lie_listss.size()==0){
                            System.out.println("xxxxxxxxxxxxxxxxxxxsssssssssssssss"+lie_listss.size());
                            all_no.setVisibility(View.VISIBLE);
                            no_number.setVisibility(View.VISIBLE);
                        }
                    }
                    if (qxzt.equals("取消订单")) {
                        new Thread() {
                            @Override
                            public void run() {
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId=" + encodeParam(v_pk), getActivity(), cook);
                                try {
                                    JSONObject responseJSONObject = new JSONObject(response_delece.toString());
                                    System.out.println("lmx=8888888888===" + response_delece.toString());
                                    String success = responseJSONObject.getString("success").toString();
                                    String message = responseJSONObject.getString("message").toString();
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
                        if (lie_listss.size()==0){
                            System.out.println("xxxxxxxxxxxxxxxxxxxsssssssssssssss"+lie_listss.size());
                            all_no.setVisibility(View.VISIBLE);
                            no_number.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
            // The right-hand button reads the label, pk, address id, amount and product id from
            // the row's views, then deletes the order, changes its address, opens the review
            // screen or starts payment.
            holder.kehu_dd_lijizhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String action = ((TextView) finalConvertView.findViewById(R.id.kehu_dd_lijizhifu)).getText().toString();
                    final String v_pk = ((TextView) finalConvertView.findViewById(R.id.pk)).getText().toString();
                    String orderAddressId = ((TextView) finalConvertView.findViewById(R.id.orderAddressId)).getText().toString();
                    String friZfprice = ((TextView) finalConvertView.findViewById(R.id.kehu_dd_money)).getText().toString();
                    String serverID = ((TextView) finalConvertView.findViewById(R.id.orderProductId)).getText().toString();
                    // This delete path posts like the left button and removes the row, but it does
                    // not switch to the empty-state views when the list becomes empty.
                    if (action.equals("删除订单")) {
                        new Thread() {
                            @Override
                            public void run() {
                                response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId=" + encodeParam(v_pk), getActivity(), cook);
                                try {
                                    JSONObject responseJSONObject = new JSONObject(response_delece.toString());
                                    System.out.println("lmx=8888888888===" + response_delece.toString());
                                    String success = responseJSONObject.getString("success").toString();
                                    String message = responseJSONObject.getString("message").toString();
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
                    } else if (action.equals("修改地址")) {
                        TextView texts=(TextView) finalConvertView.findViewById(R.id.pk);
                        pksz=texts.getText().toString();
                        System.out.println("vvvvvvvvvv=="+pksz);
                        Intent intent=new Intent(getActivity(),MyLocationActivity.class);
                        intent.putExtra("activity", "ACFragment");
                        intent.putExtra("type", type);
                        intent.putExtra("pk", pksz);
                        intent.putExtra("id", "2");
                        startActivity(intent);

                    } else if (action.equals("评价")) {
                        // The review screen gets the product picture URL stored in the hidden
                        // picid view, along with type.
                        String pic = ((TextView) finalConvertView.findViewById(R.id.picid)).getText().toString();
                        Intent intent = new Intent(getActivity(), ServerEvaluateActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("pic", pic);
                        startActivity(intent);

                    } else if (action.equals("立即支付")) {
                        // Payment is handed the order pk, address id, displayed amount and product
                        // id, plus splx "2". It is tagged with activity "AAFragment".
                        Intent intent=new Intent(getActivity(),PayServierActivity.class);
                        intent.putExtra("pk",v_pk);
                        intent.putExtra("activity","AAFragment");
                        intent.putExtra("dz_id", orderAddressId);
                        intent.putExtra("z_money", friZfprice);
                        intent.putExtra("fw_id", serverID);
                        intent.putExtra("splx", "2");
                        startActivity(intent);
                    }

                }
            });
            return convertView;
        }
        /**
         * Holds the row's views, so getView looks them up only once per inflated row. The pk,
         * picid, orderAddressId and orderProductId views carry data that the click handlers read
         * back.
         */
        class ViewHolder {
            public TextView kehu_dd_money;
            public TextView kehu_dd_biaoti;
            public XCRoundRectImageView kehu_dd_pic;
            public TextView kehu_dd_neirong;
            public TextView kehu_dd_zt;
            public TextView kehu_dd_quxiaodingdan;
            public TextView orderAddressId;
            public TextView pk;
            public TextView kehu_dd_lijizhifu;
            public TextView orderProductId;
            public TextView picid;
        }

}
}
