/*
 * Checks how YlPayssionPayment lists the methods of a fixed four-method pay type, and the merged
 * order YlPayManager gives for a loaded product. payment builds the pay type with a currency and a
 * map of popular methods per country. extend lists the methods for a product priced 68 in CNY and
 * at a given USD price, with a used mode, a country and an exclude list. show writes each entry as
 * pmid and sort number, plus "!" when marked and "*" when used.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaldara.sdk.manager.YlPayManager;
import com.jaldara.sdk.pay.YlPayssionPayment;
import com.jaldara.sdk.records.YlPayExtend;
import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.records.YlPayType;
import com.jaldara.sdk.records.YlPaymentExtendInfo;
import com.jaldara.sdk.records.YlProductInfo;
import com.jaldara.sdk.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules the pay screen rests on: YlPaymentBase's filters and YlPayManager's ordering. */
public class YlPaymentRulesTest extends YlTestBase {

    private static YlPayssionPayment payment(String currency) {
        ArrayList<YlPayExtend> extend = new ArrayList<>();
        // In these tests the last three numbers act as a maximum price (0 for none), a minimum
        // price, and a flag that hides a method outside its limits instead of marking it. B needs
        // at least 5, C goes up to 20 and is hidden beyond that, and D spans 1 to 50.
        extend.add(new YlPayExtend("A", "a", "a", "{}", 0, 0, 0));
        extend.add(new YlPayExtend("B", "b", "b", "{}", 0, 5, 0));
        extend.add(new YlPayExtend("C", "c", "c", "{}", 20, 0, 1));
        extend.add(new YlPayExtend("D", "d", "d", "{}", 50, 1, 0));
        String papulars = "{\"global\":{\"popular\":\"a\",\"more\":\"b|c\"},\"de\":{\"popular\":\"d\",\"more\":\"a\"}}";
        return new YlPayssionPayment(new YlPayType("payssion", currency, "key", "secret", "", "", extend, papulars));
    }

    private static String show(YlPaymentExtendInfo info) {
        return info.getExtend().getPmid() + info.getSortNumber() + (info.isCanNotUseIt() ? "!" : "") + (info.isUsed() ? "*" : "");
    }

    private static List<String> extend(YlPayssionPayment payment, String usd, int isUseOrNot, String country, String exclude) {
        ArrayList<YlPaymentExtendInfo> list = new ArrayList<>();
        payment.addPaymentExtends(list, new YlProductInfo("p", "p", "p", "68", usd), isUseOrNot, country, exclude);
        List<String> shown = new ArrayList<>();
        list.forEach(info -> shown.add(show(info)));
        return shown;
    }

    @Test
    public void popularAndMorePerCountryWithGlobalFallback() {
        YlPayssionPayment payment = payment("USD");
        // France has no entry, so the global entry applies: popular a weighs 1000, and more b and
        // c weigh 500. Germany's entry makes d popular and a more. With no country, every method
        // weighs 1, and the exclude list "a|b" drops a and b.
        assertEquals(List.of("a1000", "b500", "c500"), extend(payment, "9.99", 2, "FR", ""));
        assertEquals(List.of("a500", "d1000"), extend(payment, "9.99", 2, "DE", ""));
        assertEquals(List.of("c1", "d1"), extend(payment, "9.99", 0, "", "a|b"));
    }

    @Test
    public void priceLimitsHideOrMark() {
        YlPayssionPayment payment = payment("USD");
        // At a price of 3, B is below its minimum, so it is kept but marked with weight 0. At 60,
        // C is hidden and D is marked. The CNY price of 68 passes C's 20 and D's 50 in the same
        // way.
        assertEquals(List.of("a1", "b0!", "c1", "d1"), extend(payment, "3", 2, "", ""));
        assertEquals(List.of("a1", "b1", "d0!"), extend(payment, "60", 2, "", ""));
        // a CNY pay type compares the CNY price (68)
        assertEquals(List.of("a1", "b1", "d0!"), extend(payment("CNY"), "9.99", 2, "", ""));
    }

    @Test
    public void usedMethodsAreListedApart() {
        // The used map must be stored before the listing. Mode 1 lists only used methods, with the
        // stored value as the sort number, and mode 2 lists only the rest.
        PreferenceUtils.instance().putString("PAYSSION_PAYMENT_USEDMAP", "{\"b\":1700000000}");
        YlPayssionPayment payment = payment("USD");
        assertEquals(List.of("b1700000000*"), extend(payment, "9.99", 1, "", ""));
        assertEquals(List.of("a1", "c1", "d1"), extend(payment, "9.99", 2, "", ""));
    }

    @Test
    public void payManagerListsUsedThenPopularThenMoreThenLimited() {
        PreferenceUtils.instance().putString("PAYSSION_PAYMENT_USEDMAP", "{\"alipay_cn\":1700000000}");
        waitPayManagerReady();
        YlPayInfo payInfo = new YlPayInfo();
        payInfo.setProductId("gold1600");
        List<YlPaymentExtendInfo> list = YlPayManager.instance().getPaymentExtends(YlPayManager.instance().getProductInfo(payInfo), "US");
        // Alipay is used, so it comes first. The three US popular methods follow at 1000 in any
        // order, then Boleto at 500, five entries in all.
        assertEquals("alipay_cn1700000000*", show(list.get(0)));
        List<String> popular = new ArrayList<>();
        list.subList(1, 4).forEach(info -> popular.add(show(info)));
        assertTrue(popular.containsAll(List.of("paypal1000", "paysafecard1000", "sofort_de1000")));
        assertEquals("boleto_br500", show(list.get(4)));
        assertEquals(5, list.size());

        // At the gold21000 price, Paysafecard is outside its limits and moves to the end marked,
        // while sofort_de is hidden.
        payInfo.setProductId("gold21000");
        list = YlPayManager.instance().getPaymentExtends(YlPayManager.instance().getProductInfo(payInfo), "US");
        assertEquals("paysafecard0!", show(list.get(list.size() - 1)));
        assertFalse(list.stream().anyMatch(info -> info.getExtend().getPmid().equals("sofort_de")));
    }
}
