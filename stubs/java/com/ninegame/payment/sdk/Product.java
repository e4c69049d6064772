package com.ninegame.payment.sdk;

/**
 * Stand-in for a product of the 9Game payment SDK's catalogue (com.ninegame.payment.sdk, not
 * served here).
 */
public class Product {
    private final String id;
    private final String name;
    private final String currencyId;
    private final String extInfo;
    private final double price;
    private final double rate;
    private final int type;

    public Product(String id, String name, String currencyId, String extInfo, double price, double rate, int type) {
        this.id = id;
        this.name = name;
        this.currencyId = currencyId;
        this.extInfo = extInfo;
        this.price = price;
        this.rate = rate;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public double getPrice() {
        return price;
    }

    public double getRate() {
        return rate;
    }

    public int getType() {
        return type;
    }
}
