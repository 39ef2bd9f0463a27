/*
 * Holds the paid membership type, fixed at construction and only readable afterwards.
 */
package com.drasatro.mdays.model;

/**
 * A paid order, posted on the default EventBus once payment succeeds; VIPActivity grants the
 * membership of its vipType (the type passed to VipPresenter.createOrder).
 */
public class Order {

    private int vipType;

    public Order(int vipType) {
        this.vipType = vipType;
    }

    public int getVipType() {
        return vipType;
    }
}
