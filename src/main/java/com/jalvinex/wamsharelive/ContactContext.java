/*
 * Holds a user name and a user number as two mutable strings; every getter and setter synchronizes
 * on the instance, so a value set on one thread is visible to a later get on another.
 */
package com.jalvinex.wamsharelive;

class ContactContext {
    private String userName = null;
    private String userNumber = null;

    /**
     * Either argument may be null; no check is made.
     */
    public ContactContext(String userName, String userNumber) {
        this.userName = userName;
        this.userNumber = userNumber;
    }

    public String GetUserName() {
        synchronized (this) {
            return userName;
        }
    }

    public String GetUserNumber() {
        synchronized (this) {
            return userNumber;
        }
    }

    public void SetUserName(String userName) {
        synchronized (this) {
            this.userName = userName;
        }
    }

    public void SetUserNumber(String userNumber) {
        synchronized (this) {
            this.userNumber = userNumber;
        }
    }
}
