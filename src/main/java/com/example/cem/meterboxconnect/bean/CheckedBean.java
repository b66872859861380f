package com.example.cem.meterboxconnect.bean;

/**
 * One row of the check-box list: an e-mail and whether it is ticked.
 */
public class CheckedBean {

    private boolean checked;
    /**
     * The e-mail has no setter, so only the ticked state changes after construction.
     */
    private String email;

    public CheckedBean(boolean checked, String email) {
        this.checked = checked;
        this.email = email;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getEmail() {
        return email;
    }
}
