/*
 * Stand-in for the multi-image-selector library's picker screen: lists the images that the
 * device's media store holds (newest first) with a check box each, and on "完成" returns the
 * checked file paths as the string list extra EXTRA_RESULT, at most EXTRA_SELECT_COUNT of them
 * (one in single mode). Back returns RESULT_CANCELED.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private final ArrayList<String> mPaths = new ArrayList<>();
    private ListView mListView;
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        mMaxCount = mode == MODE_SINGLE ? 1 : getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadImages();
        // Each row shows only the file path as text, where the library's picker shows a grid of
        // image thumbnails.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mPaths));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListView.isItemChecked(position) && checkedPaths().size() > mMaxCount) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + mMaxCount + "张",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT, checkedPaths());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadImages() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    mPaths.add(cursor.getString(column));
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "请开启读取相册权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private ArrayList<String> checkedPaths() {
        ArrayList<String> checked = new ArrayList<>();
        SparseBooleanArray positions = mListView.getCheckedItemPositions();
        for (int i = 0; i < mPaths.size(); i++) {
            if (positions != null && positions.get(i)) {
                checked.add(mPaths.get(i));
            }
        }
        return checked;
    }
}
