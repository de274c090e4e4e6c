/*
 * Converts Google Play subscription data from either the older SkuDetails or the newer
 * ProductDetails type into one shape: product fields plus a list of plans, each holding an ordered
 * list of price phases. The SkuDetails converter builds a single plan whose phases come from its
 * free-trial, introductory and regular price fields, while the ProductDetails converter copies
 * every offer and phase as given. All phase values, numbers included, are kept as strings, so
 * readers parse them back when they need numbers.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import java.util.LinkedList;
import java.util.List;

public class OurSubsSkuDetails {

    String description;

    String name;

    String ourProductId;

    String productId;

    String title;

    String type;

    /**
     * One pricing stage of a plan; priceAmountMicros holds a micros count as text, such as "0" for
     * a free trial.
     */
    public static class PricePhase {
        public String billingCycleCount;
        public String billingPeriod;
        public String formattedPrice;
        public String priceAmountMicros;
        public String priceCurrencyCode;
        public String recurrenceMode;

        public String getBillingCycleCount() {
            return this.billingCycleCount;
        }

        public String getBillingPeriod() {
            return this.billingPeriod;
        }

        public String getFormattedPrice() {
            return this.formattedPrice;
        }

        public String getPriceAmountMicros() {
            return this.priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return this.priceCurrencyCode;
        }

        public String getRecurrenceMode() {
            return this.recurrenceMode;
        }
    }

    /**
     * One purchasable plan; offerTags stays null when built from SkuDetails, and pricingPhases is
     * final, so phases are only ever added to the list created here.
     */
    public static class BasePlan {
        // 销售标识
        public String offerIdToken;

        public List<String> offerTags;

        // 价格阶段
        public final List<PricePhase> pricingPhases = new LinkedList<>();

        /**
         * Returns the live list, so changes by callers show in this plan.
         */
        public List<PricePhase> getPricePhases() {
            return pricingPhases;
        }
    }

    // 方案信息
    final List<BasePlan> subscriptionOfferDetails = new LinkedList<>();

    /**
     * Yields exactly one plan whose phases run in billing order: an optional free trial, an
     * optional introductory price, then the regular price. For example, a trial of P7D, an intro
     * of 3 cycles of P1M and a base of P1M give three phases; with neither trial nor intro set,
     * the plan has the base phase alone.
     */
    public static OurSubsSkuDetails convertFromGoogle(String ourProductId, SkuDetails se) {
        OurSubsSkuDetails skuDetails = new OurSubsSkuDetails();
        skuDetails.ourProductId = ourProductId;
        skuDetails.productId = se.getSku();
        skuDetails.type = se.getType();
        skuDetails.title = se.getTitle();
        // name is the title with every occurrence of that literal text removed; title itself keeps
        // the full text.
        skuDetails.name = se.getTitle().replace("最后一个匹配的包名", "");
        skuDetails.description = se.getDescription();
        String freeTrial = se.getFreeTrialPeriod();
        // 添加方案
        {
            BasePlan plan = new BasePlan();
            // The plan's offerIdToken holds the SKU id rather than an offer token.
            plan.offerIdToken = se.getSku();
            {
                // 添加价格阶段
                if (!TextUtils.isEmpty(freeTrial)) {
                    PricePhase trialPhase = new PricePhase();
                    trialPhase.formattedPrice = "Free";
                    trialPhase.billingCycleCount = "1";
                    trialPhase.priceAmountMicros = "0";
                    trialPhase.priceCurrencyCode = se.getPriceCurrencyCode();
                    trialPhase.recurrenceMode = String.valueOf(ProductDetails.RecurrenceMode.FINITE_RECURRING);//RecurrenceMode 2 表示在有限的计费周期数内循环计费
                    trialPhase.billingPeriod = se.getFreeTrialPeriod();
                    plan.pricingPhases.add(trialPhase);
                }
                // The introductory phase repeats for getIntroductoryPriceCycles() periods, for
                // example 3 cycles of P1M at the intro price.
                if (!TextUtils.isEmpty(se.getIntroductoryPricePeriod())) {
                    PricePhase introPhase = new PricePhase();
                    introPhase.formattedPrice = se.getIntroductoryPrice();
                    introPhase.billingCycleCount = String.valueOf(se.getIntroductoryPriceCycles());
                    introPhase.priceAmountMicros = String.valueOf(se.getIntroductoryPriceAmountMicros());
                    introPhase.priceCurrencyCode = se.getPriceCurrencyCode();
                    introPhase.recurrenceMode = String.valueOf(ProductDetails.RecurrenceMode.FINITE_RECURRING);//RecurrenceMode 2 表示在有限的计费周期数内循环计费
                    introPhase.billingPeriod = se.getIntroductoryPricePeriod();
                    plan.pricingPhases.add(introPhase);
                }

                PricePhase basePhase = new PricePhase();
                basePhase.formattedPrice = se.getPrice();
                // An empty string, not a number, marks the unlimited regular phase on this path.
                basePhase.billingCycleCount = "";
                basePhase.priceAmountMicros = String.valueOf(se.getPriceAmountMicros());
                basePhase.priceCurrencyCode = se.getPriceCurrencyCode();
                basePhase.recurrenceMode = String.valueOf(ProductDetails.RecurrenceMode.INFINITE_RECURRING);//RecurrenceMode 1 表示循环计费，计费次数没有限制。
                basePhase.billingPeriod = se.getSubscriptionPeriod();
                plan.pricingPhases.add(basePhase);
            }
            // getPlans() returns the same list held in subscriptionOfferDetails, so this adds to
            // the object's own plans.
            skuDetails.getPlans().add(plan);
        }
        return skuDetails;
    }

    /**
     * Copies each subscription offer into its own plan and each of its pricing phases in list
     * order; when getSubscriptionOfferDetails() is null, the plans list stays empty.
     */
    public static OurSubsSkuDetails convertFromGoogle(String ourProductId, ProductDetails se) {
        OurSubsSkuDetails skuDetails = new OurSubsSkuDetails();
        skuDetails.ourProductId = ourProductId;
        skuDetails.productId = se.getProductId();
        skuDetails.type = se.getProductType();
        skuDetails.title = se.getTitle();
        skuDetails.name = se.getName();
        skuDetails.description = se.getDescription();
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails =
                se.getSubscriptionOfferDetails();
        if (subscriptionOfferDetails != null) {
            // 添加方案
            for (ProductDetails.SubscriptionOfferDetails skuOfferDetails : subscriptionOfferDetails) {
                BasePlan plan = new BasePlan();
                plan.offerIdToken = skuOfferDetails.getOfferToken();
                plan.offerTags = skuOfferDetails.getOfferTags();
                // 添加价格阶段
                for (ProductDetails.PricingPhase skuPricePhase : skuOfferDetails.getPricingPhases().getPricingPhaseList()) {
                    PricePhase phase = new PricePhase();
                    // Numeric values are turned into text, so a micros price of 4990000 is stored
                    // as "4990000".
                    phase.priceAmountMicros = String.valueOf(skuPricePhase.getPriceAmountMicros());
                    phase.priceCurrencyCode = skuPricePhase.getPriceCurrencyCode();
                    phase.formattedPrice = skuPricePhase.getFormattedPrice();
                    phase.billingPeriod = skuPricePhase.getBillingPeriod();/*计费周期。周期是一个绝对的时间长度，可以包括天、周、月、年
                * 例如，30 天可以表示为“P30D”，一个月可以表示为“P1M”。周期时长使用 ISO 8601 周期约定。*/
                    phase.billingCycleCount = String.valueOf(skuPricePhase.getBillingCycleCount());
                    phase.recurrenceMode = String.valueOf(skuPricePhase.getRecurrenceMode());//RecurrenceMode 可能的值
                    plan.pricingPhases.add(phase);
                }
                skuDetails.subscriptionOfferDetails.add(plan);
            }
        }
        return skuDetails;
    }

    public String getDescription() {
        return this.description;
    }

    public String getOurProductId() {
        return this.ourProductId;
    }

    /**
     * Hands out the live list rather than a copy, which the SkuDetails converter relies on when
     * adding its plan.
     */
    public List<BasePlan> getPlans() {
        return this.subscriptionOfferDetails;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }
}
