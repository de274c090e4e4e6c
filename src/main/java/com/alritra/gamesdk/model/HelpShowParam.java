/*
 * Immutable value built only through newBuilder(): the builder collects an entrance id and build()
 * copies it into a final field.
 */
package com.alritra.gamesdk.model;

/**
 * What the help screen opens on: the entrance id configured in the help back end.
 */
public class HelpShowParam {
    private final String entranceId;

    /**
     * An entrance id that was never set on the builder stays null here.
     */
    private HelpShowParam(Builder builder) {
        this.entranceId = builder.entranceId;
    }

    public String getEntranceId() {
        return entranceId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String entranceId;

        private Builder() {
        }

        /**
         * Returns the same builder so calls chain; calling it again replaces the earlier id.
         */
        public Builder withEntranceId(String entranceId) {
            this.entranceId = entranceId;
            return this;
        }

        public HelpShowParam build() {
            return new HelpShowParam(this);
        }
    }
}
