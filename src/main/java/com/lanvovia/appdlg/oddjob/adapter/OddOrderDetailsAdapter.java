/*
 * Fills each order row of a load-more list with the user's avatar, trade and opinion counts, start
 * time, status, pay and a row of action buttons built from the bean's button data. For certain
 * status codes, convert inserts an extra delete or evaluate button at the front of that row. Every
 * button tap and checkbox tap goes to listeners that the host registers through
 * setButtonClickListener and setOnCheckedChangeListener. The haveCheckBox flag decides on each
 * bind whether the selection checkbox is visible, while its checked state comes from the bean.
 * Both listener fields are read when the click happens, so listeners registered after binding
 * still receive taps.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.utils.DimensUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.activity.EvaluateHirerActivity;
import com.lanvovia.appdlg.oddjob.activity.HirerOddDetailsActivity;
import com.lanvovia.appdlg.oddjob.view.OddOrderDetailsListView;
import com.lanvovia.data.oddjob.model.BaseOddDetailBean;
import com.lanvovia.data.oddjob.model.OddOrderDetailsBean;

import java.util.List;

public class OddOrderDetailsAdapter extends BaseLoadMoreHeaderAdapter<OddOrderDetailsBean> {


     /**
      * When true, each later bind shows the row checkbox, and it starts hidden; changing it
      * through setHaveCheckBox does not rebind rows by itself.
      */
     private boolean haveCheckBox=false;
    /**
     * Receives the position of a tapped checkbox; while it is null, checkbox taps report nothing.
     */
    private OnCheckedChangeListener onCheckedChangeListener;
    public OddOrderDetailsAdapter(Context mContext, RecyclerView recyclerView, List<OddOrderDetailsBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }



    /**
     * Binds one order bean to its row; every view access goes through BaseViewHolder, so a holder
     * of another type is left as it is.
     */
    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, final int position, final OddOrderDetailsBean oddOrderDetailsBean) {

        if (holder instanceof BaseViewHolder) {

            // Glide shows the launcher icon while the logo loads and if it fails, caches the
            // transformed result on disk, and shows the image without a transition.
            Glide.with(mContext).load(oddOrderDetailsBean.getUserInfo().getLogo())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .dontAnimate()
                    .into((ImageView) ((BaseViewHolder) holder).getView(R.id.iv_head));
            ((BaseViewHolder) holder).setText(R.id.tv_orders_amount, oddOrderDetailsBean.getUserInfo().getTradingCount());
            ((BaseViewHolder) holder).setText(R.id.tv_uHighOpinion, oddOrderDetailsBean.getUserInfo().getPraiseCount());
            ((BaseViewHolder) holder).setText(R.id.tv_uLowOpinion, oddOrderDetailsBean.getUserInfo().getNegativeCount());
            // Every start-time field must parse as an int. A null or non-numeric field is caught
            // and logged, and the time text is then cleared on this bind.
            if(oddOrderDetailsBean.getOrderTimeResultRpcVo()!=null){
                try {
                    // DateUtils.getStartTimeShow gets the demand type with the five parsed start
                    // fields, and its result follows the start-time label; when the time object
                    // itself is null, tv_time is not written on this bind.
                    String timeShow= DateUtils .getStartTimeShow(
                            oddOrderDetailsBean.getDemandType()
                            ,Integer.parseInt(oddOrderDetailsBean.getOrderTimeResultRpcVo().getStartYear())
                            ,Integer.parseInt(oddOrderDetailsBean.getOrderTimeResultRpcVo().getStartMonth())
                            ,Integer.parseInt(oddOrderDetailsBean.getOrderTimeResultRpcVo().getStartDay())
                            ,Integer.parseInt(oddOrderDetailsBean.getOrderTimeResultRpcVo().getStartHour())
                            ,Integer.parseInt(oddOrderDetailsBean.getOrderTimeResultRpcVo().getStartMinute()));
                    ((BaseViewHolder) holder).setText(R.id.tv_time, "开工时间:"+timeShow);
                }catch(Exception e){
                    // The empty text replaces any time a reused row still shows from an earlier
                    // order.
                    e.printStackTrace();
                    ((BaseViewHolder) holder).setText(R.id.tv_time, "");
                }
            }

            // The button row is filled from the bean first, and the extra delete or evaluate
            // button is then inserted at index 0, ahead of the bean's own buttons.
            final OddOrderDetailsListView mODLVButton=((BaseViewHolder) holder).getView(R.id.odlv_button);

            // 75, 25 and 10 are the same numbers used below as the dp width, height and right
            // margin of the inserted buttons.
            mODLVButton.setButtonParam(75, 25, 10);

            mODLVButton.setButtonData(oddOrderDetailsBean);

            // Only a flag of 0 hides the insurance badge; any other value shows it.
            if (oddOrderDetailsBean.getIsFarmersInsurance() == 0) {
                ((BaseViewHolder) holder).setVisible(R.id.iv_baoxian, false);
            } else {
                ((BaseViewHolder) holder).setVisible(R.id.iv_baoxian, true);
            }



            // Status codes 50, 60, 9 and 11 get a delete button; its tap passes the business
            // number and employer id to the button listener, or does nothing if none is set.
            if(oddOrderDetailsBean.getStatus()==50||oddOrderDetailsBean.getStatus()==60 ||
                    oddOrderDetailsBean.getStatus()==9 ||
                    oddOrderDetailsBean.getStatus() == 11){
                // The view is inflated without a parent, so the root's layout attributes from XML
                // are dropped; size and margin are set on fl_button in code instead.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_button, null);
                FrameLayout fl_button = (FrameLayout) view.findViewById(R.id.fl_button);
                LinearLayout .LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // Width, height and margin are given in dp and converted to pixels through
                // DimensUtils for the current screen.
                lp.width= DimensUtils.dip2px(mContext,75);
                lp.height=DimensUtils.dip2px(mContext,25);
                lp.rightMargin=DimensUtils.dip2px(mContext,10);
                fl_button.setLayoutParams(lp);


                TextView textView=(TextView) view.findViewById(R.id.tv_name);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_text));
                textView.setBackgroundResource(R.drawable.new_order_button);
                textView.setText("删除");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(buttonClickListener!=null){
                            buttonClickListener.deleteHirerOrder(oddOrderDetailsBean.getBusinessNumber(),oddOrderDetailsBean.getEmployerId());
                        }
                    }
                });
                mODLVButton.addView(view,0);
            }
            // Status 40 with the evaluation flag at 0 gets an evaluate button, whose tap opens the
            // evaluation screen for this order.
            if(oddOrderDetailsBean.getStatus()==40 &&oddOrderDetailsBean.getIsEvaluate()==0){
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_button, null);
                FrameLayout fl_button = (FrameLayout) view.findViewById(R.id.fl_button);
                LinearLayout .LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.width= DimensUtils.dip2px(mContext,75);
                lp.height=DimensUtils.dip2px(mContext,25);
                lp.rightMargin=DimensUtils.dip2px(mContext,10);
                fl_button.setLayoutParams(lp);


                TextView textView=(TextView) view.findViewById(R.id.tv_name);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_text));
                textView.setBackgroundResource(R.drawable.new_order_button);
                if(oddOrderDetailsBean.getIsEvaluate()==0){
                    textView.setText("评价");
                }else{
                    textView.setText("已评价");
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(oddOrderDetailsBean.getIsEvaluate()==0){
                            // EvaluateHirerActivity receives a BaseOddDetailBean under the key
                            // DetailBean, built from the order's ids, logo, phone and scores and
                            // from its user info.
                            Bundle bundle=new Bundle();
                            BaseOddDetailBean bean=new BaseOddDetailBean();
                            bean.setBusinessNumber(oddOrderDetailsBean.getBusinessNumber());
                            bean.setEmployeeId(oddOrderDetailsBean.getEmployeeId());
                            bean.setEmployerId(oddOrderDetailsBean.getEmployerId());
                            bean.setLogo(oddOrderDetailsBean.getLogo());
                            bean.setName(oddOrderDetailsBean.getUserInfo().getName());
                            bean.setCreditCount(oddOrderDetailsBean.getCreditCount());
                            bean.setScoreCount(oddOrderDetailsBean.getScoreCount());
                            bean.setPhone(oddOrderDetailsBean.getPhone());
                            bean.setUserName(oddOrderDetailsBean.getUserInfo().getUsername());
                            // An empty count string becomes "0" before parsing, so a missing count
                            // gives 0; a non-empty count must be numeric for parseInt.
                            bean.setuFinishCount(Integer.parseInt(TextUtils.isEmpty(oddOrderDetailsBean.getUserInfo().getTradingCount())?"0":oddOrderDetailsBean.getUserInfo().getTradingCount()));
                            bean.setuHighOpinion(Integer.parseInt(TextUtils.isEmpty(oddOrderDetailsBean.getUserInfo().getPraiseCount())?"0":oddOrderDetailsBean.getUserInfo().getPraiseCount()));
                            bean.setuLowOpinion(Integer.parseInt(TextUtils.isEmpty(oddOrderDetailsBean.getUserInfo().getNegativeCount())?"0":oddOrderDetailsBean.getUserInfo().getNegativeCount()));
                            bundle.putSerializable("DetailBean",bean);
                            ActivityNavigator.navigator().navigateTo(EvaluateHirerActivity.class,bundle);
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra("businessNumber", oddOrderDetailsBean.getBusinessNumber());
                            intent.putExtra("status", oddOrderDetailsBean.getStatus());
                            ActivityNavigator.navigator().navigateTo(HirerOddDetailsActivity.class, intent);
                        }
                    }
                });
                mODLVButton.addView(view,0);
            }


            ((BaseViewHolder) holder).setText(R.id.tv_name, TextUtils.isEmpty(oddOrderDetailsBean.getUserInfo().getUsername()) ?
                    oddOrderDetailsBean.getUserInfo().getName() : oddOrderDetailsBean.getUserInfo().getUsername());


            ((BaseViewHolder) holder).setText(R.id.tv_score, oddOrderDetailsBean.getUserInfo().getCreditCount());

            // Status 40 while not yet evaluated shows a fixed label in place of the bean's status
            // text; every other case shows getStatusText.
            if (oddOrderDetailsBean.getStatus() == 40&&oddOrderDetailsBean.getIsEvaluate() == 0) {
               ((BaseViewHolder) holder).setText(R.id.statusText, "待评价");
            } else {
                ((BaseViewHolder) holder).setText(R.id.statusText, oddOrderDetailsBean.getStatusText());
            }
            // Pay is shown only for status 30; Html.fromHtml renders the font tag, so only the ¥
            // amount takes the #fb5454 color and the label keeps the view's own color.
            if (oddOrderDetailsBean.getStatus() == 30) {
                ((BaseViewHolder) holder).setVisible(R.id.tv_all_money, true);

                TextView tv=((BaseViewHolder) holder).getView(R.id.tv_all_money);

                tv.setText(Html.fromHtml("报酬:<font color='#fb5454'>¥"
                        + oddOrderDetailsBean.getTotalPrice() + "</font>"));
            } else {
                ((BaseViewHolder) holder).setVisible(R.id.tv_all_money, false);
            }

            // Visibility follows the adapter-wide flag and the checked state follows the bean,
            // both set on every bind, so a reused row never keeps another order's tick.
            CheckBox checkBox=(CheckBox)((BaseViewHolder) holder).getView(R.id.cb_select);
            if(haveCheckBox){
                checkBox.setVisibility(View.VISIBLE);
            }else{
                checkBox.setVisibility(View.GONE);
            }

            if(oddOrderDetailsBean.getSelect()){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }

            // getPosition is called before buttOnOnClick, so the listener knows the row before it
            // handles the button; position is the value captured at bind time.
            mODLVButton.setButtonClickListener(new OddOrderDetailsListView.onButtonClickListener() {
                @Override
                public void buttOnClick(OddOrderDetailsBean.ButtonListBean buttonBean) {

                    if(buttonClickListener!=null){
                        buttonClickListener.getPosition(position);
                        buttonClickListener.buttOnOnClick( buttonBean);
                    }
                }
            });
            // Only the position is reported; the adapter never changes the bean's select flag, so
            // the state shown on the next bind changes only if the listener updates the bean.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onCheckedChangeListener!=null){
                        onCheckedChangeListener.onCheckedChanged(position);
                    }
                }
            });
            // Without audit permission, taps in the button row are turned off and the checkbox is
            // disabled and drawn at half opacity; the other branch restores both, because rows are
            // reused.
            if(!oddOrderDetailsBean.isAuditPermission()){
                mODLVButton.setClickButton(false);
                checkBox.setEnabled(false);
                checkBox.setAlpha(0.5f);
            }else{
                mODLVButton.setClickButton(true);
                checkBox.setEnabled(true);
                checkBox.setAlpha(1f);
            }
            ((BaseViewHolder) holder).setOnClickListener(R.id.tv_scheduling, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }


    }

    /**
     * Takes effect as each row is next bound.
     */
    public void setHaveCheckBox(boolean haveCheckBox) {
        this.haveCheckBox = haveCheckBox;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * The host implements this to learn which row's checkbox was tapped.
     */
    public interface OnCheckedChangeListener{
        void onCheckedChanged(int position);
    }

    /**
     * Serves the delete button, the button-row taps and their position reports; while it is null,
     * all three are ignored.
     */
    private onButtonClickListener buttonClickListener;

    public void setButtonClickListener(onButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * deleteHirerOrder comes from the inserted delete button, while getPosition and then
     * buttOnOnClick come from taps in the bean's own button row.
     */
    public interface onButtonClickListener{
        void buttOnOnClick(OddOrderDetailsBean.ButtonListBean buttonListBean);
        void deleteHirerOrder(String businessNumber, String employerId);

        void getPosition(int position);

    }
}
