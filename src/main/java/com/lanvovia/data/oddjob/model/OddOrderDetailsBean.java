/*
 * Models one row of an odd-job order list, keyed by business number. It holds the parties' ids, a
 * status code and text, demand type, post, contact and rating fields, evaluation and insurance
 * flags, prices, a service rate, a start timestamp, an audit permission flag and a local selection
 * flag. Three nested holders add detail: OrderTimeResultRpcVo splits the start into year, month,
 * day, hour and minute strings, UserInfo describes the employee with counts kept as strings, and
 * ButtonListBean lists actions, each with a current and a next status code. All of it is plain
 * mutable Serializable state without logic.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 旧版零工订单列表的一行 (按业务单号)
 */
public class OddOrderDetailsBean implements Serializable {
    private String businessNumber; //业务单号
    private String employeeId;
    private String employerId;
    /**
     * The status code and its text are separate fields. setStatus does not update statusText, so
     * both must be set together when a row changes state.
     */
    private int status; //订单状态
    private String statusText;
    private int demandType; //1: 工作日 2: 双休日 3: 计件
    private String postName;
    private String logo;
    private String phone;
    private String creditCount;
    private String scoreCount;
    /**
     * isEvaluate and isFarmersInsurance are int flags, not booleans. Both default to 0, so a row
     * where they were never set reads as not evaluated and not insured.
     */
    private int isEvaluate; //0: 未评价
    private int isFarmersInsurance; //0: 未购买保险
    /**
     * A boxed Double, so an absent amount stays null. Assigning getInsuranceAmount() to a double
     * unboxes it and throws NullPointerException when it is null, whereas the primitive totalPrice
     * below falls back to 0.0.
     */
    private Double insuranceAmount; //保险金额, 可为空
    private double totalPrice; //订单总价
    /**
     * The rate is text, so working out a fee from totalPrice means parsing it first. If it held a
     * fraction such as "0.05", a total of 200.0 would give 10.0.
     */
    private String serverRate; //平台服务费率
    /**
     * Held in a long because millisecond values overflow an int. One day is 86,400,000 ms, and an
     * int tops out at 2,147,483,647, which is about 24.8 days. The value is 0 when unset, which a
     * date formatter shows as the epoch.
     */
    private long startTimeStamp; //开工时间戳(毫秒)
    private boolean auditPermission; //是否有审核权限
    /**
     * Defaults to false for each new instance. As a non-transient field it is also written out by
     * Java serialization, and its reader is named getSelect, not isSelect.
     */
    private boolean select; //本地: 是否选中
    private OrderTimeResultRpcVo orderTimeResultRpcVo; //订单时间
    private UserInfo userInfo; //雇员信息
    /**
     * The actions, in list order, each carrying its own status codes and display flags.
     */
    private List<ButtonListBean> buttonList; //操作按钮

    public String getBusinessNumber() {
        return businessNumber;
    }

    public void setBusinessNumber(String businessNumber) {
        this.businessNumber = businessNumber;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployerId() {
        return employerId;
    }

    public void setEmployerId(String employerId) {
        this.employerId = employerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getDemandType() {
        return demandType;
    }

    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public int getIsFarmersInsurance() {
        return isFarmersInsurance;
    }

    public void setIsFarmersInsurance(int isFarmersInsurance) {
        this.isFarmersInsurance = isFarmersInsurance;
    }

    public Double getInsuranceAmount() {
        return insuranceAmount;
    }

    public void setInsuranceAmount(Double insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getServerRate() {
        return serverRate;
    }

    public void setServerRate(String serverRate) {
        this.serverRate = serverRate;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public boolean isAuditPermission() {
        return auditPermission;
    }

    public void setAuditPermission(boolean auditPermission) {
        this.auditPermission = auditPermission;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public OrderTimeResultRpcVo getOrderTimeResultRpcVo() {
        return orderTimeResultRpcVo;
    }

    public void setOrderTimeResultRpcVo(OrderTimeResultRpcVo orderTimeResultRpcVo) {
        this.orderTimeResultRpcVo = orderTimeResultRpcVo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<ButtonListBean> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<ButtonListBean> buttonList) {
        this.buttonList = buttonList;
    }

    /**
     * The start parts are Strings here, unlike the ints in OddHirerBean, so building a date needs
     * Integer.parseInt on each part. For example, a month of "07" parses to 7, and a null part
     * makes the parse throw.
     */
    public static class OrderTimeResultRpcVo implements Serializable {
        private String startYear;
        private String startMonth;
        private String startDay;
        private String startHour;
        private String startMinute;

        public String getStartYear() {
            return startYear;
        }

        public void setStartYear(String startYear) {
            this.startYear = startYear;
        }

        public String getStartMonth() {
            return startMonth;
        }

        public void setStartMonth(String startMonth) {
            this.startMonth = startMonth;
        }

        public String getStartDay() {
            return startDay;
        }

        public void setStartDay(String startDay) {
            this.startDay = startDay;
        }

        public String getStartHour() {
            return startHour;
        }

        public void setStartHour(String startHour) {
            this.startHour = startHour;
        }

        public String getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(String startMinute) {
            this.startMinute = startMinute;
        }
    }

    /**
     * The employee's profile. Its three counts are strings, so comparing praiseCount with
     * negativeCount needs both parsed first, because as text "9" sorts after "10".
     */
    public static class UserInfo implements Serializable {
        private String logo;
        private String name;
        private String username;
        private String creditCount;
        private String tradingCount; //成交单数
        private String praiseCount; //好评数
        private String negativeCount; //差评数

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCreditCount() {
            return creditCount;
        }

        public void setCreditCount(String creditCount) {
            this.creditCount = creditCount;
        }

        public String getTradingCount() {
            return tradingCount;
        }

        public void setTradingCount(String tradingCount) {
            this.tradingCount = tradingCount;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getNegativeCount() {
            return negativeCount;
        }

        public void setNegativeCount(String negativeCount) {
            this.negativeCount = negativeCount;
        }
    }

    /**
     * One action button. No method here applies nextStatusCode to the row, so the row's status
     * changes only when setStatus is called on it.
     */
    public static class ButtonListBean implements Serializable {
        /**
         * Both codes default to 0 when unset, which cannot be told apart from a real code of 0.
         */
        private int operateStatusCode;
        private String operateStatusText;
        private int nextStatusCode;
        private boolean gray; //是否置灰
        /**
         * A primitive int, so an unset tag reads as 0 and does not match the value 2.
         */
        private int showTag; //2: 次要按钮

        public int getOperateStatusCode() {
            return operateStatusCode;
        }

        public void setOperateStatusCode(int operateStatusCode) {
            this.operateStatusCode = operateStatusCode;
        }

        public String getOperateStatusText() {
            return operateStatusText;
        }

        public void setOperateStatusText(String operateStatusText) {
            this.operateStatusText = operateStatusText;
        }

        public int getNextStatusCode() {
            return nextStatusCode;
        }

        public void setNextStatusCode(int nextStatusCode) {
            this.nextStatusCode = nextStatusCode;
        }

        public boolean isGray() {
            return gray;
        }

        public void setGray(boolean gray) {
            this.gray = gray;
        }

        public int getShowTag() {
            return showTag;
        }

        public void setShowTag(int showTag) {
            this.showTag = showTag;
        }
    }
}
