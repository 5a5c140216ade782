/*
 * Shows the signed-in user's avatar and nickname and sends each menu row to its screen. Login
 * state is the "cook" value kept in the "cookie" SharedPreferences. On each resume xianshi rereads
 * it, then either shows the login prompt or starts rep to fetch the profile on a background
 * thread. The same cook field gates onClick, so while it is null every row except customer service
 * opens ShortcutLoginActivity instead. The order-status rows share fuwudingdan and
 * shangpindingdan, which differ only in target activity and the "type" extra.
 */
package lmx.dingdongtianshi.com.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.activity.CommodityOrderActivity;
import lmx.dingdongtianshi.com.activity.KehuGerenziliaoActivity;
import lmx.dingdongtianshi.com.activity.KehuShimingActivity;
import lmx.dingdongtianshi.com.activity.KehudingdanActivity;
import lmx.dingdongtianshi.com.activity.MyLocationActivity;
import lmx.dingdongtianshi.com.activity.MyMessageActivity;
import lmx.dingdongtianshi.com.activity.MyWalletActivity;
import lmx.dingdongtianshi.com.activity.NurseSetActivity;
import lmx.dingdongtianshi.com.activity.OnlineCustomerServiceActivity;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.login.ShortcutLoginActivity;
import lmx.dingdongtianshi.com.view.RoundImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户（js "1"）的"我的"页面，传给下一页的来源标记是 "Mefragment"。
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and kept. Later onCreateView calls return the same view, so init and its
     * listener wiring run only the first time.
     */
    private View view;
    /**
     * Null means no stored login. It is set in xianshi, sent by rep with the request, and checked
     * by onClick as the login gate.
     */
    String cook;
    RoundImageView me_touxiang;
    TextView me_nickname;//昵称
    LinearLayout lin_gerenziliao;//个人资料
    LinearLayout lin_fuwu_quanbu, lin_fuwu_daifukuan, lin_fuwu_daifuwu, lin_fuwu_daipingjia;//服务订单
    LinearLayout lin_shangpin_quanbu, lin_shangpin_daifukuan, lin_shangpin_daishouhuo, lin_shangpin_daipingjia;//商品订单
    LinearLayout lin_shimingrenzheng;//实名认证
    LinearLayout lin_dizhiguanli;//地址管理
    LinearLayout me_message;//我的消息
    LinearLayout lin_qianbao;//我的钱包
    LinearLayout lin_kefu;//在线客服
    LinearLayout lin_set;//设置
    /**
     * Raw profile response written by the rep thread. The callback parses this field, not the
     * result argument it is handed.
     */
    String response_xinxi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_me_fragment, container, false);
            init();
        }
        return view;
    }

    /**
     * Binds every menu row to this fragment as one click listener, and onClick tells them apart by
     * view id, so a new row needs both a binding here and a case there.
     */
    private void init() {
        me_touxiang = (RoundImageView) view.findViewById(R.id.me_touxiang);
        me_nickname = (TextView) view.findViewById(R.id.me_nickname);
        lin_gerenziliao = (LinearLayout) view.findViewById(R.id.lin_gerenziliao);
        lin_fuwu_quanbu = (LinearLayout) view.findViewById(R.id.lin_fuwu_quanbu);
        lin_fuwu_daifukuan = (LinearLayout) view.findViewById(R.id.lin_fuwu_daifukuan);
        lin_fuwu_daifuwu = (LinearLayout) view.findViewById(R.id.lin_fuwu_daifuwu);
        lin_fuwu_daipingjia = (LinearLayout) view.findViewById(R.id.lin_fuwu_daipingjia);
        lin_shangpin_quanbu = (LinearLayout) view.findViewById(R.id.lin_shangpin_quanbu);
        lin_shangpin_daifukuan = (LinearLayout) view.findViewById(R.id.lin_shangpin_daifukuan);
        lin_shangpin_daishouhuo = (LinearLayout) view.findViewById(R.id.lin_shangpin_daishouhuo);
        lin_shangpin_daipingjia = (LinearLayout) view.findViewById(R.id.lin_shangpin_daipingjia);
        lin_shimingrenzheng = (LinearLayout) view.findViewById(R.id.lin_shimingrenzheng);
        lin_dizhiguanli = (LinearLayout) view.findViewById(R.id.lin_dizhiguanli);
        me_message = (LinearLayout) view.findViewById(R.id.me_message);
        lin_qianbao = (LinearLayout) view.findViewById(R.id.lin_qianbao);
        lin_kefu = (LinearLayout) view.findViewById(R.id.lin_kefu);
        lin_set = (LinearLayout) view.findViewById(R.id.lin_set);
        lin_gerenziliao.setOnClickListener(this);
        lin_fuwu_quanbu.setOnClickListener(this);
        lin_fuwu_daifukuan.setOnClickListener(this);
        lin_fuwu_daifuwu.setOnClickListener(this);
        lin_fuwu_daipingjia.setOnClickListener(this);
        lin_shangpin_quanbu.setOnClickListener(this);
        lin_shangpin_daifukuan.setOnClickListener(this);
        lin_shangpin_daishouhuo.setOnClickListener(this);
        lin_shangpin_daipingjia.setOnClickListener(this);
        lin_shimingrenzheng.setOnClickListener(this);
        lin_dizhiguanli.setOnClickListener(this);
        me_message.setOnClickListener(this);
        lin_qianbao.setOnClickListener(this);
        lin_kefu.setOnClickListener(this);
        lin_set.setOnClickListener(this);
    }

    //每次回到本页都重新读cookie（登录、退出后会变），再显示头像和昵称
    private void xianshi() {
        // A missing "cook" key yields the null default, which is treated exactly like being logged
        // out.
        SharedPreferences preferences = getActivity().getSharedPreferences("cookie", getActivity().MODE_PRIVATE);
        cook = preferences.getString("cook", null);
        if (cook == null) {
            // Clears any avatar left from a previous session so a logged-out user doesn't see it.
            me_touxiang.setImageDrawable(null);
            me_nickname.setText("登录/注册");
        } else {
            rep();//初始化数据
        }
    }

    private void rep() {
        // The network call runs off the main thread. Its response is then handed to
        // OkHttpClientManager.deliver, whose callback updates the header views.
        new Thread() {
            @Override
            public void run() {
                // Passes the current cook value along with an empty body.
                response_xinxi = GetPostUtil.sendPosts("http://203.0.113.1:8686/app/user/getUserInfo",
                        "", getActivity(), cook);
                try {//获取网络请求数据
                    OkHttpClientManager.deliver(response_xinxi, new OkHttpClientManager.ResultCallback<Object>() {

                        // Left empty, so a failed delivery leaves the previous avatar and nickname
                        // in place.
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(Object result) {
                            try {
                                JSONObject json = new JSONObject(response_xinxi.toString());
                                String json1 = json.getString("data").toString();
                                // Wrapping the single data object in brackets lets it parse as a
                                // one-element array, so the loop runs once. For example
                                // {"userImage":"a.png","userNickname":"nick"} becomes [{...}] of
                                // length 1. If data is JSON null the text becomes [null], the cast
                                // below throws, and the catch only logs it.
                                json1 = "[" + json1 + "]";
                                JSONArray array = new JSONArray(json1);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) array.get(i);//获取元素
                                    String userImage = jsonObject.optString("userImage");//用户头像
                                    String userNickname = jsonObject.optString("userNickname");//用户昵称
                                    ImageLoader.getInstance().displayImage(userImage, me_touxiang);
                                    // optString gives "" for a missing key and the text "null" for
                                    // a JSON null, so both cases blank the nickname instead of
                                    // showing the word null.
                                    if (userNickname.equals("null") || userNickname.equals("")) {
                                        me_nickname.setText("");
                                    } else {
                                        me_nickname.setText(userNickname);//用户昵称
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

    //服务订单：values 1全部 2待付款 3待服务 4待评价
    private void fuwudingdan(int values) {
        // Both order helpers send the same three extras and differ only in the activity class and
        // the type value, "2" here and "1" in shangpindingdan.
        Intent intent = new Intent(getActivity(), KehudingdanActivity.class);
        intent.putExtra("activity", "Mefragment");
        intent.putExtra("values", values);
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    //商品订单：values 1全部 2待付款 3待收货 4待评价
    private void shangpindingdan(int values) {
        Intent intent = new Intent(getActivity(), CommodityOrderActivity.class);
        intent.putExtra("activity", "Mefragment");
        intent.putExtra("values", values);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch so no row's own screen opens without a login. lin_kefu is
        // exempt; for example, tapping lin_qianbao while cook is null opens ShortcutLoginActivity
        // instead of the wallet.
        if (cook == null && v.getId() != R.id.lin_kefu) {
            startActivity(new Intent(getActivity(), ShortcutLoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.lin_gerenziliao:
                startActivity(new Intent(getActivity(), KehuGerenziliaoActivity.class));
                break;
            // The four service rows map in order to values 1 to 4, and the goods rows below do the
            // same with shangpindingdan.
            case R.id.lin_fuwu_quanbu:
                fuwudingdan(1);
                break;
            case R.id.lin_fuwu_daifukuan:
                fuwudingdan(2);
                break;
            case R.id.lin_fuwu_daifuwu:
                fuwudingdan(3);
                break;
            case R.id.lin_fuwu_daipingjia:
                fuwudingdan(4);
                break;
            case R.id.lin_shangpin_quanbu:
                shangpindingdan(1);
                break;
            case R.id.lin_shangpin_daifukuan:
                shangpindingdan(2);
                break;
            case R.id.lin_shangpin_daishouhuo:
                shangpindingdan(3);
                break;
            case R.id.lin_shangpin_daipingjia:
                shangpindingdan(4);
                break;
            case R.id.lin_shimingrenzheng: {
                Intent intent = new Intent(getActivity(), KehuShimingActivity.class);
                intent.putExtra("dk", "1");
                startActivity(intent);
                break;
            }
            case R.id.lin_dizhiguanli: {
                Intent intent = new Intent(getActivity(), MyLocationActivity.class);
                intent.putExtra("activity", "Mefragment");
                startActivity(intent);
                break;
            }
            case R.id.me_message: {
                Intent intent = new Intent(getActivity(), MyMessageActivity.class);
                intent.putExtra("activity", "Mefragment");
                startActivity(intent);
                break;
            }
            case R.id.lin_qianbao:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.lin_kefu:
                startActivity(new Intent(getActivity(), OnlineCustomerServiceActivity.class));
                break;
            case R.id.lin_set: {
                Intent intent = new Intent(getActivity(), NurseSetActivity.class);
                intent.putExtra("leixing", "1");
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // xianshi runs on every resume, not only the first, so the header follows any login change
        // made elsewhere; it runs before super.onResume.
        xianshi();
        super.onResume();
    }
}
