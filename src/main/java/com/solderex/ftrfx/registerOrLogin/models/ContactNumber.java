/*
 * Carries one updated contact number as the request body that UserWizardService.updateNumber sends
 * with PUT; both constructors and the setter write the same field.
 */
package com.solderex.ftrfx.registerOrLogin.models;

//class to bind json request for update contact data
public class ContactNumber {

    String updatedContactNumber;

    public ContactNumber(String updatedContactNumber){
        this.updatedContactNumber = updatedContactNumber;
    }

    /**
     * Leaves the number null until the setter is called.
     */
    public ContactNumber(){

    }

    public String getUpdatedContactNumber() {
        return updatedContactNumber;
    }

    public void setUpdatedContactNumber(String updatedContactNumber) {
        this.updatedContactNumber = updatedContactNumber;
    }

    @Override
    public String toString() {
        return "ContactNumber{" +
                "updatedContactNumber='" + updatedContactNumber + '\'' +
                '}';
    }
}
