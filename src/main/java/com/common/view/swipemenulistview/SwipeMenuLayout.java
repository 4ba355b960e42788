/*
 * Hosts one list row: the adapter's content view fills the row, and a horizontal strip of menu
 * buttons is laid out just past its right edge. setOffset shifts both children left by the same
 * amount, between 0 and the summed button widths, which slides the strip into view. Buttons are
 * built once in the constructor from the SwipeMenu, and each click calls the listener with this
 * layout and the button's index.
 */
package com.common.view.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * SwipeMenuListView 的一行：适配器给出的内容 View，右侧紧挨着菜单（在行外，向左滑出）。
 * offset 为菜单露出的宽度，0 为收起，menuWidth 为完全打开。
 */
class SwipeMenuLayout extends ViewGroup {

    /**
     * index is the item's position in the menu's item list.
     */
    interface OnMenuItemClick {
        void onMenuItemClick(SwipeMenuLayout layout, int index);
    }

    private final SwipeMenu menu;
    private final SwipeMenuCreator creator;
    private final LinearLayout menuView;
    private View contentView;
    private int position;
    private int menuWidth;
    private int offset;

    SwipeMenuLayout(Context context, SwipeMenu menu, SwipeMenuCreator creator, final OnMenuItemClick listener) {
        super(context);
        this.menu = menu;
        this.creator = creator;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        // Built once, so items added to the menu after construction get no button.
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            LinearLayout itemView = createItemView(context, item);
            final int index = i;
            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            };
            // 点图标、文字或整块区域都算点这一项
            itemView.setOnClickListener(click);
            for (int c = 0; c < itemView.getChildCount(); c++) {
                itemView.getChildAt(c).setOnClickListener(click);
            }
            // Button width comes from the item, and its height from the row.
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        addView(menuView);
    }

    /**
     * Icon sits above the title in a centred vertical column. A missing icon or title adds no
     * view, and a non-positive title size keeps the TextView default.
     */
    private static LinearLayout createItemView(Context context, SwipeMenuItem item) {
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER);
        itemView.setClickable(true);
        if (item.getBackground() != null) {
            itemView.setBackground(item.getBackground());
        }
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.getIcon());
            itemView.addView(icon);
        }
        if (item.getTitle() != null) {
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            itemView.addView(title);
        }
        return itemView;
    }

    void setContentView(View view) {
        if (contentView == view) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Index 0 keeps the content before the menu strip in child order, so the strip draws on
        // top of it.
        addView(view, 0);
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    SwipeMenuCreator getCreator() {
        return creator;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        // A recycled layout moved to another row closes, so a menu opened on the old row does not
        // show on the new one.
        if (this.position != position) {
            close();
        }
        this.position = position;
    }

    boolean hasMenu() {
        return menuWidth > 0;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    int getOffset() {
        return offset;
    }

    void setOffset(int value) {
        // Clamped to [0, menuWidth]: with menuWidth 300, a value of 450 gives 300 and -20 gives 0.
        offset = Math.max(0, Math.min(value, menuWidth));
        if (contentView != null) {
            contentView.setTranslationX(-offset);
        }
        menuView.setTranslationX(-offset);
    }

    void open() {
        setOffset(menuWidth);
    }

    void close() {
        setOffset(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (contentView != null) {
            LayoutParams lp = contentView.getLayoutParams();
            // Row height comes from the content alone, so without content the row measures 0 high.
            contentView.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            // Only an unspecified width spec takes the content's width; otherwise the row uses the
            // spec size.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = contentView.getMeasuredWidth();
            }
            height = contentView.getMeasuredHeight();
        }
        // The menu strip is forced to exactly menuWidth by the row height.
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        // Starts just beyond the row's right edge and stays hidden until translated in.
        menuView.layout(width, 0, width + menuWidth, height);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
