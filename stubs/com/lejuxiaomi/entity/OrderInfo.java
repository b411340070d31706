/* Stand-in for the channel SDK's order: the fields the game sets, kept as given. */
package com.lejuxiaomi.entity;

public class OrderInfo {

    private String cpOrderID = "";
    private String goodsName = "";
    private String goodsID = "";
    private String extrasParams = "";
    private int count;
    private double amount;

    public String getCpOrderID() { return cpOrderID; }
    public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
    public void setCount(int count) { this.count = count; }
    public void setAmount(double amount) { this.amount = amount; }

    @Override
    public String toString() {
        return "order " + cpOrderID + ": " + count + " x " + goodsID + " '" + goodsName + "' for " + amount;
    }
}
