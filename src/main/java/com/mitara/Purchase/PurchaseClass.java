/*
 * Plain holder for one listing. It stores twenty String fields set by the constructor and read
 * through getters by PurchaseAdapter when it fills rows and intent extras.
 */
package com.mitara.Purchase;

public class PurchaseClass {
    /**
     * The fields are public, so they can also be changed directly without the getters.
     */
    public String custId,srNo,language,pageType,shift,id, name, image, description, rate, quantity, state, district, taluka, datestamp, customer, mobile, address,category, village;

    /**
     * The parameter order differs from the field order. Because every argument is a String, a
     * swapped argument still compiles, so callers must follow this order from id through custId.
     */
    public PurchaseClass(String id,String shift, String name, String image, String description, String rate, String quantity, String state, String district, String taluka, String datestamp, String customer, String mobile, String address, String category, String village, String pageType, String language, String srNo, String custId) {
        this.id = id;
        this.shift = shift;
        this.name = name;
        this.image = image;
        this.description = description;
        this.rate = rate;
        this.quantity = quantity;
        this.state = state;
        this.district = district;
        this.taluka = taluka;
        this.datestamp = datestamp;
        this.customer = customer;
        this.mobile = mobile;
        this.address = address;
        this.category = category;
        this.village = village;
        this.pageType = pageType;
        this.language = language;
        this.srNo = srNo;
        this.custId = custId;
    }

    public String getCustId() {
        return custId;
    }

    /**
     * srNo travels to the details screen as "Serial", the key its delete statement uses.
     */
    public String getSrNo() {
        return srNo;
    }

    public String getLanguage() {
        return language;
    }

    public String getPageType() {
        return pageType;
    }

    /**
     * shift travels as the "A" extra and comes back unchanged to the list pages.
     */
    public String getShift() {
        return shift;
    }

    public String getAddress() {
        return address;
    }

    public String getVillage() {
        return village;
    }

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getRate() {
        return rate;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getState() {
        return state;
    }

    public String getDistrict() {
        return district;
    }

    public String getTaluka() {
        return taluka;
    }

    public String getDatestamp() {
        return datestamp;
    }

    public String getCustomer() {
        return customer;
    }

    public String getMobile() {
        return mobile;
    }
}
