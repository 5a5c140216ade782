/*
 * Shows the user's profile tab: avatar, nickname, a level or "complete profile" prompt, the
 * current order, an unread-message badge and an order-taking toggle. Each data source has its own
 * background thread. The thread posts with the cookie string read from the "cookie" preferences,
 * stores the raw reply in a field, and hands it to OkHttpClientManager.deliver. That callback then
 * parses the stored field and fills the views. Row taps go through one onClick switch, which opens
 * the login screen when no cookie was stored and otherwise starts the matching activity with
 * extras.
 */
package lmx.dingdongtianshi.com.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.activity.ClientRealNameAuthenticationActivity;
import lmx.dingdongtianshi.com.activity.KehuGerenziliaoActivity;
import lmx.dingdongtianshi.com.activity.MyMessageActivity;
import lmx.dingdongtianshi.com.activity.MyServierOrderActivity;
import lmx.dingdongtianshi.com.activity.NurseSetActivity;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.login.ShortcutLoginActivity;
import lmx.dingdongtianshi.com.view.RoundImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment itself is the click listener for every row; only the toggle gets its own anonymous
 * listener.
 */
public class MeTwoFragemt extends Fragment implements View.OnClickListener {
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and preferences are read
     * only on the first call for this fragment instance.
     */
    private View view;
    LinearLayout lin_shimingrenzheng;//实名认证
    ImageView iamge_twoset;//设置
    LinearLayout lin_daifukuang;
    ToggleButton yes_no;//抢单开关
    LinearLayout lin_set;
    /**
     * Cookie string sent with every request; onClick treats null as "not logged in" and redirects
     * to ShortcutLoginActivity.
     */
    String cook;
    RoundImageView me_touxiang;
    TextView me_nickname;//昵称
    TextView me_yhdj;//用户等级
    /**
     * The linjin_* views below describe the current order filled in by dingdan; linjin_pk shows
     * that order's pk value as text.
     */
    TextView linjin_sj;
    TextView linjin_biaoti;
    ImageView linjin_pic;
    TextView linjin_jianjie;
    TextView linjin_pk;
    LinearLayout me_message;//我的消息
    LinearLayout lin_chakangengduo;//查看更多订单
    LinearLayout lin_daifuwu;//待服务
    LinearLayout lin_daipingjia;//待评价
    LinearLayout lin_linjinfuwu;//临近服务
    LinearLayout lin_MyService;
    TextView weiduxiaoxishu;//未读消息数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_me_two_fragemt, container, false);
            SharedPreferences preferences = getActivity().getSharedPreferences("cookie", getActivity().MODE_PRIVATE);
            // The default is the field's own value, so a missing "cook" key leaves cook null on
            // first creation.
            cook = preferences.getString("cook", cook);
            init();
        }
        return view;
    }

    /**
     * Finds every view, attaches listeners, then starts the four loads; it must run after view is
     * inflated because every lookup goes through view.findViewById.
     */
    private void init() {
        me_touxiang = (RoundImageView) view.findViewById(R.id.me_touxiang);
        lin_shimingrenzheng = (LinearLayout) view.findViewById(R.id.lin_shimingrenzheng);
        linjin_sj = (TextView) view.findViewById(R.id.linjin_sj);
        linjin_biaoti = (TextView) view.findViewById(R.id.linjin_biaoti);
        lin_daifukuang = (LinearLayout) view.findViewById(R.id.lin_daifukuang);
        lin_linjinfuwu = (LinearLayout) view.findViewById(R.id.lin_linjinfuwu);
        lin_linjinfuwu.setOnClickListener(this);
        iamge_twoset = (ImageView) view.findViewById(R.id.iamge_twoset);
        iamge_twoset.setOnClickListener(this);
        lin_daifuwu = (LinearLayout) view.findViewById(R.id.lin_daifuwu);
        lin_daifuwu.setOnClickListener(this);
        lin_daipingjia = (LinearLayout) view.findViewById(R.id.lin_daipingjia);
        lin_daipingjia.setOnClickListener(this);
        lin_daifukuang.setOnClickListener(this);
        me_nickname = (TextView) view.findViewById(R.id.me_nickname);
        linjin_pic = (ImageView) view.findViewById(R.id.linjin_pic);
        lin_chakangengduo = (LinearLayout) view.findViewById(R.id.lin_chakangengduo);
        lin_chakangengduo.setOnClickListener(this);
        linjin_jianjie = (TextView) view.findViewById(R.id.linjin_jianjie);
        weiduxiaoxishu = (TextView) view.findViewById(R.id.weiduxiaoxishu);
        lin_MyService = (LinearLayout) view.findViewById(R.id.lin_MyService);
        lin_MyService.setOnClickListener(this);
        me_message = (LinearLayout) view.findViewById(R.id.me_message);
        me_message.setOnClickListener(this);
        linjin_pk = (TextView) view.findViewById(R.id.linjin_pk);
        me_yhdj = (TextView) view.findViewById(R.id.me_yhdj);
        lin_shimingrenzheng.setOnClickListener(this);
        me_touxiang.setOnClickListener(this);
        lin_set = (LinearLayout) view.findViewById(R.id.lin_set);
        yes_no = (ToggleButton)view.findViewById(R.id.yes_no);
        yes_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches call kaiguan, so each tap sends the same request whatever the
                // toggle now shows; the request carries no on/off value.
                if (yes_no.isChecked()){
                    kaiguan();
                }else {
                    kaiguan();
                }
            }
        });
        lin_set.setOnClickListener(this);
        // The four loads each run on their own thread, so their replies can arrive in any order;
        // each one writes to different views, so the order does not matter.
        rep();//初始化数据
        dingdan();
        xiaoxi();
        jiedan();
    }
    /**
     * Loads the user's avatar, nickname and no5 text into the header.
     */
    private void rep() {
        new Thread() {
            @Override
            public void run() {
                // The body is an empty string; the stored cookie is the only per-user value
                // passed.
                response_xinxi = GetPostUtil.sendPosts("http://203.0.113.1:8686/app/user/getUserInfo",
                        "", getActivity(), cook);
                try {//获取网络请求数据
                    // The callback's result argument is ignored; onResponse reparses the
                    // response_xinxi string stored by this thread.
                    OkHttpClientManager.deliver(response_xinxi, new OkHttpClientManager.ResultCallback<Object>() {

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(Object result) {
                            try {
                                JSONObject json = new JSONObject(response_xinxi.toString());
                                //访问接口拿到参数
                                System.out.println("lmx=888888888SSSSSSSSSSSS8===" + response_xinxi.toString());
                                String data = json.getString("data").toString();
                                // Wrapping "data" in brackets turns a single object into a
                                // one-element array, so the loop below runs once; e.g.
                                // {"userNickname":"Ann"} becomes [{"userNickname":"Ann"}].
                                data = "[" + data + "]";
                                String message = json.getString("message").toString();
                                JSONArray array = new JSONArray(data);
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject jsonObject = (JSONObject) array.get(i);//获取元素

                                    // optString gives "" for a missing key and the text "null" for
                                    // a JSON null, which is why both values are checked below.
                                    String userImage = jsonObject.optString("userImage");//用户头像
                                    String userNickname = jsonObject.optString("userNickname");//用户昵称
                                    String no5 = jsonObject.optString("no5");
                                    ImageLoader.getInstance().displayImage(userImage,me_touxiang);
                                    // Either form of "no nickname" clears the field rather than
                                    // showing the word null.
                                    if (userNickname.equals("null") || userNickname.equals("")) {
                                        me_nickname.setText("");
                                    } else {
                                        me_nickname.setText(userNickname);//用户昵称
                                    }
                                    // With no no5 value the label shows the "complete profile"
                                    // prompt instead.
                                    if (no5.equals("null") || no5.equals("")) {
                                        me_yhdj.setText("完善资料");
                                    } else {
                                        me_yhdj.setText(no5);
                                    }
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
    /**
     * Each response field is written by its worker thread and read back inside that request's
     * callback; a later call of the same method overwrites it.
     */
    String response_xinxi;
    String response_dingdan;
    String response_xiaoxishu;
    /**
     * Loads the user's current order into the linjin_* views and shows or hides that block.
     */
    private void dingdan() {
        new Thread() {
            @Override
            public void run() {
                response_dingdan = GetPostUtil.sendPosts("http://203.0.113.1:8686/app/order/getCurrentOrder",
                        "", getActivity(), cook);
                try {//获取网络请求数据
                    OkHttpClientManager.deliver(response_dingdan, new OkHttpClientManager.ResultCallback<Object>() {
                        @Override
                        public void onResponse(Object result) {
                            try {
                                JSONObject json = new JSONObject(response_dingdan.toString());
                                //访问接口拿到参数
                                System.out.println("ssssssssssssssssss===" + response_dingdan.toString());
                                String data = json.getString("data").toString();
                                // getString renders a JSON null as the text "null", which here
                                // means there is no current order, so the whole block is hidden.
                                if (data.equals("null")) {
                                    lin_linjinfuwu.setVisibility(View.GONE);
                                }else {
                                lin_linjinfuwu.setVisibility(View.VISIBLE);
                                // Same one-element-array wrap as in rep; the loop fills the single
                                // order's picture, name, summary, time and pk.
                                data = "[" + data + "]";
                                String message = json.getString("message").toString();
                                JSONArray array = new JSONArray(data);
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject jsonObject = (JSONObject) array.get(i);

                                    String orderProductPic = jsonObject.optString("orderProductPic");//订单图片(产品图)
                                    String oderProductName = jsonObject.optString("oderProductName");//订单名
                                    String serviceJianjie = jsonObject.optString("serviceJianjie");//服务简介
                                    String pk = jsonObject.optString("pk");//订单pk
                                    String orderTime = jsonObject.optString("orderTime");//订单时间
                                    System.out.println("ssssssssssssssssss===" + orderProductPic);
                                    ImageLoader.getInstance().displayImage(orderProductPic, linjin_pic);
                                    linjin_biaoti.setText(oderProductName);
                                    linjin_jianjie.setText(serviceJianjie);
                                    linjin_sj.setText(orderTime);
                                    linjin_pk.setText(pk);
                                }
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
     * Loads the unread-message count into the badge.
     */
    private void xiaoxi() {
        new Thread() {
            @Override
            public void run() {
                response_xiaoxishu = GetPostUtil.sendPosts("http://203.0.113.1:8686/app/message/selectMessageCount",
                        "", getActivity(), cook);
                try {//获取网络请求数据
                    OkHttpClientManager.deliver(response_xiaoxishu, new OkHttpClientManager.ResultCallback<Object>() {
                        @Override
                        public void onResponse(Object result) {
                            try {
                                JSONObject json = new JSONObject(response_xiaoxishu.toString());
                                //访问接口拿到参数
                                System.out.println("xiaoxi===" + response_xiaoxishu.toString());
                                String data = json.getString("data").toString();
                                String message = json.getString("message").toString();
                                // getString never returns null, so only the empty string hides the
                                // badge; INVISIBLE keeps its space in the layout. A reply with
                                // data 0 shows "0".
                                if (data == null || data.equals("")){
                                    weiduxiaoxishu.setVisibility(View.INVISIBLE);
                                }else {
                                    weiduxiaoxishu.setVisibility(View.VISIBLE);
                                    weiduxiaoxishu.setText(data);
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
     * Reads whether the user is currently taking orders and sets the toggle to match.
     */
    private void jiedan() {
        new Thread() {
            @Override
            public void run() {
                response_chaxunjiedan = GetPostUtil.sendPosts("http://203.0.113.1:8686/app/service/getUserReceiptStatus",
                        "", getActivity(), cook);
                try {//获取网络请求数据
                    OkHttpClientManager.deliver(response_chaxunjiedan, new OkHttpClientManager.ResultCallback<Object>() {
                        @Override
                        public void onResponse(Object result) {
                            try {
                                JSONObject json = new JSONObject(response_chaxunjiedan.toString());
                                //访问接口拿到参数
                                System.out.println("xiaoxixxxxxxxxxxxxxxxxxxxxxxxxxxxx===" + response_chaxunjiedan.toString());
                                String data = json.getString("data").toString();
                                String message = json.getString("message").toString();
                                // Only the exact text "false" unchecks the toggle; any other
                                // value, including "null" or "0", checks it. setChecked does not
                                // fire the OnClickListener, so this sync sends no kaiguan request.
                                if (data.equals("false")) {
                                    yes_no.setChecked(false);
                                } else {
                                    yes_no.setChecked(true);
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
    String response_chaxunjiedan;
    String response_kaiguan;
    /**
     * Sends the order-taking request with no body. There is no deliver callback: the reply is
     * parsed on the worker thread and its data and message are not used, so the toggle is not
     * updated from it.
     */
    private void kaiguan() {
        new Thread() {
            @Override
            public void run() {
                response_kaiguan = GetPostUtil.sendPosts("http://203.0.113.1:8686/app/service/startReceipt",
                        "", getActivity(), cook);
                try {
                    JSONObject json = new JSONObject(response_kaiguan.toString());
                    //访问接口拿到参数
                    System.out.println("xiaoxixxxxxxxxxxxxxxxxxxxxxxxxxxxx===" + response_kaiguan.toString());
                    String data = json.getString("data").toString();
                    String message = json.getString("message").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Order tab index passed to MyServierOrderActivity as the int extra "values": 1 for "see
     * more", 2 for lin_daifukuang, 3 for lin_daifuwu, 4 for lin_daipingjia.
     */
    int values;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_shimingrenzheng:
                if (cook == null){
                    startActivity(new Intent(getActivity(),ShortcutLoginActivity.class));
                }else {
                    Intent intent = new Intent(getActivity(), ClientRealNameAuthenticationActivity.class);
                    // Passes the fixed extra "dk" = "2" to the real-name authentication screen.
                    intent.putExtra("dk","2");
                startActivity(intent);
                }
                break;
            case R.id.me_touxiang:
                // Tapping the avatar acts only when not logged in; with a cookie present nothing
                // happens.
                if (cook == null || cook == null){
                    startActivity(new Intent(getActivity(),ShortcutLoginActivity.class));
                }
                break;
            case R.id.lin_set:
                if (cook == null){
                    startActivity(new Intent(getActivity(),ShortcutLoginActivity.class));
                }else {
                    Intent intent = new Intent(getActivity(),NurseSetActivity.class);
                    // Passes the fixed extra "leixing" = "2" to the settings screen.
                    intent.putExtra("leixing","2");
                    startActivity(intent);
                }
                break;
            case R.id.me_message:
                if (cook == null){
                    startActivity(new Intent(getActivity(),ShortcutLoginActivity.class));
                }else {
                    Intent intent = new Intent(getActivity(),MyMessageActivity.class);
                    // Tells MyMessageActivity which screen opened it via the "activity" extra.
                    intent.putExtra("activity","MeTwoFragment");
                    startActivity(intent);
                }
                break;
            case R.id.iamge_twoset:
                if (cook == null){
                    startActivity(new Intent(getActivity(),ShortcutLoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(),KehuGerenziliaoActivity.class));
                }
                break;
            case R.id.lin_chakangengduo:
                if (cook == null){
                    startActivity(new Intent(getActivity(),ShortcutLoginActivity.class));
                }else {
                    // All four order rows open the same activity with "type" = "2" and differ only
                    // in values.
                    values = 1;
                    Intent intent = new Intent(getActivity(), MyServierOrderActivity.class);//客户订单
                    intent.putExtra("values",values);
                    intent.putExtra("type","2");
                    startActivity(intent);
                }
                break;
            case R.id.lin_daifukuang:
                if (cook == null){
                    startActivity(new Intent(getActivity(),ShortcutLoginActivity.class));
                }else {
                    values = 2;
                    Intent intent = new Intent(getActivity(), MyServierOrderActivity.class);
                    intent.putExtra("values",values);
                    intent.putExtra("type","2");
                    startActivity(intent);
                }
                break;
            case R.id.lin_daifuwu:
                if (cook == null){
                    startActivity(new Intent(getActivity(),ShortcutLoginActivity.class));
                }else {
                    values = 3;
                    Intent intent = new Intent(getActivity(), MyServierOrderActivity.class);
                    intent.putExtra("values",values);
                    intent.putExtra("type","2");
                    startActivity(intent);
                }
                break;
            case R.id.lin_daipingjia:
                if (cook == null){
                    startActivity(new Intent(getActivity(),ShortcutLoginActivity.class));
                }else {
                    values = 4;
                    Intent intent = new Intent(getActivity(), MyServierOrderActivity.class);
                    intent.putExtra("values",values);
                    intent.putExtra("type","2");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Runs init on every resume, including right after the first creation, so the views are found
     * again and all four requests are sent again each time the fragment comes back into view.
     */
    @Override
    public void onResume() {
        init();
        super.onResume();
    }
}
