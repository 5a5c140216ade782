/*
 * Shows a four-tab header in which each tab swaps a different child fragment into the
 * frame_consult container. The view is inflated once and kept. On first creation, init wires the
 * tab TextViews to this click listener, and Frag builds the four child fragments and shows the
 * first. Every tab click goes through onClick, which first calls BottomMenu to restyle the header
 * and then replaces the frame's content with the fragment stored for that tab. The same four
 * instances are therefore reused for as long as this fragment lives.
 */
package lmx.dingdongtianshi.com.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import lmx.dingdongtianshi.com.R;

public class ConsultFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * The four clickable tab labels. The current tab is marked by setSelected, black text and its
     * underline.
     */
    TextView tv_jiankangzixun,tv_yangshengzixun,tv_yiliaochangshi,tv_kangfuzhiliao;
    /**
     * Underline bars, paired in order with the four tabs. Only the bar under the current tab is
     * made visible.
     */
    TextView tv_aa,tv_bb,tv_cc,tv_dd;
    HealthInformationFragment healthInformationFragment;
    YangshengInformationFragment yangshengInformationFragment;
    MedicalCommonSenseFragment medicalCommonSenseFragment;
    RehabilitationFragment rehabilitationFragment;
    /**
     * Child fragment manager, set in Frag. ft holds only the latest transaction, because a new one
     * is begun for every switch.
     */
    FragmentManager fm = null;
    FragmentTransaction ft = null;
    FrameLayout frame_consult;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps init from running again, so the child fragments and click
        // listeners are created only once per instance of this fragment.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_consult_fragment, container, false);
            init();
        }
            return view;
    }
    private void init() {
        frame_consult = (FrameLayout) view.findViewById(R.id.frame_consult);
        tv_jiankangzixun = (TextView) view.findViewById(R.id.tv_jiankangzixun);
        tv_yangshengzixun = (TextView) view.findViewById(R.id.tv_yangshengzixun);
        tv_yiliaochangshi = (TextView) view.findViewById(R.id.tv_yiliaochangshi);
        tv_kangfuzhiliao = (TextView) view.findViewById(R.id.tv_kangfuzhiliao);
        tv_jiankangzixun.setOnClickListener(this);
        tv_yangshengzixun.setOnClickListener(this);
        tv_yiliaochangshi.setOnClickListener(this);
        tv_kangfuzhiliao.setOnClickListener(this);
        tv_aa =(TextView)view.findViewById(R.id.tv_aa);
        tv_bb =(TextView)view.findViewById(R.id.tv_bb);
        tv_cc =(TextView)view.findViewById(R.id.tv_cc);
        tv_dd =(TextView)view.findViewById(R.id.tv_dd);
        Frag();
    }
    private void Frag() {
        // The child manager makes the tab fragments live inside this fragment and follow its
        // lifecycle rather than the activity's.
        fm = this.getChildFragmentManager();
        healthInformationFragment = new HealthInformationFragment();
        yangshengInformationFragment = new YangshengInformationFragment();
        medicalCommonSenseFragment = new MedicalCommonSenseFragment();
        rehabilitationFragment= new RehabilitationFragment();

        // The first tab's look is set by hand because no click has happened yet. BottomMenu is not
        // called here, so the other underlines keep whatever visibility the layout gives them.
        tv_jiankangzixun.setSelected(true);
        tv_jiankangzixun.setTextColor(Color.parseColor("#000000"));
        tv_aa.setBackgroundResource(R.color.black);

        // replace, not add, so that only one tab fragment sits in frame_consult at a time.
        ft = fm.beginTransaction();
        ft.replace(R.id.frame_consult, healthInformationFragment);
        ft.commit();
    }
    /**
     *    点击切换tab
     * @param v
     */
    public void BottomMenu(View v) {
        // Each branch selects one tab and deselects the other three, sets its text to #000000 and
        // the rest to #999999, and shows only its own underline. For example, a tap on
        // tv_yiliaochangshi selects it and leaves tv_cc as the only visible bar. An id that
        // matches no tab changes nothing.
        if (v.getId() == R.id.tv_jiankangzixun) {
            tv_jiankangzixun.setSelected(true);
            tv_yangshengzixun.setSelected(false);
            tv_yiliaochangshi.setSelected(false);
            tv_kangfuzhiliao.setSelected(false);

            tv_jiankangzixun.setTextColor(Color.parseColor("#000000"));
            tv_yangshengzixun.setTextColor(Color.parseColor("#999999"));
            tv_yiliaochangshi.setTextColor(Color.parseColor("#999999"));
            tv_kangfuzhiliao.setTextColor(Color.parseColor("#999999"));
            tv_aa.setBackgroundResource(R.color.black);
            tv_aa.setVisibility(View.VISIBLE);
            tv_bb.setVisibility(View.INVISIBLE);
            tv_cc.setVisibility(View.INVISIBLE);
            tv_dd.setVisibility(View.INVISIBLE);

        } else if (v.getId() == R.id.tv_yangshengzixun) {
            tv_jiankangzixun.setSelected(false);
            tv_yangshengzixun.setSelected(true);
            tv_yiliaochangshi.setSelected(false);
            tv_kangfuzhiliao.setSelected(false);

            tv_jiankangzixun.setTextColor(Color.parseColor("#999999"));
            tv_yangshengzixun.setTextColor(Color.parseColor("#000000"));
            tv_yiliaochangshi.setTextColor(Color.parseColor("#999999"));
            tv_kangfuzhiliao.setTextColor(Color.parseColor("#999999"));

            tv_aa.setVisibility(View.INVISIBLE);
            tv_bb.setVisibility(View.VISIBLE);
            tv_bb.setBackgroundResource(R.color.black);
            tv_cc.setVisibility(View.INVISIBLE);
            tv_dd.setVisibility(View.INVISIBLE);



        } else if (v.getId() == R.id.tv_yiliaochangshi) {
            tv_jiankangzixun.setSelected(false);
            tv_yangshengzixun.setSelected(false);
            tv_yiliaochangshi.setSelected(true);
            tv_kangfuzhiliao.setSelected(false);

            tv_jiankangzixun.setTextColor(Color.parseColor("#999999"));
            tv_yangshengzixun.setTextColor(Color.parseColor("#999999"));
            tv_yiliaochangshi.setTextColor(Color.parseColor("#000000"));
            tv_kangfuzhiliao.setTextColor(Color.parseColor("#999999"));

            tv_aa.setVisibility(View.INVISIBLE);
            tv_bb.setVisibility(View.INVISIBLE);
            tv_cc.setVisibility(View.VISIBLE);
            tv_cc.setBackgroundResource(R.color.black);
            tv_dd.setVisibility(View.INVISIBLE);

        } else if (v.getId() == R.id.tv_kangfuzhiliao) {
            tv_jiankangzixun.setSelected(false);
            tv_yangshengzixun.setSelected(false);
            tv_yiliaochangshi.setSelected(false);
            tv_kangfuzhiliao.setSelected(true);

            tv_jiankangzixun.setTextColor(Color.parseColor("#999999"));
            tv_yangshengzixun.setTextColor(Color.parseColor("#999999"));
            tv_yiliaochangshi.setTextColor(Color.parseColor("#999999"));
            tv_kangfuzhiliao.setTextColor(Color.parseColor("#000000"));


            tv_aa.setVisibility(View.INVISIBLE);
            tv_bb.setVisibility(View.INVISIBLE);
            tv_cc.setVisibility(View.INVISIBLE);
            tv_dd.setVisibility(View.VISIBLE);
            tv_dd.setBackgroundResource(R.color.black);

        }

    }
    /**
     * Restyles the header through BottomMenu, then begins a new transaction and replaces the
     * container's content with the matching stored fragment. A transaction cannot be committed
     * twice, so each case starts its own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_jiankangzixun:
                BottomMenu(v);
                ft = fm.beginTransaction();
                ft.replace(R.id.frame_consult, healthInformationFragment);
                ft.commit();
                break;
            case R.id.tv_yangshengzixun:
                BottomMenu(v);
                ft = fm.beginTransaction();
                ft.replace(R.id.frame_consult, yangshengInformationFragment);
                ft.commit();
                break;
            case R.id.tv_yiliaochangshi:
                BottomMenu(v);
                ft = fm.beginTransaction();
                ft.replace(R.id.frame_consult, medicalCommonSenseFragment);
                ft.commit();
                break;
            case R.id.tv_kangfuzhiliao:
                BottomMenu(v);
                ft = fm.beginTransaction();
                ft.replace(R.id.frame_consult, rehabilitationFragment);
                ft.commit();
                break;
        }
    }
}
