/*
 * Shows the mall tab. It has four category tiles that open a product listing screen with a title
 * and a type number, and a two-column staggered grid of products loaded from the server.
 * onCreateView reads the role and source extras from the host activity's intent and the saved
 * session cookie, then wires the tiles; inst() then starts a background request. The JSON reply is
 * flattened into three parallel lists (picture and name, price, id) that MyAdapter reads at the
 * same position. Tapping a row sends that row's id and the role to the product detail screen.
 */
package lmx.dingdongtianshi.com.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.activity.CommodityParticularsActivity;
import lmx.dingdongtianshi.com.activity.ShoppingCommodityActivity;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.ItemVO;
import lmx.dingdongtianshi.com.object.item;
import lmx.dingdongtianshi.com.object.money;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城商城fragment
 */
public class ShoppingMallFragment extends Fragment implements View.OnClickListener{
    private View view;
    private RecyclerView mView;
    /**
     * mList, mLista and mLists are filled in the same loop step, so index i in each describes the
     * same product. The adapter relies on the three lists having equal lengths.
     */
    private List<ItemVO> mList = new ArrayList<ItemVO>();
    private List<money> mLista = new ArrayList<>();
    String cook;
    LinearLayout lin_znsp,lin_tjcs,lin_bjys,lin_myyp;
    private List<item> mLists = new ArrayList<item>();
    /**
     * js holds the user role taken from the host intent; the row click handler forwards it to the
     * detail screen.
     */
    String js,act,pk;
    /**
     * Raw reply text. The callback parses this field again rather than its response argument.
     */
    String response_yueduliang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view =  inflater.inflate(R.layout.activity_shopping_mall_fragment, container, false);

        // These extras come from the activity hosting the fragment, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        js=intent.getStringExtra("js");
        act=intent.getStringExtra("activity");


        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("cookie",Context.MODE_PRIVATE);

        // The stored cookie is sent with the product request. When nothing is saved, the default
        // is the field's current value, which is null on first creation.
        cook=sharedPreferences.getString("cook",cook);

        lin_znsp= (LinearLayout) view.findViewById(R.id.lin_znsp);
        lin_tjcs= (LinearLayout) view.findViewById(R.id.lin_tjcs);
        lin_bjys= (LinearLayout) view.findViewById(R.id.lin_bjys);
        lin_myyp= (LinearLayout) view.findViewById(R.id.lin_myyp);


        lin_znsp.setOnClickListener(this);
        lin_tjcs.setOnClickListener(this);
        lin_bjys.setOnClickListener(this);
        lin_myyp.setOnClickListener(this);


        // bindID must run before inst, because inst uses mView right away for the layout manager
        // and later for the adapter.
        bindID();
        inst();
        return view;
    }

    private void bindID() {
        mView = (RecyclerView) view.findViewById(R.id.recyclerview);
    }

    private void inst() {

        // The network call runs off the main thread. The RecyclerView gets its adapter only after
        // the reply is parsed, so the grid starts empty.
        new Thread(){
            @Override
            public void run() {
                response_yueduliang= GetPostUtil.sendPosts("http://203.0.113.10:8686/app/product/list/",null,getActivity(),cook);

                try {
                    OkHttpClientManager.deliver(response_yueduliang, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }



                        @Override
                       public void onResponse (Object response){

                            try {
                                JSONObject object = new JSONObject(response_yueduliang.toString());

                                System.out.println("123==============="+response_yueduliang.toString());
                                // Wrapping data in brackets turns a single object into a
                                // one-element array, e.g. {"list":[...]} becomes [{"list":[...]}],
                                // so the outer loop walks that one object.
                                String data ="["+ object.getString("data")+"]";
                                JSONArray array = new JSONArray(data);
                                // 界面重建时重新加载：先清掉上次加载的商品，免得重复显示
                                mList.clear();
                                mLista.clear();
                                mLists.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = (JSONObject) array.get(i);
                                    String data1=object1.getString("list");
                                    JSONArray list=new JSONArray(data1);
                                    for (int j = 0; j <list.length() ; j++) {
                                        JSONObject o= (JSONObject) list.get(j);
                                        String image=o.getString("productPic").toString();
                                        // productPic may hold several paths separated by
                                        // semicolons, and only the first is shown, e.g.
                                        // "a.jpg;b.jpg" gives "a.jpg".
                                        String[] strings = image.split(";");

                                        // getRandomStr hands back its argument as given, so the
                                        // raw picture path and product name go straight into
                                        // ItemVO.
                                        ItemVO itemVO = new ItemVO(getRandomStr(strings[0]), getRandomStr(o.getString("productName").toString() ));
                                        System.out.println("xxxxxxxxxxxxxxxxxxxxx1==============="+image);
                                        mList.add(itemVO);

                                        money money1=new money(getRandomStr(o.getString("productPrice").toString()));
                                        mLista.add(money1);
                                        item item1=new item(getRandomStr(getRandomStr(o.getString("id").toString())));
                                        mLists.add(item1);
                                    }
                                }
                                // A new adapter is built over the fragment's own lists after each
                                // load and replaces any earlier one.
                                MyAdapter adapter = new MyAdapter(mList,mLista,mLists);
                                mView.setAdapter(adapter);

                            } catch (Exception e) {
                                // A parse error is only printed. If it happens before the adapter
                                // is set, the lists may be partly filled and the grid stays as it
                                // was.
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

        System.out.println("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH==============="  );

        // Two columns that scroll vertically. This is set on the calling thread at once, while the
        // request may still be running.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mView.addItemDecoration(new SpaceItemDecration());
        mView.setLayoutManager(layoutManager);


    }

    /**
     * Returns b as given: str is reassigned to b before the return, so the random digit never
     * reaches the result.
     */
    private String getRandomStr(String b){
        Random random = new Random();
        int randomNumber =  random.nextInt(10);

        String str = randomNumber + "";
        str = b + "" ;
        return  str;
    }

    /**
     * Gives every grid cell a top inset of 1 pixel and insets of 7 pixels on the left and right.
     * Both branches set the same top value, so the position does not change the result.
     */
    public class SpaceItemDecration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) < 3) {
                outRect.top = 1;
            } else {
                outRect.top = 1;
            }
            outRect.left = 7;
            outRect.right = 7;
        }
    }
    /**
     * Each category tile opens the same listing screen with a display title in "bt" and a category
     * number in "lx", from 1 to 4. Any other view id does nothing.
     */
    @Override
    public void onClick(View view) {

        Intent intent ;
        switch (view.getId()){
            case R.id.lin_znsp:
                intent = new Intent(getActivity(),ShoppingCommodityActivity.class);
                intent.putExtra("bt","智能商品");
                intent.putExtra("lx","1");
                startActivity(intent);
                break;
            case R.id.lin_tjcs:

                intent = new Intent(getActivity(),ShoppingCommodityActivity.class);
                intent.putExtra("bt","体检超市");
                intent.putExtra("lx","2");
                startActivity(intent);

                break;
            case R.id.lin_bjys:

                intent = new Intent(getActivity(),ShoppingCommodityActivity.class);
                intent.putExtra("bt","保健养生");
                intent.putExtra("lx","3");
                startActivity(intent);

                break;
            case R.id.lin_myyp:

                intent = new Intent(getActivity(),ShoppingCommodityActivity.class);
                intent.putExtra("bt","母婴用品");
                intent.putExtra("lx","4");
                startActivity(intent);

                break;

        }
    }
    /**
     * Binds row position i to index i of mList, mLista and mLists. The constructor keeps the
     * fragment's list references, so the three lists must stay the same length or onBindViewHolder
     * will fail for positions beyond the shortest one.
     */
    public  class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<ItemVO> mList;
        private List<money> mLista;
        private List<item> mLists;
        public  MyAdapter(List<ItemVO> mList,List<money> mLista,List<item> mLists) {
            this.mList = mList;
            this.mLista = mLista;
            this.mLists = mLists;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_shop, null);
            ViewHolder vholder = new ViewHolder(view);
            vholder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The product id is read back from the row's id TextView, which
                    // onBindViewHolder fills. The tap therefore uses whichever product the
                    // recycled row currently shows.
                    String rawId = ((TextView)view.findViewById(R.id.lin_id1)).getText().toString();
                    Intent intent = new Intent(getActivity(), CommodityParticularsActivity.class);
                    intent.putExtra("pk",rawId);
                    intent.putExtra("js",js);

                    startActivity(intent);

                }
            });
            return vholder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ItemVO itemVO = mList.get(position);
            item item =mLists.get(position);
            money moneys = mLista.get(position);
            ImageLoader.getInstance().displayImage(itemVO.getmImg(), holder.img);
            holder.text.setText(itemVO.getBillname());
            holder.texts.setText(moneys.getMoneys());
            holder.id.setText(item.getPk());
        }

        @Override
        public int getItemCount() {
            // The row count follows mList alone.
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder { //继承RecyclerView.ViewHolder类

            View view;
            ImageView img;
            TextView text,texts,id;
            public ViewHolder(View itemView) {
                super(itemView); //调用父类方法
                view = itemView;
                img = (ImageView) itemView.findViewById(R.id.img_pic);
                text = (TextView) itemView.findViewById(R.id.tv_name1);
                texts = (TextView) itemView.findViewById(R.id.tv_money);
                id = (TextView) itemView.findViewById(R.id.lin_id1);

            }
        }

    }
}
