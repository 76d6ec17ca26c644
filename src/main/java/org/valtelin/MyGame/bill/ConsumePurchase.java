/*
 * A static set shared by the whole process: adding an id through addConsumePurchase makes
 * Bill.verifyAndConsume consume verified purchases of that product.
 */
package org.valtelin.MyGame.bill;

import java.util.HashSet;

/** The product ids that are consumed once bought, so that they can be bought again. */
public class ConsumePurchase
{
    private static final HashSet<String> ids = new HashSet<String>();

    public static void addConsumePurchase(String productId) {
        ids.add(productId);
    }

    static boolean isConsumePurchase(String productId) {
        return ids.contains(productId);
    }
}
