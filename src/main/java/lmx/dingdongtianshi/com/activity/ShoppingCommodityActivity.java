/*
 * Shows a paged two-column grid of products of one type, with the title and type passed in the
 * "bt" and "lx" intent extras. inst fetches one page in the background and appends each product's
 * image and name, price and id to three parallel lists. MyAdapter reads those lists by the same
 * position. Load-more increments pages and calls inst again, so each later page is appended to the
 * same lists and the adapter is refreshed. Tapping a card opens CommodityParticularsActivity with
 * that product's id. Both the back icon and system back start MainActivity with fixed extras.
 */
package lmx.dingdongtianshi.com.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.ItemVO;
import lmx.dingdongtianshi.com.object.item;
import lmx.dingdongtianshi.com.object.money;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCommodityActivity extends AppCompatActivity {

    String cook;

    TextView ac_biaoti;

    String biaoti;

    TextView no_number;
    ImageView shapping_back;

    /**
     * Starts as "true" and is overwritten from each page's reply; load-more stops when it reads
     * "true".
     */
    String isLastPage = "true";

    /**
     * 1-based page number sent as pageNo; only the load-more branch increments it.
     */
    int pages = 1;

    String leixing;

    String pk;
    private RecyclerView mView;
    String response_yueduliang;
    MyAdapter myAdapter;
    /**
     * The three lists are parallel: index i in each describes the same product, so they must
     * always grow together.
     */
    private List<ItemVO> mList = new ArrayList<>();
    private List<money> mLista = new ArrayList<>();
    private List<item> mLists = new ArrayList<>();
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_commodity);

        Intent intent = getIntent();

        biaoti = intent.getStringExtra("bt");
        leixing = intent.getStringExtra("lx");

        SharedPreferences pref_cook = getSharedPreferences("cookie", MODE_PRIVATE);
        cook = pref_cook.getString("cook", cook);

        shapping_back = findViewById(R.id.shapping_back);
        shapping_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to MainActivity with the same extras as onBackPressed, so the icon and
                // system back lead to the same place.
                Intent intent = new Intent(ShoppingCommodityActivity.this, MainActivity.class);
                intent.putExtra("activity","CommodityParticularsActivity");
                intent.putExtra("ids","3");
                startActivity(intent);
            }
        });

        ac_biaoti = findViewById(R.id.ac_biaoti);
        ac_biaoti.setText(biaoti);
        bindID();
        inst();


    }

    private void bindID() {

        no_number = findViewById(R.id.no_number);
        mView = (RecyclerView) findViewById(R.id.recyclerview);

    }

    private void inst(){
        new Thread() {
            @Override
            public void run() {
                // Requests page "pages" of products of type leixing, ten per page.
                response_yueduliang = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/product/list/", "&productType=" + leixing + "&pageNo=" + pages + "&limit=10", ShoppingCommodityActivity.this, cook);
                try {

                    OkHttpClientManager.deliver(response_yueduliang, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response_yueduliang.toString());
                                System.out.println("123===============" + response_yueduliang.toString());
                                String data = jsonObject.getString("data");
                                String nonStandard = "[" + data + "]";
                                JSONArray jsonArray = new JSONArray(nonStandard);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                    // Each page's reply replaces the flag, so only the most recent
                                    // page decides whether load-more continues.
                                    isLastPage = jsonObject1.optString("isLastPage");

                                    String list = jsonObject1.getString("list");

                                    // This measures the character length of the list's JSON text,
                                    // not the item count. An empty "[]" is 2 characters and shows
                                    // no_number, while any non-empty product list is longer than
                                    // 10 characters.
                                    if(list.length() < 10){
                                        no_number.setVisibility(View.VISIBLE);
                                    }
                                    JSONArray jsonArray1 = new JSONArray(list);

                                    for (int j=0;j<jsonArray1.length();j++){
                                        JSONObject o = (JSONObject) jsonArray1.get(j);
                                        String img = o.getString("productPic").toString();
                                        // productPic may hold several ';'-separated images, and
                                        // only the first is shown. Text with no ';' splits into a
                                        // single element holding the whole string.
                                        String[] split = img.split(";");
                                        ItemVO itemVO =  new ItemVO(getRandomStr(split[0]),getRandomStr(o.getString("productName").toString()));
                                        mList.add(itemVO);

                                        money money = new money(getRandomStr(o.getString("productPrice").toString()));
                                        mLista.add(money);

                                        // getRandomStr returns its input unchanged, so the nested
                                        // call still yields the plain id.
                                        item item = new item(getRandomStr(getRandomStr(o.getString("id").toString())));

                                        mLists.add(item);
                                        System.out.println("aaaaaassssssssssssssss==============="+itemVO);
                                        System.out.println("xxxxxxxxxxxxxxxxxxxxx==============="+mLists);
                                    }
                                }

                                // The first page creates the adapter over the activity's own
                                // lists. Later pages pass those same list references back and
                                // redraw everything.
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(mList,mLista,mLists);
                                    mView.setAdapter(myAdapter);

                                } else {
                                    myAdapter.onDateChange(mList,mLista,mLists);
                                }

                                // This block runs after every page's reply, so the refresh and
                                // load-more listeners are registered again each time, replacing
                                // the previous ones.
                                final RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);
                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                                        // Pull-to-refresh only ends the animation after 2 s and
                                        // clears the no-more-data state; it does not reload the
                                        // data or reset pages.
                                        refreshlayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshLayout.finishRefresh();
                                                refreshLayout.resetNoMoreData();
                                            }
                                        }, 2000);
                                    }
                                });
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                                        refreshlayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The flag read here comes from the most recent
                                                // page's reply.
                                                if(isLastPage.equals("true")){
                                                    Toast.makeText(ShoppingCommodityActivity.this,"数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                                }else {
                                                    // 加载下一页
                                                    pages ++;
                                                    // Fetching the next page goes through the full inst
                                                    // path again, including a new thread and a new
                                                    // layout manager.
                                                    inst();
                                                    refreshLayout.finishLoadMore();
                                                }

                                            }
                                        }, 2000);
                                    }
                                });
                                // autoRefresh runs the refresh listener above, which only ends the
                                // animation after 2 s.
                                refreshLayout.autoRefresh();
                                if (refreshLayout.getRefreshFooter() != null) {
                                    refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(ShoppingCommodityActivity.this,"点击测试", Toast.LENGTH_SHORT).show();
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

                super.run();
            }
        }.start();
        // The code from here runs on the calling thread right after the worker starts, before any
        // reply has arrived.
        System.out.println("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH===============");
        // 两列纵向瀑布流
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        // inst() runs again for every page: the spacing is added only once
        if (mView.getItemDecorationCount() == 0) {
            mView.addItemDecoration(new SpaceItemDecration());
        }
        System.out.println("VVVVVVVVVVVVVVVVVVVVVVV==============="+mList.size());
        // A new two-column vertical StaggeredGridLayoutManager is set on every call of inst.
        mView.setLayoutManager(layoutManager);
    }

    // 生成的随机数不参与结果，原样返回传入的字符串
    private String getRandomStr(String s) {
        Random rand = new Random();
        int i = rand.nextInt(10);

        // Concatenating with "" turns a null argument into the text "null".
        return s + "";
    }

    /**
     * Binds the three parallel lists by position into item_shop cards.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<ItemVO> mList;
        private List<money> mLista;
        private List<item> mLists;

        /**
         * Stores references, not copies, so items added to the activity's lists show up after
         * notifyDataSetChanged.
         */
        public MyAdapter(List<ItemVO> mList,List<money> mLista,List<item> mLists) {
            this.mList = mList;
            this.mLista = mLista;
            this.mLists = mLists;
        }

        /**
         * Swaps in the list references and redraws all items, since notifyDataSetChanged does not
         * report which items changed.
         */
        public void onDateChange(List<ItemVO> mList ,List<money> mLista,List<item> mLists) {
            this.mList = mList;
            this.mLista = mLista;
            this.mLists = mLists;
            notifyDataSetChanged();
        }


        @SuppressLint("ResourceType")
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(parent.getContext(), R.layout.item_shop, null);
            ViewHolder holder = new ViewHolder(inflate);

            // The id is read from the card's TextView at click time, so it is always the id of the
            // item currently bound to this holder.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = holder.id.getText().toString() ;
                    Intent intent = new Intent(ShoppingCommodityActivity.this, CommodityParticularsActivity.class);
                    intent.putExtra("pk",id);
                    startActivity(intent);
                }
            });
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ps = holder.getLayoutPosition();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // One position indexes all three lists; any length mismatch between them throws here.
            ItemVO itemVO = mList.get(position);
            item item = mLists.get(position);

            money money = mLista.get(position);

            ImageLoader.getInstance().displayImage(itemVO.getmImg(), holder.img);
            holder.text.setText(itemVO.getBillname());
            holder.texts.setText(money.getMoneys());
            holder.id.setText(item.getPk());
        }

        @Override
        public int getItemCount() {
            // Only mList's size is used, which relies on the parallel lists having equal length.
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView id;
            TextView text;
            View view;
            TextView texts;

            public ViewHolder(View itemView) {
                super(itemView);
                this.view = itemView;
                img = itemView.findViewById(R.id.img_pic);
                text = itemView.findViewById(R.id.tv_name1);
                texts = itemView.findViewById(R.id.tv_money);
                // lin_id1 holds the product id so the click listener can read it back.
                id = itemView.findViewById(R.id.lin_id1);

            }

        }
    }

    /**
     * Spaces the grid cards apart.
     */
    public class SpaceItemDecration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Both branches set the same value, so every item gets a 10 px top offset and 7 px
            // left and right offsets, whatever its position.
            if (parent.getChildLayoutPosition(view) < 3) {
                outRect.top = 10;
            } else {
                outRect.top = 10;
            }
            outRect.left = 7;
            outRect.right = 7;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("activity","CommodityParticularsActivity");
        intent.putExtra("ids","3");
        startActivity(intent);

        // super.onBackPressed closes this screen after MainActivity has been started.
        super.onBackPressed();
    }
}
