/*
 * Stand-in for the PhotoPicker library (com.lidong.photopicker): shows the given photos one at a
 * time; 删除 removes the one shown, 完成 answers the photos left under "preview_result".
 */
package com.lidong.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PhotoPreviewActivity extends Activity {

    public static final String EXTRA_CURRENT = "extra_current_item";
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_RESULT = "preview_result";

    private ArrayList<String> photos;
    private int current;
    private ImageView image;
    private TextView index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        current = getIntent().getIntExtra(EXTRA_CURRENT, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        index = new TextView(this);
        image = new ImageView(this);
        // A tap on the image moves to the next photo and wraps to the first after the last; the
        // library's preview pages through the photos with a swipe instead.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!photos.isEmpty()) {
                    current = (current + 1) % photos.size();
                    show();
                }
            }
        });
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!photos.isEmpty()) {
                    photos.remove(current);
                    show();
                }
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        root.addView(index);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(delete);
        root.addView(done);
        setContentView(root);
        show();
    }

    private void show() {
        if (photos.isEmpty()) {
            finishWithResult();
            return;
        }
        current = Math.max(0, Math.min(current, photos.size() - 1));
        index.setText((current + 1) + "/" + photos.size());
        image.setImageBitmap(BitmapFactory.decodeFile(photos.get(current)));
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, photos));
        finish();
    }
}
