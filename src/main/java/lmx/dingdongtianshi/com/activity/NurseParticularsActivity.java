/*
 * Shows one nurse's profile screen. It takes a nurse id and a distance from the launching Intent
 * and a stored cookie, fetches the nurse details on a background thread, and fills the header
 * views, a skills grid and a list of bookable services. It then fetches paged reviews into a
 * pull-to-refresh list. Both fetches start in onCreate: respons() handles details and pinglun()
 * handles reviews, and each parses its response body inside an OkHttpClientManager.deliver
 * callback. Review paging depends on the shared fields pages and isLastPage, which onRefresh and
 * onLoadMore read and change before calling pinglun() again.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kf.position.positionlibrary.LocationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.listview.XListView;
import lmx.dingdongtianshi.com.object.ItemVO;
import lmx.dingdongtianshi.com.object.fuwuxiangmu;
import lmx.dingdongtianshi.com.object.pinglun;
import lmx.dingdongtianshi.com.view.RoundImageView;
import lmx.dingdongtianshi.com.view.StarBar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back arrow and as the XListView listener whose onRefresh and
 * onLoadMore drive review paging.
 */
public class NurseParticularsActivity extends AppCompatActivity implements View.OnClickListener,XListView.IXListViewListener{
    private RecyclerView lishi_mView;
    TextView hushi_id;
    TextView hushi_name;
    TextView hushi_juli;
    TextView hushi_yiyuan;
    TextView hushi_keshi;
    TextView hushi_gongling;
    RoundImageView hushi_touxiang;
    ListView lv_fuwuxiangmu;
    /**
     * Raw details response text; the deliver callback parses this field rather than the callback's
     * own argument.
     */
    String reponse_xiangqing;
    /**
     * Raw review response text for the most recent page request, parsed the same way.
     */
    String reponse_pinglun;
    TextView zongpinglunshu;
    private Handler mHandler;
    XListView list_pinglun;
    MyAdapter myAdapter;
    MyAdaptera myAdaptera;
    ImageView image_xb;
    String hushiid;
    String juli;
    ImageView hushi_renzheng;
    TextView tv_zhia,tv_zhib,tv_zhic;
    ImageView service_back;
    /**
     * Static, so one value is shared by every instance of this activity; countStr is the only code
     * that increments it.
     */
    private static int counter;
    String cook;
    /**
     * One-based page number sent as pageNo; onRefresh sets it to 1 and onLoadMore adds one before
     * calling pinglun() again.
     */
    int pages=1;
    /**
     * Mirrors the server's isLastPage text. It starts as "true", so a refresh or load-more before
     * the first review response only shows the no-more-data toast; only the exact string "false"
     * allows another request.
     */
    String isLastPage="true";
    String jobSkils;
    /**
     * Skill items for the recycler grid, one ItemVO per comma-separated skill, appended during
     * details parsing.
     */
    private List<ItemVO> mLists = new ArrayList<ItemVO>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_particulars);
        Intent intent=getIntent();
        // Both extras may be absent, leaving null; juli is shown as-is and also forwarded to the
        // appointment screen.
        hushiid=intent.getStringExtra("hushiid");
        juli=intent.getStringExtra("juli");
        SharedPreferences cookies=getSharedPreferences( "cookie",  MODE_PRIVATE);
        // The default passed is the field itself, which is still null here, so a missing "cook"
        // entry leaves cook null.
        cook= cookies.getString("cook",cook );
        // Must run before respons() and pinglun(), because their callbacks write into these views
        // and pinglun() configures list_pinglun directly.
        init();
        lishi_mView = (RecyclerView) findViewById(R.id.listview_recyclerview);
        bindID();
        respons();
        // Lays skill tags out in five vertical columns; the decoration adds spacing around each
        // cell.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        lishi_mView.addItemDecoration(new SpaceItemDecration());
        lishi_mView.setLayoutManager(staggeredGridLayoutManager);
        pinglun();
    }
    /**
     * Service items filled by the details callback and shown through MyAdapter in lv_fuwuxiangmu.
     */
    List<fuwuxiangmu> lie_listss = new ArrayList<fuwuxiangmu>();
    /**
     * Review items accumulated across pages; the review callback clears it only when loading page
     * 1.
     */
    List<pinglun> lie_listssz = new ArrayList<pinglun>();

    private void init() {
        hushi_name=findViewById(R.id.hushi_name);
        hushi_juli=findViewById(R.id.hushi_juli);
        hushi_yiyuan=findViewById(R.id.hushi_yiyuan);
        hushi_keshi=findViewById(R.id.hushi_keshi);
        hushi_gongling=findViewById(R.id.hushi_gongling);
        lv_fuwuxiangmu=findViewById(R.id.lv_fuwuxiangmu);
        zongpinglunshu=findViewById(R.id.zongpinglunshu);
        hushi_touxiang=findViewById(R.id.hushi_touxiang);
        hushi_renzheng=findViewById(R.id.hushi_renzheng);
        service_back=findViewById(R.id.service_back);
        list_pinglun=findViewById(R.id.list_pinglun);
        service_back.setOnClickListener(this);
        image_xb=findViewById(R.id.image_xb);
        tv_zhia=findViewById(R.id.tv_zhia);
        tv_zhib=findViewById(R.id.tv_zhib);
        tv_zhic=findViewById(R.id.tv_zhic);
        hushi_id=findViewById(R.id.hushi_id);
    }

    private void bindID() {
    }

    /**
     * Gives every grid cell a 10px top offset and 15px left and right offsets; positions below 3
     * get the same top value as the rest.
     */
    public class SpaceItemDecration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) < 3) {
                outRect.top =10;
            }else{
                outRect.top = 10;
            }
            outRect.left = 15;
            outRect.right = 15;
        }
    }
    /**
     * Binds skill items to grid cells. The text is taken from temp[position] rather than from the
     * ItemVO, so temp needs at least as many entries as the list has items.
     */
    public class MyAdapters extends RecyclerView.Adapter<MyAdapters.ViewHolder>{
        private List<ItemVO> mList;

        public MyAdapters(List<ItemVO> mList) {
            this.mList = mList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout params come from the RecyclerView's defaults
            // rather than from the item layout root.
            View view =View.inflate(parent.getContext(), R.layout.recycler_item_layout,null);
            ViewHolder holder = new ViewHolder(view);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The ItemVO is looked up and printed, but the shown text comes from temp.
            ItemVO itemVO=mList.get(position);
            System.out.println("vvvvvvvvvvvv"+mList.get(position));
            holder.text.setText(temp[position]);
        }
        @Override
        public int getItemCount() {
            return mList.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView text;
            View view;
            public ViewHolder(View view) {
                super(view);
                this.view = view;
                text = (TextView) view.findViewById(R.id.textView);
            }
        }
    }

    String[] temp;
    /**
     * Runs the details GET on a new thread, using the nurse id as the path argument and the
     * cookie. It stores the body in reponse_xiangqing and hands it to OkHttpClientManager.deliver,
     * whose onResponse does all parsing and view updates.
     */
    private void respons() {
                        new Thread(){
                            @Override
                            public void run() {
                                reponse_xiangqing = GetPostUtil.sendGets("http://203.0.113.10:8686/app/nurse/details/",hushiid, NurseParticularsActivity.this,cook);
                                // Sits outside the try, so a null result from sendGets would throw
                                // here and end the thread before deliver runs.
                                System.out.println("reponse_xiangqing.toString()======"+reponse_xiangqing.toString());
                                try {
                                    OkHttpClientManager.deliver(reponse_xiangqing, new OkHttpClientManager.ResultCallback() {
                                        @Override
                                        public void onError(Request request, Exception e) {

                                        }
                                        @Override
                                        public void onResponse(Object response) {
                                            try {
                                                JSONObject jsonObject= new JSONObject(reponse_xiangqing.toString());
                                                System.out.println("头像=="+reponse_xiangqing.toString());
                                                // Wraps the "data" object in brackets so it parses
                                                // as a one-element array. For example,
                                                // {"nurse":{…},"serviceList":[…]} becomes [{…}] of
                                                // length 1, and the loop body runs once.
                                                String data="["+jsonObject.getString("data")+"]";
                                                JSONArray jsonArray=new JSONArray(data);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject1= (JSONObject) jsonArray.get(0);
                                                    // The same bracket wrapping turns the single "nurse"
                                                    // object into a one-element array for the inner
                                                    // loop.
                                                    String ids="["+jsonObject1.getString("nurse")+"]";
                                                    JSONArray jsonArray2=new JSONArray(ids);
                                                    for (int j=0;j<jsonArray2.length();j++){
                                                        JSONObject jsonObject2= (JSONObject) jsonArray2.get(0);
                                                        hushi_name.setText(jsonObject2.optString("name"));
                                                        hushi_juli.setText(juli);
                                                        // optString yields an empty string for a missing
                                                        // key, so absent fields blank the view instead of
                                                        // throwing.
                                                        hushi_yiyuan.setText(jsonObject2.optString("employmentHospita"));
                                                        hushi_keshi.setText(jsonObject2.optString("employmentDepartment"));
                                                        hushi_gongling.setText(jsonObject2.optString("workingLife"));
                                                        hushi_id.setText(jsonObject2.optString("id"));
                                                        String skils=jsonObject2.optString("jobSkils");
                                                        String images=jsonObject2.optString("images");
                                                        // Loads the avatar URL asynchronously through the
                                                        // shared ImageLoader into the round image view.
                                                        ImageLoader.getInstance().displayImage(images, hushi_touxiang);
                                                        // A gender of "1" shows the nan icon; any other
                                                        // value, including an empty one, shows nv.
                                                        if(jsonObject2.optString("gender").equals("1")){
                                                            image_xb.setImageResource(R.mipmap.nan);
                                                        }else{
                                                            image_xb.setImageResource(R.mipmap.nv);
                                                        }
                                                        jobSkils=skils;
                                                        temp=null;
                                                        // Splits the comma-separated skills. For example,
                                                        // "A,B,C,D" gives four entries: the first three fill
                                                        // tv_zhia, tv_zhib and tv_zhic, and all four become
                                                        // grid items.
                                                        temp= jobSkils.split(",");
                                                        // The return value is not kept; the call only adds
                                                        // to the static counter.
                                                        countStr(jobSkils, ",");
                                                        for (int k=0;k<temp.length;k++){
                                                        if (k==0){
                                                            tv_zhia.setText(temp[0]);
                                                        }else if(k==1){
                                                            tv_zhib.setText(temp[1]);
                                                        }else if(k==2){
                                                            tv_zhic.setText(temp[2]);
                                                        }
                                                            // getRandomStr returns text equal to the skill name,
                                                            // so each grid item carries the skill as its string.
                                                            ItemVO item=new ItemVO(R.mipmap.ic_launcher, getRandomStr(temp[k]));
                                                            mLists.add(item);
                                                        }
                                                    }
                                                    // A new adapter over the accumulated mLists is
                                                    // attached after the nurse block is parsed.
                                                    MyAdapters listAdapter = new MyAdapters(mLists);
                                                    lishi_mView.setAdapter(listAdapter);
                                                    // Unlike "data" and "nurse", serviceList is already
                                                    // a JSON array and is parsed directly. Each element
                                                    // becomes one fuwuxiangmu.
                                                    String list= jsonObject1.getString("serviceList");
                                                    System.out.println("VVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVV==="+list);
                                                    JSONArray jsonArrays=new JSONArray(list);
                                                    for (int p=0;p<jsonArrays.length();p++){
                                                        JSONObject jsonObjectz= (JSONObject) jsonArrays.get(p);
                                                    fuwuxiangmu lie =new fuwuxiangmu();
                                                    lie.setChargeUnit(jsonObjectz.optString("chargeUnit"));
                                                    lie.setCreateTime(jsonObjectz.optString("createTime"));
                                                    lie.setId(jsonObjectz.optString("id"));
                                                    lie.setNo1(jsonObjectz.optString("no1"));
                                                    lie.setNo2(jsonObjectz.optString("no2"));
                                                    lie.setServiceCharge(jsonObjectz.optString("serviceCharge"));
                                                    lie.setServiceDetails(jsonObjectz.optString("serviceDetails"));
                                                    lie.setServiceName(jsonObjectz.optString("serviceName"));
                                                    lie.setServiceSynopsis(jsonObjectz.optString("serviceSynopsis"));
                                                    lie.setServiceType(jsonObjectz.optString("serviceSynopsis"));
                                                        lie_listss.add(lie);
                                                    }
                                                }
                                                // Built after the outer loop, so the list view
                                                // receives every service parsed from this response
                                                // at once.
                                                myAdapter =new MyAdapter(NurseParticularsActivity.this, lie_listss);
                                                lv_fuwuxiangmu.setAdapter(myAdapter);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                super.run();
                            }
                        }.start();
    }
    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener. It restarts MainActivity with the
        // source name and ids "2", the same extras that onBackPressed sends.
        if (v.getId()==R.id.service_back){
            Intent intent=new Intent(NurseParticularsActivity.this, MainActivity.class);
            intent.putExtra("activity","NurseParticularsActivity");
            intent.putExtra("ids","2");
            startActivity(intent);
        }
    }
    /**
     * Returns a new string with the same content as str; for example, "A" gives "A".
     */
    private String getRandomStr(String str) {
        Random random = new Random();
        random.nextInt(10);
        String s = "";
        s += str;
        return s;
    }
    // counts occurrences recursively; the static counter keeps adding up across calls
    public static int countStr(String str, String sub) {
        if (str.indexOf(sub) == -1) {
            return 0;
        } else if (str.indexOf(sub) != -1) {
            counter++;
            countStr(str.substring(str.indexOf(sub) + sub.length()), sub);
            return counter;
        }
        return 0;
    }
    /**
     * Turns on pull-up loading, registers this activity for refresh and load-more, creates the
     * Handler those callbacks post to, and then POSTs for the page in pages on a new thread.
     */
    private void pinglun() {
        list_pinglun.setPullLoadEnable(true);
        list_pinglun.setXListViewListener(this);
        // Created on the calling thread; onCreate and the handler callbacks that call pinglun()
        // both run on the main thread.
        mHandler = new Handler();
                        new Thread(){
                            @Override
                            public void run() {
                                // Form-encoded body; for example, pages=2 sends
                                // "pageNo=2&limit=10&nurseId=" followed by the nurse id,
                                // requesting ten reviews per page.
                                reponse_pinglun = GetPostUtil.sendPost("http://203.0.113.10:8686/app/service/getAssessRecord","pageNo="+pages+"&limit=10&nurseId="+hushiid);
                                try {
                                    OkHttpClientManager.deliver(reponse_pinglun, new OkHttpClientManager.ResultCallback() {
                                        @Override
                                        public void onError(Request request, Exception e) {

                                        }
                                        @Override
                                        public void onResponse(Object response) {
                                            try {
                                                JSONObject jsonObject= new JSONObject(reponse_pinglun.toString());
                                                System.out.println("lmxvvvvvvvvvvvvvvvvv=8888888888==="+reponse_pinglun.toString());
                                                String data="["+jsonObject.getString("data")+"]";
                                                // getString throws if "success" or "message" is
                                                // missing, and the catch below then skips the whole
                                                // page.
                                                String success=jsonObject.getString("success").toString();
                                                String message=jsonObject.getString("message").toString();
                                                // On "false" the server message is shown as a toast,
                                                // and the list and adapter stay as they were.
                                                if (success.equals("false")){
                                                    Toast.makeText(NurseParticularsActivity.this, message, Toast.LENGTH_SHORT).show();

                                                }else{
                                                if (pages==1){// 刷新时重新从第一页加载
                                                    lie_listssz.clear();
                                                }
                                                JSONArray jsonArray=new JSONArray(data);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject1= (JSONObject) jsonArray.get(i);
                                                    String list=jsonObject1.optString("list");
                                                    // Updated on every successful page, and read by the
                                                    // next onRefresh or onLoadMore to decide whether to
                                                    // request again.
                                                    isLastPage=jsonObject1.optString("isLastPage");
                                                    System.out.println("isLastPage=="+isLastPage);
                                                    // "list" is read with optString and re-parsed as an
                                                    // array of review objects; each object becomes one
                                                    // pinglun.
                                                    JSONArray jsonArray1=new JSONArray(list);
                                                    for (int j=0;j<jsonArray1.length();j++){
                                                    JSONObject jsonObject2= (JSONObject) jsonArray1.get(j);
                                                    pinglun liez =new pinglun();
                                                    liez.setNurseIsAnonymous(jsonObject2.optString("nurseIsAnonymous"));
                                                    liez.setCreateBy(jsonObject2.optString("createBy"));
                                                    liez.setUserImage(jsonObject2.optString("userImage"));
                                                    liez.setCreateTime(jsonObject2.optString("createTime"));
                                                    liez.setNurseAssessContent(jsonObject2.optString("nurseAssessContent"));
                                                    liez.setServiceName(jsonObject2.optString("serviceName"));
                                                    liez.setNurseAssessStar(jsonObject2.optString("nurseAssessStar"));
                                                    liez.setNurseAssessPic(jsonObject2.optString("nurseAssessPic"));
                                                        lie_listssz.add(liez);
                                                    }
                                                }
                                                    // A new adapter over the whole accumulated list is
                                                    // set on each page, so after page 2 the view holds
                                                    // pages 1 and 2 together.
                                                    myAdaptera =new MyAdaptera(NurseParticularsActivity.this, lie_listssz);
                                                    list_pinglun.setAdapter(myAdaptera);
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }

    /**
     * Ends both the pull-down and pull-up animations and sets the refresh-time label to the fixed
     * "刚刚" text.
     */
    private void onLoad() {
        list_pinglun.stopRefresh();
        list_pinglun.stopLoadMore();
        list_pinglun.setRefreshTime("刚刚");
    }
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("isLastPage==="+isLastPage);
                if (isLastPage.equals("false")){
                    pages=1;
                    pinglun();
                    // myAdapter is the services adapter set up by the details callback.
                    myAdapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(NurseParticularsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
                onLoad();
            }
        }, 200);
    }
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("isLastPage==="+isLastPage);
                if (isLastPage.equals("false")){
                    System.out.println("--------------------------");
                    pages=pages+1;
                    pinglun();
                    myAdapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(NurseParticularsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
                onLoad();
            }
        }, 200);
    }
    /**
     * List adapter for bookable services; each row shows the name, id and price and has a booking
     * button.
     */
    public class MyAdapter extends BaseAdapter {
        private List<fuwuxiangmu> list;
        private Context context;
         public MyAdapter(Context context, List<fuwuxiangmu> list) {
            this.list = list;
            this.context = context;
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and their views cached in a ViewHolder tag, so recycled rows
            // skip findViewById.
            if(view== null){
                holder= new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_services_available,null);
                holder.tv_fwxm_name=view.findViewById(R.id.tv_fwxm_name);
                holder.tv_fwxm_id=view.findViewById(R.id.tv_fwxm_id);
                holder.tv_fwxm_money=view.findViewById(R.id.tv_fwxm_money);
                holder.tv_fwxm_yuyue=view.findViewById(R.id.tv_fwxm_yuyue);
                view.setTag(holder);
            }else {
                holder=(ViewHolder)view.getTag();
            }
            final fuwuxiangmu lie_original =list.get(i);
            holder.tv_fwxm_name.setText(lie_original.getServiceName());
            holder.tv_fwxm_id.setText(lie_original.getId());
            // Charge and unit are joined directly; for example, "100" and "/h" display as "100/h".
            holder.tv_fwxm_money.setText(lie_original.getServiceCharge()+lie_original.getChargeUnit());
            // The listener is replaced on every bind, so a recycled row always books the service
            // it currently shows, captured through the final lie_original.
            holder.tv_fwxm_yuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the service id, title, nurse id, distance, charge and source screen
                    // name to the booking screen.
                    Intent intent=new Intent(NurseParticularsActivity.this, MakeAnAppointmentActivity.class);
                    intent.putExtra("id",lie_original.getId());
                    intent.putExtra("biaoti",lie_original.getServiceName());
                    intent.putExtra("hushiid",hushiid);
                    intent.putExtra("juli",juli);
                    intent.putExtra("sers_money",lie_original.getServiceCharge());
                    intent.putExtra("activity","NurseParticularsActivity");
                    startActivity(intent);
                }
            });
            return view;
        }
        class ViewHolder {
            public TextView tv_fwxm_name;
            public TextView tv_fwxm_id;
            public TextView tv_fwxm_money;
            public TextView tv_fwxm_yuyue;
        }

    }
    /**
     * List adapter for reviews. Each row shows the avatar, author, time, content, service name, a
     * read-only star bar, a text label for the rating and up to three pictures.
     */
    public class MyAdaptera extends BaseAdapter {
        private List<pinglun> list;
        private Context context;
        public MyAdaptera(Context context, List<pinglun> list) {
            this.list = list;
            this.context = context;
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
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            System.out.println("");
            ViewHolder holder;
            if(view== null){
                holder= new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_pinglun_liebiao,null);
                holder.pinglun_touxiangs=view.findViewById(R.id.pinglun_touxiangs);
                holder.pinglun_name=view.findViewById(R.id.pinglun_name);
                holder.pinglun_shijian=view.findViewById(R.id.pinglun_shijian);
                holder.pinglun_neirong=view.findViewById(R.id.pinglun_neirong);
                holder.pinglun_pic1=view.findViewById(R.id.pinglun_pic1);
                holder.pinglun_pic2=view.findViewById(R.id.pinglun_pic2);
                holder.pinglun_pic3=view.findViewById(R.id.pinglun_pic3);
                holder.starBara=view.findViewById(R.id.starBara);
                holder.pinglun_mangyidu=view.findViewById(R.id.pinglun_mangyidu);
                holder.pinglun_lei=view.findViewById(R.id.pinglun_lei);
                view.setTag(holder);
            }else {
                holder=(ViewHolder)view.getTag();
            }
            // Recycled rows keep their previous contents, so every view that might differ must be
            // set again below.
            final pinglun lie_original =list.get(i);
            String userImage=lie_original.getUserImage();
            ImageLoader.getInstance().displayImage(userImage, holder.pinglun_touxiangs);
            holder.pinglun_name.setText(lie_original.getCreateBy());
            holder.pinglun_shijian.setText(lie_original.getCreateTime());
            holder.pinglun_neirong.setText(lie_original.getNurseAssessContent());
            holder.pinglun_lei.setText(lie_original.getServiceName());
            holder.starBara.setClickAble(false);
            // Requires the star value to be an integer string; an empty or non-numeric value
            // throws NumberFormatException from getView.
            holder.starBara.setRating(Integer.parseInt(lie_original.getNurseAssessStar()));
            String pic=lie_original.getNurseAssessPic();
            String duyi=lie_original.getNurseAssessStar();
            // Maps stars 1 to 5 onto labels from worst to best; any other value leaves the label
            // from the review this row showed before.
            if (duyi.equals("1")){
                holder.pinglun_mangyidu.setText("非常差");
            }else if (duyi.equals("2")){
                holder.pinglun_mangyidu.setText("差");
            }else if(duyi.equals("3")){
                holder.pinglun_mangyidu.setText("一般");
            }else if (duyi.equals("4")){
                holder.pinglun_mangyidu.setText("好");
            }else if(duyi.equals("5")){
                holder.pinglun_mangyidu.setText("非常好");
            }
            // Text longer than 10 characters is treated as a comma-separated list of picture URLs.
            // For example, "u1,u2" shows u1 and u2, and the third slot gets the meuser_order_14
            // placeholder.
            if (pic.length()>10){
                String[] temp = pic.split(",");
                // The loop and its index checks fill exactly three slots, each with a URL when one
                // exists or the placeholder otherwise.
                for (int j=0;j<3;j++){
                   if (j==0){
                       if (temp.length>=1){
                       ImageLoader.getInstance().displayImage(temp[0], holder.pinglun_pic1);
                       }else{
                       holder.pinglun_pic1.setImageResource(R.mipmap.meuser_order_14);}
                   }else if (j==1){
                       if (temp.length>=2){
                       ImageLoader.getInstance().displayImage(temp[1], holder.pinglun_pic2);
                       }else {holder.pinglun_pic2.setImageResource(R.mipmap.meuser_order_14);}
                   }else if(j==2){
                       if(temp.length>=3){
                       ImageLoader.getInstance().displayImage(temp[2], holder.pinglun_pic3);
                       }else {holder.pinglun_pic3.setImageResource(R.mipmap.meuser_order_14);}

                   }
                }
            }else{// 没有图片的评论：清掉这一行上一条评论的图片
                ImageLoader.getInstance().displayImage("", holder.pinglun_pic1);
                ImageLoader.getInstance().displayImage("", holder.pinglun_pic2);
                ImageLoader.getInstance().displayImage("", holder.pinglun_pic3);
            }
            return view;
        }
        class ViewHolder {
            public RoundImageView pinglun_touxiangs;
           public TextView pinglun_name;
           public TextView pinglun_shijian;
           public TextView pinglun_neirong;
           public ImageView pinglun_pic1;
           public ImageView pinglun_pic2;
           public ImageView pinglun_pic3;
            public StarBar starBara;
            public TextView pinglun_mangyidu;
            public TextView pinglun_lei;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(NurseParticularsActivity.this, MainActivity.class);
        intent.putExtra("activity","NurseParticularsActivity");
        intent.putExtra("ids","2");
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the location updates listener registered with the LocationUtils instance
        // obtained for this activity when the screen is destroyed.
        LocationUtils.getInstance(NurseParticularsActivity.this).removeLocationUpdatesListener();
    }
}
