/*
 * Shows a nurse-services screen with four category tabs, each swapping a child fragment into one
 * container. On first view creation it reads the device location once and saves latitude and
 * longitude as strings in two private preference files. It then wires the tab labels, highlights
 * the first tab and shows its fragment. Each click goes through onClick, which calls BottomMenu to
 * restyle the tabs and underlines and then replaces the fragment in the container.
 */
package lmx.dingdongtianshi.com.Fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kf.position.positionlibrary.LocationUtils;

import lmx.dingdongtianshi.com.R;

public class NurseFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * The four nurse labels are the clickable tabs; tv_a to tv_d are the underline views, one per
     * tab in the same order, and only the selected tab's underline is made visible.
     */
    TextView tv_nurse_all, tv_nurse_nurse_shangmen, tv_nurse_jujiakangfu, tv_nurse_muyinghuli, tv_a, tv_b, tv_c, tv_d;
    FrameLayout frame_nurse;
    //四个分类的fragment
    NurseAllFragment nurseAllFragment;
    NurseHushishangmenFragment nurseHushishangmenFragment;
    NurseJujiakangfuFragment nurseJujiakangfuFragment;
    NurseMuyinghuliFragment nurseMuyinghuliFragment;
    public SharedPreferences sharedPreferences;
    /**
     * Two editors for two separate preference files: weidu holds latitude under key "wd" and
     * jingdu holds longitude under key "jd".
     */
    public SharedPreferences.Editor weidu, jingdu;
    //管理fragment
    FragmentManager fm = null;
    FragmentTransaction ft = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so if the view is requested again the same
        // view is returned and neither the location read nor init runs a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_nurse_fragment, container, false);
            sharedPreferences = getActivity().getSharedPreferences("weidu", getActivity().MODE_PRIVATE);
            weidu = sharedPreferences.edit();
            // The field is reassigned here, so after this line it refers to the "jingdu" file; the
            // weidu editor still writes to the first file.
            sharedPreferences = getActivity().getSharedPreferences("jingdu", getActivity().MODE_PRIVATE);
            jingdu = sharedPreferences.edit();
            Location location = LocationUtils.getInstance(getActivity()).showLocation();
            // When no location is available nothing is written, and any values saved by an earlier
            // run stay as they were.
            if (location != null) {
                String address = "纬度：" + location.getLatitude() + "经度：" + location.getLongitude();
                System.out.print("YYYYYYYYYYYYYYYYYYYYYYYYY==================" + address);
                // Values are stored as their default string form, for example 31.2304 becomes
                // "31.2304"; commit writes synchronously before the next step.
                weidu.putString("wd", String.valueOf(location.getLatitude()));
                weidu.commit();
                jingdu.putString("jd", String.valueOf(location.getLongitude()));
                jingdu.commit();
            }
            // Runs only inside the first-creation branch, after the location step.
            init();
        }


        return view;
    }

    //控件初始化
    private void init() {
        // Looks up the container and the tab labels and registers this fragment as their click
        // listener.
        frame_nurse = (FrameLayout) view.findViewById(R.id.frame_nurse);
        tv_nurse_all = (TextView) view.findViewById(R.id.tv_nurse_all);
        tv_nurse_nurse_shangmen = (TextView) view.findViewById(R.id.tv_nurse_nurse_shangmen);
        tv_nurse_jujiakangfu = (TextView) view.findViewById(R.id.tv_nurse_jujiakangfu);
        tv_nurse_muyinghuli = (TextView) view.findViewById(R.id.tv_nurse_muyinghuli);
        tv_nurse_all.setOnClickListener(this);
        tv_nurse_nurse_shangmen.setOnClickListener(this);
        tv_nurse_jujiakangfu.setOnClickListener(this);
        tv_nurse_muyinghuli.setOnClickListener(this);
        //下面横线
        tv_a = (TextView) view.findViewById(R.id.tv_a);
        tv_b = (TextView) view.findViewById(R.id.tv_b);
        tv_c = (TextView) view.findViewById(R.id.tv_c);
        tv_d = (TextView) view.findViewById(R.id.tv_d);
        //加载fragment
        Frag();
    }

    //加载fragment
    private void Frag() {
        //管理
        fm = getChildFragmentManager();
        //四个fragment
        nurseAllFragment = new NurseAllFragment();
        // Each tab has its own fragment instance; no arguments are passed to any of them.
        nurseHushishangmenFragment = new NurseHushishangmenFragment();
        nurseJujiakangfuFragment = new NurseJujiakangfuFragment();
        nurseMuyinghuliFragment = new NurseMuyinghuliFragment();

        // The starting state copies the "all" branch of BottomMenu: the first tab is selected and
        // highlighted and its underline gets the line color.
        tv_nurse_all.setSelected(true);  //默认是全部服务选中
        tv_nurse_all.setTextColor(Color.parseColor("#00bf7f"));
        tv_a.setBackgroundResource(R.color.henxian);


        //默认fragment为全部服务fragment
        ft = fm.beginTransaction();
        // Replace removes whatever is in the container and adds the default fragment; the
        // transaction is not added to the back stack.
        ft.replace(R.id.frame_nurse, nurseAllFragment);
        ft.commit();
    }

    //点击函数
    public void BottomMenu(View v) {
        // Only restyles the tabs and underlines; the fragment swap happens in onClick. An id that
        // matches none of the four branches leaves everything unchanged.
        if (v.getId() == R.id.tv_nurse_all) {
            //全部服务选中，其余不选中
            tv_nurse_all.setSelected(true);
            tv_nurse_nurse_shangmen.setSelected(false);
            tv_nurse_jujiakangfu.setSelected(false);
            tv_nurse_muyinghuli.setSelected(false);
            tv_nurse_all.setTextColor(Color.parseColor("#00bf7f"));
            tv_nurse_nurse_shangmen.setTextColor(Color.parseColor("#000000"));
            tv_nurse_jujiakangfu.setTextColor(Color.parseColor("#000000"));
            tv_nurse_muyinghuli.setTextColor(Color.parseColor("#000000"));
            //下面横线选中是第一个，其余隐藏
            tv_a.setBackgroundResource(R.color.henxian);
            // VISIBLE and INVISIBLE are static View constants reached through the instance;
            // INVISIBLE hides the underline but keeps its space, so the tab row does not shift.
            tv_a.setVisibility(v.VISIBLE);
            tv_b.setVisibility(v.INVISIBLE);
            tv_c.setVisibility(v.INVISIBLE);
            tv_d.setVisibility(v.INVISIBLE);
        } else if (v.getId() == R.id.tv_nurse_nurse_shangmen) {
            //护士上门选中，其余不选中
            tv_nurse_all.setSelected(false);
            tv_nurse_nurse_shangmen.setSelected(true);
            tv_nurse_jujiakangfu.setSelected(false);
            tv_nurse_muyinghuli.setSelected(false);
            tv_nurse_all.setTextColor(Color.parseColor("#000000"));
            tv_nurse_nurse_shangmen.setTextColor(Color.parseColor("#00bf7f"));
            tv_nurse_jujiakangfu.setTextColor(Color.parseColor("#000000"));
            tv_nurse_muyinghuli.setTextColor(Color.parseColor("#000000"));
            //下面横线选中是第二个，其余隐藏
            tv_a.setVisibility(v.INVISIBLE);
            tv_b.setVisibility(v.VISIBLE);
            tv_b.setBackgroundResource(R.color.henxian);
            tv_c.setVisibility(v.INVISIBLE);
            tv_d.setVisibility(v.INVISIBLE);
        } else if (v.getId() == R.id.tv_nurse_jujiakangfu) {
            //居家康复选中，其余不选中
            tv_nurse_all.setSelected(false);
            tv_nurse_nurse_shangmen.setSelected(false);
            tv_nurse_jujiakangfu.setSelected(true);
            tv_nurse_muyinghuli.setSelected(false);
            tv_nurse_all.setTextColor(Color.parseColor("#000000"));
            tv_nurse_nurse_shangmen.setTextColor(Color.parseColor("#000000"));
            tv_nurse_jujiakangfu.setTextColor(Color.parseColor("#00bf7f"));
            tv_nurse_muyinghuli.setTextColor(Color.parseColor("#000000"));
            //下面横线选中是第三个，其余隐藏
            tv_a.setVisibility(v.INVISIBLE);
            tv_b.setVisibility(v.INVISIBLE);
            tv_c.setVisibility(v.VISIBLE);
            tv_c.setBackgroundResource(R.color.henxian);
            tv_d.setVisibility(v.INVISIBLE);
        } else if (v.getId() == R.id.tv_nurse_muyinghuli) {
            //母婴护理选中，其余不选中
            tv_nurse_all.setSelected(false);
            tv_nurse_nurse_shangmen.setSelected(false);
            tv_nurse_jujiakangfu.setSelected(false);
            tv_nurse_muyinghuli.setSelected(true);
            tv_nurse_all.setTextColor(Color.parseColor("#000000"));
            tv_nurse_nurse_shangmen.setTextColor(Color.parseColor("#000000"));
            tv_nurse_jujiakangfu.setTextColor(Color.parseColor("#000000"));
            tv_nurse_muyinghuli.setTextColor(Color.parseColor("#00bf7f"));
            //下面横线选中是第四个，其余隐藏
            tv_a.setVisibility(v.INVISIBLE);
            tv_b.setVisibility(v.INVISIBLE);
            tv_c.setVisibility(v.INVISIBLE);
            tv_d.setVisibility(v.VISIBLE);
            tv_d.setBackgroundResource(R.color.henxian);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case follows the same order: restyle through BottomMenu first, then start a new
        // transaction, because a committed transaction cannot be committed again.
        switch (v.getId()) {
            //点击全部服务触发的事件
            case R.id.tv_nurse_all:
                BottomMenu(v);
                ft = fm.beginTransaction();
                // The swap is queued by commit and takes effect on a later pass of the main
                // thread, not within this call.
                ft.replace(R.id.frame_nurse, nurseAllFragment);
                ft.commit();
                break;
            //点击护士上门触发的事件
            case R.id.tv_nurse_nurse_shangmen:
                BottomMenu(v);
                ft = fm.beginTransaction();
                ft.replace(R.id.frame_nurse, nurseHushishangmenFragment);
                ft.commit();
                break;
            //点击居家康复触发的事件
            case R.id.tv_nurse_jujiakangfu:
                BottomMenu(v);
                ft = fm.beginTransaction();
                ft.replace(R.id.frame_nurse, nurseJujiakangfuFragment);
                ft.commit();
                break;
            //点击母婴护理触发的事件
            case R.id.tv_nurse_muyinghuli:
                BottomMenu(v);
                ft = fm.beginTransaction();
                // The last tab follows the same pattern, showing the mother-and-baby care
                // fragment.
                ft.replace(R.id.frame_nurse, nurseMuyinghuliFragment);
                ft.commit();
                break;
        }

    }
}
