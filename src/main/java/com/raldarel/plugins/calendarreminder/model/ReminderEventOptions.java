/*
 * Holds the data for one calendar reminder event (id, account name, type and display name, title,
 * description, start and end millis, beforeMinutes and tips) as a mutable value object. Instances
 * are made only through the nested Builder, whose build step copies every buffered field into a
 * fresh object through the outer setters. After that, the object's own public setters can still
 * change any field. Neither class checks any value, so an end time before the start or a negative
 * beforeMinutes passes through unchanged.
 */
package com.raldarel.plugins.calendarreminder.model;

public final class ReminderEventOptions {

    private String id;
    private String accountName;
    private String accountType;
    private String accountDisplayName;
    private String title;
    private String desc;
    private long startMillis;
    private long endMillis;
    private long beforeMinutes;
    private String tips;

    /**
     * Private, so code outside this class must go through Builder.build(); the nested Builder may
     * call it because it is a member of this class.
     */
    private ReminderEventOptions() {}

    public String getAccountDisplayName() {
        return accountDisplayName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public long getBeforeMinutes() {
        return beforeMinutes;
    }

    public String getDesc() {
        return desc;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public String getId() {
        return id;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setAccountDisplayName(String accountDisplayName) {
        this.accountDisplayName = accountDisplayName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBeforeMinutes(long beforeMinutes) {
        this.beforeMinutes = beforeMinutes;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Buffers values until build(); a field never set stays null for the strings and 0 for the
     * longs, and build() carries those defaults over as they are.
     */
    public static class Builder {
        private String id;
        private String accountName;
        private String accountType;
        private String accountDisplayName;
        private String title;
        private String desc;
        private long startMillis;
        private long endMillis;
        private long beforeMinutes;
        private String tips;

        /**
         * Each call makes a new object, so one builder can produce several options, and setting
         * builder fields afterwards does not alter objects already built.
         */
        public ReminderEventOptions build() {
            ReminderEventOptions options = new ReminderEventOptions();
            options.setId(id);
            options.setAccountName(accountName);
            options.setAccountType(accountType);
            options.setAccountDisplayName(accountDisplayName);
            options.setTitle(title);
            options.setDesc(desc);
            options.setStartMillis(startMillis);
            options.setEndMillis(endMillis);
            options.setBeforeMinutes(beforeMinutes);
            options.setTips(tips);
            return options;
        }

        /**
         * Returns void like the account name, account type and title setters, so these four cannot
         * sit inside a setter chain and must be called as separate statements before build().
         */
        public void setAccountDisplayName(String accountDisplayName) {
            this.accountDisplayName = accountDisplayName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        /**
         * Returns the builder so calls chain, e.g. new
         * Builder().setId(...).setStartMillis(...).setEndMillis(...).build(); a chain has to break
         * before any void setter.
         */
        public Builder setBeforeMinutes(long beforeMinutes) {
            this.beforeMinutes = beforeMinutes;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setEndMillis(long endMillis) {
            this.endMillis = endMillis;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setStartMillis(long startMillis) {
            this.startMillis = startMillis;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        /**
         * Void as well, so a title set mid-chain needs its own statement on the builder variable.
         */
        public void setTitle(String title) {
            this.title = title;
        }
    }
}
