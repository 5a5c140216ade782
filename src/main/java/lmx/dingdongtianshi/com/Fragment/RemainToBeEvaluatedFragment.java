/*
 * Shows a pageable list of service orders in a fragment, fetched ten at a time from a remote
 * service, and lets the user act on each order from its row. all() posts on a worker thread and
 * appends the parsed orders to lie_listss, a list shared with MyAdapter; each response then
 * rebinds the adapter and the click, scroll, refresh and load-more listeners. Pull-to-refresh
 * resets pages to 1 and clears the list, and load-more raises pages, both before calling all()
 * again. Row buttons post accept, cancel or complete requests and, on success, yichu removes that
 * order from the shared list on the main thread.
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

public class RemainToBeEvaluatedFragment extends Fragment implements View.OnClickListener {
    private View view;
    ImageView message_back;
    private Handler mHandler;

    //以下网络请求
    String response_nurse_all;
    String cook;
    String pksz;
    /**
     * Page number sent as pageNo; starts at 1, set back to 1 by refresh and raised by one on each
     * load-more.
     */
    int pages = 1;
    /**
     * Cleared before the first autoRefresh call, so the reload that refresh starts does not
     * schedule yet another refresh.
     */
    boolean diyici = true;//只有第一页的回应触发自动刷新
    String response_queding;
    String mess_orderId;
    /**
     * init only calls xiugai when this equals "MyLocationActivity"; it starts as "0".
     */
    String acti = "0";
    String type;
    String pk;
    ListView lin_nurse_all;
    String response_jiedan;
    String response_cancel;
    String response_accomplish;
    /**
     * Starts as "true", so load-more before any response reports that all data is loaded; every
     * response overwrites it, and any value other than "true" lets load-more fetch the next page.
     */
    String isLastPage = "true";
    String dizhi_id;
    String jingdu;
    String weidu;
    String response_xiugaidizhi;
    String orderId;
    String juli;
    String hushiid;
    /**
     * The same list instance is handed to MyAdapter, so clear and add here and remove in yichu all
     * change the one list the ListView shows.
     */
    List<order> lie_listss = new ArrayList<>();
    /**
     * Stays null until the first response parses; after that, later responses only notify it.
     */
    MyAdapter myAdapter;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_remain_to_be_evaluated_fragment, container, false);
        if (view != null) {
            // Read from the host activity's intent and forwarded unchanged to the detail screen on
            // item click.
            type = getActivity().getIntent().getStringExtra("type");
            System.out.println("type====================================" + type);
            init();
        }
        return view;
    }

    /**
     * Must run after onCreateView has inflated view, since it looks up the ListView on it.
     */
    private void init() {

        lin_nurse_all = (ListView) view.findViewById(R.id.lin_Servier_dingdan_remain);
        all();
        if (acti.equals("MyLocationActivity")) {
            xiugai();
        }
    }

    /**
     * Each call fetches page pages (limit 10, typeNumber 4) on a new thread; it is called from
     * init, from the refresh listener and from the load-more listener.
     */
    private void all() {
        new Thread() {
            public void run() {
                // Blocks on the worker thread; pages is read when the thread runs, not when all()
                // is called.
                response_nurse_all = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/getMyServiceOrder", "pageNo=" + pages + "&limit=10&typeNumber=4", getActivity(), cook);
                try {
                    // onError is empty, so a failed delivery leaves the list as it was with no
                    // message.
                    OkHttpClientManager.deliver(response_nurse_all, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                // Parses the response_nurse_all field rather than the callback's
                                // response argument.
                                JSONObject jsonObject1 = new JSONObject(response_nurse_all.toString());
                                System.out.println("lmx=8888888888===" + response_nurse_all.toString());
                                String data = jsonObject1.getString("data");
                                // Wraps data in brackets so a single object becomes a one-element
                                // array; for example data {"list":[...],"isLastPage":"false"}
                                // gives one outer pass per response.
                                String da = '[' + data + ']';
                                String success = jsonObject1.getString("success").toString();
                                String message = jsonObject1.getString("message").toString();
                                JSONArray jsonArray = new JSONArray(da);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    // A missing "list" key yields an empty string, and new
                                    // JSONArray("") throws, which the catch below swallows before
                                    // any adapter update.
                                    String lis = jsonObject.optString("list");
                                    isLastPage = jsonObject.optString("isLastPage");
                                    System.out.println("isLastPage==" + isLastPage);
                                    JSONArray jsoArray = new JSONArray(lis);
                                    for (int j = 0; j < jsoArray.length(); j++) {
                                        JSONObject orderJson = (JSONObject) jsoArray.get(j);
                                        // Missing keys become empty strings through optString, so
                                        // the order's fields are never null here.
                                        order o = new order();
                                        o.setPk(orderJson.optString("pk"));
                                        o.setServiceSynopsis(orderJson.optString("serviceSynopsis"));
                                        o.setReceiverAddress(orderJson.optString("receiverAddress"));
                                        o.setServiceOrderType(orderJson.optString("serviceOrderType"));
                                        o.setServiceCharge(orderJson.optString("serviceCharge"));
                                        o.setOrderTime(orderJson.optString("orderTime"));
                                        o.setServicePic(orderJson.optString("servicePic"));
                                        o.setReceiverCounty(orderJson.optString("receiverCounty"));
                                        o.setServiceName(orderJson.optString("serviceName"));
                                        o.setReceiverCity(orderJson.optString("receiverCity"));
                                        o.setChargeUnit(orderJson.optString("chargeUnit"));
                                        // Appends rather than replaces, so pages accumulate: two
                                        // pages of 10 give 20 rows.
                                        lie_listss.add(o);
                                    }
                                }
                                if (myAdapter == null) {
                                    myAdapter = new MyAdapter(getActivity(), lie_listss);
                                    lin_nurse_all.setAdapter(myAdapter);

                                } else {
                                    // Receives the same list instance, so in effect this only
                                    // calls notifyDataSetChanged.
                                    myAdapter.onDateChange(lie_listss);
                                }
                                // Set again on every response, replacing the listener from the
                                // previous page.
                                lin_nurse_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The pk comes from the row's dd_pk text, which getView
                                        // fills from the order's pk, so the two must stay in step.
                                        TextView dd_pk = view.findViewById(R.id.dd_pk);
                                        pksz = dd_pk.getText().toString();
                                        Intent intent = new Intent(getActivity(), MeOrderParticularsActivity.class);
                                        // The detail activity receives three extras: a fixed
                                        // "activity" marker, the order pk and the type from the
                                        // host intent.
                                        intent.putExtra("activity", "Fragmrnt");
                                        intent.putExtra("pk", pksz);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                    }
                                });


                                // Only logs scroll state changes; paging is driven by the refresh
                                // layout, not by this listener.
                                lin_nurse_all.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    // Local copies with the same values as AbsListView's
                                    // SCROLL_STATE constants (0, 1, 2), which they shadow.
                                    int SCROLL_STATE_IDLE = 0;
                                    int SCROLL_STATE_TOUCH_SCROLL = 1;
                                    int SCROLL_STATE_FLING = 2;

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
                                // Here view is the fragment's root field, since onResponse has no
                                // parameter of that name.
                                final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
                                refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
                                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                    @Override
                                    public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                                        // Everything below waits 2000 ms after the pull before
                                        // acting.
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The spinner stops at the end of the delay, not
                                                // when the new page arrives.
                                                refreshLayout.finishRefresh();
                                                refreshLayout.resetNoMoreData();//恢复上拉状态
                                                // Resetting the page and clearing the list makes the
                                                // next all() start over from page 1 instead of
                                                // appending.
                                                pages = 1;//从第一页重新加载
                                                lie_listss.clear();
                                                // Notifying right away shows an empty list until the
                                                // new response arrives.
                                                myAdapter.notifyDataSetChanged();
                                                all();
                                            }
                                        }, 2000);
                                    }
                                });
                                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //数据加载结束
                                                if (isLastPage.equals("true")) {
                                                    Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                                } else {
                                                    // The page is raised before the fetch, and
                                                    // finishLoadMore runs at once without waiting for
                                                    // the response.
                                                    pages++;
                                                    all();
                                                    refreshLayout.finishLoadMore();
                                                }
                                            }
                                        }, 2000);
                                    }
                                });

                                // The first response triggers autoRefresh, whose handler clears
                                // and reloads page 1 after 2000 ms, so page 1 is requested twice
                                // on first entry.
                                if (diyici) {//每次刷新的回应都触发的话会一直刷新
                                    diyici = false;
                                    refreshLayout.autoRefresh();//第一次进入触发自动刷新
                                }
                                // The footer can be null, so the click hookup runs only when one
                                // is set.
                                if (refreshLayout.getRefreshFooter() != null) {
                                    refreshLayout.getRefreshFooter().getView().findViewById(1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Toast.makeText(getActivity(), "点击测试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any parse or view error is printed and the rows already loaded
                                // stay as they were.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();

    }


    /**
     * Posts orderId and dizhi_id on a worker thread and shows the server's message whether success
     * is "true" or not.
     */
    private void xiugai() {
        new Thread() {
            public void run() {
                response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress", "&orderId=" + orderId + "&addressId=" + dizhi_id, getActivity(), cook);

                try {
                    JSONObject jsonObject1 = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("lmx=8888888888===" + response_xiugaidizhi.toString());
                    String success = jsonObject1.getString("success").toString();
                    String message = jsonObject1.getString("message").toString();
                    if (success.equals("true")) {
                        ToastUtil.show(getActivity(), message);
                    } else {
                        ToastUtil.show(getActivity(), message);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            ;

        }.start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    /**
     * Binds the order list into item_order rows, chooses which action buttons a row shows from its
     * serviceOrderType, and posts the matching request when one is clicked.
     */
    public class MyAdapter extends BaseAdapter {


        private Context context;
        /**
         * Holds the fragment's lie_listss instance, not a copy.
         */
        private List<order> list;

        public MyAdapter(Context context, List<order> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * Swaps in the given list and redraws; with lie_listss passed in, only the redraw has any
         * effect.
         */
        public void onDateChange(List<order> list) {
            this.list = list;
            this.notifyDataSetChanged();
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
            // The id is just the position, so it changes when rows above are removed.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            System.out.println("");
            ViewHolder holder = null;
            // A row is inflated and its children looked up only when no recycled view is given;
            // the holder rides on the view's tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
                holder.dd_biaoti = convertView.findViewById(R.id.dd_biaoti);
                holder.dd_daipingjia = convertView.findViewById(R.id.dd_daipingjia);
                holder.dd_pic = convertView.findViewById(R.id.dd_pic);
                holder.dd_xiaoxibiaoti = convertView.findViewById(R.id.dd_xiaoxibiaoti);
                holder.dd_money = convertView.findViewById(R.id.dd_money);
                holder.dd_neirong = convertView.findViewById(R.id.dd_neirong);
                holder.dd_orderId = convertView.findViewById(R.id.dd_orderId);
                holder.dd_messageType = convertView.findViewById(R.id.dd_messageType);
                holder.dd_pk = convertView.findViewById(R.id.dd_pk);
                holder.dd_isRead = convertView.findViewById(R.id.dd_isRead);
                holder.dd_fuwushijian = convertView.findViewById(R.id.dd_fuwushijian);
                holder.dd_fuwudizhi = convertView.findViewById(R.id.dd_fuwudizhi);
                holder.dd_jiedan = convertView.findViewById(R.id.dd_jiedan);
                holder.dd_hulue = convertView.findViewById(R.id.dd_hulue);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Final so the click handlers can remove this exact order once the server confirms.
            final order o = list.get(position);
            String servicePic = o.getServicePic();
            // servicePic is passed as the image address, loaded asynchronously into dd_pic.
            ImageLoader.getInstance().displayImage(servicePic, holder.dd_pic);
            holder.dd_daipingjia.setText(o.getServiceOrderType());
            // "待评价" hides both buttons, "待接单" shows only dd_hulue labelled "接单", and "待服务" shows
            // dd_jiedan as "取消" and dd_hulue as "完成".
            if (o.getServiceOrderType().equals("待评价")) {
                holder.dd_jiedan.setVisibility(View.GONE);
                holder.dd_hulue.setVisibility(View.GONE);
            } else if (o.getServiceOrderType().equals("待接单")) {
                holder.dd_jiedan.setVisibility(View.GONE);
                holder.dd_hulue.setVisibility(View.VISIBLE);
                holder.dd_hulue.setText("接单");
            } else if (o.getServiceOrderType().equals("待服务")) {
                holder.dd_jiedan.setVisibility(View.VISIBLE);
                holder.dd_hulue.setVisibility(View.VISIBLE);
                holder.dd_jiedan.setText("取消");
                holder.dd_hulue.setText("完成");
            }
            holder.dd_xiaoxibiaoti.setText(o.getServiceName());
            holder.dd_money.setText(o.getServiceCharge());
            holder.dd_neirong.setText(o.getServiceSynopsis());
            holder.dd_pk.setText(o.getPk());
            holder.dd_fuwushijian.setText(o.getOrderTime());
            // City, county and address are joined with no separator.
            holder.dd_fuwudizhi.setText(o.getReceiverCity() + o.getReceiverCounty() + o.getReceiverAddress());

            // Captured so the handlers read this row's labels and pk at click time.
            final View itemView = convertView;
            holder.dd_jiedan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView tv = itemView.findViewById(R.id.dd_jiedan);
                    String txt = tv.getText().toString();
                    TextView id = itemView.findViewById(R.id.dd_pk);
                    final String v_pk = id.getText().toString();
                    // The action follows the button's current label; only "取消" sends a request
                    // from this button.
                    if (txt.equals("取消")) {
                        new Thread() {
                            public void run() {
                                response_cancel = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/cancelReceiptOrder", "&orderId=" + v_pk, getActivity(), cook);

                                try {
                                    JSONObject jsonObject1 = new JSONObject(response_cancel.toString());
                                    System.out.println("lmx=8888888888===" + response_cancel.toString());
                                    String success = jsonObject1.getString("success").toString();
                                    String message = jsonObject1.getString("message").toString();
                                    // A successful cancel removes the row without a toast; a
                                    // failure shows the server message.
                                    if (success.equals("true")) {
                                        System.out.println("xxxxxxxxxxxxxxxxxxx");
                                        yichu(o);
                                    } else {
                                        ToastUtil.show(getActivity(), message);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            ;

                        }.start();
                    }
                }
            });
            holder.dd_hulue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One button serves two actions, chosen by its label: "接单" accepts the order
                    // and "完成" completes it.
                    TextView tv = itemView.findViewById(R.id.dd_hulue);
                    String txt = tv.getText().toString();
                    TextView id = itemView.findViewById(R.id.dd_pk);
                    final String v_pk = id.getText().toString();
                    if (txt.equals("接单")) {
                        new Thread() {
                            public void run() {
                                response_accomplish = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/receiptOrder", "&orderId=" + v_pk, getActivity(), cook);

                                try {
                                    JSONObject jsonObject1 = new JSONObject(response_accomplish.toString());
                                    System.out.println("lmx=8888888888===" + response_accomplish.toString());
                                    String success = jsonObject1.getString("success").toString();
                                    String message = jsonObject1.getString("message").toString();
                                    // On success the message is shown and the row removed;
                                    // otherwise only the message is shown.
                                    if (success.equals("true")) {
                                        ToastUtil.show(getActivity(), message);
                                        yichu(o);
                                    } else {
                                        ToastUtil.show(getActivity(), message);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            ;

                        }.start();
                    } else if (txt.equals("完成")) {
                        new Thread() {
                            public void run() {
                                response_jiedan = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/service/completeTask", "&orderId=" + v_pk, getActivity(), cook);

                                try {
                                    JSONObject jsonObject1 = new JSONObject(response_jiedan.toString());
                                    System.out.println("lmx=8888888888===" + response_jiedan.toString());
                                    String success = jsonObject1.getString("success").toString();
                                    String message = jsonObject1.getString("message").toString();
                                    // As with accepting, a success both shows the message and
                                    // drops the row from the list.
                                    if (success.equals("true")) {
                                        ToastUtil.show(getActivity(), message);
                                        yichu(o);
                                    } else {
                                        ToastUtil.show(getActivity(), message);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            ;

                        }.start();
                    }
                }
            });

            return convertView;
        }

        //服务器答应后，在主线程移除这一行
        void yichu(final order o) {
            // Posting to the ListView runs the removal and redraw on the main thread, since the
            // request threads call this.
            lin_nurse_all.post(new Runnable() {
                @Override
                public void run() {
                    // Removes the first element equal to o from the shared list, so lie_listss
                    // loses it too.
                    list.remove(o);
                    MyAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * Caches the row's child views found once at inflation, so getView skips repeated lookups
         * for recycled rows.
         */
        class ViewHolder {
            public ImageView dd_pic;

            public TextView dd_biaoti;
            public TextView dd_daipingjia;
            public TextView dd_xiaoxibiaoti;
            public TextView dd_neirong;
            public TextView dd_money;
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

}
