/*
 * Carries the three costs of forcing an order to end as doubles, so each amount may hold a
 * fraction and is 0.0 until set.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 强行终止订单的代价: 扣除的诚信值、违约金和需支付的报酬
 */
public class CancleBean implements Serializable {
    private double compensatoryTrusty; //扣除诚信值
    private double compensatoryPayment; //违约金
    private double price; //需支付的报酬

    /**
     * Each getter returns the stored value unchanged; nothing here sums the three amounts or
     * checks that they are non-negative.
     */
    public double getCompensatoryTrusty() {
        return compensatoryTrusty;
    }

    public void setCompensatoryTrusty(double compensatoryTrusty) {
        this.compensatoryTrusty = compensatoryTrusty;
    }

    public double getCompensatoryPayment() {
        return compensatoryPayment;
    }

    public void setCompensatoryPayment(double compensatoryPayment) {
        this.compensatoryPayment = compensatoryPayment;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
