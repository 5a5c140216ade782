/*
 * Shows a paged list of the user's orders, fetched with orderType=1 and orderStatus=3 and drawn by
 * MyAdapter, with per-row actions. onResume resets the page, the list and the adapter, then calls
 * all(). all() posts on a background thread and parses each page into kehu_dingdan objects in the
 * shared lie_listss list. The same callback also wires up the item click, scroll, refresh and
 * load-more handlers. When the host intent's "activity" extra is "BAFragment", onCreateView first
 * calls xiugai(), which posts an address change for order pks. Row buttons choose between
 * deleting, changing the address or reviewing by reading their own label text.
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
import lmx.dingdongtianshi.com.imageview.XCRoundRectImageView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.kehu_dingdan;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BDFragment extends Fragment implements View.OnClickListener {
    /**
     * Created by all() and used by the adapter's left-button delete to run notifyDataSetChanged on
     * the thread that created it.
     */
    private Handler mHandler;
    private View view;
    /**
     * Raw JSON text of the last order-list reply. The callback re-parses this field rather than
     * its response argument.
     */
    String response_nurse_all;
    /**
     * Taken from the host intent's "type" extra and passed on unchanged to each activity this
     * fragment starts.
     */
    String type;
    String hushiid,pk;
    TextView no_number;
    MyAdapter myAdapter;
    /**
     * Starts at 1, is reset to 1 by onResume, and is raised by one before each load-more fetch.
     */
    int pages=1;//页码
    /**
     * Address id from the "dz_id" extra. Sent as addressId by xiugai().
     */
    String dizhi_id;
    /**
     * Order id from the "pks" extra. Sent as orderId by xiugai().
     */
    String pks;
    String orderId;
    String juli,weidu,jingdu;
    /**
     * pk of the row last clicked or the row whose address is being changed, read back from the
     * row's hidden pk TextView.
     */
    String pksz;
    String response_delece;
    String types;
    ListView lin_nurse_all;
    /**
     * Value of the host intent's "activity" extra. "BAFragment" triggers the address update, and
     * xiugai() clears it to "" once the reply has been parsed.
     */
    String acti="0";
    /**
     * Holds the server's isLastPage text. Load-more stops only while it equals "true".
     */
    String isLastPage="true";//是否是最后一页
    ImageView message_back;
    /**
     * Order rows shared with MyAdapter. Each page is appended here, and only onResume swaps in a
     * new list.
     */
    List<kehu_dingdan> lie_listss=new ArrayList<>();
    String response_xiugaidizhi;
    String cook;
    LinearLayout all_no;
    String mess_orderId;
    String response_queding;
    int id=0;
    /**
     * Reads the launch extras from the host activity's intent before init() runs. The intent must
     * carry an "activity" extra, because equals is called on it. The "BAFragment" branch
     * additionally reads the address id, the order id and "values".
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_bdfragment,container,false);
        Intent intent = this.getActivity().getIntent();
        acti=intent.getStringExtra("activity");
        System.out.println("acti===================================="+acti);

        if(acti.equals("BAFragment")) {
            dizhi_id = intent.getStringExtra("dz_id");
            id = this.getActivity().getIntent().getIntExtra("values", 0);

            type = intent.getStringExtra("type");
            pks = intent.getStringExtra("pks");

        }else{
            type = intent.getStringExtra("type");
        }
        init();


        return view;
    }
    /**
     * Looks up the empty-state views and the list, then sends the address change when acti is
     * "BAFragment". all() runs here only if view is null; list loading otherwise comes from
     * onResume.
     */
    private void init(){
        no_number=(TextView)view.findViewById(R.id.no_number);
        all_no=(LinearLayout)view.findViewById(R.id.shangping_dingdan_daipingjia_no);
        lin_nurse_all=(ListView)view.findViewById(R.id.lin_shangping_dingdan_daipingjia);
        if(acti.equals("BAFragment")){
            xiugai();

        }
        if (view==null){

            all();
        }

    }

    /**
     * Fetches one page on a new thread, then builds the rows and refreshes the adapter inside the
     * deliver callback. Listeners are set again after every page, so the load-more handler always
     * calls back into this method.
     */
    private void all(){
        mHandler = new Handler();
        new Thread() {
            @Override
            public void run() {

                // POST body for page pages with 10 rows, e.g. pages=2 gives
                // "pageNo=2&limit=10&orderType=1&orderStatus=3".
                response_nurse_all = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/list", "pageNo="+pages+"&limit=10&orderType=1&orderStatus=3", getActivity(), cook);

                try {
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onResponse(Object response) {
                            try {

                                JSONObject jsonObject = new JSONObject(response_nurse_all.toString());
                                // The "data" object is wrapped in brackets so that it parses as a
                                // one-element array. For example,
                                // {"list":[...],"isLastPage":"false"} becomes "[{...}]", and the
                                // loop below runs once.
                                String data = "[" + jsonObject.getString("data") + "]";
                                jsonObject.getString("success").toString();
                                jsonObject.getString("message").toString();
                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = (JSONObject) jsonArray.get(i);
                                    String list = jsonobject.optString("list");
                                    // Tests the length of the list's raw JSON text, not the row
                                    // count. An empty "[]" is 2 characters and shows the
                                    // empty-state views.
                                    if (list.length()<20){
                                        all_no.setVisibility(View.VISIBLE);
                                        no_number.setVisibility(View.VISIBLE);
                                    }
                                    isLastPage = jsonobject.optString("isLastPage");
                                    System.out.println("isLastPage=="+isLastPage);
                                    JSONArray jsonArray2 = new JSONArray(list);
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        JSONObject jsonobject2 = (JSONObject) jsonArray2.get(j);
                                        kehu_dingdan lie = new kehu_dingdan();
                                        lie.setAmount(jsonobject2.optString("amount"));
                                        lie.setQxTime(jsonobject2.optString("qxTime"));
                                        lie.setReceiverName(jsonobject2.optString("receiverName"));
                                        lie.setZfstatus(jsonobject2.optString("zfstatus"));
                                        // orderAddressId is stored here, but the later
                                        // setOrderProductId call with "orderProductId" replaces
                                        // it, and the address id is stored again through
                                        // setOrderAddressId.
                                        lie.setOrderProductId(jsonobject2.optString("orderAddressId"));
                                        lie.setOderProductName(jsonobject2.optString("oderProductName"));
                                        lie.setReceiverProvince(jsonobject2.optString("receiverProvince"));
                                        lie.setOderPersionName(jsonobject2.optString("oderPersionName"));
                                        lie.setOrderProductId(jsonobject2.optString("orderProductId"));
                                        lie.setReceiverCounty(jsonobject2.optString("receiverCounty"));
                                        lie.setReceiverCity(jsonobject2.optString("receiverCity"));
                                        lie.setZfTime(jsonobject2.optString("zfTime"));
                                        lie.setReceiverAddress(jsonobject2.optString("receiverAddress"));
                                        lie.setSinglePrice(jsonobject2.optString("singlePrice"));
                                        lie.setOrderTime(jsonobject2.optString("orderTime"));
                                        lie.setReceiverPhone(jsonobject2.optString("receiverPhone"));
                                        lie.setAmountofMoney(jsonobject2.optString("amountofMoney"));
                                        lie.setOrderPersion(jsonobject2.optString("orderPersion"));
                                        lie.setOrderProductTitle(jsonobject2.optString("orderProductTitle"));
                                        lie.setOrderProductPic(jsonobject2.optString("orderProductPic"));
                                        lie.setOrderAddressId(jsonobject2.optString("orderAddressId"));
                                        lie.setPk(jsonobject2.optString("pk"));
                                        // Rows are appended, so page 2 follows page 1 in the same
                                        // list until onResume replaces it.
                                        lie_listss.add(lie);
                                    }
                                }
                                // After onResume nulls the adapter, the first page creates a new
                                // one. Later pages hand the same lie_listss to onDateChange, which
                                // only notifies.
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(getActivity(), lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);

                                } else {
                                    myAdapter.onDateChange(lie_listss);

                                }

                                // Opens the order detail for the tapped row, using the pk from its
                                // hidden TextView, then empties the shared list. onResume reloads
                                // it from page 1 on return.
                                lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView pk=(TextView)view.findViewById(R.id.pk);
                                        pksz=pk.getText().toString();
                                        Intent intent=new Intent(getActivity(),MeOrderParticularsActivity.class);
                                        intent.putExtra("activity","Fragmrnt");
                                        intent.putExtra("pk",pksz);
                                        intent.putExtra("type",type);
                                        startActivity(intent);
                                        lie_listss.removeAll(lie_listss);
                                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                                    }
                                });

                                // The local constants match AbsListView's scroll-state values 0, 1
                                // and 2. This listener only logs state changes.
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    int SCROLL_STATE_IDLE = 0;
                                    int SCROLL_STATE_TOUCH_SCROLL = 1;
                                    int SCROLL_STATE_FLING = 2;

                                    /**
                                     * 跟随着精灵界面的滑动状态的改变而改变
                                     * scrollState：为当前状态码
                                     */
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
                                // view here is the fragment's root view, not a list row.
                                final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);
                                // Pull-to-refresh fetches nothing. After 2000 ms it ends the
                                // animation and clears the no-more-data flag, so load-more can
                                // fire again.
                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(final @NonNull RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshLayout.finishRefresh();

                                                refreshLayout.resetNoMoreData();

                                            }
                                        }, 2000);
                                    }
                                });

                                // Waits 2000 ms, then either reports that everything is loaded or
                                // fetches the next page. For example, with pages=1 and isLastPage
                                // "false", pages becomes 2 and all() appends page 2.
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(final @NonNull RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (isLastPage.equals("true")){
                                                    Toast.makeText(getActivity(),"数据全部加载完毕",Toast.LENGTH_SHORT).show();
                                                    refreshLayout.finishLoadMoreWithNoMoreData();

                                                }else{
                                                    pages = pages+1;

                                                    all();
                                                    refreshLayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);
                                    }
                                });
                                // Starts the refresh animation, which goes through the onRefresh
                                // handler above.
                                refreshLayout.autoRefresh();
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
     * Sends orderId=pks and addressId=dizhi_id to modifyAddress on a new thread. It shows the
     * server's message whether success is "true" or not. acti is cleared only after the reply
     * parses; if parsing throws, acti stays "BAFragment".
     */
    private void xiugai(){
        new Thread(){
            @Override
            public void run() {
                response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress", "&orderId="+pks+"&addressId="+dizhi_id, getActivity(), cook);

                try {
                    JSONObject jsonObject = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("ZZZZZZZZZZZZZZ"+response_xiugaidizhi.toString());
                    String success = jsonObject.getString("success").toString();
                    String message = jsonObject.getString("message").toString();
                    acti="";
                    if (success.equals("true")){
                        ToastUtil.show(getActivity(), message);
                    }else {
                        ToastUtil.show(getActivity(), message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();

    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Runs on every return to the fragment. Paging, the list and the adapter are reset before
     * all(), so the first reply builds a fresh adapter instead of appending to stale rows.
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
     * Binds kehu_dingdan rows to item_kehudingdan views. The list it holds is the fragment's
     * lie_listss, so removing a row here also shrinks that list.
     */
    public  class MyAdapter extends BaseAdapter{
        private List<kehu_dingdan> list;
        private Context context;


        public MyAdapter(Context context, List<kehu_dingdan> list){
            this.list = list;
            this.context=context;
        }
        /**
         * Swaps in the given list and redraws. all() passes the same object the adapter already
         * holds.
         */
        public void onDateChange(List<kehu_dingdan> lists){
            this.list=lists;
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
            return position;
        }

        /**
         * Reuses a row through its ViewHolder tag, then fills it. Visible texts, hidden ids and
         * button labels are set from the item. The click listeners read the row's labels and pk at
         * click time through finalConvertView.
         */
        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            ViewHolder holder;
            final View finalConvertView;
            if (convertview == null) {
                holder = new ViewHolder();
                finalConvertView = LayoutInflater.from(context).inflate(R.layout.item_kehudingdan,null);
                holder.kehu_dd_money=(TextView) finalConvertView.findViewById(R.id.kehu_dd_money);
                holder.kehu_dd_biaoti=(TextView) finalConvertView.findViewById(R.id.kehu_dd_biaoti);
                holder.kehu_dd_pic=(XCRoundRectImageView) finalConvertView.findViewById(R.id.kehu_dd_pic);
                holder.kehu_dd_neirong=(TextView) finalConvertView.findViewById(R.id.kehu_dd_neirong);
                holder.kehu_dd_zt=(TextView) finalConvertView.findViewById(R.id.kehu_dd_zt);
                holder.kehu_dd_quxiaodingdan=(TextView) finalConvertView.findViewById(R.id.kehu_dd_quxiaodingdan);
                holder.orderAddressId=(TextView) finalConvertView.findViewById(R.id.orderAddressId);
                holder.pk=(TextView) finalConvertView.findViewById(R.id.pk);
                holder.picid=(TextView) finalConvertView.findViewById(R.id.picid);
                holder.kehu_dd_lijizhifu=(TextView) finalConvertView.findViewById(R.id.kehu_dd_lijizhifu);
                finalConvertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertview.getTag();
                finalConvertView= convertview;
            }
                kehu_dingdan listitem=list.get(position);
                String  pic=listitem.getOrderProductPic();
                // Only the first ';'-separated picture is used, e.g. "a.jpg;b.jpg" gives "a.jpg".
                // A value with no ';' is used whole.
                String[] url=pic.split(";");
                holder.picid.setText(url[0]);
                ImageLoader.getInstance().displayImage(url[0],holder.kehu_dd_pic);

                // The status picks the button labels, and the right button's handler acts only on
                // "删除订单", "修改地址" and "评价". A status outside these six keeps whatever labels the
                // recycled view had.
                String zfstatus=listitem.getZfstatus();
                if(zfstatus.equals("待支付")){
                    holder.kehu_dd_quxiaodingdan.setVisibility(View.VISIBLE);
                    holder.kehu_dd_quxiaodingdan.setText("取消订单");
                    holder.kehu_dd_lijizhifu.setText("立即支付");
                }
                else if(zfstatus.equals("已超时")){
                    holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                    holder.kehu_dd_lijizhifu.setText("删除订单");
                }
                else if(zfstatus.equals("已支付")){
                    holder.kehu_dd_quxiaodingdan.setVisibility(View.VISIBLE);
                    holder.kehu_dd_quxiaodingdan.setText("删除订单");
                    holder.kehu_dd_lijizhifu.setText("修改地址");
                }
                else if(zfstatus.equals("已完成")){
                    holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                    holder.kehu_dd_lijizhifu.setText("删除订单");
                }
                else if(zfstatus.equals("已取消")){
                    holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                    holder.kehu_dd_lijizhifu.setText("删除订单");
                }else if(zfstatus.equals("待评价")){
                    holder.kehu_dd_quxiaodingdan.setVisibility(View.GONE);
                    holder.kehu_dd_lijizhifu.setText("评价");

                }

                holder.kehu_dd_money.setText(listitem.getAmountofMoney());
                holder.kehu_dd_biaoti.setText(listitem.getOderProductName());
                holder.kehu_dd_neirong.setText(listitem.getAmountofMoney());
                holder.kehu_dd_zt.setText(listitem.getZfstatus());
                holder.orderAddressId.setText(listitem.getOrderAddressId());
                holder.pk.setText(listitem.getPk());
                // The left button acts only when labelled "删除订单", which happens for the "已支付"
                // status. It posts the delete on a new thread and removes the row at the bound
                // position at once, without waiting for the reply.
                holder.kehu_dd_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String kehu_dd_quxiaodingdan=((TextView)finalConvertView.findViewById(R.id.kehu_dd_quxiaodingdan)).getText().toString();
                        final String v_pk=((TextView)finalConvertView.findViewById(R.id.pk)).getText().toString();
                        if(kehu_dd_quxiaodingdan.equals("删除订单")){
                            new Thread(){
                                @Override
                                public void run() {

                                    response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId="+v_pk, getActivity(), cook);

                                    try {
                                        JSONObject jsonObject = new JSONObject(response_delece.toString());
                                        System.out.println("lmx=8888888888==="+response_delece.toString());
                                        String success = jsonObject.getString("success").toString();
                                        String message = jsonObject.getString("message").toString();
                                        if (success.equals("true")){
                                            // Redraws through mHandler once the server confirms
                                            // the delete, because this code runs on the worker
                                            // thread.
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MyAdapter.this.notifyDataSetChanged();
                                                }
                                            });
                                            ToastUtil.show(getActivity(), message);
                                        }else{
                                            ToastUtil.show(getActivity(), message);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                });
                // Dispatches on the right button's label. "删除订单" deletes the order by pk and drops
                // the row. "修改地址" opens MyLocationActivity tagged "BAFragment" with the row's pk.
                // "评价" opens CommodityActivity with the first picture URL.
                holder.kehu_dd_lijizhifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String kehu_dd_lijizhifu=((TextView)finalConvertView.findViewById(R.id.kehu_dd_lijizhifu)).getText().toString();
                        final String v_pk=((TextView)finalConvertView.findViewById(R.id.pk)).getText().toString();
                        if(kehu_dd_lijizhifu.equals("删除订单")){
                            new Thread(){
                                @Override
                                public void run() {

                                    response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete", "&orderId="+v_pk, getActivity(), cook);

                                    try {
                                        JSONObject jsonObject = new JSONObject(response_delece.toString());
                                        System.out.println("lmx=8888888888==="+response_delece.toString());
                                        String success = jsonObject.getString("success").toString();
                                        String message = jsonObject.getString("message").toString();
                                        if (success.equals("true")){
                                            ToastUtil.show(getActivity(), message);
                                        }
                                        else{
                                            ToastUtil.show(getActivity(), message);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                            // position is the one bound when this view was filled, so the row
                            // removed is the one shown at that time.
                            list.remove(position);
                            notifyDataSetChanged();

                        }else if(kehu_dd_lijizhifu.equals("修改地址")){
                            TextView pk=(TextView) finalConvertView.findViewById(R.id.pk);
                            pksz=pk.getText().toString();
                            System.out.println("vvvvvvvvvv=="+pksz);
                            Intent intent=new Intent(getActivity(),MyLocationActivity.class);
                            intent.putExtra("activity","BAFragment");
                            intent.putExtra("type",type);
                            intent.putExtra("pk",pksz);
                            intent.putExtra("id","4");
                            System.out.println("type========="+type);
                            System.out.println("pksz========="+pksz);
                            startActivity(intent);

                        }else if(kehu_dd_lijizhifu.equals("评价")){
                            String picid=((TextView)finalConvertView.findViewById(R.id.picid)).getText().toString();
                            Intent intent=new Intent(getActivity(),CommodityActivity.class);
                            intent.putExtra("type",type);
                            intent.putExtra("pic",picid);
                            startActivity(intent);

                        }

                    }
                });

                return finalConvertView;
        }
        /**
         * Caches the row's views. pk, picid and orderAddressId hold ids that the click handlers
         * read back from the row.
         */
        class ViewHolder{
            public TextView kehu_dd_money;
            public TextView kehu_dd_biaoti;
            public TextView picid;//图片地址
            public TextView pk;
            public TextView kehu_dd_neirong;
            public TextView orderAddressId;
            public XCRoundRectImageView kehu_dd_pic;
            public TextView kehu_dd_zt;
            public TextView kehu_dd_quxiaodingdan;
            public TextView kehu_dd_lijizhifu;
        }
    }
}
