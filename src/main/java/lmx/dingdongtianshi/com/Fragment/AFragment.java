/*
 * Shows one guide image; tapping it starts MainActivity with the extras js="1" and activity="act".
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

public class AFragment extends Fragment {

    private View view;
    private LayoutInflater mInflater;

    ImageView image_yindaoa;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_afragment, container, false);
        mInflater = LayoutInflater.from(getActivity());
        NavigationGuide();
        return view;
    }

    /**
     * Must run after onCreateView has set view, since the image lookup goes through it; each tap
     * starts a new MainActivity intent.
     */
    private void NavigationGuide() {
        image_yindaoa = (ImageView) view.findViewById(R.id.image_yindaoa);
        image_yindaoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("js", "1");
                intent.putExtra("activity", "act");
                startActivity(intent);
            }
        });
    }

}
