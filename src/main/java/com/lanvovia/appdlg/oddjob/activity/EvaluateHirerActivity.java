/*
 * Shows the person to evaluate and loads the evaluate items for the order's business type as check
 * boxes. It then submits a whole-star score, the checked item codes and the written text. onCreate
 * turns the DetailBean extra into an EvaluateBean through toEvaluateBean, which subclasses
 * override to pick the other side of an order; with no usable bean the screen finishes before any
 * view is set up. mItems and mItemBoxes are filled together in getEvaluateItems and stay
 * index-aligned, and submit relies on that. goToEvaluate is the success reply.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.utils.DialogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.model.EvaluateBean;
import com.lanvovia.data.oddjob.model.BaseOddDetailBean;
import com.lanvovia.data.oddjob.model.EvaluateItemsBean;
import com.lanvovia.viewmodel.oddjob.EvaluateViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.EvaluatePresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价: 给订单的另一方打分(1-5星), 可勾选评价项并写评价内容. The order and the person come in the
 * extra "DetailBean": an EvaluateBean, or an older order bean (BaseOddDetailBean), for which the
 * hirer evaluates the employee. A successful evaluation returns RESULT_OK.
 */
public class EvaluateHirerActivity extends BaseActivity implements EvaluatePresenter, View.OnClickListener {

    /**
     * The figure shown after the typed count in the counter, e.g. 37/200.
     */
    private static final int MAX_CONTENT = 200;

    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvCredit;
    private RatingBar mRbScore;
    private LinearLayout mLlItems;
    private EditText mEdtContent;
    private TextView mTvContentCount;
    private TextView mTvSubmit;

    private EvaluateBean evaluateBean;
    private EvaluateViewModel mEvaluateViewModel;
    /**
     * One check box per evaluate item, in the order the server sent them.
     */
    private List<CheckBox> mItemBoxes = new ArrayList<>();
    /**
     * Entry i here and box i in mItemBoxes describe the same item.
     */
    private List<EvaluateItemsBean> mItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_evaluate);
        // A missing extra arrives as null, which toEvaluateBean also answers with null.
        evaluateBean = toEvaluateBean(getIntent().getSerializableExtra("DetailBean"));
        if (evaluateBean == null) {
            // Nothing names the order to evaluate.
            ToastUtils.showShort(mContext, "订单信息有误");
            finish();
            // Without this return, initView would read the null bean.
            return;
        }
        initView();
        initData();
    }

    /**
     * The order and person to evaluate from the extra, or null when the extra is missing or of
     * another type.
     */
    protected EvaluateBean toEvaluateBean(Serializable detailBean) {
        // instanceof is false for null, so a missing extra falls through to the final null.
        if (detailBean instanceof EvaluateBean) {
            return (EvaluateBean) detailBean;
        }
        if (detailBean instanceof BaseOddDetailBean) {
            BaseOddDetailBean oddDetailBean = (BaseOddDetailBean) detailBean;
            EvaluateBean bean = fromOddDetailBean(oddDetailBean);
            // For the hirer, the one evaluated is the employee side of the order.
            bean.setOwner(oddDetailBean.getEmployeeId());
            return bean;
        }
        return null;
    }

    /**
     * An older order: its business number is the order, "j" the business; the owner is set by the
     * caller, since the bean holds both sides.
     */
    protected EvaluateBean fromOddDetailBean(BaseOddDetailBean oddDetailBean) {
        // The btype set here also picks which evaluate items initData loads.
        EvaluateBean bean = new EvaluateBean();
        bean.setId(oddDetailBean.getBusinessNumber());
        bean.setBtype("j");
        bean.setCtype("0");
        bean.setLogo(oddDetailBean.getLogo());
        bean.setNickName(oddDetailBean.getUserName());
        bean.setName(oddDetailBean.getName());
        bean.setCreditCount(oddDetailBean.getCreditCount());
        bean.setPhone(oddDetailBean.getPhone());
        return bean;
    }

    private void initView() {
        getToolBarHelper().setToolbarTitle("评价");
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCredit = (TextView) findViewById(R.id.tv_credit);
        mRbScore = (RatingBar) findViewById(R.id.rb_score);
        mLlItems = (LinearLayout) findViewById(R.id.ll_items);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mTvContentCount = (TextView) findViewById(R.id.tv_content_count);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);

        // The same default head serves as placeholder and error image, so a missing or failing
        // logo still shows a head.
        Glide.with(this).load(evaluateBean.getLogo())
                .placeholder(R.mipmap.icon_head)
                .error(R.mipmap.icon_head)
                .dontAnimate()
                .into(mIvHead);
        // The nickname when there is one, otherwise the name.
        mTvName.setText(TextUtils.isEmpty(evaluateBean.getNickName()) ? evaluateBean.getName() : evaluateBean.getNickName());
        // The credit row is hidden rather than showing an empty value.
        if (TextUtils.isEmpty(evaluateBean.getCreditCount())) {
            mTvCredit.setVisibility(View.GONE);
        } else {
            mTvCredit.setText("诚信值: " + evaluateBean.getCreditCount());
        }
        // Set once here because the watcher fires only on changes.
        mTvContentCount.setText("0/" + MAX_CONTENT);
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters, e.g. typing "好评" shows 2/200.
                mTvContentCount.setText(s.length() + "/" + MAX_CONTENT);
            }
        });
    }

    private void initData() {
        if (mEvaluateViewModel == null) {
            mEvaluateViewModel = new EvaluateViewModel(mContext, this, this);
        }
        // The items depend on the business type of the bean, e.g. "j" for an older order.
        mEvaluateViewModel.getEvaluateItems(evaluateBean.getBtype());
    }

    @Override
    public void getEvaluateItems(List<EvaluateItemsBean> evaluateItemsBeans) {
        // Clearing all three first lets a repeated reply replace the items instead of doubling
        // them.
        mItems.clear();
        mItemBoxes.clear();
        mLlItems.removeAllViews();
        // A null reply leaves no items, so submit sends an empty item string.
        if (evaluateItemsBeans == null) {
            return;
        }
        for (EvaluateItemsBean itemsBean : evaluateItemsBeans) {
            CheckBox checkBox = new CheckBox(mContext);
            checkBox.setText(itemsBean.getItemName());
            mLlItems.addView(checkBox);
            mItems.add(itemsBean);
            mItemBoxes.add(checkBox);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    private void submit() {
        // The rating is a float and the cast drops half stars, e.g. 3.5 becomes 3 and 0.5 becomes
        // 0, which is refused.
        int score = (int) mRbScore.getRating();
        if (score < 1) {
            ToastUtils.showShort(mContext, "请选择评分");
            return;
        }
        // Checked after the score, so a tap without a score still shows its toast; a quick repeat
        // reported by the inherited guard sends nothing.
        if (isFastDoubleClick()) {
            return;
        }
        // The codes of the checked items, joined by commas, e.g. "1,3".
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < mItemBoxes.size(); i++) {
            if (mItemBoxes.get(i).isChecked()) {
                if (items.length() > 0) {
                    items.append(",");
                }
                // Uses the same index as the box, which holds because both lists are filled
                // together.
                items.append(mItems.get(i).getItemCode());
            }
        }
        // Kept in the inherited dialog field so goToEvaluate can dismiss it.
        dialog = DialogUtils.showLoadingDialog(mContext);
        // The score goes as text, e.g. "4", and the item string is empty when no box is checked.
        mEvaluateViewModel.goToEvaluate(evaluateBean, String.valueOf(score), items.toString(),
                mEdtContent.getText().toString().trim());
    }

    @Override
    public void goToEvaluate(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showShort(mContext, "评价成功");
        // RESULT_OK tells the calling screen that the evaluation went through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the screen finished in onCreate before initData ran.
        if (mEvaluateViewModel != null) {
            mEvaluateViewModel.onDestroy();
        }
    }
}
