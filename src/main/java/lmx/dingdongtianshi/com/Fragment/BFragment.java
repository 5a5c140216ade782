/*
 * Shows one image that, when tapped, opens MainActivity with the extras "activity"="act" and
 * "js"="1".
 */
package lmx.dingdongtianshi.com.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;

public class BFragment extends Fragment {
    private LayoutInflater mInflater;
    ImageView image_yindaob;
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_bfragment,container,false);

        mInflater = LayoutInflater.from(getActivity());
        image_yindaob=(ImageView)view.findViewById(R.id.image_yindaob);
        // Each tap starts a new MainActivity. This fragment does not finish or remove itself, so
        // whether the host screen stays on the back stack depends on the launched activity.
        image_yindaob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),MainActivity.class);
                intent.putExtra("activity","act");
                intent.putExtra("js","1");
                startActivity(intent);
            }
        });

        return view;
    }
}
