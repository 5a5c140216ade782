/*
 * Loads a paged list of information items (infoType 3, ten per page) into a ListView, appending
 * each page to lie_listss. all() fetches the page numbered by pages on a background thread and
 * hands the raw text to OkHttpClientManager.deliver. Its callback parses the reply, creates or
 * refreshes MyAdapter, and attaches the item-click, scroll, refresh and load-more listeners. A tap
 * reads id, title and time back from the row's TextViews and opens
 * HealthInformationParticularsActivity with them. Load-more bumps pages and calls all() again
 * until the server marks the last page, so pages and isLastPage are the state both paths share.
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
import lmx.dingdongtianshi.com.activity.HealthInformationParticularsActivity;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.information;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicalCommonSenseFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once. Later onCreateView calls return it, so init, and with it the first request,
     * run only once per fragment instance.
     */
    View view;
    //数据
    String response_information_yiliaochangshi;
    //经度与纬度
    String jingdu;
    String weidu;
    //listview
    ListView lin_information_yiliaochangshi;
    //listview加适配器
    MyAdapter myAdapter;
    //定义list对象数组用来接收数据
    List<information> lie_listss = new ArrayList<>();
    //Handler
    private Handler mHandler;
    //定义一个参数用于翻页
    int pages=1;
    ///判断是否是最后一页（String）
    String isLastPage="true";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            //activity切换不让他每次都重绘
            view = inflater.inflate(R.layout.activity_medical_common_sense_fragment, container, false);
            init();
        }
        return view;
    }

    //初始化控件
    private void init() {
        //xml的listvie控件的id
        lin_information_yiliaochangshi = (ListView) view.findViewById(R.id.lin_information_yiliaochangshi);
        // Starts the first page request as soon as the list view is found. Later pages come only
        // from load-more.
        all();
    }
    /**
     * Each call requests the current pages value once. On success it appends that page's rows and
     * re-registers every list and refresh listener, so callers must advance pages before calling.
     */
    private void all() {
        mHandler = new Handler();
            new Thread(){
               // pages is read when the parameter string is built, so its value at that moment
               // picks the page.
               public void run(){
                   //数据
                   String url = "http://203.0.113.10:8686/app/info/list";
                   //请求参数
                   String param = "&infoType=3"+"&pageNo="+pages+"&limit=10";
                   // sendPost returns the body as a string on this worker thread. It is kept in
                   // the field that the callback parses.
                   response_information_yiliaochangshi = GetPostUtil.sendPost(url, param);
                   try{
                       //回到主线程
                       OkHttpClientManager.deliver(response_information_yiliaochangshi, new OkHttpClientManager.ResultCallback(){
                           @Override
                           public void onError(Request request, Exception e) {
                                //deliver 只走 onResponse，不走这里
                           }
                           @Override
                           public void onResponse(Object response) {
                               //解析sendPost返回的数据并刷新listview
                               try{
                                   //定义Json对象用于接收返回值
                                   JSONObject json = new JSONObject(response_information_yiliaochangshi.toString());
                                   //获取分页控制数据
                                   String data = json.getString("data");
                                   //为了将json格式的字符串 转换为json对象
                                   String datas = "[" + data + "]";
                                   //请求结果与提示信息
                                   String success = json.getString("success").toString();
                                   String message = json.getString("message").toString();
                                   // On a "false" success flag only the server message is shown:
                                   // no rows are added and no listeners are attached, so a failed
                                   // first load leaves an empty list with no load-more handler. A
                                   // reply missing data, success or message throws in getString
                                   // and ends in the catch below.
                                   if(success.equals("false")){
                                       //失败提示
                                       Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                   }else{
                                       // data holds one page object, so the bracket wrapping gives
                                       // a one-element array and the outer loop runs once. That
                                       // object carries the page's list array and the isLastPage
                                       // flag.
                                       JSONArray array = new JSONArray(datas);
                                       //循环json数组（取值）
                                       for (int a = 0; a < array.length(); a++) {
                                           //获取json数组中的json对象
                                           JSONObject page = (JSONObject) array.get(a);
                                           //提取当前页所有list列表
                                           String list = page.optString("list");
                                           //提取分页信息是否最后一页
                                           isLastPage=page.optString("isLastPage");;
                                           // isLastPage now holds the server's text. optString
                                           // returns "" when the key is absent, and load-more
                                           // treats that as not the last page and keeps paging.
                                           System.out.println("isLastPage=="+isLastPage);
                                           //对提取的list列表进行json解析
                                           JSONArray listArray = new JSONArray(list);
                                           //取得json解析中的对象
                                           for (int j = 0; j < listArray.length(); j++) {
                                               // Each list entry becomes one information object
                                               // appended to lie_listss, so the list grows across
                                               // pages: ten rows from page 1 plus ten from page 2
                                               // give twenty.
                                               JSONObject listss = (JSONObject) listArray.get(j);
                                               //定义对象用于接收数据
                                               information zixun=new information();
                                               zixun.setInformationCreateTime(listss.optString("informationCreateTime"));//信息创建时间
                                               zixun.setInformationAuthor(listss.optString("informationAuthor"));//信息作者
                                               zixun.setInfoPicture(listss.optString("infoPicture"));//信息封面
                                               zixun.setInformationTitle(listss.optString("informationTitle"));//信息标题
                                               zixun.setInformationType(listss.optString("informationType"));//信息类别
                                               zixun.setId(listss.optString("id"));//信息Id
                                               //存入list数组
                                               lie_listss.add(zixun);
                                           }
                                       }
                                       //判断适配器是否为空,第一次加载数据
                                       if (myAdapter == null) {
                                           // The adapter is given lie_listss itself, so later
                                           // pages land in the list it already holds, and
                                           // onDateChange mainly triggers notifyDataSetChanged.
                                           myAdapter = new MyAdapter(getActivity(), lie_listss);
                                           lin_information_yiliaochangshi.setAdapter(myAdapter);
                                       } else {
                                           //第二次及后面所有加载数据
                                           myAdapter.onDateChange(lie_listss);
                                       }
                                       //监听点击（listview里的控件监听）
                                       lin_information_yiliaochangshi.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                           // Reads the values back from the tapped row's TextViews
                                           // rather than from lie_listss, so the detail page gets
                                           // whatever getView last wrote into that row. The view
                                           // parameter here is the row, shadowing the fragment's
                                           // root view.
                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                               //参数view为listview里的xml控件对象
                                               //获取当前项的id
                                               TextView information_id = (TextView) view.findViewById(R.id.information_id);//信息Id
                                               TextView information_biaoti = (TextView) view.findViewById(R.id.information_biaoti);//信息标题
                                               TextView information_shijian = (TextView) view.findViewById(R.id.information_shijian);//信息创建时间--->相当于时间
                                               //Intent跳后详情页
                                               Intent intent = new Intent(getActivity(),HealthInformationParticularsActivity.class);
                                               intent.putExtra("ids",information_id.getText().toString());//id
                                               intent.putExtra("bts",information_biaoti.getText().toString());//标题
                                               intent.putExtra("sjs",information_shijian.getText().toString());//时间
                                               startActivity(intent);
                                           }
                                       });
                                       //监听滚动状态
                                       lin_information_yiliaochangshi.setOnScrollListener(new AbsListView.OnScrollListener() {
                                           // These fields mirror AbsListView.OnScrollListener's
                                           // own constants (0 idle, 1 touch scroll, 2 fling) and
                                           // shadow them inside this listener.
                                           int SCROLL_STATE_IDLE=0;//静止
                                           int SCROLL_STATE_TOUCH_SCROLL=1;//拖动
                                           int SCROLL_STATE_FLING=2;//划动
                                           @Override
                                           public void onScrollStateChanged(AbsListView view, int scrollState) {
                                               if(scrollState==SCROLL_STATE_IDLE){
                                                   // Prints the state only; paging is driven by the
                                                   // refresh layout's load-more callback, not by this
                                                   // listener.
                                                   System.out.println("SCROLL_STATE_IDLE");
                                                   //静止状态
                                               }else if(scrollState==SCROLL_STATE_TOUCH_SCROLL){
                                                   System.out.println("SCROLL_STATE_TOUCH_SCROLL");
                                                   //拖动状态
                                               }
                                               else if(scrollState==SCROLL_STATE_FLING){
                                                   System.out.println("SCROLL_STATE_FLING");
                                                   //滚动状态
                                               }
                                           }
                                           //上下滑动时回调{第一个参数是被滑动后第一个可见的item索引,第二个参数告诉你屏幕内能够看到的item有几个、总共的item个数})
                                           @Override
                                           public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                           }
                                       });
                                       // Here view is the fragment's root view, so this finds the
                                       // SmartRefreshLayout around the list. Every successful
                                       // response looks it up again and replaces its listeners.
                                       RefreshLayout refreshLayout =(RefreshLayout) view.findViewById(R.id.refreshLayout);
                                       refreshLayout.setEnableAutoLoadMore(true);//滚动到底部自动加载
                                       //监听用于下拉刷新
                                       refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                           @Override
                                           public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                                               // Pull-to-refresh sends no request: after 2000 ms it
                                               // only closes the header and clears any no-more-data
                                               // state so the footer accepts load-more again. The
                                               // autoRefresh call after every successful load
                                               // triggers this as well.
                                               refreshLayout.getLayout().postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       refreshLayout.finishRefresh();
                                                       refreshLayout.resetNoMoreData();
                                                   }
                                               }, 2000);
                                           }
                                       });
                                       //底部刷新用于上拉加载
                                       refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                           @Override
                                           public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                                               // Waits 2000 ms after the footer shows before
                                               // deciding, then reads isLastPage as set by the last
                                               // parsed response.
                                               refreshLayout.getLayout().postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                   // Compared as text, so only the exact string "true"
                                                   // stops paging; "false", "" or any other value leads
                                                   // to another request.
                                                   if(isLastPage.equals("true")){
                                                          Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                          refreshLayout.finishLoadMoreWithNoMoreData();
                                                      }else{
                                                       pages ++;
                                                       all();
                                                       // Runs right after the request thread starts, so the
                                                       // footer closes before the new rows arrive; they
                                                       // appear when that response is parsed.
                                                       refreshLayout.finishLoadMore();
                                                   }
                                                   }
                                               }, 2000);
                                           }
                                       });
                                       //触发自动刷新
                                       refreshLayout.autoRefresh();
                                       //底部加载点击事件
                                       if(refreshLayout.getRefreshFooter()!=null){
                                           refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener(){
                                               @Override
                                               public void onClick(View v) {
                                                   Toast.makeText(getActivity(), "点击测试", Toast.LENGTH_SHORT).show();
                                               }
                                           });
                                       }
                                   }
                               }catch (Exception e){
                                   e.printStackTrace();
                               }
                           }
                       });
                   }catch (Exception ex){
                       ex.printStackTrace();
                   }
               }
            }.start();
    }

    @Override
    public void onClick(View v) {

    }
    //listview适配器
    public class MyAdapter extends BaseAdapter {
        //定义数据集对象
        private Context context;
        /**
         * Holds the list passed in, which for this fragment is lie_listss itself, so rows appended
         * to it change what getCount reports once notified.
         */
        private List<information> list;
        public MyAdapter(Context context, List<information> list) {
            this.list = list;
            this.context = context;
        }
        //用于数据发生改变刷新
        public void onDateChange(List<information> list) {
            // Swaps in the given list and asks the ListView to redraw. When the same reference is
            // passed in, only the redraw has any effect.
            this.list = list;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // Size of the shared list, so it counts every page loaded so far.
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Row ids are just positions; the item click reads the server id from the row's text,
            // not from this.
            return position;
        }
        class ViewHolder {
            public TextView information_biaoti;//信息标题
            public TextView information_shijian;//信息创建时间,也就是时间
            public TextView information_id;//信息ID
            public TextView information_number;//信息作者
            public ImageView information_pic;//信息图片
            public TextView information_leixing;//信息类型
        }
        //listview每加载一项都会回调
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            System.out.println("");
            // A recycled row already carries its ViewHolder in its tag, so only new rows are
            // inflated and searched for their child views.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent, so the item layout's own root layout params are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_information, null);
                viewHolder.information_biaoti = (TextView) convertView.findViewById(R.id.information_biaoti);
                viewHolder.information_shijian = (TextView) convertView.findViewById(R.id.information_shijian);
                viewHolder.information_id = (TextView) convertView.findViewById(R.id.information_id);
                viewHolder.information_number = (TextView) convertView.findViewById(R.id.information_number);
                viewHolder.information_pic=(ImageView)convertView.findViewById(R.id.information_pic);
                viewHolder.information_leixing = (TextView) convertView.findViewById(R.id.information_leixing);
                //储存在convertView中，用于缓存复用
                convertView.setTag(viewHolder);
            } else {
                //将convertView中取出来是viewHolder对象
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every field is set on each call, including for recycled rows, so no value from a
            // previous item stays visible. The id text set here is what the item click reads back.
            information yiliaochangshi = list.get(position);
            //给控件赋值
            viewHolder.information_biaoti.setText(yiliaochangshi.getInformationTitle()); //信息标题
            viewHolder.information_shijian.setText(yiliaochangshi.getInformationCreateTime());//信息创建时间,也就是时间
            viewHolder.information_id.setText(yiliaochangshi.getId());//信息Id
            viewHolder.information_number.setText(yiliaochangshi.getInformationAuthor());//信息作者

            //封面的url地址
            String imageUrl=yiliaochangshi.getInfoPicture();
            //给控件赋值
            ImageLoader.getInstance().displayImage(imageUrl,viewHolder.information_pic);//信息封面
            viewHolder.information_leixing.setText(yiliaochangshi.getInformationType());//信息类别
         return convertView;
        }
    }

}
