/*
 * Shows the nursing service categories in a grid plus two fixed entries for doctor visits and
 * nurse escorts. The three categories are built locally by fenlei, with no request, into
 * lie_fenlei. MyAdapter shares that list, so a grid position indexes the same list the click
 * handler reads. Tapping a category opens TheNurseToComeActivity with its type id as lx and its
 * label as name.
 */
package lmx.dingdongtianshi.com.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.activity.TheDoctorToComeActivity;
import lmx.dingdongtianshi.com.activity.TheNurseEscortActivity;
import lmx.dingdongtianshi.com.activity.TheNurseToComeActivity;
import lmx.dingdongtianshi.com.object.service;

/**
 * 首页：服务分类。护理服务按服务类型（serviceType，与护士列表的分类一致：1 护士上门，2 居家康复，3 母婴护理）
 * 打开服务列表；医生上门、护士陪诊打开各自的页面。
 */
public class ServiceFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once. Reusing it keeps init from running again and appending the three categories a
     * second time.
     */
    private View view;
    GridView grid_fuwu;//护理服务分类
    LinearLayout lin_yishengshangmen;//医生上门
    LinearLayout lin_hushipeizhen;//护士陪诊
    MyAdapter myAdapter;
    List<service> lie_fenlei = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_service_fragment, container, false);
            init();
        }
        return view;
    }

    private void init() {
        grid_fuwu = (GridView) view.findViewById(R.id.grid_fuwu);
        lin_yishengshangmen = (LinearLayout) view.findViewById(R.id.lin_yishengshangmen);
        lin_hushipeizhen = (LinearLayout) view.findViewById(R.id.lin_hushipeizhen);
        lin_yishengshangmen.setOnClickListener(this);
        lin_hushipeizhen.setOnClickListener(this);
        // Categories must be added before the adapter is created and set. The order here fixes
        // grid order, so position 0 is type "1".
        fenlei("1", "护士上门");
        fenlei("2", "居家康复");
        fenlei("3", "母婴护理");
        myAdapter = new MyAdapter(getActivity(), lie_fenlei);
        grid_fuwu.setAdapter(myAdapter);
        grid_fuwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lie_fenlei directly because the adapter shows that same list in
                // the same order; e.g. the third cell yields lx "3" and name 母婴护理.
                service s = lie_fenlei.get(position);
                Intent intent = new Intent(getActivity(), TheNurseToComeActivity.class);
                intent.putExtra("lx", s.getId());//服务类型
                intent.putExtra("name", s.getName());//标题
                startActivity(intent);
            }
        });
    }

    //一个服务分类：id为服务类型
    private void fenlei(String lx, String name) {
        // id holds the service type string, passed on as lx when the cell is tapped.
        service s = new service();
        s.setId(lx);
        s.setName(name);
        lie_fenlei.add(s);
    }

    @Override
    public void onClick(View v) {
        // Only the two fixed entries are bound to this listener; grid cells use the item click set
        // in init.
        switch (v.getId()) {
            case R.id.lin_yishengshangmen:
                startActivity(new Intent(getActivity(), TheDoctorToComeActivity.class));
                break;
            case R.id.lin_hushipeizhen:
                startActivity(new Intent(getActivity(), TheNurseEscortActivity.class));
                break;
        }
    }

    //服务分类适配器
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<service> list;

        public MyAdapter(Context context, List<service> list) {
            this.context = context;
            // Keeps the caller's list, so getCount and getView follow lie_fenlei.
            this.list = list;
        }

        class ViewHolder {
            public TextView fenlei_name;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated once and keep their ViewHolder in the tag. Recycled cells
            // reuse it and only get their name text reset.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_fuwu_fenlei, null);
                holder.fenlei_name = (TextView) convertView.findViewById(R.id.fenlei_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.fenlei_name.setText(list.get(position).getName());
            return convertView;
        }
    }
}
