// Stand-in for the Gigya SDK account model: one phone of the profile.
package com.gigya.android.sdk.account.models;

public class Phone {
    private String number;
    private String type;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
