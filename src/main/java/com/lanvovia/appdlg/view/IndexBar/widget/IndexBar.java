/*
 * Draws a column of index labels and turns a touch on it into a label. That label is shown in an
 * optional hint TextView, and the LinearLayoutManager scrolls to the first data item carrying that
 * tag, shifted by the header count. gapHeight and contentTop give the row geometry used by both
 * onDraw and onTouchEvent, so a touch always maps to the row drawn under it. In real-index mode,
 * updateIndexDatas reads each bean's tag when it is called. DataHelper.sortSourceDatas therefore
 * has to run before setmSourceDatas or setNeedRealIndex for the rebuilt labels to reflect the
 * assigned tags.
 */
package com.lanvovia.appdlg.view.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvovia.appdlg.view.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 列表右侧的字母索引条。按住或滑过某个字母时，在提示 TextView 中显示该字母，并把列表滚到该分组的第一项。
 * 默认显示 A-Z 和 #；setNeedRealIndex(true) 后只显示数据里实际出现的索引（按数据顺序，含头部的自定义索引）。
 * getDataHelper() 给出按拼音首字母分组排序的工具。
 */
public class IndexBar extends View {

    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Holds the default labels until real-index mode is on and data has been set.
     */
    private final List<String> mIndexDatas = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DataHelper mDataHelper = new DataHelper();
    private boolean isNeedRealIndex;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    private int mHeaderViewCount;
    private TextView mPressedShowTextView;
    /**
     * -1 means no press is in progress; comparing against it means a drag only reacts when the
     * finger enters a different row.
     */
    private int mPressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        updateIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * 数据之前还有几个不在数据里的头部，滚动时加上
     */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        updateIndexDatas();
        return this;
    }

    public DataHelper getDataHelper() {
        return mDataHelper;
    }

    private void updateIndexDatas() {
        // In default mode the A-Z and # labels are kept; with no data yet, the current labels stay
        // as they are.
        if (!isNeedRealIndex || mSourceDatas == null) {
            return;
        }
        mIndexDatas.clear();
        // Collects each distinct non-null tag in order of first appearance, e.g. tags [Hot, A, A,
        // B, #] give [Hot, A, B, #].
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !mIndexDatas.contains(tag)) {
                mIndexDatas.add(tag);
            }
        }
        // The number of rows may have changed, so both a re-measure and a redraw are requested.
        requestLayout();
        invalidate();
    }

    /** 每个索引占的高度；整体在索引条中竖直居中 */
    private float gapHeight() {
        // Guards the division below against an empty label list.
        if (mIndexDatas.isEmpty()) {
            return 0;
        }
        // Rows share the inner height equally but are capped at 18dp, e.g. 2000px inner height
        // over 27 labels gives about 74px, capped to 54px at density 3.
        float max = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
        return Math.min(gap, max);
    }

    private float contentTop() {
        // Height left over by capped rows is split evenly above and below, e.g. 27 rows of 54px
        // use 1458px of 2000px, so the rows start 271px below the top padding.
        float used = gapHeight() * mIndexDatas.size();
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - used) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = gapHeight();
        float top = contentTop();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            // Centers each label horizontally by its own measured width.
            float x = (getWidth() - mPaint.measureText(index)) / 2;
            // Baseline sits at the row's middle minus half of ascent plus descent; ascent is
            // negative, so this vertically centers the glyphs in row i.
            float baseline = top + gap * i + gap / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(index, x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Dims the bar while a finger is on it.
                setBackgroundColor(Color.parseColor("#39000000"));
                float gap = gapHeight();
                // gap is not positive when there are no labels or no inner height, so no row can
                // be picked.
                if (gap > 0) {
                    // Truncates to a row and clamps, so touches above the first row or below the
                    // last pick the first or last label, e.g. y 400 with top 271 and gap 54 gives
                    // row 2.
                    int index = (int) ((event.getY() - contentTop()) / gap);
                    index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                    if (index != mPressedIndex) {
                        mPressedIndex = index;
                        onIndexPressed(mIndexDatas.get(index));
                    }
                }
                // Consuming the down event is what keeps the following move events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action, pointer events included, also ends the press; resetting
            // mPressedIndex makes the next touch react even on the same row.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String index) {
        // The hint is shown and updated even when no list is attached.
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(index);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // Finds the first data item carrying the label by linear search; a label no item carries
        // leaves the list where it is. The header count is added because adapter positions include
        // header views placed before the data.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (index.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // Offset 0 brings the group's first item to the top of the list.
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }

    /**
     * 按拼音首字母给数据打索引并排序：A-Z 依次，其它（数字、符号等）归入 # 排在最后，同组内按拼音排序。
     */
    public static class DataHelper {

        /** 城市名开头的多音字，按地名读音归组和排序：换成同音的字再取拼音 */
        private static final Map<Character, Character> PLACE_READINGS = new HashMap<>();

        static {
            PLACE_READINGS.put('长', '常');
            PLACE_READINGS.put('厦', '夏');
            PLACE_READINGS.put('重', '崇');
        }

        /**
         * Built lazily and cached; held as Object and cast in pinyinLabel, which only runs on API
         * 24 or later where android.icu exists.
         */
        private Object alphabeticIndex;
        /**
         * Cached after the first call: the ICU collator on API 24 and up, java.text.Collator
         * otherwise.
         */
        private Comparator<Object> collator;

        public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas, Context context) {
            if (datas == null) {
                return;
            }
            // First pass assigns tags only to beans asking for pinyin, so a header's own tag is
            // kept.
            for (BaseIndexPinyinBean bean : datas) {
                if (bean.isNeedToPinyin()) {
                    bean.setBaseIndexTag(indexTag(bean.getTarget()));
                }
            }
            // Fetched once, so the collator is not looked up for each comparison.
            final Comparator<Object> textComparator = textComparator();
            Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                    // Groups first by tag rank, e.g. tag C has rank 2 and # has rank 26, so C
                    // items come first. Custom header tags also rank 26 and sort after Z.
                    int rank = tagRank(o1.getBaseIndexTag()) - tagRank(o2.getBaseIndexTag());
                    if (rank != 0) {
                        return rank;
                    }
                    // Ties within a tag compare the names with a leading place character
                    // substituted, so 长沙 compares as 常沙. A null target compares as the text
                    // "null".
                    return textComparator.compare(placeReading(String.valueOf(o1.getTarget())), placeReading(String.valueOf(o2.getTarget())));
                }
            });
        }

        /**
         * Only a single uppercase A-Z maps to 0-25; null, lowercase, multi-character and all other
         * tags get 26.
         */
        private static int tagRank(String tag) {
            if (tag != null && tag.length() == 1 && tag.charAt(0) >= 'A' && tag.charAt(0) <= 'Z') {
                return tag.charAt(0) - 'A';
            }
            return 26;
        }

        /** 文字的索引字母：英文字母取大写，汉字取拼音首字母，其它为 # */
        String indexTag(String text) {
            // Null, empty or blank text goes to #.
            if (text == null || text.trim().isEmpty()) {
                return "#";
            }
            // Substitution happens after trimming, so a leading space does not stop 重庆 from being
            // read as 崇庆.
            String reading = placeReading(text.trim());
            char first = reading.charAt(0);
            // Latin text takes its first letter in upper case, e.g. "beijing" gives B.
            if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
                return String.valueOf(Character.toUpperCase(first));
            }
            // Below API 24 there is no ICU index, so Chinese and any other non-Latin text fall to
            // #.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String label = pinyinLabel(reading);
                // Only a label that tagRank accepts as a single A-Z letter is used; any other ICU
                // label falls through to #.
                if (label != null && tagRank(label) < 26) {
                    return label;
                }
            }
            return "#";
        }

        /** 开头是地名多音字时换成同音字 */
        private static String placeReading(String text) {
            // Only the first character is swapped, e.g. 厦门 becomes 夏门; an empty string is returned
            // unchanged.
            Character same = text.isEmpty() ? null : PLACE_READINGS.get(text.charAt(0));
            return same == null ? text : same + text.substring(1);
        }

        /** ICU 中文字母索引给出的分组标签（汉字按拼音归到 A-Z） */
        @SuppressWarnings("unchecked")
        private String pinyinLabel(String text) {
            // Built once per helper and reused for every later lookup.
            if (alphabeticIndex == null) {
                alphabeticIndex = new android.icu.text.AlphabeticIndex<String>(Locale.SIMPLIFIED_CHINESE)
                        .buildImmutableIndex();
            }
            android.icu.text.AlphabeticIndex.ImmutableIndex<String> index =
                    (android.icu.text.AlphabeticIndex.ImmutableIndex<String>) alphabeticIndex;
            // Finds the bucket the text sorts into and returns that bucket's label.
            return index.getBucket(index.getBucketIndex(text)).getLabel();
        }

        /** 中文按拼音比较的比较器 */
        private Comparator<Object> textComparator() {
            if (collator == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    collator = android.icu.text.Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
                } else {
                    collator = java.text.Collator.getInstance(Locale.CHINA);
                }
            }
            return collator;
        }
    }
}
