/*
 * Plain holder for one slab row parsed from the GetDiscount_SlabPattern reply, with every value
 * kept as the server's text. DiscountAdapter fills it through the setters and SlabAdapter reads it
 * back through the getters. Each field stays null until its setter runs.
 */
package com.norranix.adapter;

public class SlabItem {
    /**
     * Kept as text, with no numeric parsing, so "2.5" is shown exactly as received.
     */
    String discountPercent;
    String discountRate;
    String serviceName;
    String maxAmount;
    String minAmount;
    String slabPatternName;

    public String getDiscountPercent() {
        return discountPercent;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSlabPatternName() {
        return slabPatternName;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSlabPatternName(String slabPatternName) {
        this.slabPatternName = slabPatternName;
    }
}
