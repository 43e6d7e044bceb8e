/*
 * Read-only item record holding an id, a name, a description and an integer amount. It has no
 * setters or constructor, so only same-package code or reflection assigns the fields.
 */
package com.solderex.ftrfx.home.models.payment;

import com.solderex.ftrfx.core.models.Id;

public class PaymentAmountOption {
Id _id;
String itemName;
String description;
int amount;

    public Id get_id() {
        return _id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDescription() {
        return description;
    }

    public int getAmount() {
        return amount;
    }
}
