/*
 * Shows a single image that, when tapped, opens MainActivity with two string extras: js set to "1"
 * and activity set to "act".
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

public class DFragment extends Fragment {
    private View view;
    private LayoutInflater mInflater;
    ImageView image_yindaod;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the tab fragments, this layout is inflated anew on every onCreateView call, and
        // the click listener is attached again to the new image each time.
        view= inflater.inflate(R.layout.activity_dfragment, container,false);
        mInflater=LayoutInflater.from(getActivity());
        image_yindaod = (ImageView)view.findViewById(R.id.image_yindaod);
        image_yindaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are plain strings, so the receiving activity reads them by these
                // exact keys.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("js","1");
                intent.putExtra("activity","act");
                //根据Intent对象启动Activity
                startActivity(intent);
            }
        });
        return view;
    }
}
